/*
 * Holds a push as the screens receive it on EventBus: a type code, a message text and, when the
 * push carries them, the order and the trip.
 */
package com.norveza.pinche.event;

import com.norveza.pinche.beans.Order;
import com.norveza.pinche.beans.Travel;

/**
 * A push from the server, as the screens receive it on EventBus.
 */
public class PushMessageEvent {
    private int type;
    private String msg;
    /**
     * Null when the push has no order attached; subscribers must check before using it.
     */
    private Order order;
    /**
     * Null when the push has no trip attached.
     */
    private Travel travel;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public Travel getTravel() {
        return travel;
    }

    public void setTravel(Travel travel) {
        this.travel = travel;
    }
}
