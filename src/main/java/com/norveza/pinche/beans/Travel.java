/*
 * Holds a published trip, filled from the server. It carries the trip number, the publisher's
 * role, when the trip leaves and when it was created, the start and target as names and as
 * coordinates, the price and a remark, ready-made display strings, the publisher's city and
 * profile, and the seat counts.
 */
package com.norveza.pinche.beans;

import com.norveza.pinche.base.BaseBean;

/**
 * A trip that a driver or a passenger published.
 */
public class Travel extends BaseBean {
    private String travelNo;
    /**
     * The publisher's role as an int code; screens use it to tell a driver's trip from a
     * passenger's.
     */
    private int role;
    /**
     * The departure time is free text as the server formats it, whereas created is an epoch long.
     */
    private String time;
    private long created;
    private String start;
    private String target;
    /**
     * Both coordinates are text and are parsed only where a map needs them.
     */
    private String startCoordinate;
    private String targetCoordinate;
    /**
     * Text, so it is shown exactly as sent and must be parsed before any arithmetic.
     */
    private String price;
    private String remark;
    /**
     * These *String fields are display text that the server has already formatted, so no code here
     * maps them from codes.
     */
    private String pinzuoString;
    private String carTypeString;
    private String stateString;
    private String city;
    /**
     * headPic, sex, name and color describe the publisher and the car, so a list row can be drawn
     * without a second request.
     */
    private String headPic;
    private String sex;
    private String name;
    private String color;
    /**
     * number is the seat count and remainder how many seats are left; both are 0 when missing.
     */
    private int number;
    private int remainder;


    public String getTravelNo() {
        return travelNo;
    }

    public void setTravelNo(String travelNo) {
        this.travelNo = travelNo;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }


    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getStartCoordinate() {
        return startCoordinate;
    }

    public void setStartCoordinate(String startCoordinate) {
        this.startCoordinate = startCoordinate;
    }

    public String getTargetCoordinate() {
        return targetCoordinate;
    }

    public void setTargetCoordinate(String targetCoordinate) {
        this.targetCoordinate = targetCoordinate;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPinzuoString() {
        return pinzuoString;
    }

    public void setPinzuoString(String pinzuoString) {
        this.pinzuoString = pinzuoString;
    }

    public String getCarTypeString() {
        return carTypeString;
    }

    public void setCarTypeString(String carTypeString) {
        this.carTypeString = carTypeString;
    }

    public String getStateString() {
        return stateString;
    }

    public void setStateString(String stateString) {
        this.stateString = stateString;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getRemainder() {
        return remainder;
    }

    public void setRemainder(int remainder) {
        this.remainder = remainder;
    }
}
