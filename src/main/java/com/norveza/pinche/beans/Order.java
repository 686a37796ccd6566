/*
 * Holds one order: the trip's state and type codes, its number, its amounts, when it was created
 * and the phone numbers of both parties.
 */
package com.norveza.pinche.beans;

import java.io.Serializable;

/**
 * An order: a driver and a passenger on one trip.
 */
public class Order implements Serializable {
    /**
     * state and type are plain int codes; this bean does not check them, so an unknown value
     * passes through.
     */
    private int state;
    private int type;
    private String orderNo;
    /**
     * price and money are Strings, so the amounts are shown exactly as the server sent them and
     * must be parsed before any arithmetic.
     */
    private String price;
    private String money;
    /**
     * A long epoch time, unlike Travel.time, which is text.
     */
    private long created;
    /**
     * driverPhone belongs to the driver; phone is the other number on the order.
     */
    private String driverPhone;
    private String phone;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public String getDriverPhone() {
        return driverPhone;
    }

    public void setDriverPhone(String driverPhone) {
        this.driverPhone = driverPhone;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
