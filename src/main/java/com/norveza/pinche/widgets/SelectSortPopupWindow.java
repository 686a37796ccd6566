/*
 * Shows a full-screen popup of five sort or filter labels over a translucent dark background.
 * Clicks on the labels come to this class and are passed unchanged to the listener given in the
 * constructor, which tells them apart by view id. A touch on the popup's root view outside the
 * labels closes it.
 */
package com.norveza.pinche.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norveza.pinche.R;

public class SelectSortPopupWindow extends PopupWindow implements View.OnClickListener {

    private View mMenuView;
    View.OnClickListener itemsOnClick;
    TextView fastest;
    TextView male;
    TextView female;
    TextView maximum;
    TextView pin;

    public SelectSortPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        this.itemsOnClick = itemsOnClick;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.sort_window_layout, null);
        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        initViews(mMenuView);
        // ARGB black with alpha 0xaa, about 67% opaque. Because the window fills the screen, it
        // dims everything beneath.
        ColorDrawable dw = new ColorDrawable(0xaa000000);
        this.setBackgroundDrawable(dw);
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                dismiss();

                // The clickable labels consume their own touches, so this listener sees only
                // touches outside them. Returning false leaves the event unconsumed after the
                // dismiss.
                return false;
            }
        });

    }

    private void initViews(View view) {
        fastest = (TextView) view.findViewById(R.id.filter_fastest);
        male = (TextView) view.findViewById(R.id.filter_male);
        female = (TextView) view.findViewById(R.id.filter_female);
        maximum = (TextView) view.findViewById(R.id.filter_maximum);
        pin = (TextView) view.findViewById(R.id.filter_pin);
        fastest.setOnClickListener(this);
        male.setOnClickListener(this);
        female.setOnClickListener(this);
        maximum.setOnClickListener(this);
        pin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The clicked view is passed on as it is, so the listener branches on its id. This handler
        // does not dismiss the popup.
        itemsOnClick.onClick(v);
    }
}
