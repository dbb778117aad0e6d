// Stand-in for XPopup's PopupAnimation: how a popup enters and leaves (a fade unless NoAnimation is chosen).
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    NoAnimation
}
