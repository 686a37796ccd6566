/*
 * Lets the user either set a first password or change the current one, with the mode chosen by the
 * "key" extra that SettingActivity passes in. init picks the mode and title once at creation.
 * save() then runs the matching chain of checks on the inputs and posts them to the server. On
 * success the screen shows a toast and closes; on failure it shows the server's message and keeps
 * the form open for another try.
 */
package com.norveza.pinche.ui.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.norveza.pinche.R;
import com.norveza.pinche.base.BaseActivity;
import com.norveza.pinche.utils.ToastUtils;
import com.norveza.pinche.utils.UserAccount;
import com.norveza.pinche.utils.http.ReturnValueNull;
import com.norveza.pinche.views.CancelableEditTextView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PasswordActivity extends BaseActivity {

    @Bind(R.id.addNewPsWord)
    CancelableEditTextView addNewPsWord;
    @Bind(R.id.newPsWord)
    CancelableEditTextView newPsWord;
    @Bind(R.id.oldPsWord)
    CancelableEditTextView oldPsWord;
    @Bind(R.id.title)
    TextView title;
    private Bundle bundle;
    /**
     * 0 means set-password mode and any other value means change-password mode; it stays 0 when
     * the intent has no extras.
     */
    private int key;
    /**
     * Endpoints for setting a first password and for changing an existing one.
     */
    String ADDPSWORD = "https://api.example/user/addPassword";
    String MODIFYWORD = "https://api.example/user/passwordReset";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        bundle = getIntent().getExtras();
        if (bundle != null) {
            // Bundle.getInt returns 0 when "key" is absent, so a bundle without it also selects
            // set-password mode.
            key = bundle.getInt("key");
        }

        // key 0: set a first password, otherwise change the existing one
        if (key == 0) {
            title.setText("设置密码");
            // Setting a first password has no old password to check, so that input is hidden;
            // modifyPsWord is the only path that reads it.
            oldPsWord.setVisibility(View.GONE);
        } else {
            title.setText("修改密码");
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_password;
    }

    @OnClick(R.id.iv_back)
    void back() {
        finish();
    }

    @OnClick(R.id.save)
    void save() {
        // Uses the same key as init, so the submit path always matches the title and the inputs
        // that are shown.
        if (key == 0) {
            addPsWord();
        } else {
            modifyPsWord();
        }
    }

    private void addPsWord() {
        // An input counts as filled only if its text is non-empty and differs from its hint. The
        // checks run in order and stop at the first failure, each with its own toast.
        if (newPsWord.getText().toString() != null && !newPsWord.getText().toString().isEmpty() && !newPsWord.getText().toString().equals(newPsWord.getHint().toString())) {
            if (addNewPsWord.getText().toString() != null && !addNewPsWord.getText().toString().isEmpty() && !addNewPsWord.getText().toString().equals(addNewPsWord.getHint().toString())) {
                if (newPsWord.getText().toString().equals(addNewPsWord.getText().toString())) {

                    // The loading indicator started here is stopped in both onSuccess and
                    // onFailure.
                    startLoadingStatus("正在提交，请稍后...");
                    Map<String, String> map = new HashMap<>();
                    // Requires a logged-in user: getUser() must return non-null here or this line
                    // throws.
                    map.put("phone", UserAccount.getInstance().getUser().getPhone());
                    map.put("password", newPsWord.getText().toString());

                    new ReturnValueNull().post(null, ADDPSWORD, map, new ReturnValueNull.ReturnCall() {
                        @Override
                        public void onSuccess(JSONObject jsonObject) {
                            stopLoadingStatus();
                            ToastUtils.showShort("密码设置成功...");
                            // marks the local user as having a password, and stores it
                            UserAccount.getInstance().getUser().setPassword("000000");
                            UserAccount.getInstance().saveOrUpdateUser(UserAccount.getInstance().getUser());
                            finish();
                        }

                        @Override
                        public void onFailure(String msg) {
                            ToastUtils.showShort(msg);
                            stopLoadingStatus();
                        }
                    });
                } else {
                    // On a mismatch both new-password inputs are cleared so the user types them
                    // again, and no request is sent.
                    ToastUtils.showShort("您输入的两次密码不一致，请重新输入...");
                    newPsWord.setText("");
                    addNewPsWord.setText("");
                }
            } else {
                ToastUtils.showShort("请再次输入密码");
            }
        } else {
            ToastUtils.showShort("请输入密码");
        }
    }

    private void modifyPsWord() {
        // Change mode checks the old password, the new one and its repeat in that order, and the
        // new password must match its repeat before anything is sent.
        if (oldPsWord.getText().toString() != null && !oldPsWord.getText().toString().isEmpty() && !oldPsWord.getText().toString().equals(oldPsWord.getHint().toString())) {
            if (newPsWord.getText().toString() != null && !newPsWord.getText().toString().isEmpty() && !newPsWord.getText().toString().equals(newPsWord.getHint().toString())) {
                if (addNewPsWord.getText().toString() != null && !addNewPsWord.getText().toString().isEmpty() && !addNewPsWord.getText().toString().equals(addNewPsWord.getHint().toString())) {
                    if (newPsWord.getText().toString().equals(addNewPsWord.getText().toString())) {

                        startLoadingStatus("正在提交，请稍后...");
                        Map<String, String> map = new HashMap<>();
                        map.put("phone", UserAccount.getInstance().getUser().getPhone());
                        map.put("oldPassword", oldPsWord.getText().toString());
                        // Unlike addPsWord, a successful change here leaves the locally stored
                        // user unchanged.
                        map.put("newPassword", newPsWord.getText().toString());

                        new ReturnValueNull().post(null, MODIFYWORD, map, new ReturnValueNull.ReturnCall() {
                            @Override
                            public void onSuccess(JSONObject jsonObject) {
                                stopLoadingStatus();
                                ToastUtils.showShort("密码已修改成功...");
                                finish();
                            }

                            @Override
                            public void onFailure(String msg) {
                                ToastUtils.showShort(msg);
                                stopLoadingStatus();
                            }
                        });
                    } else {
                        ToastUtils.showShort("您输入的两次新密码不一致，请重新输入...");
                        newPsWord.setText("");
                        addNewPsWord.setText("");
                    }
                } else {
                    ToastUtils.showShort("请再次输入密码");
                }
            } else {
                ToastUtils.showShort("请输入密码");
            }
        } else {
            ToastUtils.showShort("请输入原始密码");
        }
    }
}
