/*
 * Holds one promoted app's name, package and icon address as plain fields with setters and
 * getters. Nothing is checked, so any field may stay null; the grid reads only the name and icon
 * address.
 */
package com.evnonex.photoeditorspace;

/**
 * One promoted app from the cross-promotion list.
 */
public class LaunchDataModel {
    private String app_name;
    private String app_pakage;
    private String icon_url;

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getApp_pakage() {
        return app_pakage;
    }

    public void setApp_pakage(String app_pakage) {
        this.app_pakage = app_pakage;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }
}
