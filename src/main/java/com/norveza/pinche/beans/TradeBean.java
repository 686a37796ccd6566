/*
 * Holds one page of the user's trades as a list, which is null if the server left it out.
 */
package com.norveza.pinche.beans;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the user's trades.
 */
public class TradeBean implements Serializable {
    private List<Trade> trades;

    public List<Trade> getTrades() {
        return trades;
    }

    public void setTrades(List<Trade> trades) {
        this.trades = trades;
    }
}
