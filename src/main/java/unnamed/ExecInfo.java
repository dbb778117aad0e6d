package unnamed;

import com.dalritro.pipi.wallpaper.home.bean.AuthorBean;

/**
 * What the pay, set-success and event pages need from the item a user acts on (a wallpaper, theme,
 * widget, pet ...): its id, its VIP feature flag and, where it has one, its author.
 */
public interface ExecInfo {

    String getExecId();

    int getExecVipFeatures();

    default AuthorBean getExecAuthorPhoto() {
        return null;
    }
}
