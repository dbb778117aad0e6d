// Stand-in for XPopup's BottomPopupView: a popup whose content sits along the bottom edge over a shade.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

public class BottomPopupView extends BasePopupView {

    public BottomPopupView(Context context) {
        super(context);
    }

    @Override
    protected void addInnerContent(View content) {
        LayoutParams params = copyParams(content.getLayoutParams(), LayoutParams.MATCH_PARENT);
        params.width = LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        addView(content, params);
    }
}
