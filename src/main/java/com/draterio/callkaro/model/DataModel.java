package com.draterio.callkaro.model;

/**
 * One drawer entry: its icon's drawable id and its title.
 */
public class DataModel {
    private int icon;
    private String name;

    public DataModel(int icon, String name) {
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
