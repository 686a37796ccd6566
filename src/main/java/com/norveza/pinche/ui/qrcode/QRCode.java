/*
 * Shows a member's value, taken from the starting intent's "member" extra, in three forms: as a
 * barcode, as a spaced ID text and as a QR code built with the app logo. The back view closes the
 * screen.
 */
package com.norveza.pinche.ui.qrcode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.norveza.pinche.R;
import com.norveza.pinche.base.BaseActivity;
import com.norveza.pinche.utils.MyTextUtil;
import com.norveza.pinche.utils.RqCode.EncodingUtils;

public class QRCode extends BaseActivity {

    @Bind(R.id.barCode)
    ImageView barCode;
    @Bind(R.id.QrCode)
    ImageView QrCode;
    @Bind(R.id.barCodeID)
    TextView barCodeID;
    private Intent intent;
    private String value;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        intent = getIntent();
        // If there is no intent or no "member" extra, value stays null and all three views are
        // left empty.
        if (!MyTextUtil.isNullOrEmpty(intent)) {
            value = intent.getStringExtra("member");
        }
        if (!MyTextUtil.isNullOrEmpty(value)) {
            Bitmap barBitmap = EncodingUtils.creatBarcode(QRCode.this, value, 1800, 500, false);
            barCode.setImageBitmap(barBitmap);

            // value needs at least six characters or substring throws, and characters past the
            // sixth are not shown; for example, "12345678" gives "ID:  12  34  56".
            barCodeID.setText("ID:  " + value.substring(0, 2) + "  " + value.substring(2, 4) + "  " + value.substring(4, 6));

            Bitmap bitmap = EncodingUtils.createQRCode(value, 800, 800, (BitmapFactory.decodeResource(this.getResources(), R.drawable.pinche_logo)));
            QrCode.setImageBitmap(bitmap);
        }
    }

    @OnClick(R.id.iv_back)
    void back() {
        finish();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_qrcode;
    }
}
