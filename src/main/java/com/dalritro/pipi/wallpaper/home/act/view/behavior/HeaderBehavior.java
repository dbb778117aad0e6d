/*
 * A CoordinatorLayout behavior that slides a header child up and down with setTranslationY in step
 * with a nested scrolling sibling. It keeps the header's translation between a settable target
 * offset and 0. Upward scrolls are taken first in onNestedPreScroll, downward scrolls that the
 * content leaves unconsumed pull the header back in onNestedScroll, and fast upward flings on a
 * NestedLinearLayout are handed to a ScrollHelper animation. Touch interception records the drag
 * direction that the fling check reads. Offset changes go to a HeaderStateListener and animation
 * events to a ScrollHelper.ScrollListener; expand, collapse and isHeaderAtTargetOffset rely on
 * layoutChild having stored the parent and child first.
 */
package com.dalritro.pipi.wallpaper.home.act.view.behavior;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.dalritro.pipi.wallpaper.home.act.view.behavior.base.ViewOffsetBehavior;
import com.dalritro.pipi.wallpaper.home.act.view.behavior.widget.NestedLinearLayout;

import java.lang.ref.WeakReference;

import unnamed.AppContextHolder;
import unnamed.ScrollHelper;
import unnamed.StringDecoder;

public class HeaderBehavior extends ViewOffsetBehavior {
    //滑动监听回调
    public static interface HeaderStateListener {
        //隐藏
        void onHeaderHidden();

        //显示
        void onHeaderShown();

        //偏移改变
        void onHeaderOffsetChanged(boolean scrollingUp, int current, int type);
    }

    public static final int EXPANDED_OFFSET = 600;
    public static final int COLLAPSED_OFFSET = 300;

    private static final String TAG = StringDecoder.decode("");
    /**
     * Raw-Y distance of the current gesture from its ACTION_DOWN point; a negative value means the
     * finger moved up.
     */
    private int mTotalDy;
    private float mInitialTouchY;
    private long mTouchDownTime;
    private ScrollHelper mScrollHelper;
    private WeakReference<CoordinatorLayout> mParentRef;
    private WeakReference<View> mChildRef;
    private int mTouchSlop, mMinFlingVelocity;
    /**
     * Set from mTotalDy on each intercepted event. onNestedPreFling only starts a fling when it is
     * true, and listeners receive it with each offset change.
     */
    private boolean mIsScrollingUp;
    /**
     * True between ScrollHelper's onScrollStart and onScrollReset callbacks. While set, new nested
     * scrolls are refused and onNestedScroll ignores input.
     */
    private boolean mIsAnimating;
    /**
     * Records whether the header was last seen at or past the target, so onStopNestedScroll
     * reports hiding only on a change from shown to hidden.
     */
    private boolean mWasHidden;

    private Context mContext;

    private HeaderStateListener mStateListener;
    public ScrollHelper.ScrollListener mAnimListener;
    /**
     * Last offset passed to the listener; updateState skips repeats of this value.
     */
    private int mLastOffset;

    //是否可以嵌套滑动，true/false可滑动
    private boolean mNestedScrollEnabled = true;

    //目标状态偏移量
    private int mTargetOffset;

