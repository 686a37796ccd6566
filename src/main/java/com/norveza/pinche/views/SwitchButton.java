/*
 * Draws a two-option pill switch: a rounded accent background, a white slider covering the
 * selected half, and two labels whose colours swap so the selected one is black on white. The
 * initial side is read from the ACache key "RoleButton" when present, and otherwise defaults to
 * the left option. A touch down on either side of the background centre selects that half,
 * notifies the listener and redraws. setFirstIsChecked changes the side from code without
 * notifying anyone.
 */
package com.norveza.pinche.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.norveza.pinche.R;
import com.norveza.pinche.utils.ACache;

/**
 * 自定义开关按钮
 */
public class SwitchButton extends View {

    private Paint leftTextPaint = new Paint();// 文本画笔
    private Paint rightTextPaint = new Paint();// 文本画笔

    private Paint bgPaint = new Paint();// 背景画笔
    private Paint ftPaint = new Paint();// 游标画笔
    private int mWidth;// 控件宽
    private int mHeight;// 控件高
    private int bgCenterX;// 背景中轴的X

    /**
     * The background is always drawn at this size, centred on bgCenterX, whatever the measured
     * size; only its horizontal position follows the measured width.
     */
    private int bgWidth = 350;// 自定义宽度
    private int bgHeight = 80;// 自定义高度

    private int ftPadding = 4;// 游标 上下左右边距

    /**
     * True means the slider, and the selected state, are on the left label.
     */
    private boolean firstIsChecked = true;// 游标是否在左侧
    private SwitchButtonClickListener switchButtonClickListener;

    public interface SwitchButtonClickListener {
        /**
         * 选项被按下
         *
         * @param isFirstChecked 表示是不是第一个选项
         */
        void onClicked(boolean isFirstChecked);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 初始化画笔
     */
    private void initView() {
        // A cached value is cast straight to boolean, so the stored object has to be a Boolean.
        if (ACache.get().getAsObject("RoleButton") == null) {
            firstIsChecked = true;
        } else {
            firstIsChecked = (boolean) ACache.get().getAsObject("RoleButton");
        }


        // 背景画笔
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(this.getResources().getColor(R.color.colorAccent));
        bgPaint.setAntiAlias(true);

        // 滑块画笔
        ftPaint.setStyle(Paint.Style.FILL);
        ftPaint.setColor(Color.WHITE);
        ftPaint.setAntiAlias(true);

        leftTextPaint.setAntiAlias(true);
        // Text size is a fixed pixel value and does not scale with the measured height.
        leftTextPaint.setTextSize(45);
        rightTextPaint.setAntiAlias(true);
        rightTextPaint.setTextSize(45);

    }

    /**
     * 设置控件大小
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.UNSPECIFIED) {
            mWidth = bgWidth;
        } else {
            mWidth = MeasureSpec.getSize(widthMeasureSpec);
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            mHeight = bgHeight;
        } else {
            mHeight = MeasureSpec.getSize(heightMeasureSpec);
        }

        // Every drawing step positions itself from bgCenterX, so a wider exact width moves the
        // pill to the middle. 500 wide gives 250 and a background spanning 75 to 425.
        bgCenterX = mWidth / 2;
        setMeasuredDimension(mWidth, mHeight);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackground(canvas);// 画背景
        drawSliderBlock(canvas);//画游标
        drawLeftText(canvas);//画左字
        drawRightText(canvas);//画右字
    }

    /**
     * 画背景
     */
    private void drawBackground(Canvas canvas) {
        // A corner radius of half the height makes both ends fully round.
        RectF oval = new RectF(bgCenterX - bgWidth / 2, 0, bgCenterX + bgWidth / 2, bgHeight);
        canvas.drawRoundRect(oval, bgHeight / 2, bgHeight / 2, bgPaint);

    }

