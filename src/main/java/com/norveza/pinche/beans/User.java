/*
 * Holds the user's account, profile and vehicle certification as one Serializable bean. It has an
 * id and phone, profile fields, a role and state with display text, car details, identity and
 * licence pictures, and both passwords.
 */
package com.norveza.pinche.beans;

import java.io.Serializable;

/**
 * The user: account, profile and vehicle certification.
 */
public class User implements Serializable {
    /**
     * The account's numeric id; it is 0 until the object has been filled from the server.
     */
    private int id;
    private String phone;
    private String name;
    private String sex;
    /**
     * age is a String, like most of the profile fields, so it is shown as sent.
     */
    private String age;
    private String sign;
    private String business;
    private String company;
    private String headPic;
    /**
     * role is an Integer and can be null, for example before a role is chosen, while state is an
     * int and is 0 when missing.
     */
    private Integer role;
    private int state;
    /**
     * Display text for state, already formatted by the server.
     */
    private String stateString;
    /**
     * carType is an int code, while number, brands and color are the car's plate number, make and
     * colour as text.
     */
    private int carType;
    private String number;
    private String brands;
    private String color;
    /**
     * The identity card number and the three pictures are kept as Strings naming the uploaded
     * files.
     */
    private String idCard;
    private String idPic;
    private String drivingLicense;
    private String plyLicense;
    /**
     * Both passwords are part of the object's state, so they go wherever the object is serialized
     * or passed in an Intent.
     */
    private String password;
    private String payPassword;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getBusiness() {
        return business;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public Integer getRole() {
        return role;
    }

    public void setRole(Integer role) {
        this.role = role;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getStateString() {
        return stateString;
    }

    public void setStateString(String stateString) {
        this.stateString = stateString;
    }

    public int getCarType() {
        return carType;
    }

    public void setCarType(int carType) {
        this.carType = carType;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getBrands() {
        return brands;
    }

    public void setBrands(String brands) {
        this.brands = brands;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getIdPic() {
        return idPic;
    }

    public void setIdPic(String idPic) {
        this.idPic = idPic;
    }

    public String getDrivingLicense() {
        return drivingLicense;
    }

    public void setDrivingLicense(String drivingLicense) {
        this.drivingLicense = drivingLicense;
    }

    public String getPlyLicense() {
        return plyLicense;
    }

    public void setPlyLicense(String plyLicense) {
        this.plyLicense = plyLicense;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPayPassword() {
        return payPassword;
    }

    public void setPayPassword(String payPassword) {
        this.payPassword = payPassword;
    }
}
