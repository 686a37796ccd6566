/*
 * Holds one wallet entry: its direction, amount, description, a name field and when it was
 * created.
 */
package com.norveza.pinche.beans;

import java.io.Serializable;

/**
 * A move of money in the wallet: type 1 in, 2 out.
 */
public class Trade implements Serializable {
    /**
     * Integer rather than int, so a missing type stays null instead of 0; 1 is money in and 2 is
     * money out.
     */
    private Integer type;
    /**
     * Text, so the amount keeps the server's formatting.
     */
    private String money;
    private String description;
    private String oilNanme;
    /**
     * Epoch time as a long.
     */
    private long created;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOilNanme() {
        return oilNanme;
    }

    public void setOilNanme(String oilNanme) {
        this.oilNanme = oilNanme;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }
}
