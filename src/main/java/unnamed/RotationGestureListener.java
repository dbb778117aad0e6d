/*
 * Turns drags into an accumulated 2D offset, rotated by the device angle, and reports it to
 * GestureCallback; single taps are forwarded as-is. Events arrive through onTouch, so the listener
 * must be set on a view for the GestureDetector to see them. onDown seeds lastDownPoint, and each
 * onScroll then applies only the movement since the previous event. The vertical offset is clamped
 * to ±MAX_TILT, while the horizontal offset is unbounded.
 */
package unnamed;

import android.content.Context;
import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.BinderThread;

public final class RotationGestureListener extends GestureDetector.SimpleOnGestureListener
        implements View.OnTouchListener, GestureHost.GestureCallbackBase {

    public static final float MAX_TILT = 45;

    private final float sensitivity;
    private final GestureCallback callback;
    private final GestureDetector gestureDetector;
    /**
     * Volatile because setRotationAngle writes it on a binder thread while scrolling reads it on
     * the touch thread.
     */
    private volatile float angle;
    private final PointF lastDownPoint = new PointF();
    private final PointF accumulatedOffset = new PointF();

    public RotationGestureListener(Context context, GestureCallback callback, float sensitivity) {
        this.callback = callback;
        this.sensitivity = sensitivity;
        gestureDetector = new GestureDetector(context, this);
        // Starting at π makes cos -1 and sin near 0, so drags are inverted on both axes until an
        // angle arrives.
        angle = (float) Math.PI;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        lastDownPoint.set(e.getX(), e.getY());
        // Returning true claims the gesture so the detector keeps delivering scroll and tap
        // callbacks.
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return callback.onSingleTapUp(e);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Scroll events are relative to the down point. Transform into delta.
        float dx = (e2.getX() - lastDownPoint.x) / sensitivity;
        // Dividing by sensitivity scales the drag down; with sensitivity 2, a 20 px move becomes
        // 10.
        float dy = (e2.getY() - lastDownPoint.y) / sensitivity;
        lastDownPoint.set(e2.getX(), e2.getY());

        // A local copy keeps one angle for both formulas even if it changes mid-computation.
        float angle = this.angle;
        // Apply device rotation.
        float deltaX = (float) Math.cos(angle) * dx - (float) Math.sin(angle) * dy;
        // Example: at angle π/2, dx 10 and dy 0 give deltaX ≈ 0 and deltaY 10.
        float deltaY = (float) Math.sin(angle) * dx + (float) Math.cos(angle) * dy;
        accumulatedOffset.x -= deltaX;
        accumulatedOffset.y += deltaY;
        //分析控制旋转幅度，最大 45
        accumulatedOffset.y = Math.max(-MAX_TILT, Math.min(MAX_TILT, accumulatedOffset.y));
        // The same PointF instance is passed every time, so a callback that keeps it will see
        // later changes.
        callback.onOffsetChanged(accumulatedOffset);
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    @BinderThread
    public void setRotationAngle(float[] rotationVector, float angle) {
        // Stored negated; the rotation vector argument is ignored.
        this.angle = -angle;
    }

    public interface GestureCallback {
        boolean onSingleTapUp(MotionEvent e);

        void onOffsetChanged(PointF offset);
    }
}
