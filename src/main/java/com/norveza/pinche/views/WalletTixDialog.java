/*
 * Builds its view tree in code at onCreate from the title and message given to the constructor. It
 * shows a white rounded panel holding a bold title, the message and a full-width 确定 text that
 * dismisses the dialog. The window's own background is made transparent so only the rounded panel
 * shows, and the window's width is set to 80% of the screen.
 */
package com.norveza.pinche.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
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
 * Notice dialog: a title, a message and a 确定 button that closes it.
 */
public class WalletTixDialog extends Dialog {

    private final String title;
    private final String content;

    public WalletTixDialog(Context context, String title, String content) {
        super(context);
        this.title = title;
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, since a window feature can't be requested once the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = getContext().getResources().getDisplayMetrics().density;
        // 20 dp, for example 40 px at density 2; half of it goes above and below the 确定 text.
        int padding = (int) (20 * density);

        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * density);
        layout.setBackground(background);

        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextColor(Color.parseColor("#333333"));
        // There is only half the padding below the title, and the message has none above, so the
        // two sit close together.
        titleView.setPadding(padding, padding, padding, padding / 2);
        layout.addView(titleView);

        TextView contentView = new TextView(getContext());
        contentView.setText(content);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        contentView.setTextColor(Color.parseColor("#666666"));
        contentView.setPadding(padding, 0, padding, padding);
        layout.addView(contentView);

        TextView okView = new TextView(getContext());
        okView.setText("确定");
        okView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        okView.setTextColor(Color.parseColor("#2484e8"));
        okView.setGravity(Gravity.CENTER);
        okView.setPadding(0, padding / 2, 0, padding / 2);
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        layout.addView(okView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        setContentView(layout);
        // Without a transparent window background, the default dialog frame would show around the
        // rounded corners.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The width is set after setContentView; on a screen 1080 px wide the dialog is 864 px,
        // and its height follows its content.
        getWindow().setLayout((int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8),
                LinearLayout.LayoutParams.WRAP_CONTENT);
    }
}
