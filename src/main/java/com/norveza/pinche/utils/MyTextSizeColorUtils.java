/*
 * Builds one styled string from three parts, giving each part its own text size and colouring the
 * middle part.
 */
package com.norveza.pinche.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

public class MyTextSizeColorUtils {
    /**
     * Sizes are in dip because the second argument is true. Only the middle part is coloured. For
     * "12"+"34"+"元" the ranges are [0,2), [2,4) and [4,5).
     */
    public SpannableStringBuilder setCenterTextBlue(int startsize,int endsize,int totalSize,int centerColor,String StrFirst,String StrSecond,String StrUnit){

        String text = StrFirst + StrSecond + StrUnit;
        // A null part would be concatenated as "null", but the length() calls below would still
        // throw, so all three strings must be non-null.
        SpannableStringBuilder ss = new SpannableStringBuilder(text);

        ss.setSpan(new AbsoluteSizeSpan(startsize, true), 0, StrFirst.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(endsize, true), StrFirst.length(),StrFirst.length() + StrSecond.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // This span starts where the middle part ends and runs to the end of the text, so an empty
        // StrUnit gives it zero length. The spans are exclusive at both ends, so text later
        // inserted at a boundary picks up none of them.
        ss.setSpan(new AbsoluteSizeSpan(totalSize, true), StrFirst.length() + StrSecond.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(centerColor), StrFirst.length(), StrFirst.length() + StrSecond.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;

    }
}
