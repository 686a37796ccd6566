/*
 * Joins an order with its trip and the user on the other side, so a single parsed bean can fill an
 * order detail screen.
 */
package com.norveza.pinche.beans;

import com.norveza.pinche.base.BaseBean;

/**
 * An order with its trip and the other party.
 */
public class OrderVo extends BaseBean {
    private Order order;
    /**
     * May be null when the answer holds only the order.
     */
    private User user;
    private Travel travel;

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Travel getTravel() {
        return travel;
    }

    public void setTravel(Travel travel) {
        this.travel = travel;
    }
}
