/*
 * Holds one vehicle's latest report as plain string properties, filled from the server's JSON and
 * read back by the device store, the dashboard lists and the name comparator. Every value stays a
 * string, so coordinates, speed, battery and course arrive unparsed, and any number handling
 * happens where they are used. A key the server leaves out stays null, which the dashboard rows
 * and the store both have to expect.
 */
package com.quaviren.model;

/** One tracked vehicle as the server sends it; Jackson maps each JSON key to the property of the same name. */
public class DeviceBeanNew {
    /**
     * Identifies the vehicle: the store keeps one row per id, and the map screen is opened with it
     * as "uniqueId".
     */
    private String deviceId;
    private String deviceName;
    private String deviceTime;
    private String latitude;
    private String longitude;
    private String address;
    private String deviceType;
    private String speed;
    private String satelite;
    private String battery;
    private String gsm;
    /**
     * The store selects rows by this value, and the dashboard splits vehicles into its Moving,
     * Idle and No Data lists by it.
     */
    private String status;
    private String driver_name;
    private String last_movement;
    private String icon_name;
    private String course;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceTime() {
        return deviceTime;
    }

    public void setDeviceTime(String deviceTime) {
        this.deviceTime = deviceTime;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getSatelite() {
        return satelite;
    }

    public void setSatelite(String satelite) {
        this.satelite = satelite;
    }

    public String getBattery() {
        return battery;
    }

    public void setBattery(String battery) {
        this.battery = battery;
    }

    public String getGsm() {
        return gsm;
    }

    public void setGsm(String gsm) {
        this.gsm = gsm;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * The underscore in the getter name is what makes the JSON key "driver_name" rather than a
     * camel-case one.
     */
    public String getDriver_name() {
        return driver_name;
    }

    public void setDriver_name(String driver_name) {
        this.driver_name = driver_name;
    }

    public String getLast_movement() {
        return last_movement;
    }

    public void setLast_movement(String last_movement) {
        this.last_movement = last_movement;
    }

    public String getIcon_name() {
        return icon_name;
    }

    public void setIcon_name(String icon_name) {
        this.icon_name = icon_name;
    }

    public String getCourse() {
        return course;
    }

    public void setCourse(String course) {
        this.course = course;
    }
}
