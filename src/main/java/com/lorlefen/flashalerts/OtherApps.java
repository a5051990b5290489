/*
 * Holds one app's name, package name, version name, version code and icon in public fields; the
 * three getters return the name, package name and icon as stored.
 */
package com.lorlefen.flashalerts;

import android.graphics.drawable.Drawable;

/**
 * One app row of OtherAppsActivity.
 */
public class OtherApps {
    public String appname;
    public String pname;
    public String versionName;
    public int versionCode;
    public Drawable icon;

    public String getAppname() {
        return appname;
    }

    public String getPname() {
        return pname;
    }

    public Drawable getIcon() {
        return icon;
    }
}
