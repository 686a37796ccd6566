/*
 * One screen in two modes, chosen once from the "URL" extra. Normally it fetches banners through
 * BannerDaoImpl, lists their titles, and opens AdvertisementActivity with the tapped Banner. When
 * the extra equals AdvertisingActivity.AdvertisingActivityTag, it hides the list and loads the
 * stored advert link in a WebView with JavaScript on. Both the back arrow and system back go
 * through onBackPressed. In advert mode that starts MainActivity before finishing.
 */
package com.norveza.pinche.ui.agreement;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norveza.pinche.R;
import com.norveza.pinche.base.BaseActivity;
import com.norveza.pinche.beans.Banner;
import com.norveza.pinche.dao.BannerDaoImpl;
import com.norveza.pinche.ui.main.MainActivity;
import com.norveza.pinche.ui.welcome.AdvertisementActivity;
import com.norveza.pinche.ui.welcome.AdvertisingActivity;
import com.norveza.pinche.utils.MyTextUtil;
import com.norveza.pinche.utils.SPUtils;
import com.norveza.pinche.utils.http.CallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动页. From the user centre: the banners (users/getBanners), a tap opens AdvertisementActivity with the
 * Banner. From the start screen's advert (extra "URL" = AdvertisingActivity.AdvertisingActivityTag): the
 * advert's page ("ad_href_url"), and leaving it goes on to MainActivity, as AdvertisingActivity is gone.
 */
public class BannerActivity extends BaseActivity {

    ListView listView;
    WebView webView;
    /**
     * Set once at creation; it picks both the content shown and what leaving the screen does.
     */
    boolean fromAdvert;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_banner;
    }

    @Override
    protected void afterBaseActivityCreate(Bundle savedInstanceState) {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow uses onBackPressed rather than finish(), so advert mode also
                // opens MainActivity.
                onBackPressed();
            }
        });
        listView = (ListView) findViewById(R.id.banner_listview);
        webView = (WebView) findViewById(R.id.banner_webview);
        // equals is called on the constant, so a missing extra (null) simply gives banner mode.
        fromAdvert = AdvertisingActivity.AdvertisingActivityTag.equals(getIntent().getStringExtra("URL"));
        if (fromAdvert) {
            showAdvert();
        } else {
            loadBanners();
        }
    }

    private void showAdvert() {
        ((TextView) findViewById(R.id.banner_title)).setText("广告详情");
        listView.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links followed on the page open in this WebView.
        webView.setWebViewClient(new WebViewClient());
        // The link is read from SharedPreferences through SPUtils with "" as default; a missing or
        // empty link leaves the WebView blank.
        String url = (String) SPUtils.get(this, "ad_href_url", "");
        if (!MyTextUtil.isNullOrEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    private void loadBanners() {
        startLoadingStatus("正在加载...");
        new BannerDaoImpl().getBanner(new CallBack<List<Banner>>() {
            @Override
            public void onSuccess(final List<Banner> result) {
                stopLoadingStatus();
                // Titles are built in the result's order, so a row's position is also its Banner's
                // index in result.
                List<String> titles = new ArrayList<>();
                for (Banner banner : result) {
                    titles.add(banner.getTitle());
                }
                listView.setAdapter(new ArrayAdapter<>(BannerActivity.this, android.R.layout.simple_list_item_1, titles));
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(BannerActivity.this, AdvertisementActivity.class);
                        // result is final so this listener can index it; position 2 opens
                        // result.get(2).
                        intent.putExtra(AdvertisementActivity.TAG_ACTIVITY_MAIN_STRING, result.get(position));
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                // The loading status is stopped on both outcomes; then the callback's own failure
                // handling runs and the list stays empty.
                stopLoadingStatus();
                super.onFailure(message);
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (fromAdvert) {
            startActivity(MainActivity.class);
        }
        finish();
    }
}
