// Stand-in for XPopup's CenterPopupView: a popup whose content sits in the middle of the screen over a shade.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class CenterPopupView extends BasePopupView {

    public CenterPopupView(Context context) {
        super(context);
    }

    @Override
    protected void addInnerContent(View content) {
        LayoutParams params = copyParams(content.getLayoutParams(), LayoutParams.WRAP_CONTENT);
        if (getPopupWidth() > 0) params.width = getPopupWidth();
        params.gravity = Gravity.CENTER;
        params.topMargin += popupInfo.offsetY;
        addView(content, params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = contentView;
        int maxWidth = getMaxWidth();
        if (content != null && maxWidth > 0) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) content.getLayoutParams();
            int available = MeasureSpec.getSize(widthMeasureSpec);
            if (params.width == LayoutParams.MATCH_PARENT && available > maxWidth) {
                params.width = maxWidth;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (content != null && maxWidth > 0 && content.getMeasuredWidth() > maxWidth) {
            content.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(content.getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }
}
