/*
 * Holds the style objects used to configure a picture picker and hands out defaults when none were
 * set. Each getter is null-safe, so callers can read a style without calling its setter first.
 */
package unnamed;

import com.luck.picture.lib.style.AlbumWindowStyle;
import com.luck.picture.lib.style.BottomNavBarStyle;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.luck.picture.lib.style.SelectMainStyle;
import com.luck.picture.lib.style.TitleBarStyle;

public class PictureStyleHolder {

    private SelectMainStyle selectMainStyle;

    private BottomNavBarStyle bottomNavBarStyle;

    private TitleBarStyle titleBarStyle;

    private PictureWindowAnimationStyle pictureWindowAnimationStyle;


    private AlbumWindowStyle albumWindowStyle;

    /**
     * When no style was set, a new default AlbumWindowStyle is built on every call and is not
     * stored. Changes made to that returned object are lost on the next call. The same applies to
     * the select-main, bottom-bar and title-bar getters.
     */
    public AlbumWindowStyle getAlbumWindowStyle() {
        return albumWindowStyle == null ? new AlbumWindowStyle() : albumWindowStyle;
    }

    public void setAlbumWindowStyle(AlbumWindowStyle albumWindowStyle) {
        this.albumWindowStyle = albumWindowStyle;
    }

    public SelectMainStyle getSelectMainStyle() {
        return selectMainStyle == null ? new SelectMainStyle() : selectMainStyle;
    }

    public BottomNavBarStyle getBottomNavBarStyle() {
        return bottomNavBarStyle == null ? new BottomNavBarStyle() : bottomNavBarStyle;
    }

    public TitleBarStyle getTitleBarStyle() {
        return titleBarStyle == null ? new TitleBarStyle() : titleBarStyle;
    }

    public void setSelectMainStyle(SelectMainStyle selectMainStyle) {
        this.selectMainStyle = selectMainStyle;
    }

    public void setPictureWindowAnimationStyle(PictureWindowAnimationStyle pictureWindowAnimationStyle) {
        this.pictureWindowAnimationStyle = pictureWindowAnimationStyle;
    }

    public void setTitleBarStyle(TitleBarStyle titleBarStyle) {
        this.titleBarStyle = titleBarStyle;
    }

    /**
     * Unlike the other getters, this one caches the default animation style the first time it is
     * read. Later calls return that same object until the setter replaces it.
     */
    public PictureWindowAnimationStyle getPictureWindowAnimationStyle() {
        if (this.pictureWindowAnimationStyle == null) {
            this.pictureWindowAnimationStyle = PictureWindowAnimationStyle.ofDefaultWindowAnimationStyle();
        }
        return this.pictureWindowAnimationStyle;
    }

    public void setBottomNavBarStyle(BottomNavBarStyle bottomNavBarStyle) {
        this.bottomNavBarStyle = bottomNavBarStyle;
    }
}
