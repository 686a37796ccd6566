/*
 * Shows a fixed list of cities and returns the one tapped in the result extra "City" with
 * RESULT_OK. Going back finishes the screen without setting a result, so the caller gets
 * RESULT_CANCELED and no extra.
 */
package com.norveza.pinche.ui.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.norveza.pinche.R;
import com.norveza.pinche.base.BaseActivity;

/**
 * 选择城市：returns the chosen city as "City" with RESULT_OK; "全国" means no city.
 */
public class SelectAddressListActivity extends BaseActivity {

    /**
     * The list position indexes this array directly, so the order shown on screen is the order
     * here; index 0 is the "all" choice.
     */
    private static final String[] CITIES = {"全国", "北京市", "上海市", "天津市", "重庆市", "广州市", "深圳市",
            "杭州市", "南京市", "苏州市", "武汉市", "成都市", "西安市", "郑州市", "长沙市", "济南市", "青岛市",
            "沈阳市", "大连市", "哈尔滨市", "长春市", "石家庄市", "太原市", "合肥市", "福州市", "厦门市", "南昌市",
            "南宁市", "海口市", "昆明市", "贵阳市", "兰州市", "西宁市", "银川市", "呼和浩特市", "乌鲁木齐市", "拉萨市"};

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_select_address_list;
    }

    @Override
    protected void afterBaseActivityCreate(Bundle savedInstanceState) {
        // Finishes without setResult, so the caller gets RESULT_CANCELED.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView listView = (ListView) findViewById(R.id.select_address_list_listview);
        // simple_list_item_1 shows each city name as one line of text.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, CITIES));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Tapping position 2, for example, returns CITIES[2], which is "上海市".
                intent.putExtra("City", CITIES[position]);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }
}
