/*
 * Keeps a drawn clear button in the right compound drawable slot and removes it whenever the field
 * loses focus or becomes empty. updateClearButton runs from the constructor, after every text
 * change and on each focus change. It swaps only the right slot and keeps any other compound
 * drawables. A touch released over the right padding, which holds the drawable, empties the text,
 * and the text watcher then hides the button.
 */
package com.norveza.pinche.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText with a clear button at its right, shown while it has focus and text; tapping it empties
 * the field.
 */
public class CancelableEditTextView extends EditText {

    private final Drawable clearDrawable = new ClearDrawable();

    public CancelableEditTextView(Context context) {
        this(context, null);
    }

    public CancelableEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = (int) (18 * getResources().getDisplayMetrics().density);
        // Drawables set with setCompoundDrawables need bounds; at density 2 the button is 36 px
        // square.
        clearDrawable.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearButton();
            }
        });
        updateClearButton();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearButton();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Checked on release only. getTotalPaddingRight includes the drawable and its padding, so
        // this test covers the button's strip.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] == clearDrawable
                && event.getX() >= getWidth() - getTotalPaddingRight()) {
            // Returning true keeps the EditText from handling this release.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void updateClearButton() {
        Drawable[] drawables = getCompoundDrawables();
        Drawable right = isFocused() && length() > 0 ? clearDrawable : null;
        // The call is skipped when the slot already holds the right drawable, which avoids a
        // relayout on every keystroke.
        if (drawables[2] != right) {
            setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
        }
    }

    /**
     * Grey disc with a white cross.
     */
    private static class ClearDrawable extends Drawable {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            float cx = bounds.exactCenterX();
            float cy = bounds.exactCenterY();
            // The radius is half the shorter side. The cross arms reach 0.4 r from the centre and
            // are r/4 wide; for example, r 18 gives arms of 7.2 and a stroke of 4.5.
            float r = Math.min(bounds.width(), bounds.height()) / 2f;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor("#c0c0c0"));
            canvas.drawCircle(cx, cy, r, paint);
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(r / 4);
            float d = r * 0.4f;
            canvas.drawLine(cx - d, cy - d, cx + d, cy + d, paint);
            canvas.drawLine(cx - d, cy + d, cx + d, cy - d, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Translucent, since the corners outside the disc stay clear.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
