/*
 * Sets up each screen on top of Activity: onCreate sets the subclass's layout, binds its views,
 * and then runs the subclass's own setup hook. A screen that overrides needRegister is replaced by
 * LoginActivity, which is handed the screen's class and extras. A single progress dialog is shared
 * by the start and stop loading calls, and onDestroy closes it before the views are unbound.
 */
package com.norveza.pinche.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norveza.pinche.ui.logincode.LoginActivity;

import butterknife.ButterKnife;

/**
 * Sets the screen's layout and binds its views; a screen that needs a logged-in user sends the user to
 * LoginActivity, which opens that screen again after the login.
 */
public abstract class BaseActivity extends Activity {

    /**
     * Holds the activity itself so that subclasses and helpers can pass a Context without writing
     * this.
     */
    protected Context mContext;
    /**
     * Created lazily on the first loading call and reused after that, so stopLoadingStatus can
     * dismiss whichever message is showing.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(getLayoutResource());
        ButterKnife.bind(this);
        // Copies the extras and passes the class under PARAM_CLASS, so the login screen can reopen
        // this screen with the same input; finish removes this screen from the back stack.
        if (needRegister()) {
            Intent intent = new Intent(this, LoginActivity.class);
            if (getIntent().getExtras() != null) {
                intent.putExtras(getIntent().getExtras());
            }
            intent.putExtra("PARAM_CLASS", getClass());
            startActivity(intent);
            finish();
        }
        // This hook also runs when the screen has just been finished for login, so the subclass
        // setup still sees bound views.
        afterBaseActivityCreate(savedInstanceState);
    }

    protected abstract int getLayoutResource();

    protected void afterBaseActivityCreate(Bundle savedInstanceState) {
    }

    /**
     * True when the screen may be shown only to a logged-in user.
     */
    protected boolean needRegister() {
        return false;
    }

    public String getName() {
        return getClass().getSimpleName();
    }

    public void startActivity(Class<?> aClass) {
        startActivity(new Intent(this, aClass));
    }

    public void startLoadingStatus(String message) {
        startLoadingStatus(message, true);
    }

    /**
     * Reuses the one dialog and only swaps its message and cancelable flag; the dialog is not
     * shown while the activity is finishing, because its window is going away.
     */
    public void startLoadingStatus(String message, boolean cancelable) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    public void stopLoadingStatus() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Dismisses the dialog before ButterKnife unbinds the views, so nothing stays attached to a
     * destroyed window.
     */
    @Override
    protected void onDestroy() {
        stopLoadingStatus();
        ButterKnife.unbind(this);
        super.onDestroy();
    }
}
