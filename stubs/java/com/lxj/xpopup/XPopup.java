// Stand-in for XPopup's entry class (com.lxj.xpopup.XPopup): its Builder hands a custom popup back so that the caller shows it.
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;

public class XPopup {

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /** The popup to show; it is already built on this builder's context. */
        public BasePopupView asCustom(BasePopupView popupView) {
            return popupView;
        }
    }
}
