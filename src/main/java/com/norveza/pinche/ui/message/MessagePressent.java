/*
 * Presenter contract for the message screen, adding a reload of stored messages.
 */
package com.norveza.pinche.ui.message;

import com.norveza.pinche.base.BasePresent;

public interface MessagePressent extends BasePresent {
    void getData();
}
