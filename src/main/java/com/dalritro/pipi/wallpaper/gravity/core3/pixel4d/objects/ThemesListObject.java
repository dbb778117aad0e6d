package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.Serializable;

/**
 * A gravity (3D) theme: its layers (back, middle, front; each a flat picture or, when "4D", a picture
 * with a depth map) and the folder its files were unpacked to. Made from the theme's JSON description.
 */
public class ThemesListObject implements Serializable {
    private static final long serialVersionUID = 1L;

    public int idx;
    public int category;
    public int mVersion;
    public int tokensCost;
    public long uploaded;
    public boolean payed;
    public boolean includedBack = true;
    public boolean includedMiddle;
    public boolean includedFront;
    public boolean backIs4D;
    public boolean middleIs4D;
    public boolean frontIs4D;
    public String keywords;
    public String themeFile;
    public String themeInfo;
    public String themeName;
    public Status status = Status.NOT_INSTALLED;
    /** The folder the theme's files are in. */
    public String folder;

    public ThemesListObject() {
    }

    /** Reads the theme described by [themeJson]; its files are in [cachePath]/[themeFile] (or [cachePath]). */
    public ThemesListObject(String cachePath, String themeJson) {
        JSONObject json;
        try {
            json = TextUtils.isEmpty(themeJson) ? new JSONObject() : new JSONObject(themeJson);
        } catch (JSONException e) {
            json = new JSONObject();
        }
        idx = json.optInt("idx", json.optInt("id"));
        category = json.optInt("category");
        mVersion = json.optInt("mVersion");
        tokensCost = json.optInt("tokensCost");
        uploaded = json.optLong("uploaded");
        payed = json.optBoolean("payed");
        includedBack = json.optBoolean("includedBack", true);
        includedMiddle = json.optBoolean("includedMiddle", true);
        includedFront = json.optBoolean("includedFront", true);
        backIs4D = json.optBoolean("backIs4D");
        middleIs4D = json.optBoolean("middleIs4D");
        frontIs4D = json.optBoolean("frontIs4D");
        keywords = json.optString("keywords");
        themeFile = json.optString("themeFile");
        themeInfo = json.optString("themeInfo");
        themeName = json.optString("themeName");
        folder = TextUtils.isEmpty(themeFile) ? cachePath : new File(cachePath, themeFile).getPath();
        status = folder != null && new File(folder).isDirectory() ? Status.INSTALLED : Status.NOT_INSTALLED;
    }

    /** Whether layer [index] (0 back, 1 middle, 2 front) is part of the theme. */
    public boolean includes(int index) {
        switch (index) {
            case 0:
                return includedBack;
            case 1:
                return includedMiddle;
            case 2:
                return includedFront;
            default:
                return false;
        }
    }

    /** Whether layer [index] has a depth map. */
    public boolean is4D(int index) {
        switch (index) {
            case 0:
                return backIs4D;
            case 1:
                return middleIs4D;
            case 2:
                return frontIs4D;
            default:
                return false;
        }
    }
}
