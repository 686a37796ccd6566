/*
 * Builds the picture-source dialog in code as a white, round-cornered column of four text rows: a
 * grey title row that has no click handler, two choice rows and a blue cancel row. The
 * constructors only store the title and the listener, and all views are made in onCreate. Each
 * clickable row dismisses the dialog first and then hands the listener this dialog, plus 1 or 2
 * for a choice. The window is made transparent and sized to 80% of the screen width, so only the
 * rounded column shows.
 */
package com.norveza.pinche.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Asks where a picture comes from: the listener's onOKClick gets 1 for 拍照 (camera) and 2 for 从相册选择
 * (gallery); 取消 calls onCancelClick. The dialog closes after each choice.
 */
public class PicDialog extends Dialog {

    private final String title;
    private final DialogClickListener dialogClickListener;

    public PicDialog(Context context, DialogClickListener dialogClickListener) {
        // The short constructor supplies the default title "选择图片".
        this(context, "选择图片", dialogClickListener);
    }

    public PicDialog(Context context, String title, DialogClickListener dialogClickListener) {
        super(context);
        this.title = title;
        // Only stored here; no view exists until onCreate runs, when the dialog is first shown.
        this.dialogClickListener = dialogClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before any content is set, so this has
        // to stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Converts dp to px for the corner radius, e.g. 8 dp at density 2 gives 16 px.
        float density = getContext().getResources().getDisplayMetrics().density;

        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * density);
        layout.setBackground(background);

        // A null listener leaves the title row without a click handler, so tapping it does
        // nothing.
        addItem(layout, title, Color.parseColor("#999999"), null);
        addItem(layout, "拍照", Color.parseColor("#333333"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means the dialog is already closing when the
                // listener starts whatever the choice leads to.
                dismiss();
                dialogClickListener.onOKClick(PicDialog.this, 1);
            }
        });
        addItem(layout, "从相册选择", Color.parseColor("#333333"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                dialogClickListener.onOKClick(PicDialog.this, 2);
            }
        });
        addItem(layout, "取消", Color.parseColor("#2484e8"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                dialogClickListener.onCancelClick(PicDialog.this);
            }
        });

        setContentView(layout);
        // Without a transparent window background, the default window frame would show around the
        // rounded corners of the layout's drawable.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Width is 80% of the screen in px, e.g. 720 px gives 576; the height wraps the four rows.
        getWindow().setLayout((int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8),
                LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    private void addItem(LinearLayout layout, String text, int color, View.OnClickListener listener) {
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        item.setTextColor(color);
        item.setGravity(Gravity.CENTER);
        // Every row gets 14 dp above and below its text, e.g. 28 px at density 2.
        int padding = (int) (14 * getContext().getResources().getDisplayMetrics().density);
        item.setPadding(0, padding, 0, padding);
        if (listener != null) {
            item.setOnClickListener(listener);
        }
        // MATCH_PARENT makes the whole width of a row tappable and centres its text across the
        // card.
        layout.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }
}
