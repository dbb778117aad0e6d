// Stand-in for XPopup's AttachPopupView: a popup whose content sits just below the view it is attached to (or at the top if none).
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

public class AttachPopupView extends BasePopupView {

    public AttachPopupView(Context context) {
        super(context);
        popupInfo.hasShadowBg = false;
    }

    @Override
    protected void addInnerContent(View content) {
        LayoutParams params = copyParams(content.getLayoutParams(), LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.TOP | Gravity.START;
        addView(content, params);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View content = contentView;
        if (content == null) return;
        int[] self = new int[2];
        getLocationOnScreen(self);
        int x = popupInfo.offsetX;
        int y = popupInfo.offsetY;
        // This stub always places the content below the anchor; XPopup's AttachPopupView moves it
        // above when there is too little room below.
        View anchor = popupInfo.atView;
        if (anchor != null) {
            int[] at = new int[2];
            anchor.getLocationOnScreen(at);
            x += at[0] - self[0];
            y += at[1] - self[1] + anchor.getHeight();
        }
        x = Math.max(0, Math.min(x, getWidth() - content.getMeasuredWidth()));
        content.layout(x, y, x + content.getMeasuredWidth(), y + content.getMeasuredHeight());
    }
}
