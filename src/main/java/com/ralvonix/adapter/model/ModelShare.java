/*
 * Holds a Drawable and two strings, a package name and a display name, as a mutable record; each
 * field has one getter and setter, with no checks, and reads null until set.
 */
package com.ralvonix.adapter.model;

import android.graphics.drawable.Drawable;

public class ModelShare {

    private Drawable apkImage;

    private String apkPackage;

    private String apkName;

    public String getApkPackage() {
        return apkPackage;
    }

    public void setApkPackage(String apkPackage) {
        this.apkPackage = apkPackage;
    }

    public String getApkName() {
        return apkName;
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    public Drawable getApkImage() {
        return apkImage;
    }

    public void setApkImage(Drawable apkImage) {
        this.apkImage = apkImage;
    }
}
