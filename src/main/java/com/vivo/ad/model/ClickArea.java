package com.vivo.ad.model;

/** Where in the ad's click areas a click fell, with the areas' setting. */
public class ClickArea {
    private final String config;
    private int x;
    private int y;

    public ClickArea(String config) {
        this.config = config;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    @Override
    public String toString() {
        return config + "@" + x + "," + y;
    }
}
