/*
 * Holds a nearby passenger trip as the map draws it: the trip's id and where it starts.
 */
package com.norveza.pinche.beans;

import java.io.Serializable;

/**
 * A nearby passenger trip on the map.
 */
public class CarMap implements Serializable {
    private int id;
    /**
     * The start point is kept as unparsed coordinate text.
     */
    private String start_coordinate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStart_coordinate() {
        return start_coordinate;
    }

    public void setStart_coordinate(String start_coordinate) {
        this.start_coordinate = start_coordinate;
    }
}
