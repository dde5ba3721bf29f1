/*
 * Describes one photo size option. Gson builds a list of these from the photo_travel.json asset,
 * and DaldeBexActivity copies the fields into Intent extras for the camera and crop screens. Field
 * names must match the JSON keys exactly, since no annotations rename them.
 */
package com.raldator.photo_travel.bean;

public class ItemsBean {

    public String itemTitle;
    public int pixelWidth;
    public int pixelHeight;
    public int printWidth;
    public int printHeight;
    /**
     * Kept as a String and passed unchanged as the "background" extra.
     */
    public String background;
    /**
     * Parsed from the JSON but not passed to either started screen.
     */
    public String fileSize;
    /**
     * Sent as an int extra under "printStandard", so the receiving screen must read it with an int
     * getter.
     */
    public int printStandard;

    public String getBackground() {
        return background;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public int getPixelHeight() {
        return pixelHeight;
    }

    public int getPixelWidth() {
        return pixelWidth;
    }

    public int getPrintHeight() {
        return printHeight;
    }

    public int getPrintStandard() {
        return printStandard;
    }

    public int getPrintWidth() {
        return printWidth;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public void setPixelHeight(int pixelHeight) {
        this.pixelHeight = pixelHeight;
    }

    public void setPixelWidth(int pixelWidth) {
        this.pixelWidth = pixelWidth;
    }

    public void setPrintHeight(int printHeight) {
        this.printHeight = printHeight;
    }

    public void setPrintStandard(int printStandard) {
        this.printStandard = printStandard;
    }

    public void setPrintWidth(int printWidth) {
        this.printWidth = printWidth;
    }
}
