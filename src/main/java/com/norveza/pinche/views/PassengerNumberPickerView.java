/*
 * Draws a horizontal picker for a count from 1 to 4. The chosen number sits centred inside a
 * stroked circle, and the other numbers are laid out to its left and right at steps of one circle
 * diameter. All sizes come from onMeasure, so drawing depends on a measure pass having run first.
 * While a finger drags sideways, every number is shifted by offset. On release, the drag distance
 * becomes a number of steps: chosenInt is moved and clamped, the listener is told, and offset
 * returns to zero. The circle itself stays fixed at the view centre.
 */
package com.norveza.pinche.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.norveza.pinche.R;
import com.norveza.pinche.utils.log.Rlog;

/**
 * 乘客设置界面 选择乘客数量
 *
 */

public class PassengerNumberPickerView extends View {
    /**
     * Notified from onTouchEvent on each release. When it is null the pick still changes, but
     * nobody is told.
     */
    PassengerPickerListener passengerPickerListener;

    /**
     * Latest finger x during a drag; ox holds the x where the touch went down.
     */
    float x;

    public PassengerPickerListener getPassengerPickerListener() {
        return passengerPickerListener;
    }

    public void setPassengerPickerListener(PassengerPickerListener passengerPickerListener) {
        this.passengerPickerListener = passengerPickerListener;
    }

    public interface PassengerPickerListener {
        /**
         * 选择了x
         *
         * @param number
         */
        void onPicked(int number);
    }

    private int mWidth;// 控件宽
    private int mHeight;// 控件高
    private int defaultWidth = 600;// 设置默认宽度
    private int defaultHeight = 80;// 设置默认高度
    private Paint circlePaint = new Paint();
    private int circleRadius = 0;
    private Paint chosenTextPaint = new Paint();
    private Paint unChosenTextPaint = new Paint();
    private int chosenTextSize = 0;
    private int unChosenTextSize = 0;
    private int mainColor = 0;
    /**
     * Currently shown number, kept in 1..4 by the clamp on release; it starts at 1.
     */
    private int chosenInt = 1;
    /**
     * Horizontal pixel shift applied to every drawn number while dragging, positive for a drag to
     * the right; it is reset to 0 on release.
     */
    private int offset = 0;

    float ox = 0;

    public PassengerNumberPickerView(Context context) {
        super(context);
        init(context);

    }

