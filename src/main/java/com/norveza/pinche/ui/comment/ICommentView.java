/*
 * Callbacks the comment presenter uses to fill the screen's texts and stars, toggle its detail
 * layout, and close it.
 */
package com.norveza.pinche.ui.comment;

import com.norveza.pinche.base.IView;

public interface ICommentView extends IView {
    void setCredit(String credit);
    void settimeArrival(String arrival);
    void setVehicleCleanliness(String Cleanliness);
    void setCommentFrequency(String frequency);
    void setRatingBar(int number);
    void setCommentFraction(String fraction);
    void preActivity();
    void setLayoutHide();
    void setLayoutShow();
}