    public HeaderBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initTouchConfig();
    }

    public HeaderBehavior() {
        initTouchConfig();
    }

    /**
     * Touch slop and minimum fling velocity come from the context's ViewConfiguration, scaled for
     * screen density; the fling threshold gates onNestedPreFling.
     */
    private void initTouchConfig() {
        ViewConfiguration config = ViewConfiguration.get(mContext);
        mTouchSlop = config.getScaledTouchSlop();
        mMinFlingVelocity = config.getScaledMinimumFlingVelocity();
    }

    @Override
    public void layoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        super.layoutChild(parent, child, layoutDirection);
        // References are weak so the behavior does not keep the layout alive. They are refreshed
        // on every layout pass and are what expand, collapse and isHeaderAtTargetOffset read.
        mParentRef = new WeakReference<>(parent);
        mChildRef = new WeakReference<>(child);
    }

    /**
     * Check if the view can be translated by a certain delta value
     *
     * @param delta delta value
     * @return true if the resulting offset stays between the target offset and 0
     */
    private boolean canOffsetBy(View view, float delta) {
        // Accepted offsets lie in [mTargetOffset, 0], so a negative target is how far up the
        // header may move. Example with target -600: translation -500 and delta 80 gives -580,
        // accepted; delta 150 gives -650, rejected.
        int offset = (int) (view.getTranslationY() - delta);
        return offset >= getTargetOffset()
                && offset <= 0;
    }

    private void updateState(int type, int current) {
        // With no state listener the method returns before mLastOffset or mWasHidden are touched,
        // so neither changes while no listener is set.
        if (mStateListener == null) return;
        // Repeated offsets are dropped so listeners hear each position once.
        if (mLastOffset == current) return;
        logDebug(TAG, StringDecoder.decode("") + current
                + StringDecoder.decode("")
                + mLastOffset);
        if (current == 0) {
            mStateListener.onHeaderShown();
        }
        mStateListener.onHeaderOffsetChanged(mIsScrollingUp, current, type);

        mLastOffset = current;

        // Hidden fires for every distinct offset at or past the target, after the offset-changed
        // call for the same value.
        if (current <= mTargetOffset) {
            mStateListener.onHeaderHidden();
            mWasHidden = true;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, View child, MotionEvent ev) {
        boolean headerIsHidden = isHeaderAtTargetOffset();
        logDebug(TAG, StringDecoder.decode("") + headerIsHidden);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // consider we don't care the multi touch event....
                mTouchDownTime = SystemClock.currentThreadTimeMillis();
                mInitialTouchY = ev.getRawY();
                logDebug(TAG, StringDecoder.decode(""));
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the down point, not the previous move, so it is the whole drag so
                // far.
                mTotalDy = (int) (ev.getRawY() - mInitialTouchY);
                logDebug(TAG, StringDecoder.decode(""));
                break;
            case MotionEvent.ACTION_UP:
                logDebug(TAG, StringDecoder.decode(""));
                long currentTime = SystemClock.currentThreadTimeMillis();
                long delta = currentTime - mTouchDownTime;
                logDebug(TAG, StringDecoder.decode("") + delta);
                // An up arriving under 10 ms after the down returns false without consulting the
                // base class.
                if (delta < 10) return false;
                break;

            case MotionEvent.ACTION_CANCEL:
                logDebug(TAG, StringDecoder.decode(""));
                break;

        }
        // Updated on every intercepted action, so after an up it still reflects the total from the
        // last move.
        mIsScrollingUp = mTotalDy < 0;

        logDebug(TAG, StringDecoder.decode("") + mTotalDy + StringDecoder.decode("") + mIsScrollingUp);
        if (ev.getAction() == MotionEvent.ACTION_UP && Math.abs(mTotalDy) > mTouchSlop) {
            if (headerIsHidden) {
            }
        }

        return super.onInterceptTouchEvent(parent, child, ev);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View directTargetChild, @NonNull View target, int nestedScrollAxes, int type) {
        boolean startedScroll = (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
        logDebug(TAG, StringDecoder.decode("") + startedScroll);
        // Only vertical nested scrolls are accepted, and none while a ScrollHelper animation runs.
        return startedScroll && !mIsAnimating;
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        // unconsumed > 0手指向上滑动 ；unconsumed < 0手指向下滑动
        // 如果NestedScroll不能滑动，且达到目标位置

        if (!mNestedScrollEnabled && isAtTargetOffset(child)) {
        } else {
            // Only negative unconsumed dy moves the header here: the content has reached its top
            // while the finger moves down. Upward movement is handled in onNestedPreScroll.
            if (mIsAnimating || dyUnconsumed > 0) return;
            // NestedScroll and HeaderBehavior should work together
            logDebug(TAG, StringDecoder.decode("") + dyConsumed
                    + StringDecoder.decode("") + dyUnconsumed
                    + StringDecoder.decode("") + mIsAnimating);
            float offsetDelta = child.getTranslationY() - dyUnconsumed;
            // Clamped so the header never moves below 0. Example: translation -200 with
            // dyUnconsumed -50 gives -150; translation -20 with -50 gives 30, clamped to 0.
            final float newOffset = offsetDelta > 0 ? 0 : offsetDelta;
            logDebug(TAG, StringDecoder.decode("") + newOffset);
            // 如果newOffset 还可以变动，再更新view的状态和偏移
            if (child.getTranslationY() != newOffset) {
                updateState(type, (int) newOffset);
                child.setTranslationY(newOffset);
            }
        }
    }

    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        logDebug(TAG, StringDecoder.decode("") + child + StringDecoder.decode("") + target);
        // Downward scrolls are left to the content and reach onNestedScroll as unconsumed
        // distance.
        if (dy < 0) {
            return;
        }
        logDebug(TAG, StringDecoder.decode("") + dy + StringDecoder.decode("") + child.getTranslationY());
        if (canOffsetBy(child, dy)) {
            float yOffset = child.getTranslationY();
            float newOffset = yOffset - dy;
            child.setTranslationY(newOffset);
            updateState(type, (int) newOffset);

            // The whole dy is consumed, so the scrolling content stays still while the header
            // slides up.
            consumed[1] = dy;
            logDebug(TAG, StringDecoder.decode("") + yOffset
                    + StringDecoder.decode("") + dy + StringDecoder.decode("") + newOffset);
        } else if (!canOffsetBy(child, dy)) {
            int offset = getTargetOffset();
            // Already at the target, nothing changes and no callback fires.
            if (child.getTranslationY() == offset) return;
            logDebug(TAG, StringDecoder.decode("") + dy +
                    StringDecoder.decode("") + child.getTranslationY()
                    + StringDecoder.decode("") + offset);
            child.setTranslationY(offset);
            updateState(type, offset);
        }
    }

    @Override
    public boolean onNestedPreFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, float velocityX, float velocityY) {
        boolean isAtTargetOffset = !isAtTargetOffset(child);
        logDebug(TAG, StringDecoder.decode("") + isAtTargetOffset +
                StringDecoder.decode("") + mIsScrollingUp + StringDecoder.decode("") + velocityY + StringDecoder.decode("") + mMinFlingVelocity);
        // mIsScrollingUp comes from touch interception, so the direction checked is the finger's
        // drag. velocityY only has to exceed the scaled minimum in magnitude.
        if (mIsScrollingUp && Math.abs(velocityY) > mMinFlingVelocity && isNestedLinearLayout(target)) {
            ensureScrollHelper(coordinatorLayout, child);
            mScrollHelper.setTarget(target);
            // Distance left to the target. Example: target -600 and translation -200 gives -400.
            final int needTranslateY = (int) (getTargetOffset() - child.getTranslationY());
            mScrollHelper.fling(needTranslateY, velocityX, velocityY);
            // Returning true consumes the fling so the target does not fling on its own.
            return true;
        }
        if (mIsScrollingUp) {

        }
        return false;
    }

    @Override
    public boolean onNestedFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, float velocityX, float velocityY, boolean consumed) {
        logDebug(TAG, StringDecoder.decode("") + velocityY);
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }

    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int type) {
        super.onStopNestedScroll(coordinatorLayout, child, target, type);
        logDebug(TAG, StringDecoder.decode("") + child.getTranslationY());
        // The final offset is reported once more when the nested scroll ends.
        updateState(type, (int) child.getTranslationY());
        boolean hidden = isHeaderAtTargetOffset();
        // updateState sets mWasHidden when it reports hiding, so a stop whose offset update
        // already reported it does not report it twice.
        if (!mWasHidden && hidden && mStateListener != null) {
            mStateListener.onHeaderHidden();
        }
        // Refreshed from the current state, so a later scroll back from the target lets hiding be
        // reported again.
        mWasHidden = hidden;
    }

    /**
     * @param view the view that scrolls
     * @return true if the view is a NestedLinearLayout
     */
    private boolean isNestedLinearLayout(@NonNull View view) {
        return view instanceof NestedLinearLayout;
    }

    private boolean isAtTargetOffset(View child) {
        float offset = child.getTranslationY();
        return offset <= getTargetOffset();
    }

    private int getTargetOffset() {
        return mTargetOffset;
    }

    /**
     * Created once and bound to the parent and child of its first call; later calls with other
     * views reuse it.
     */
    private void ensureScrollHelper(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child) {
        if (mScrollHelper == null) {
            mScrollHelper = new ScrollHelper(coordinatorLayout, child);
            mScrollHelper.setListener(new ScrollHelper.ScrollListener() {
                @Override
                public void onScrollEnd() {
                    if (mAnimListener != null) {
                        mAnimListener.onScrollEnd();
                    }
                    // The end of an animation is reported to the state listener as the header
                    // being hidden.
                    if (mStateListener != null)
                        mStateListener.onHeaderHidden();
                }

                @Override
                public void onScrollStart(final View view, View target, float animDuration, float velocityY) {
                    // Blocks new nested scrolls until onScrollReset clears the flag.
                    mIsAnimating = true;
                    if (mAnimListener != null) {
                        mAnimListener.onScrollStart(view, target, animDuration, velocityY);
                    }
                }

                @Override
                public void onScrollShown() {
                    if (mAnimListener != null) {
                        mAnimListener.onScrollShown();
                    }
                    // An animation reaching the shown position is reported to the state listener
                    // as the header being shown.
                    if (mStateListener != null)
                        mStateListener.onHeaderShown();
                }

                @Override
                public void onScrollReset() {
                    mIsAnimating = false;
                    if (mAnimListener != null) {
                        mAnimListener.onScrollReset();
                    }
                }
            });
        }
    }

    /**
     * Animates the header back to its expanded position
     */
    public void expand() {
        // Needs layoutChild to have run, since the references are set there.
        ensureScrollHelper(mParentRef.get(), mChildRef.get());
        // Any target set by onNestedPreFling is replaced with null before animating.
        mScrollHelper.setTarget(null);
        mScrollHelper.animateToExpanded();
    }

    /**
     * Animates the header to the target offset
     */
    public void collapse() {
        ensureScrollHelper(mParentRef.get(), mChildRef.get());
        mScrollHelper.setTarget(null);
        // Animates to the same offset that bounds the nested scrolling range.
        mScrollHelper.animateTo(mTargetOffset);
    }

    /**
     * @return true if the header is in the target offset, otherwise false
     */
    public boolean isHeaderAtTargetOffset() {
        // Reads the weakly held child from the last layout, so layoutChild must have run first.
        return isAtTargetOffset(mChildRef.get());
    }

    public void setStateListener(HeaderStateListener stateListener) {
        mStateListener = stateListener;
    }

    public void setAnimListener(ScrollHelper.ScrollListener stateListener) {
        mAnimListener = stateListener;
    }

    /**
     * 设置是否可以嵌套滑动
     */
    public void setNestedScrollEnabled(boolean nestedScrollEnabled) {
        // When false, onNestedScroll ignores input once the header is at or past the target
        // offset.
        mNestedScrollEnabled = nestedScrollEnabled;
    }

    /**
     * 设置目标快照偏移量
     */
    public void setTargetOffset(int targetOffset) {
        // Expected to be 0 or negative, since accepted translations lie between it and 0. It is
        // read on every scroll, so a change applies from the next event.
        mTargetOffset = targetOffset;
    }

    private void logDebug(String tag, String msg) {
        // Debug output appears only when the app context holder reports test mode.
        if (AppContextHolder.INSTANCE.isTestMode()) {
            Log.d(tag, msg);
        }
    }
}
