/*
 * Shows the activity_agreement layout, whose text comes from the layout itself; the code only
 * wires the back arrow to finish(). UserInfoAgreementActivity reuses it under another title.
 */
package com.norveza.pinche.ui.agreement;

import android.os.Bundle;
import android.view.View;

import com.norveza.pinche.R;
import com.norveza.pinche.base.BaseActivity;

/**
 * 服务协议：a plain page with the agreement's text, opened from the login screens.
 */
public class AgreementActivity extends BaseActivity {

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_agreement;
    }

    @Override
    protected void afterBaseActivityCreate(Bundle savedInstanceState) {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
