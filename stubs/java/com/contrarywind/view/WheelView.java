// Stand-in for the Android-PickerView WheelView (com.contrarywind.view): a vertical wheel that draws its items and scrolls them by drag and fling, settling on one.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class WheelView extends View {
    /** Messages of the wheel's handler: redraw, settle on the nearest item, an item is selected. */
    public static final int WHAT_INVALIDATE_LOOP_VIEW = 1000;
    public static final int WHAT_SMOOTH_SCROLL = 2000;
    public static final int WHAT_ITEM_SELECTED = 3000;

    private static final int VISIBLE_ITEMS = 5;

    private final List<Object> items = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** One timer thread for every wheel, as only the wheel being touched animates. */
    private static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "WheelView");
        thread.setDaemon(true);
        return thread;
    });
    private final GestureDetector gestureDetector;
    private final Handler handler;

    private ScheduledFuture<?> future;
    private float itemHeight;
    private float totalScrollY;
    private int initPosition;
    private int selectedItem;
    private float lastY;
    private boolean loop;
    private OnItemSelectedListener onItemSelectedListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(16 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setColor(Color.BLACK);
        centerPaint.setTextSize(18 * density);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        dividerPaint.setColor(Color.LTGRAY);
        dividerPaint.setStrokeWidth(density);
        itemHeight = 40 * density;
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case WHAT_INVALIDATE_LOOP_VIEW:
                        invalidate();
                        break;
                    case WHAT_SMOOTH_SCROLL:
                        smoothScrollToNearest();
                        break;
                    case WHAT_ITEM_SELECTED:
                        onItemSelected();
                        break;
                    default:
                        break;
                }
            }
        };
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                startFling(velocityY);
                return true;
            }
        });
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    public int getInitPosition() {
        return initPosition;
    }

    public float getItemHeight() {
        return itemHeight;
    }

    public int getItemsCount() {
        return items.size();
    }

    public float getTotalScrollY() {
        return totalScrollY;
    }

    public void setTotalScrollY(float totalScrollY) {
        this.totalScrollY = totalScrollY;
    }

    public boolean isLoop() {
        return loop;
    }

    /** Shows the adapter's items, from the first. */
    public void setAdapter(WheelAdapter<?> adapter) {
        cancelFuture();
        items.clear();
        // The items are copied once, so later changes to the adapter do not show; the library's
        // WheelView keeps the adapter and reads it as it draws.
        for (int i = 0; i < adapter.getItemsCount(); i++) items.add(adapter.getItem(i));
        initPosition = 0;
        selectedItem = 0;
        totalScrollY = 0;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        loop = cyclic;
    }

    /** Brings the item [index] to the centre. */
    public void setCurrentItem(int index) {
        cancelFuture();
        initPosition = Math.max(0, Math.min(index, Math.max(items.size() - 1, 0)));
        selectedItem = initPosition;
        totalScrollY = 0;
        invalidate();
    }

    /** The item at the centre. */
    public int getCurrentItem() {
        return positionAt(totalScrollY);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    /** Stops the running scroll animation, if any. */
    public void cancelFuture() {
        if (future != null && !future.isCancelled()) {
            future.cancel(true);
            future = null;
        }
    }

    private int positionAt(float scrollY) {
        int count = items.size();
        if (count == 0) return 0;
        int pos = initPosition + Math.round(scrollY / itemHeight);
        if (loop) {
            pos %= count;
            if (pos < 0) pos += count;
            return pos;
        }
        return Math.max(0, Math.min(pos, count - 1));
    }

    private void smoothScrollToNearest() {
        cancelFuture();
        float offset = (totalScrollY % itemHeight + itemHeight) % itemHeight;
        final int distance = (int) (offset > itemHeight / 2 ? itemHeight - offset : -offset);
        future = executor.scheduleWithFixedDelay(new Runnable() {
            private int remaining = distance;

            @Override
            public void run() {
                int step = (int) (remaining * 0.1f);
                if (step == 0) step = remaining < 0 ? -1 : 1;
                if (Math.abs(remaining) <= 1) {
                    totalScrollY += remaining;
                    cancelFuture();
                    handler.sendEmptyMessage(WHAT_ITEM_SELECTED);
                    return;
                }
                totalScrollY += step;
                remaining -= step;
                handler.sendEmptyMessage(WHAT_INVALIDATE_LOOP_VIEW);
            }
        }, 0, 10, TimeUnit.MILLISECONDS);
    }

    private void startFling(final float startVelocity) {
        cancelFuture();
        future = executor.scheduleWithFixedDelay(new Runnable() {
            private float velocity = Math.max(-2000f, Math.min(2000f, startVelocity));

            @Override
            public void run() {
                if (Math.abs(velocity) <= 20f) {
                    cancelFuture();
                    handler.sendEmptyMessage(WHAT_SMOOTH_SCROLL);
                    return;
                }
                totalScrollY -= velocity / 100f;
                if (!loop && clampScroll()) velocity = 0;
                velocity += velocity < 0 ? 20f : -20f;
                handler.sendEmptyMessage(WHAT_INVALIDATE_LOOP_VIEW);
            }
        }, 0, 5, TimeUnit.MILLISECONDS);
    }

    /** Keeps a non-looping wheel between its first and last item; true if it had to. */
    private boolean clampScroll() {
        float top = -initPosition * itemHeight;
        float bottom = (items.size() - 1 - initPosition) * itemHeight;
        if (totalScrollY < top) {
            totalScrollY = top;
            return true;
        }
        if (totalScrollY > bottom) {
            totalScrollY = bottom;
            return true;
        }
        return false;
    }

    private void onItemSelected() {
        selectedItem = positionAt(totalScrollY);
        invalidate();
        // The listener is called at once here, while the library's WheelView posts this call to
        // run after a delay.
        if (onItemSelectedListener != null) onItemSelectedListener.onItemSelected(selectedItem);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) return false;
        boolean fling = gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cancelFuture();
                lastY = event.getRawY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = lastY - event.getRawY();
                lastY = event.getRawY();
                totalScrollY += dy;
                if (!loop) clampScroll();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap on an item off the centre only settles the wheel here, while the library's
                // WheelView scrolls the tapped item to the centre.
                if (!fling) handler.sendEmptyMessage(WHAT_SMOOTH_SCROLL);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each row is a fixed 40 dp and five rows are shown, while the library sizes rows from the
        // text and its line spacing.
        int height = resolveSize((int) (itemHeight * VISIBLE_ITEMS), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The items are drawn flat between two grey dividers, while the library's WheelView bends
        // them over a curved wheel and can show a label.
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, dividerPaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, dividerPaint);
        int count = items.size();
        if (count == 0) return;
        int centerIndex = initPosition + (int) Math.floor(totalScrollY / itemHeight + 0.5f);
        float offset = totalScrollY - (centerIndex - initPosition) * itemHeight;
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = centerIndex + i;
            if (loop) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float y = centerY + i * itemHeight - offset;
            Paint paint = Math.abs(y - centerY) < itemHeight / 2 ? centerPaint : textPaint;
            Paint.FontMetrics fm = paint.getFontMetrics();
            canvas.drawText(String.valueOf(items.get(index)), centerX, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelFuture();
    }


    /** What moves the wheel: a tap on an item, a fling, or a drag let go. */
    public enum ACTION {
        CLICK, FLING, DAGGLE
    }

    /** Starts the movement the action asks for: a fling settles on the nearest item, as a tap or a drag let go does. */
    public void startAction(ACTION action) {
        smoothScrollToNearest();
    }

    /** The scroll came to rest: the item at the centre is the selected one. */
    public void onScrollFinished() {
        onItemSelected();
    }
}
