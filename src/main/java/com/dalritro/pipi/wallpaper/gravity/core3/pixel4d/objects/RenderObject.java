/*
 * Carries the settings of one theme: name, description, source, zoom flag, gyro values, depth,
 * version and several flags. It can be built empty with defaults, built with a given ex value, or
 * filled from a JSONObject key by key, and toString writes the fields back out. It is
 * Serializable, so instances can travel through Java serialization.
 */
package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects;

import java.io.Serializable;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

public class RenderObject implements Serializable {
    /**
     * Kept fixed so that streams written with this same value still deserialize after the class is
     * recompiled.
     */
    public static final long serialVersionUID = 3741669080426329793L;
    public boolean allowZoomAnimation; public String ex;
    public String themeDesc;
    public float[] gyro;
    public String getFrom;
    public boolean fm;
    public boolean mb;
    public int depth; 
    public int mVersion;
    public String themeName;
    public boolean original;
    /**
     * Applies the same defaults as the no-argument constructor, with gyro set to 0.4, 0.2 and
     * 0.05, and then stores the given name in ex.
     */
    public RenderObject(String name) { themeName = StringDecoder.decode(""); themeDesc = StringDecoder.decode(""); allowZoomAnimation = true; gyro = new float[]{0.4f,0.2f,0.05f}; this.ex = null; this.ex = name; }
    /**
     * Missing keys fall back to the org.json opt defaults: false for flags, 0 for ints and an
     * empty string for text fields.
     */
    public RenderObject(JSONObject theme) {
        this.original = theme.optBoolean(StringDecoder.decode(""));
        this.allowZoomAnimation = theme.optBoolean(StringDecoder.decode(""));
        this.depth = theme.optInt(StringDecoder.decode(""));
        this.ex = theme.optString(StringDecoder.decode(""));
        this.fm = theme.optBoolean(StringDecoder.decode(""));
        this.getFrom = theme.optString(StringDecoder.decode(""));
        JSONArray gyroArray = theme.optJSONArray(StringDecoder.decode(""));
        // With no array under the key, gyro stays null rather than taking the three defaults. An
        // empty array gives a zero-length gyro, and an element that is not a number becomes NaN
        // through optDouble.
        if (gyroArray != null) {
            this.gyro = new float[gyroArray.length()];
            for (int i = 0; i < gyroArray.length(); i++) { gyro[i] = (float)gyroArray.optDouble(i); }
        }
        this.mVersion = theme.optInt(StringDecoder.decode(""));
        this.mb = theme.optBoolean(StringDecoder.decode(""));
        themeDesc = theme.optString(StringDecoder.decode(""));
        themeName = theme.optString(StringDecoder.decode(""));
    }
    public RenderObject() {
        themeName = StringDecoder.decode(""); themeDesc = StringDecoder.decode(""); allowZoomAnimation = true; gyro = new float[]{0.4f,0.2f,0.05f}; this.ex = null;
    }
    /**
     * Joins decoded labels with the field values. A null gyro prints as null through
     * Arrays.toString.
     */
    @Override public String toString() {
        return StringDecoder.decode("") + themeName + '\'' +
                StringDecoder.decode("") + themeDesc + '\'' +
                StringDecoder.decode("") + getFrom + '\'' +
                StringDecoder.decode("") + allowZoomAnimation +
                StringDecoder.decode("") + Arrays.toString(gyro) +
                StringDecoder.decode("") + ex + '\'' +
                StringDecoder.decode("") + mVersion +
                StringDecoder.decode("") + mb +
                StringDecoder.decode("") + fm + '}';
    }
}
