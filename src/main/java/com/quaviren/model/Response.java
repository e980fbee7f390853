package com.quaviren.model;

import java.io.Serializable;

/**
 * The tracking server's answer: a status code ("200" done, "300" a message, "301" sign out, "900"
 * set by the app when the server can't be reached), its message and its data (the device list).
 * It travels as the Intent extra "deviceData".
 */
public class Response implements Serializable {
    private String statusCode;
    private String message;
    /**
     * Typed as Object, so Jackson fills it with generic JSON values, such as a list of maps for
     * the device list, not DeviceBeanNew objects. Whatever is stored here must be Serializable for
     * the Intent extra to carry it.
     */
    private Object data;

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
