/*
 * Draws a horizontal bar whose fill is a share of a progress value clamped to 0..100. Each setter
 * stores its value, drawable or colour and calls invalidate. onDraw reads them: it lays the track
 * over the padded area, then sizes the fill from progress and paints it either with the drawable
 * stretched to the fill's bounds or as a rounded rect in the bar colour.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * A flat horizontal progress bar (0..100) for widgets: a translucent track, and the filled part drawn
 * with the bar drawable when one is set, else in a plain colour; both with round ends.
 */
public class SimpleHorizontalProgressBar extends View {

    /**
     * Kept as a float within 0..100, since both setters clamp it; getProgress rounds it, so 49.5
     * reads back as 50.
     */
    private float progress;
    private Drawable progressBarDrawable;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SimpleHorizontalProgressBar(Context context) {
        this(context, null);
    }

    public SimpleHorizontalProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleHorizontalProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The track is white at alpha 64 of 255, about a quarter opaque; the bar defaults to
        // opaque white.
        trackPaint.setColor(Color.argb(64, 255, 255, 255));
        barPaint.setColor(Color.WHITE);
    }

    public int getProgress() {
        return Math.round(progress);
    }

    public void setProgress(int progress) {
        setProgress((float) progress);
    }

    public void setProgress(float progress) {
        // Clamp example: 130 stores 100, and -5 stores 0.
        this.progress = Math.max(0f, Math.min(100f, progress));
        invalidate();
    }

    @Nullable
    public Drawable getProgressBarDrawable() {
        return progressBarDrawable;
    }

    public void setProgressBarDrawable(@Nullable Drawable drawable) {
        this.progressBarDrawable = drawable;
        invalidate();
    }

    public void setProgressBarColor(int color) {
        barPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This is the content area inside the padding; a view laid out no larger than its padding
        // draws nothing.
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) return;
        // Half the height as the corner radius gives semicircular ends.
        float radius = height / 2f;
        float left = getPaddingLeft();
        float top = getPaddingTop();
        rect.set(left, top, left + width, top + height);
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        // For example, a 200px content width at progress 25 gives a 50px fill from the left edge.
        float filled = width * progress / 100f;
        // At progress 0 only the track is drawn.
        if (filled <= 0) return;
        if (progressBarDrawable != null) {
            // The drawable is stretched over the filled part only, with its edges cut to whole
            // pixels.
            progressBarDrawable.setBounds((int) left, (int) top, (int) (left + filled), (int) (top + height));
            progressBarDrawable.draw(canvas);
        } else {
            // The rect used for the track is reused here, narrowed to the filled width.
            rect.set(left, top, left + filled, top + height);
            canvas.drawRoundRect(rect, radius, radius, barPaint);
        }
    }
}
