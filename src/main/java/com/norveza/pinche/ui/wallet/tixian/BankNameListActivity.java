/*
 * Shows a fixed list of fifteen bank names in array order, one per simple_list_item_1 row. No
 * click listener is set, so tapping does nothing; the back arrow finishes.
 */
package com.norveza.pinche.ui.wallet.tixian;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.norveza.pinche.R;
import com.norveza.pinche.base.BaseActivity;

/**
 * 支持的银行：the banks whose cards can be added, shown from AddCardFirstActivity's info button.
 */
public class BankNameListActivity extends BaseActivity {

    /**
     * The list comes from this array alone, so a bank is added or removed only by editing it.
     */
    private static final String[] BANKS = {"中国工商银行", "中国农业银行", "中国银行", "中国建设银行", "交通银行",
            "中国邮政储蓄银行", "招商银行", "浦发银行", "中信银行", "中国光大银行", "华夏银行", "中国民生银行",
            "广发银行", "平安银行", "兴业银行"};

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_bank_name_list;
    }

    @Override
    protected void afterBaseActivityCreate(Bundle savedInstanceState) {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((ListView) findViewById(R.id.bank_name_listview)).setAdapter(
                new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, BANKS));
    }
}
