/*
 * Mutable holder for a position's latitude and longitude plus address and city text. The
 * no-argument constructor leaves the numbers at 0 and the strings null.
 */
package com.norveza.pinche.ui.main.MapView;

/**
 * 定位信息对象
 */
public class PositionEntity {

    public double latitue;
    public double longitude;
    public String address;
    public String city;

    public PositionEntity(double latitude, double longtitude, String address, String city) {
        this.latitue =latitude;
        this.longitude =longtitude;
        this.address =address;
        this.city =city;
    }
    public PositionEntity() {
    }
}
