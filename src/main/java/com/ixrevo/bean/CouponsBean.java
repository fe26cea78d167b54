/*
 * Value object for one coupon: title, image, type, price, end date, activity name, status with its
 * image, content theme and detail. All fields are private and reached only through getters and
 * setters that store and return values unchanged, with no validation.
 */
package com.ixrevo.bean;

public class CouponsBean {

    private String title;
    private String image;
    private String type;
    /**
     * Stored as a double, so fractional prices carry binary rounding, e.g. 0.1 + 0.2 evaluates to
     * 0.30000000000000004.
     */
    private double price;
    /**
     * A String, so ordering or comparing end dates requires parsing it first.
     */
    private String end_at;
    private String activity_name;
    /**
     * An int that reads 0 until setStatus; status_image is a separate string that nothing here
     * keeps in step with it.
     */
    private int status;
    private String status_image;
    private String content_theme;
    private String detail;

    public String getActivity_name() {
        return activity_name;
    }

    public String getContent_theme() {
        return content_theme;
    }

    public String getDetail() {
        return detail;
    }

    public String getEnd_at() {
        return end_at;
    }

    public String getImage() {
        return image;
    }

    public double getPrice() {
        return price;
    }

    public int getStatus() {
        return status;
    }

    public String getStatus_image() {
        return status_image;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setActivity_name(String activity_name) {
        this.activity_name = activity_name;
    }

    public void setContent_theme(String content_theme) {
        this.content_theme = content_theme;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setEnd_at(String end_at) {
        this.end_at = end_at;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatus_image(String status_image) {
        this.status_image = status_image;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
