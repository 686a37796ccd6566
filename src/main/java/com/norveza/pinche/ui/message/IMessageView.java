/*
 * Screen actions the message presenter drives: close, fill list, confirm clearing, toggle empty
 * state.
 */
package com.norveza.pinche.ui.message;

import com.norveza.pinche.base.IView;
import com.norveza.pinche.beans.Message;

import java.util.List;

public interface IMessageView extends IView {
    void preActivity();
    void setListView(List<Message> list);
    void Eliminate();
    void showIcon();
    void hideIcon();
}
