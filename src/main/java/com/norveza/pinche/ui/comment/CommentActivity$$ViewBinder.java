/*
 * Connects CommentActivity's annotated fields to the views of its layout. bind looks up each of
 * the fourteen required views by id in the given source, casts it to the field's type and stores
 * it in the field. unbind clears the same fields. The fields cannot be private, because this class
 * assigns them directly.
 */
package com.norveza.pinche.ui.comment;

import android.view.View;

import butterknife.ButterKnife;

import com.norveza.pinche.R;

public class CommentActivity$$ViewBinder<T extends CommentActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each pair first requires the view and then casts it.
    // The quoted text names the target field for the error raised when an id is absent or the view
    // has the wrong type.
    View view;
    view = finder.findRequiredView(source, R.id.comment_credit, "field 'comment_credit'");
    target.comment_credit = finder.castView(view, R.id.comment_credit, "field 'comment_credit'");
    // The id and the field name differ here (comment_time_arrival goes into time_arrival), so the
    // description quotes the field, not the id.
    view = finder.findRequiredView(source, R.id.comment_time_arrival, "field 'time_arrival'");
    target.time_arrival = finder.castView(view, R.id.comment_time_arrival, "field 'time_arrival'");
    view = finder.findRequiredView(source, R.id.comment_Vehicle_cleanliness, "field 'Vehicle_cleanliness'");
    target.Vehicle_cleanliness = finder.castView(view, R.id.comment_Vehicle_cleanliness, "field 'Vehicle_cleanliness'");
    view = finder.findRequiredView(source, R.id.comment_frequency, "field 'comment_frequency'");
    target.comment_frequency = finder.castView(view, R.id.comment_frequency, "field 'comment_frequency'");
    view = finder.findRequiredView(source, R.id.comment_fraction, "field 'comment_fraction'");
    target.comment_fraction = finder.castView(view, R.id.comment_fraction, "field 'comment_fraction'");
    view = finder.findRequiredView(source, R.id.RadioButton_driver, "field 'driver'");
    target.driver = finder.castView(view, R.id.RadioButton_driver, "field 'driver'");
    view = finder.findRequiredView(source, R.id.RadioButton_passenger, "field 'passenger'");
    target.passenger = finder.castView(view, R.id.RadioButton_passenger, "field 'passenger'");
    // The five star images are bound in order, star_1 to star_5. CommentActivity.setRatingBar
    // writes to all of them, so each must be found.
    view = finder.findRequiredView(source, R.id.iv_star_1, "field 'star_1'");
    target.star_1 = finder.castView(view, R.id.iv_star_1, "field 'star_1'");
    view = finder.findRequiredView(source, R.id.iv_star_2, "field 'star_2'");
    target.star_2 = finder.castView(view, R.id.iv_star_2, "field 'star_2'");
    view = finder.findRequiredView(source, R.id.iv_star_3, "field 'star_3'");
    target.star_3 = finder.castView(view, R.id.iv_star_3, "field 'star_3'");
    view = finder.findRequiredView(source, R.id.iv_star_4, "field 'star_4'");
    target.star_4 = finder.castView(view, R.id.iv_star_4, "field 'star_4'");
    view = finder.findRequiredView(source, R.id.iv_star_5, "field 'star_5'");
    target.star_5 = finder.castView(view, R.id.iv_star_5, "field 'star_5'");
    view = finder.findRequiredView(source, R.id.comment_linearLayout, "field 'comment_linearLayout'");
    target.comment_linearLayout = finder.castView(view, R.id.comment_linearLayout, "field 'comment_linearLayout'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
  }

  @Override
  public void unbind(T target) {
    // Setting every field to null drops the activity's references to the view tree. The fields
    // stay null until bind runs again.
    target.comment_credit = null;
    target.time_arrival = null;
    target.Vehicle_cleanliness = null;
    target.comment_frequency = null;
    target.comment_fraction = null;
    target.driver = null;
    target.passenger = null;
    target.star_1 = null;
    target.star_2 = null;
    target.star_3 = null;
    target.star_4 = null;
    target.star_5 = null;
    target.comment_linearLayout = null;
    target.iv_back = null;
  }
}
