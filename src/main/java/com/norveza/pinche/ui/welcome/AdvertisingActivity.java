/*
 * Splash screen that shows a start-up ad image with a three-second countdown, then moves on to the
 * main screen or the login screen. onCreate starts the ad-image download and location services,
 * picks the image file whose path is stored under ad_url or else a bundled picture, and posts the
 * first countdown message. mHandler ticks once a second, using the field i as its counter, until i
 * reaches DELAY_TIME; then jumpToNextActivity chooses the next screen by login state. Tapping the
 * skip area jumps at once, and tapping the image opens the banner screen, but only for a logged-in
 * user.
 */
package com.norveza.pinche.ui.welcome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norveza.pinche.R;
import com.norveza.pinche.beans.Banner;
import com.norveza.pinche.services.DownloadADimageService;
import com.norveza.pinche.services.LocationService;
import com.norveza.pinche.ui.agreement.BannerActivity;
import com.norveza.pinche.ui.logincode.MainLoginActivity;
import com.norveza.pinche.ui.main.MainActivity;
import com.norveza.pinche.utils.MyTextUtil;
import com.norveza.pinche.utils.SPUtils;
import com.norveza.pinche.utils.UserAccount;
import com.norveza.pinche.utils.log.Rlog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 广告页
 */
public class AdvertisingActivity extends Activity{

	/**
	 * Countdown length in ticks; STEP_TIME is the gap between ticks in milliseconds.
	 */
	private int DELAY_TIME = 3;
	private int STEP_TIME = 1000;
	private boolean hasAdPics = false;
	public static String FROM_AD = "fromad";
	/**
	 * Passed as the URL extra to BannerActivity when the ad image is tapped.
	 */
	public static String AdvertisingActivityTag = "1000";

	String ad_pic_file_Path;

	ImageView backPic;                        // 背景图片
	TextView timer;                           // 时间
	Banner banner;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent adImageIntent = new Intent();
		adImageIntent.setClass(this, DownloadADimageService.class); // 下载启动页图片的服务
		this.startService(adImageIntent);
		Rlog.d("调用启动服务");

		Intent intent = new Intent();
		intent.setClass(this, LocationService.class);
		this.startService(intent);
		setContentView(R.layout.activity_advertising);
		mContext = this;
		findViews();
		// Must come after findViews, and hasAdPics is only valid once this has run.
		initADPic();
		if (hasAdPics) {
			// getLoacalBitmap can return null, and the view then shows no image.
			Bitmap bitmap = getLoacalBitmap(ad_pic_file_Path);
			backPic.setImageBitmap(bitmap);
			// The first tick is posted with no delay so the countdown text appears at once.
			mHandler.sendEmptyMessageDelayed(1, 0);
		} else {
			backPic.setImageResource(R.drawable.start_up_icon);
			mHandler.sendEmptyMessageDelayed(1, 0);
		}
	}

	public static Bitmap getLoacalBitmap(String url) {
		Bitmap bitmap = null;
		// try-with-resources closes the stream even if decoding fails; a missing or unreadable
		// file gives null.
		try (FileInputStream fis = new FileInputStream(url)) {
			bitmap = BitmapFactory.decodeStream(fis);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	private void initADPic() {
		ad_pic_file_Path = (String) SPUtils.get(mContext, "ad_url", "");
		Rlog.d("图片地址为" + ad_pic_file_Path);

		File ad_pic_file = new File(ad_pic_file_Path);

		// An empty path and a path to a missing file both fall back to the bundled image.
		if (MyTextUtil.isNullOrEmpty(ad_pic_file_Path)) {
			hasAdPics = false;
			Rlog.d("1 hasAdPics = false;");
		} else {
			if (ad_pic_file.exists()) {
				hasAdPics = true;
				Rlog.d("2 hasAdPics = true;");
			} else {
				Rlog.d("3 hasAdPics = false;");
				hasAdPics = false;
			}
		}
	}


	/**
	 * Ticks shown so far; it grows from 0 to DELAY_TIME and is never reset.
	 */
	private int i = 0;
	// 倒计时，结束后跳转
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 1){
				// Trace: i=0 shows " 03s", i=1 " 02s" and i=2 " 01s", a second apart, and at i=3
				// the screen moves on, about three seconds after the first tick.
				if(i >= DELAY_TIME){
					jumpToNextActivity();
				}else{
					timer.setText(" 0"+(DELAY_TIME-i)+"s");
					i++;
					mHandler.sendEmptyMessageDelayed(1, STEP_TIME);
				}
			}
		};
	};

	private void findViews() {
		backPic = (ImageView) findViewById(R.id.aa_iv_adpic);
		backPic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A tap while logged out does nothing, and the countdown keeps running.
				if (UserAccount.getInstance().isLogin()) {
					// Stops the countdown so that it cannot also open the next screen.
					mHandler.removeMessages(1);
					Rlog.d("isLogin");
					Intent intent = new Intent();
					intent.putExtra("URL", AdvertisingActivityTag);
					intent.setClass(AdvertisingActivity.this, BannerActivity.class);
					startActivity(intent);
					AdvertisingActivity.this.finish();
				}
			}
		});
		timer = (TextView) findViewById(R.id.aa_tv_timer);
		findViewById(R.id.aa_ll_pass).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpToNextActivity();
			}
		});
	}

	private void jumpToNextActivity() {
		// Cancels pending ticks, since both the countdown and the skip button reach this method.
		mHandler.removeMessages(1);
		//判断是否登录，登录跳主页
		if (UserAccount.getInstance().isLogin()) {
			Rlog.d("isLogin");
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(AdvertisingActivity.this, MainActivity.class);
			startActivity(intent);
			finish();
		} else {
			Rlog.d("isNotLogin");
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(AdvertisingActivity.this, MainLoginActivity.class);
			startActivity(intent);
			finish();
		}

	}

	private long temptime = 0;

	@Override
	public void onBackPressed() {
		// A first back press, or one more than two seconds after the last, only shows a hint; a
		// second press within two seconds ends the process.
		if (System.currentTimeMillis() - temptime > 2000) {
			Toast.makeText(AdvertisingActivity.this, "请再按一次返回退出",Toast.LENGTH_SHORT).show();
			temptime = System.currentTimeMillis();
		} else {
			System.exit(0);
			super.onBackPressed();
		}
	}
}
