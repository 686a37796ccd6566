/*
 * Runs AgreementActivity's setup, which wires the back arrow, then only changes the title text to
 * 用户协议.
 */
package com.norveza.pinche.ui.agreement;

import android.os.Bundle;
import android.widget.TextView;

import com.norveza.pinche.R;

/**
 * 用户协议：the same agreement page under its user-centre title.
 */
public class UserInfoAgreementActivity extends AgreementActivity {

    @Override
    protected void afterBaseActivityCreate(Bundle savedInstanceState) {
        super.afterBaseActivityCreate(savedInstanceState);
        ((TextView) findViewById(R.id.agreement_title)).setText("用户协议");
    }
}