    public PassengerNumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PassengerNumberPickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    /**
     * 初始化画笔
     *
     * @param context
     */
    private void init(Context context) {
        mainColor = getResources().getColor(R.color.colorPrimary);
        circlePaint.setColor(mainColor);
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.STROKE);
        chosenTextPaint.setColor(mainColor);
        chosenTextPaint.setAntiAlias(true);
        chosenTextPaint.setStyle(Paint.Style.STROKE);
        unChosenTextPaint.setColor(mainColor);
        unChosenTextPaint.setAntiAlias(true);
        unChosenTextPaint.setStyle(Paint.Style.STROKE);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // AT_MOST and UNSPECIFIED both fall back to the fixed default, so a non-exact width is
        // always 600 whatever the parent's limit.
        if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.UNSPECIFIED) {
            mWidth = defaultWidth;
        } else {
            mWidth = MeasureSpec.getSize(widthMeasureSpec);
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            mHeight = defaultHeight;
        } else {
            mHeight = MeasureSpec.getSize(heightMeasureSpec);
        }

        // Sizes follow the measured height. With the 80px default the chosen text is 26 and the
        // others 20, and circleRadius is a third of the smaller side, 26 for 600x80.
        chosenTextSize = mHeight/3;//设置选中文字字体大小
        unChosenTextSize = mHeight/4;//设置没选中文字字体大小
        chosenTextPaint.setTextSize(chosenTextSize);
        unChosenTextPaint.setTextSize(unChosenTextSize);
        circleRadius = mHeight > mWidth ? mWidth / 3 : mHeight / 3;
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawCircle(canvas);
        drawUnchosenText(canvas);
    }

    /**
     * 绘制未被选中的数字
     *
     * @param canvas
     */
    private void drawUnchosenText(Canvas canvas) {
        Paint.FontMetrics fm;
        fm = unChosenTextPaint.getFontMetrics();
        float fontTotalHeight = fm.bottom - fm.top;
        // The baseline is mHeight/2 plus a quarter of the font's top-to-bottom height, which
        // roughly centres the digits vertically.
        float newY = mHeight + fontTotalHeight / 2;
        float y = newY / 2;
        drawLeftText(canvas, y);//绘制左方的数字
        drawRightText(canvas, y);//绘制右方的数字
    }

    /**
     * 绘制右方的数字
     *
     * @param canvas
     * @param y
     */
    private void drawRightText(Canvas canvas, float y) {
        int j = 1;
        // Draws chosenInt+1 up to 4, the j-th one starting 2*circleRadius*j right of centre. With
        // width 600, radius 26 and chosenInt 2, '3' starts at 352 and '4' at 404. Nothing is drawn
        // when chosenInt is 4.
        for (int i = chosenInt + 1; i < 5; i++) {
            canvas.drawText(String.valueOf(i), mWidth / 2 + circleRadius * 2 * j + offset, y, unChosenTextPaint);
            j++;
        }
    }

    /**
     * 绘制左方的数字
     *
     * @param canvas
     * @param y
     */
    private void drawLeftText(Canvas canvas, float y) {
        int j = 1;
        // Counts down from chosenInt-1 to 1. Subtracting textWidth right-aligns each number so its
        // right edge lands 2*circleRadius*j left of centre, mirroring the right side. Nothing is
        // drawn when chosenInt is 1.
        for (int i = chosenInt - 1; i > 0; i--) {
            int textWidth = getTextWidth(unChosenTextPaint, String.valueOf(i));
            canvas.drawText(String.valueOf(i), mWidth / 2 - circleRadius * 2 * j - textWidth + offset, y, unChosenTextPaint);
            j++;
        }

    }

    /**
     * 绘制中间的圆形按钮和数字
     *
     * @param canvas
     */
    private void drawCircle(Canvas canvas) {
        // The circle ignores offset, so it stays as a fixed frame while the numbers slide past it.
        canvas.drawCircle(mWidth / 2, mHeight / 2, circleRadius, circlePaint);
        Paint.FontMetrics fm = chosenTextPaint.getFontMetrics();
        int textWidth = getTextWidth(chosenTextPaint, String.valueOf(chosenInt));
        float surplus = fm.bottom - fm.top;
        // Same baseline formula as the unchosen text, using the larger paint; the x is
        // horizontally centred and then shifted by offset.
        canvas.drawText(String.valueOf(chosenInt), (mWidth - textWidth) / 2 + offset, (mHeight + surplus / 2) / 2, chosenTextPaint);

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
                // Each glyph width is rounded up before summing, so the result can exceed the true
                // width by up to a pixel per character; null or empty gives 0.
                iRet += (int) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean isTouchEvent = true;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on DOWN claims the gesture, so the following MOVE and UP events
                // reach this view.
                ox = event.getX();
                return isTouchEvent;
            case MotionEvent.ACTION_MOVE:
                x = event.getX();
                // Only a rightward drag is capped, at half the width.
                offset = (int) (x - ox);
                if (offset > mWidth / 2) {
                    offset = mWidth / 2;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // One step per two-thirds of a diameter: radius 26 gives k = 104/3 = 34 by integer
                // division. A right drag of 80 gives jiasu 2 and lowers chosenInt by 2, since
                // dragging right brings the lower numbers on the left to the centre. A left drag
                // of -80 gives -2 and raises it. Integer division truncates toward zero, so drags
                // shorter than k change nothing.
                int k = circleRadius * 2 * 2 / 3;
                int jiasu = offset / k;
                chosenInt -= jiasu;
                // Clamped after the step, so a long drag lands on 1 or 4 instead of leaving the
                // range.
                if (chosenInt >= 4) {
                    chosenInt = 4;
                }
                if (chosenInt <= 1) {
                    chosenInt = 1;
                }
                if(passengerPickerListener!=null){
                    Rlog.d("chosenInt = " + chosenInt);
                    passengerPickerListener.onPicked(chosenInt);
                }
                offset = 0;
                invalidate();
                break;
            default:
                break;
        }
        // MOVE and UP fall through to the View default, whose result is returned.
        isTouchEvent = super.onTouchEvent(event);
        return isTouchEvent;
    }
}
