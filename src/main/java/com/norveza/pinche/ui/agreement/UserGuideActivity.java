/*
 * Fetches the guide through BannerDaoImpl.getGetUserGuide while a loading status shows. It then
 * lists each entry with its "title" over its "content" in a two-line row. On failure the status is
 * stopped, the callback's default failure handling runs, and the list stays empty.
 */
package com.norveza.pinche.ui.agreement;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.alibaba.fastjson.JSONObject;
import com.norveza.pinche.R;
import com.norveza.pinche.base.BaseActivity;
import com.norveza.pinche.dao.BannerDaoImpl;
import com.norveza.pinche.utils.http.CallBack;

import java.util.List;

/**
 * 使用指南：the guide from the server (user/guide: a list of {title, content}), one entry a row.
 */
public class UserGuideActivity extends BaseActivity {

    ListView listView;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_user_guide;
    }

    @Override
    protected void afterBaseActivityCreate(Bundle savedInstanceState) {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = (ListView) findViewById(R.id.user_guide_listview);
        startLoadingStatus("正在加载...");
        new BannerDaoImpl().getGetUserGuide(new CallBack<List<JSONObject>>() {
            @Override
            public void onSuccess(List<JSONObject> result) {
                // Stopped first so the loading status ends before the rows appear.
                stopLoadingStatus();
                // Each entry is a map of its keys, so title and content fill the row's two lines.
                listView.setAdapter(new SimpleAdapter(UserGuideActivity.this, result,
                        android.R.layout.simple_list_item_2, new String[]{"title", "content"},
                        new int[]{android.R.id.text1, android.R.id.text2}));
            }

            @Override
            public void onFailure(String message) {
                // Failure is the only other way out, so stopping here too keeps the loading status
                // from staying up.
                stopLoadingStatus();
                super.onFailure(message);
            }
        });
    }
}
