/*
 * Dialog that shows an ad image with a close button and reports which of the two the user tapped.
 * The caller passes the bitmap and a PinCheAdvertDialogCallBack. onCreate inflates a title-less
 * layout on a transparent window, and setViews binds the image and both click handlers. Each tap
 * calls the matching callback method and then dismisses the dialog.
 */
package com.norveza.pinche.ui.welcome;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.norveza.pinche.R;
import com.norveza.pinche.utils.MyTextUtil;

/**
 * 广告dialog
 */
@SuppressLint("InflateParams")
public class PincheAdvertDialog extends Dialog implements View.OnClickListener{
	private View view;
	private ImageView ivAd,ivDel;
	private Bitmap bitmap;
	private Activity mActivity;
	private PinCheAdvertDialogCallBack myDialogCallBack;

	public PincheAdvertDialog(Activity context,Bitmap bitmap,
							  PinCheAdvertDialogCallBack myDialogCallBack) {
		super(context);
		this.mActivity = context;
		this.bitmap = bitmap;
		this.myDialogCallBack = myDialogCallBack;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features have to be requested before setContentView, which is why this comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		view = getLayoutInflater().inflate(R.layout.main_advert_dialog, null);
		setContentView(view);
		setViews();
	}

	private void setViews() {
		ivAd = (ImageView) view.findViewById(R.id.kamo_ad_iv);
		ivAd.setOnClickListener(this);
		// Without a usable bitmap, the image view keeps whatever the layout gives it.
		if(!MyTextUtil.isNullOrEmpty(bitmap))
			ivAd.setImageBitmap(bitmap);

		ivDel = (ImageView) view.findViewById(R.id.kamo_ad_delete);
		ivDel.setOnClickListener(this);
	}

	public interface PinCheAdvertDialogCallBack {
		void click();
		void del();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.kamo_ad_iv:
				// The callback is required, since it is called without a null check before the
				// dialog is dismissed.
				myDialogCallBack.click();
				dismiss();
				break;
			case R.id.kamo_ad_delete:
				myDialogCallBack.del();
				dismiss();
				break;
		}
	}

}
