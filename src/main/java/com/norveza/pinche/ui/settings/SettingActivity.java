/*
 * Settings screen that shows the app version and, depending on whether the logged-in user has a
 * stored password, offers either a set-password or a change-password entry; it also logs out after
 * confirmation. Both password entries open PasswordActivity and pass the mode as the "key" extra.
 * Logout clears the local session and data and restarts at the login screen.
 */
package com.norveza.pinche.ui.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.norveza.pinche.R;
import com.norveza.pinche.base.BaseActivity;
import com.norveza.pinche.beans.Message;
import com.norveza.pinche.ui.logincode.MainLoginActivity;
import com.norveza.pinche.utils.ACache;
import com.norveza.pinche.utils.SPUtils;
import com.norveza.pinche.utils.UserAccount;
import com.norveza.pinche.widgets.DialogClickListener;
import com.norveza.pinche.widgets.InfoDialog;

import org.litepal.crud.DataSupport;

public class SettingActivity extends BaseActivity {

    @Bind(R.id.addPsWord)
    TextView addPsWord;
    @Bind(R.id.resetPsWord)
    TextView resetPsWord;
    @Bind(R.id.VersionName)
    TextView VersionName;
    @Bind(R.id.auci_bt_exit)
    Button bt_exit;
    private Intent intent;
    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no user logged in, both password entries stay visible.
        if (UserAccount.getInstance().getUser() != null) {
            // A null or empty password shows only the set-password entry; any other value shows
            // only the change entry.
            if (UserAccount.getInstance().getUser().getPassword() == null || UserAccount.getInstance().getUser().getPassword().isEmpty()) {
                resetPsWord.setVisibility(View.GONE);
            } else {
                addPsWord.setVisibility(View.GONE);
            }
        }
        VersionName.setText("版本号：" + getVersionName(this));
    }

    public String getVersionName(Context context) {
        // This value is returned as is when the package lookup fails, so the label then reads
        // "版本号：N/A".
        String version = "N/A";
        try {
            PackageManager manager = context.getPackageManager();
            android.content.pm.PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return version;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_setting;
    }

    @OnClick(R.id.iv_back)
    void back() {
        finish();
    }

    @OnClick(R.id.addPsWord)
    void addPsWord() {
        intent = new Intent();
        bundle = new Bundle();
        intent.setClass(SettingActivity.this, PasswordActivity.class);
        // 0 tells PasswordActivity to set a first password; resetPsWord sends 1 to change it
        // instead.
        bundle.putInt("key", 0);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @OnClick(R.id.resetPsWord)
    void resetPsWord() {
        intent = new Intent();
        bundle = new Bundle();
        intent.setClass(SettingActivity.this, PasswordActivity.class);
        bundle.putInt("key", 1);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @OnClick(R.id.auci_bt_exit)
    void btExit() {
        InfoDialog infoDialog = new InfoDialog(this, "您确认要退出登录？", new DialogClickListener() {
            @Override
            public void onOKClick(DialogInterface dialog, Object userinfo) {
                // Before leaving, this clears the account, the cache, the shared preferences and
                // all stored Message rows.
                UserAccount.getInstance().loginOut();
                ACache.get().clear();
                SPUtils.clear(SettingActivity.this);
                DataSupport.deleteAll(Message.class);
                Intent intent = new Intent();
                intent.setClass(SettingActivity.this, MainLoginActivity.class);
                // NEW_TASK together with CLEAR_TASK removes every activity of the current task, so
                // pressing back on the login screen cannot return to settings or other signed-in
                // screens.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }

            @Override
            public void onCancelClick(DialogInterface dialog) {
            }
        });
        infoDialog.show();
    }
}
