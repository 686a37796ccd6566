/*
 * Connects each @Bind field of DistributeOrderViewActivity to its view in the layout, and later
 * releases those views. bind looks up every id in the source with findRequiredView, which fails
 * with the quoted field description if the id is absent. castView then converts the found view to
 * the field's declared widget type and assigns it. unbind sets the same fields back to null, so
 * the activity stops holding the views.
 */
package com.norveza.pinche.ui.distributeorder;

import android.view.View;

import butterknife.ButterKnife;

import com.norveza.pinche.R;

/**
 * Declaring T as a subtype of the activity lets bind and unbind assign the activity's
 * package-private fields directly, since both classes share a package.
 */
public class DistributeOrderViewActivity$$ViewBinder<T extends DistributeOrderViewActivity>
    implements ButterKnife.ViewBinder<T>
{


    /**
     * Each field takes two steps: a required lookup by id, then a cast to the field's type. A
     * missing id or a wrong widget type fails here rather than later in the activity.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source)
    {
        // One local holds each looked-up view in turn, only long enough to be cast and stored.
        View view;
        // The description string names the target field, so a failing lookup or cast reports which
        // field it was.
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
        target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
        view = finder.findRequiredView(source, R.id.ado_tv_start_time, "field 'startTime'");
        target.startTime = finder.castView(view, R.id.ado_tv_start_time, "field 'startTime'");
        view = finder.findRequiredView(source, R.id.ado_tv_start_address, "field 'startAddress'");
        target.startAddress = finder.castView(view, R.id.ado_tv_start_address, "field 'startAddress'");
        view = finder.findRequiredView(source, R.id.ado_tv_end_address, "field 'endAddress'");
        target.endAddress = finder.castView(view, R.id.ado_tv_end_address, "field 'endAddress'");
        // Cost, time and distance are plain TextViews, written through the activity's setCost,
        // setTime and setDistance.
        view = finder.findRequiredView(source, R.id.Cost, "field 'Cost'");
        target.Cost = finder.castView(view, R.id.Cost, "field 'Cost'");
        view = finder.findRequiredView(source, R.id.time, "field 'time'");
        target.time = finder.castView(view, R.id.time, "field 'time'");
        view = finder.findRequiredView(source, R.id.distance, "field 'distance'");
        target.distance = finder.castView(view, R.id.distance, "field 'distance'");
        view = finder.findRequiredView(source, R.id.cost_linearLayout, "field 'cost_linearLayout'");
        target.cost_linearLayout = finder.castView(view, R.id.cost_linearLayout, "field 'cost_linearLayout'");
        view = finder.findRequiredView(source, R.id.ado_tv_passenger_number, "field 'passengerNumber'");
        target.passengerNumber = finder.castView(view, R.id.ado_tv_passenger_number, "field 'passengerNumber'");
        view = finder.findRequiredView(source, R.id.ado_bt_distribute, "field 'distribute'");
        target.distribute = finder.castView(view, R.id.ado_bt_distribute, "field 'distribute'");
        view = finder.findRequiredView(source, R.id.ado_tv_fee, "field 'fee'");
        target.fee = finder.castView(view, R.id.ado_tv_fee, "field 'fee'");
        view = finder.findRequiredView(source, R.id.ado_distribute_Prompt_information, "field 'Prompt_information'");
        target.Prompt_information = finder.castView(view, R.id.ado_distribute_Prompt_information, "field 'Prompt_information'");
        view = finder.findRequiredView(source, R.id.ado_ll_is_pin, "field 'll_is_pin'");
        target.ll_is_pin = finder.castView(view, R.id.ado_ll_is_pin, "field 'll_is_pin'");
        view = finder.findRequiredView(source, R.id.ado_ll_is_pin_tip, "field 'tv_is_pin_tip'");
        target.tv_is_pin_tip = finder.castView(view, R.id.ado_ll_is_pin_tip, "field 'tv_is_pin_tip'");
        // cb_is_pin must be a CheckBox; the activity reads its checked state in onResume and
        // listens for changes.
        view = finder.findRequiredView(source, R.id.ado_cb_is_pin, "field 'cb_is_pin'");
        target.cb_is_pin = finder.castView(view, R.id.ado_cb_is_pin, "field 'cb_is_pin'");
        view = finder.findRequiredView(source, R.id.ado_ll_remark, "field 'll_remark'");
        target.ll_remark = finder.castView(view, R.id.ado_ll_remark, "field 'll_remark'");
        view = finder.findRequiredView(source, R.id.ado_ll_tip, "field 'll_tip'");
        target.ll_tip = finder.castView(view, R.id.ado_ll_tip, "field 'll_tip'");
        view = finder.findRequiredView(source, R.id.Reminder, "field 'Reminder'");
        target.Reminder = finder.castView(view, R.id.Reminder, "field 'Reminder'");
        view = finder.findRequiredView(source, R.id.Reminder_text2, "field 'Reminder_text2'");
        target.Reminder_text2 = finder.castView(view, R.id.Reminder_text2, "field 'Reminder_text2'");
        // tip and remark are cast to EditText; remark's text is read when the order is submitted.
        view = finder.findRequiredView(source, R.id.ado_et_tip, "field 'tip'");
        target.tip = finder.castView(view, R.id.ado_et_tip, "field 'tip'");
        view = finder.findRequiredView(source, R.id.ado_et_remark, "field 'remark'");
        target.remark = finder.castView(view, R.id.ado_et_remark, "field 'remark'");
    }

    /**
     * Clears exactly the fields bind assigned. Any field added to bind needs a matching null here,
     * or the activity keeps a reference to the old view.
     */
    @Override
    public void unbind(T target)
    {
        target.ivBack = null;
        target.startTime = null;
        target.startAddress = null;
        target.endAddress = null;
        target.Cost = null;
        target.time = null;
        target.distance = null;
        target.cost_linearLayout = null;
        target.passengerNumber = null;
        target.distribute = null;
        target.fee = null;
        target.Prompt_information = null;
        target.ll_is_pin = null;
        target.tv_is_pin_tip = null;
        target.cb_is_pin = null;
        target.ll_remark = null;
        target.ll_tip = null;
        target.Reminder = null;
        target.Reminder_text2 = null;
        target.tip = null;
        target.remark = null;
    }
}
