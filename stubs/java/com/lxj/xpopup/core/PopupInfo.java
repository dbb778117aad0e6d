// Stand-in for XPopup's PopupInfo: the options a popup is shown with (set by the app's popup builder).
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.enums.PopupAnimation;

public class PopupInfo {
    public boolean isDismissOnTouchOutside = true;
    public boolean isDismissOnBackPressed = true;
    public boolean autoDismiss = true;
    public boolean hasShadowBg = true;
    /** Null: the popup fades in and out. */
    public PopupAnimation popupAnimation;
    public int offsetX;
    public int offsetY;
    /** The view an attached popup is shown next to. */
    public View atView;
}
