package com.norveza.pinche.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker: shows five rows of a list with the selected one in the middle between two lines.
 * Dragging moves the list a row at a time (the listener's selecting gets each new middle row) and
 * releasing settles on the middle row (endSelect).
 */
public class WheelView extends View {

    private static final int SHOW_COUNT = 5;

    private List<String> data = new ArrayList<>();
    private int selected;
    /**
     * How far the list is dragged from the selected row's place, in px (down is positive).
     */
    private float offset;
    private float lastY;
    private final float itemHeight;
    private final float textSize;
    private final float selectedTextSize;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSelectListener onSelectListener;

    public interface OnSelectListener {
        void endSelect(int id, String text);

        void selecting(int id, String text);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        itemHeight = 40 * density;
        textSize = 15 * scaledDensity;
        selectedTextSize = 18 * scaledDensity;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /**
     * Shows a copy of data with its first row selected.
     */
    public void setData(List<String> data) {
        this.data = new ArrayList<>(data);
        selected = 0;
        offset = 0;
        invalidate();
    }

    /**
     * Selects the row at index; an index outside the list keeps the current row.
     */
    public void setDefault(int index) {
        if (index >= 0 && index < data.size()) {
            selected = index;
            offset = 0;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) (80 * getResources().getDisplayMetrics().density), widthMeasureSpec),
                resolveSize((int) (itemHeight * SHOW_COUNT), heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                int before = selected;
                while (offset > itemHeight / 2 && selected > 0) {
                    selected--;
                    offset -= itemHeight;
                }
                while (offset < -itemHeight / 2 && selected < data.size() - 1) {
                    selected++;
                    offset += itemHeight;
                }
                // Past either end the list stops half a row away.
                offset = Math.max(-itemHeight / 2, Math.min(itemHeight / 2, offset));
                if (selected != before && onSelectListener != null) {
                    onSelectListener.selecting(selected, data.get(selected));
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                offset = 0;
                invalidate();
                if (onSelectListener != null) {
                    onSelectListener.endSelect(selected, data.get(selected));
                }
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        paint.setColor(Color.parseColor("#dddddd"));
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);
        for (int i = selected - SHOW_COUNT / 2 - 1; i <= selected + SHOW_COUNT / 2 + 1; i++) {
            if (i < 0 || i >= data.size()) {
                continue;
            }
            float y = centerY + (i - selected) * itemHeight + offset;
            // Rows shrink and fade with their distance from the middle.
            float distance = Math.min(1, Math.abs(y - centerY) / itemHeight);
            paint.setTextSize(selectedTextSize - (selectedTextSize - textSize) * distance);
            paint.setColor(distance < 0.5f ? Color.parseColor("#333333") : Color.parseColor("#999999"));
            paint.setAlpha((int) (255 * Math.max(0, 1 - Math.abs(y - centerY) / (itemHeight * (SHOW_COUNT / 2 + 1)))));
            canvas.drawText(data.get(i), centerX, y - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }
}
