/*
 * Holds the fare rule: a rate per kilometer, a rate per minute and a starting price.
 */
package com.norveza.pinche.beans;

import java.io.Serializable;

/**
 * The fare rule.
 */
public class Cost implements Serializable {
    /**
     * The two rates are floats while start_price is an int, so any sum that mixes them is done in
     * float.
     */
    private float per_kilometer;
    private float per_minite;
    private int start_price;

    public float getPer_kilometer() {
        return per_kilometer;
    }

    public void setPer_kilometer(float per_kilometer) {
        this.per_kilometer = per_kilometer;
    }

    public float getPer_minite() {
        return per_minite;
    }

    public void setPer_minite(float per_minite) {
        this.per_minite = per_minite;
    }

    public int getStart_price() {
        return start_price;
    }

    public void setStart_price(int start_price) {
        this.start_price = start_price;
    }
}