    /**
     * 画游标
     */
    private void drawSliderBlock(Canvas canvas) {
        int offsetX;// 游标的偏移量
        if (firstIsChecked) {
            offsetX = 0;
        } else {
            // Shifting by half the background width puts the slider over the right half.
            offsetX = bgWidth / 2;

        }
        // The slider spans one half, inset by ftPadding on every side. With the defaults on the
        // left it runs from bgCenterX-171 to bgCenterX-4, and from 4 to 76 vertically.
        RectF ftOval = new RectF(
                bgCenterX - bgWidth / 2 + ftPadding + offsetX,
                ftPadding,
                bgCenterX - ftPadding + offsetX,
                bgHeight - ftPadding);
        // A corner radius of bgHeight/2 - 2*ftPadding + 2, which is 34 with the defaults, rounds
        // the slider inside the background's curve.
        canvas.drawRoundRect(ftOval, bgHeight / 2 - ftPadding * 2 + 2, bgHeight / 2 - ftPadding * 2 + 2, ftPaint);

    }

    /**
     * 画文字
     */
    private void drawLeftText(Canvas canvas) {
        String str = "车主";
        Paint.FontMetrics fm;
        fm = leftTextPaint.getFontMetrics();

        int textWidth = getTextWidth(leftTextPaint, str);

        // Black when the slider sits under this label, and white on the accent background
        // otherwise.
        if (firstIsChecked) {

            leftTextPaint.setColor(Color.BLACK);
        } else {
            leftTextPaint.setColor(Color.WHITE);
        }
        // x is measured from the background's left edge, so the text stays in its half at any
        // measured width. The text box (bottom - ascent) is centred vertically, then raised 6px.
        canvas.drawText(str, bgCenterX - bgWidth / 2 + (bgWidth / 2 - textWidth) / 2, (bgHeight - (fm.bottom - fm.ascent)) / 2 + (fm.bottom - fm.ascent) - 6, leftTextPaint);
    }
    /**
     * 画文字
     */
    private void drawRightText(Canvas canvas) {
        String str = "乘客";
        Paint.FontMetrics fm;
        fm = rightTextPaint.getFontMetrics();
        if (firstIsChecked) {
            rightTextPaint.setColor(Color.WHITE);
        } else {
            rightTextPaint.setColor(Color.BLACK);
        }

        int textWidth = getTextWidth(rightTextPaint, str);
        // Starts from bgCenterX, so the label is centred in the right half; its colours are the
        // inverse of the left label's.
        canvas.drawText(str, bgCenterX + (bgWidth / 2 - textWidth) / 2, (bgHeight - (fm.bottom - fm.ascent)) / 2 + (fm.bottom - fm.ascent) - 6, rightTextPaint);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float touchx = event.getX();

        float touchy = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (touchx < bgCenterX) {

                    firstIsChecked = true;
                }else{

                    firstIsChecked = false;
                }
                if(switchButtonClickListener!=null){
                    switchButtonClickListener.onClicked(firstIsChecked);
                }
                invalidate();
                break;
        }
        return true;

    }

    public boolean isFirstIsChecked() {
        return firstIsChecked;
    }

    public void setFirstIsChecked(boolean firstIsChecked) {
        // Only redraws; the listener is not called, so code can set the side without echoing a
        // click.
        this.firstIsChecked = firstIsChecked;
        invalidate();
    }

    /**
     * 测量字符串宽度
     *
     * @param paint
     * @param str
     * @return
     */
    private int getTextWidth(Paint paint, String str) {
        int iRet = 0;
        if (str != null && str.length() > 0) {
            int len = str.length();
            float[] widths = new float[len];
            paint.getTextWidths(str, widths);
            for (int j = 0; j < len; j++) {
                // Same rounded-up per-glyph sum as the picker view; returns 0 for null or empty
                // input.
                iRet += (int) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }


    public SwitchButtonClickListener getSwitchButtonClickListener() {
        return switchButtonClickListener;
    }

    public void setSwitchButtonClickListener(SwitchButtonClickListener switchButtonClickListener) {
        this.switchButtonClickListener = switchButtonClickListener;
    }
}
