// Stand-in for XPopup's BottomPopupView: a popup whose content sits along the bottom edge over a shade.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

public class BottomPopupView extends BasePopupView {

    public BottomPopupView(Context context) {
        super(context);
    }

    @Override
    protected void addInnerContent(View content) {
        ViewGroup.LayoutParams source = content.getLayoutParams();
        int height = source != null ? source.height : LayoutParams.WRAP_CONTENT;
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));
    }
}
