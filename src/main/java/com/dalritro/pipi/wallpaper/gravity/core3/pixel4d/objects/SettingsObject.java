package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;

/**
 * The gravity wallpaper's settings (animation, strength, quality, frame rate) and the themes it shows on
 * the home screen and, in double mode, on the lock screen. Kept in the app's preferences.
 */
public class SettingsObject {
    private static final String KEY_ANIMATION_TYPE = "gravity_animation_type";
    private static final String KEY_ANIM_STRENGTH = "gravity_anim_strength";
    private static final String KEY_PARALLAX = "gravity_parallax";
    private static final String KEY_QUALITY = "gravity_quality";
    private static final String KEY_FPS = "gravity_fps";
    private static final String KEY_DOUBLE_MODE = "gravity_double_mode";
    private static final String KEY_BATTERY_SAVE = "gravity_battery_save";
    private static final String KEY_THEME = "gravity_theme";
    private static final String KEY_THEME_LOCK = "gravity_theme_lock";

    private boolean themeChanged;
    private ThemesListObject currentTheme;
    private ThemesListObject currentThemeLock;

    /** 0: sway, 1: bob, 2: both, 3: none. */
    public int getAnimationType() {
        return SPUtils.getInstance().getInt(KEY_ANIMATION_TYPE, 0);
    }

    /** The animation strength, 0..10. */
    public int getAnimStrength() {
        return SPUtils.getInstance().getInt(KEY_ANIM_STRENGTH, 5);
    }

    /** The animation strength as the renderer's depth offset. */
    public float getAnimStrengthF() {
        return getAnimStrength() * 0.01f;
    }

    /** The parallax the tilt gives, as the renderer uses it (0.012 at the default 60). */
    public float getParallaxStrengthScaled() {
        return SPUtils.getInstance().getInt(KEY_PARALLAX, 60) * 0.0002f;
    }

    /** 0: low, 1: medium, 2: high texture size. */
    public int getQuality() {
        return SPUtils.getInstance().getInt(KEY_QUALITY, 1);
    }

    /** Milliseconds between two frames. */
    public long getFrameCost() {
        int fps = SPUtils.getInstance().getInt(KEY_FPS, 30);
        if (isOnBatterySaveMode()) {
            fps = Math.min(fps, 20);
        }
        return 1000L / Math.max(1, fps);
    }

    public boolean isDoubleMode() {
        return SPUtils.getInstance().getBoolean(KEY_DOUBLE_MODE, false);
    }

    public boolean isOnBatterySaveMode() {
        return SPUtils.getInstance().getBoolean(KEY_BATTERY_SAVE, false);
    }

    public boolean isThemeChanged() {
        return themeChanged;
    }

    public void setThemeChanged(boolean changed) {
        themeChanged = changed;
    }

    public ThemesListObject getCurrentTheme() {
        if (currentTheme == null) {
            currentTheme = read(KEY_THEME);
        }
        return currentTheme;
    }

    public ThemesListObject getCurrentThemeLock() {
        if (currentThemeLock == null) {
            currentThemeLock = read(KEY_THEME_LOCK);
        }
        return currentThemeLock;
    }

    /** Makes [theme] the home-screen theme (and the lock-screen one when [lock]). */
    public void setCurrentTheme(ThemesListObject theme, boolean lock) {
        if (lock) {
            currentThemeLock = theme;
            SPUtils.getInstance().put(KEY_THEME_LOCK, GsonUtils.toJson(theme));
        } else {
            currentTheme = theme;
            SPUtils.getInstance().put(KEY_THEME, GsonUtils.toJson(theme));
        }
        themeChanged = true;
    }

    private static ThemesListObject read(String key) {
        String json = SPUtils.getInstance().getString(key, "");
        if (json.isEmpty()) {
            return null;
        }
        try {
            return GsonUtils.fromJson(json, ThemesListObject.class);
        } catch (Exception e) {
            return null;
        }
    }
}
