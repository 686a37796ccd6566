/*
 * Drives the comment screen. attachView stores the view and fills it with fixed values, onClick
 * maps each clicked id to a view action, and detachView clears the stored view.
 */
package com.norveza.pinche.ui.comment;

import android.content.Context;
import android.view.View;

import com.norveza.pinche.R;
import com.norveza.pinche.base.IView;

public class CommentPressentImpI implements CommentPresent {
    ICommentView iCommentView;

    @Override
    public void attachView(IView iView) {
        // The cast throws ClassCastException if the attached view is not an ICommentView.
        iCommentView = (ICommentView) iView;
        // Each percentage text holds the value, then a newline, then its label on a second line.
        iCommentView.setCredit("98%\n讲信用");
        iCommentView.settimeArrival("60%\n准时到达");
        iCommentView.setVehicleCleanliness("20%\n车辆整洁");
        iCommentView.setCommentFrequency("（3次）");
        iCommentView.setRatingBar(4);
        iCommentView.setCommentFraction("4.0分");
    }

    @Override
    public void detachView() {
        iCommentView = null;
    }

    @Override
    public void onClick(View v, Context context) {
        // Ids other than these three are ignored. The stored view is used without a check, so
        // clicks must arrive after attachView and before detachView.
        switch (v.getId()) {
            case R.id.iv_back:
                iCommentView.preActivity();
                break;
            case R.id.RadioButton_driver:
                iCommentView.setLayoutHide();
                break;
            case R.id.RadioButton_passenger:
                iCommentView.setLayoutShow();
                break;
        }
    }
}
