// Stand-in for XPopup's BasePopupView: a popup laid over the activity's content (added to its decor view), with its lifecycle callbacks.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.lxj.xpopup.enums.PopupAnimation;

public class BasePopupView extends FrameLayout implements LifecycleObserver {
    private static final long ANIMATION_DURATION = 200L;
    private static final int SHADOW_COLOR = 0x7F000000;

    public PopupInfo popupInfo = new PopupInfo();

    /** The view inflated from getImplLayoutId(): the popup's own content. */
    protected View contentView;

    protected boolean isCreated;
    private boolean showing;
    private boolean dismissing;

    public BasePopupView(Context context) {
        super(context);
        setFocusableInTouchMode(true);
        setClickable(true);
    }

    /** The layout of the popup's content; 0 for none. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** The widest the content may be, in pixels; 0 for no limit. */
    protected int getMaxWidth() {
        return 0;
    }

    /** The width of the content, in pixels; 0 to let the layout decide. */
    protected int getPopupWidth() {
        return 0;
    }

    protected boolean isDismissOnTouchOutside() {
        return popupInfo.isDismissOnTouchOutside;
    }

    /** Called on the back key; true if the popup handled it. */
    protected boolean onBackPressed() {
        return false;
    }

    /** Called each time the popup has been added to the window, before onCreate on the first show. */
    protected void init() {
    }

    /** Called once, when the content is ready, just before onCreate: the place to set up its views. */
    public void initView() {
    }

    /** Called once, when the content is ready: the place to look up and set up its views. */
    protected void onCreate() {
    }

    /** Called each time the popup is about to be shown, after onCreate and before its enter animation. */
    protected void beforeShow() {
    }

    /** Called each time the popup is on screen, after its enter animation. */
    protected void onShow() {
    }

    /** Called each time a dismiss starts, before the exit animation. */
    protected void beforeDismiss() {
    }

    /** Called each time the popup has left the screen. */
    protected void onDismiss() {
    }

    /** Called after onDismiss, when the popup has been taken off the window. */
    protected void onDestroy() {
    }

    /** Puts the content into the popup; subclasses place it in their own container. */
    protected void addInnerContent(View content) {
        addView(content);
    }

    /** The content's own layout parameters (with their margins) as this popup's, or new ones. */
    protected static LayoutParams copyParams(ViewGroup.LayoutParams source, int defaultWidth) {
        if (source instanceof MarginLayoutParams) return new LayoutParams((MarginLayoutParams) source);
        if (source != null) return new LayoutParams(source);
        return new LayoutParams(defaultWidth, LayoutParams.WRAP_CONTENT);
    }

    public boolean isShow() {
        return showing && !dismissing;
    }

    public BasePopupView show() {
        if (showing) return this;
        Activity activity = findActivity(getContext());
        if (activity == null || activity.isFinishing()) return this;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (!isCreated) {
            int layoutId = getImplLayoutId();
            if (layoutId != 0) {
                contentView = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
                addInnerContent(contentView);
            }
        }
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showing = true;
        dismissing = false;
        init();
        if (!isCreated) {
            isCreated = true;
            initView();
            onCreate();
        }
        // A shown popup follows its activity's lifecycle, so its own @OnLifecycleEvent handlers run.
        if (activity instanceof LifecycleOwner) ((LifecycleOwner) activity).getLifecycle().addObserver(this);
        requestFocus();
        beforeShow();
        if (popupInfo.hasShadowBg) setBackgroundColor(SHADOW_COLOR);
        if (popupInfo.popupAnimation == PopupAnimation.NoAnimation) {
            onShow();
        } else {
            setAlpha(0f);
            animate().alpha(1f).setDuration(ANIMATION_DURATION).withEndAction(() -> {
                if (showing && !dismissing) onShow();
            }).start();
        }
        return this;
    }

    public void dismiss() {
        if (!showing || dismissing) return;
        dismissing = true;
        beforeDismiss();
        if (popupInfo.popupAnimation == PopupAnimation.NoAnimation) {
            finishDismiss();
        } else {
            animate().cancel();
            animate().alpha(0f).setDuration(ANIMATION_DURATION).withEndAction(this::finishDismiss).start();
        }
    }

    private void finishDismiss() {
        if (!showing) return;
        showing = false;
        dismissing = false;
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        Activity activity = findActivity(getContext());
        if (activity instanceof LifecycleOwner) ((LifecycleOwner) activity).getLifecycle().removeObserver(this);
        setBackgroundColor(Color.TRANSPARENT);
        setAlpha(1f);
        onDismiss();
        onDestroy();
    }

    /** Touches that reach the popup itself (outside its content) dismiss it when allowed. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && isDismissOnTouchOutside() && !isInsideContent(event)) {
            dismiss();
        }
        return true;
    }

    private boolean isInsideContent(MotionEvent event) {
        View content = contentView;
        if (content == null || content.getVisibility() != VISIBLE) return false;
        int[] location = new int[2];
        content.getLocationOnScreen(location);
        float x = event.getRawX();
        float y = event.getRawY();
        return x >= location[0] && x < location[0] + content.getWidth()
                && y >= location[1] && y < location[1] + content.getHeight();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && showing) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (!onBackPressed() && popupInfo.isDismissOnBackPressed) dismiss();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
