/*
 * Presenter for the message list. getData loads every stored Message row through LitePal, reverses
 * the order findAll returns, tells the view to show either the list or the empty layout, and hands
 * it the list. onClick routes the back and clear buttons to the view. attachView must come before
 * getData or onClick, since both call the view.
 */
package com.norveza.pinche.ui.message;

import android.content.Context;
import android.view.View;

import com.norveza.pinche.R;
import com.norveza.pinche.base.IView;
import com.norveza.pinche.beans.Message;
import com.norveza.pinche.utils.log.Rlog;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class IMessageImpl implements MessagePressent {

    IMessageView iMessageView;
    List<Message> list = new ArrayList<>();

    @Override
    public void attachView(IView view) {
        // The view must implement IMessageView, or the cast throws ClassCastException.
        iMessageView = (IMessageView) view;
    }

    @Override
    public void getData() {
        list.clear();
        List<Message> allList = DataSupport.findAll(Message.class);
        if (allList != null && allList.size() != 0) {
                // Walks from the last row to the first, so the row findAll returns last is shown
                // at the top.
                for (int i = allList.size()-1; i >= 0 ; i--) {
                    list.add(allList.get(i));
                }
        }
        Rlog.d("list:=="+list.toString());
        if (list == null || list.size() == 0) {
            iMessageView.showIcon();
        } else {
            iMessageView.hideIcon();
        }
        /**
         * 设置listView
         */
        iMessageView.setListView(list);
    }

    @Override
    public void detachView() {
        this.iMessageView = null;
    }

    @Override
    public void onClick(View view, Context context) {
        // Clicks on any other view are ignored.
        switch (view.getId()) {
            case R.id.iv_back:
                iMessageView.preActivity();
                break;
            case R.id.message_empty:
                iMessageView.Eliminate();
                break;
        }
    }
}
