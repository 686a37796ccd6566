/*
 * First launch screen: it starts the ad-image download and location services, waits two seconds
 * and then opens AdvertisingActivity. onCreate posts MSG_TO_MAIN_PAGE with the WAIT_FOR_WELECOME
 * delay, and mHandler turns that message into toMainPage. toMainPage launches the next screen and
 * finishes this one, so back does not return here. Back needs two presses within two seconds to
 * exit.
 */
package com.norveza.pinche.ui.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.norveza.pinche.R;
import com.norveza.pinche.base.BaseActivity;
import com.norveza.pinche.services.DownloadADimageService;
import com.norveza.pinche.services.LocationService;
import com.norveza.pinche.utils.log.Rlog;

/**
 * 启动等待页
 */

public class WelcomeActivity extends BaseActivity{
	private static final int WAIT_FOR_WELECOME = 2000;
	private static final int MSG_TO_MAIN_PAGE = 2;
	private static final int MSG_AUTO_LOGIN = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Rlog.d();
		Rlog.d("WelcomeActivity start");
		super.onCreate(savedInstanceState);

		Intent adImageIntent = new Intent();
		adImageIntent.setClass(this, DownloadADimageService.class); // 下载启动页图片的服务
		this.startService(adImageIntent);
		Rlog.d("调用启动服务");

		Intent intent = new Intent();
		intent.setClass(this, LocationService.class);
		this.startService(intent);

		mHandler.sendEmptyMessageDelayed(MSG_TO_MAIN_PAGE, WAIT_FOR_WELECOME);
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.activity_pinche_welcome;
	}

	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
				case MSG_TO_MAIN_PAGE:
					toMainPage();
					break;

			}
		}
	};

	@Override
	protected void onDestroy() {
		// A screen closed within the wait, e.g. recreated, opens nothing.
		mHandler.removeMessages(MSG_TO_MAIN_PAGE);
		super.onDestroy();
	}

	private void toMainPage() {
		Intent intent = new Intent();
		// If AdvertisingActivity is already in the task, the activities above it are closed rather
		// than left beneath the new screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(this, AdvertisingActivity.class);
		startActivity(intent);
		finish();
	}
	
	private long temptime = 0;
	@Override
	public void onBackPressed() {
		// Same two-press rule as the ad screen: a press within two seconds of the last hint ends
		// the process.
		if (System.currentTimeMillis() - temptime > 2000) {
			Toast.makeText(WelcomeActivity.this, "请再按一次返回退出",Toast.LENGTH_SHORT).show();
			temptime = System.currentTimeMillis();
		} else {
			System.exit(0);
			super.onBackPressed();
		}
	}
}
