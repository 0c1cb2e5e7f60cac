/*
 * Menu entry pairing an int icon value with a display name; both are fixed by the constructor and
 * have no setters.
 */
package com.valredor.yundimember.model;

/**
 * 说明 : 菜单项（图标和名称）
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
