/*
 * Holds a nearby driver as the map shows it: the id, the phone number to call and the start point.
 */
package com.norveza.pinche.beans;

import java.io.Serializable;

/**
 * A nearby driver on the map.
 */
public class DriverCarMap implements Serializable {
    private int id;
    private String phone;
    /**
     * The coordinates are kept as text, the same way CarMap keeps them.
     */
    private String start_coordinate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getStart_coordinate() {
        return start_coordinate;
    }

    public void setStart_coordinate(String start_coordinate) {
        this.start_coordinate = start_coordinate;
    }
}
