/*
 * Holds a place found by search, as its display name together with its coordinates written as
 * text.
 */
package com.norveza.pinche.beans;

import java.io.Serializable;

/**
 * A searched place: its name and "lat,lng" point.
 */
public class Address implements Serializable {
    private String name;
    /**
     * Kept as one "lat,lng" string such as "31.2,121.4"; the latitude comes first.
     */
    private String point;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }
}
