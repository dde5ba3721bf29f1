/*
 * Mutable holder of a title and three int values, with public fields and plain getters and
 * setters. Nothing here validates or derives any value, and the fields can be written directly
 * without going through the setters.
 */
package com.raldator.photo_travel.bean;

public class BackgroundBean {

    public String title;
    public int select;
    public int originSrc;
    public int color;

    public int getColor() {
        return color;
    }

    public int getOriginSrc() {
        return originSrc;
    }

    public int getSelect() {
        return select;
    }

    public String getTitle() {
        return title;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setOriginSrc(int originSrc) {
        this.originSrc = originSrc;
    }

    public void setSelect(int select) {
        this.select = select;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
