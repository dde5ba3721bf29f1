/*
 * Mutable holder whose snake_case fields follow JSON keys, so Gson can map a response onto it by
 * name. No shown code creates or reads it.
 */
package com.raldator.photo_travel.bean;

public class TestBean {

    public String body_image;
    public String image_id;
    public String request_id;
    public String result;
    public String error_message;
    /**
     * The only numeric field. Gson accepts a whole number here and rejects fractional values.
     */
    public int time_used;

    public String getBody_image() {
        return body_image;
    }

    public String getError_message() {
        return error_message;
    }

    public String getImage_id() {
        return image_id;
    }

    public String getRequest_id() {
        return request_id;
    }

    public String getResult() {
        return result;
    }

    public int getTime_used() {
        return time_used;
    }

    public void setBody_image(String body_image) {
        this.body_image = body_image;
    }

    public void setError_message(String error_message) {
        this.error_message = error_message;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setTime_used(int time_used) {
        this.time_used = time_used;
    }
}
