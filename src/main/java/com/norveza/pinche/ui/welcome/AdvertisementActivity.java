/*
 * Shows a promotional banner page in a WebView under the banner's title. The Banner arrives as a
 * serializable extra under one of two keys, which tells whether the main screen or the welcome
 * flow opened it. On the first resume only, onResume builds the views, reads the extra and loads
 * the banner's link. Links clicked inside the page stay in this WebView, the hardware back key
 * walks its history first, and the on-screen back button opens MainActivity only for the
 * welcome-flow key before closing.
 */
package com.norveza.pinche.ui.welcome;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norveza.pinche.R;
import com.norveza.pinche.base.BaseActivity;
import com.norveza.pinche.beans.Banner;
import com.norveza.pinche.ui.main.MainActivity;

/**
 * 广告页
 */
@SuppressLint("SetJavaScriptEnabled")
public class AdvertisementActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Extra key used when opened from the main screen; closing then just returns there.
	 */
	public static final String TAG_ACTIVITY_MAIN_STRING = "TAG_ACTIVITY_MAIN_STRING";
	/**
	 * Extra key used when opened from the welcome flow; closing then opens MainActivity.
	 */
	public static final String TAG_WELCOME_ACTIVITY = "TAG_WELCOME_ACTIVITY";
	private ImageButton ivBack;
	private WebView webView;
	private Intent intent;
	private Bundle mBundle;
	private Banner mBanner;
	private TextView tvTitle; 

	@Override
	protected int getLayoutResource() {
		return R.layout.activity_advertisement;
	}
	@Override
	protected void onResume() {
		// Only the first resume loads the banner; a later one keeps the page the user went to.
		if (webView == null) {
			findViews();
			getData();
			showContent();
		}
		super.onResume();
	}
	/**
	 * 初始化布局
	 */
	public void findViews() {
		ivBack = (ImageButton) findViewById(R.id.activity_user_center_iv_back);
		ivBack.setOnClickListener(this);
		webView = (WebView) findViewById(R.id.webview);
		tvTitle = (TextView) findViewById(R.id.activity_user_center_tv_title);
	}

	/**
	 * 获取数据
	 */
	public void getData() {
		// 获取Banner的实体类
		intent = getIntent();
		mBundle = intent.getExtras();

		if (mBundle != null) {
			// The main-screen key is checked first, so if both keys are present the banner stored
			// under it wins.
			if (mBundle.containsKey(TAG_ACTIVITY_MAIN_STRING)) {
				mBanner = (Banner) mBundle.getSerializable(TAG_ACTIVITY_MAIN_STRING);
			} else if (mBundle.containsKey(TAG_WELCOME_ACTIVITY)) {
				mBanner = (Banner) mBundle.getSerializable(TAG_WELCOME_ACTIVITY);
			}
		}

	}

	/**
	 * 根据获取的数据，更新UI
	 */
	public void showContent() {
		// A null title or link becomes an empty string.
		tvTitle.setText(mBanner.getTitle() == null ? "" : mBanner.getTitle());
		webView.getSettings().setJavaScriptEnabled(true);// 选择支持javascript
		webView.loadUrl(mBanner.getHrefUrl() == null ? "" : mBanner.getHrefUrl());
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView web, String url) {
				// Returning true after loading here keeps the navigation in this WebView rather
				// than handing the link to another app.
				web.loadUrl(url);// 在当前WebView中打开
				return true;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_user_center_iv_back:// 返回键
			if (mBundle != null) {
				if (!mBundle.containsKey(TAG_ACTIVITY_MAIN_STRING)
						&& mBundle.containsKey(TAG_WELCOME_ACTIVITY)) {
					startActivity(new Intent(this, MainActivity.class));
				}
			}
			finish();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			// 点击返回按钮的时候判断有没有上一页
			webView.goBack();
			// goBack()表示返回WebView的上一页面
			return true;
		}
		// Only when the page has no history does back reach the activity and close it.
		return super.onKeyDown(keyCode, event);
	}
	
}
