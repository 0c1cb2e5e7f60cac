package com.valredor.yundimember.model;

/**
 * A function tile of a menu grid: its icon and its name.
 */
public class ServiceModel {
    private int icon;
    private String name;

    public ServiceModel(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }
}
