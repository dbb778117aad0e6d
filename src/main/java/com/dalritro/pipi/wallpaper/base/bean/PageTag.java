package com.dalritro.pipi.wallpaper.base.bean;

/**
 * The page a user action comes from: des names it in events, info in reports, id in intents.
 */
public enum PageTag {
    UNKNOWN(0),
    LAUNCH(1),
    MAIN(2),
    MINE(3),
    SEARCH(4),
    SUBJECT(5),
    DAY_RECOMMEND(6),
    TRANSPARENT(7),
    GUEST(8),
    AUTHOR_VIEW(9),
    KEYWORDS_VIEW(10),
    VIDEO_COMMUNITY(11),
    DYNAMIC_DETAIL(12),
    STATIC_DETAIL(13),
    SUPER_WIDGET(14),
    CHARGE_ANIM(15),
    HOME_DYNAMIC_TAB(16),
    INTERACT_SELECTION(17),
    LOCK_SETTING_PARAMETER(18),
    MAKE_FOR_MINE(19),
    TEXT_LOCK_LIST_VIEW(20),
    TOUCH_WALLPAPER_DETAIL(21),
    TOUCH_WALLPAPER_LIST(22),
    TOUCH_WALLPAPER_TAB(23);

    private final int id;

    PageTag(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getDes() {
        return name().toLowerCase();
    }

    public String getInfo() {
        return name();
    }
}
