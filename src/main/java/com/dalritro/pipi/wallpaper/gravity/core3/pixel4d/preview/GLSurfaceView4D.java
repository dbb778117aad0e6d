/*
 * Shows a theme preview on an OpenGL ES 2.0 surface, drawing through WallpaperRenderer2 and
 * feeding it input from a sensor listener. Frames are drawn only on request. When the renderer
 * calls onUpdate, a Timer starts calling requestRender at the period taken from GlobalSettings.
 * Pausing, detaching, hiding, surface changes and surface loss each cancel that timer. The sensor
 * listener is chosen at construction and unregistered on detach, and the renderer is released when
 * the surface is destroyed.
 */
package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.preview;

import android.content.Context;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;
import android.view.View;

import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.ThemesListObject;
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors.MySensorEventListener;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.FallbackSensorListener;
import unnamed.GlobalSettings;
import unnamed.PrimarySensorListener;
import unnamed.SettingsHolder;
import unnamed.SensorAvailability;
import unnamed.StringDecoder;
import unnamed.WallpaperRenderer2;

public class GLSurfaceView4D extends GLSurfaceView implements WallpaperRenderer2.UpdateCallback {
    private final WallpaperRenderer2 renderer;
    private Timer renderTimer; 
    private SurfaceHolder surfaceHolder;
    private MySensorEventListener sensorListener = null;
    /**
     * First drops any earlier listener from both the view and the renderer, so at most one stays
     * registered. It then picks the primary listener when availability reports enabled, the
     * fallback when it is only ready, and none otherwise.
     */
    private void updateSensorListener() {
        if (null != sensorListener) { try { sensorListener.unregister(); sensorListener = null;} catch (Exception ignored) {}}
        try { if (null != renderer) renderer.setSensorListener(null);} catch (Exception ignored) {}
        SensorManager sensorManager = (SensorManager) getContext().getSystemService(StringDecoder.decode(""));
        SensorAvailability availability = new SensorAvailability(sensorManager);
        if (availability.isEnabled()) {
            sensorListener = new PrimarySensorListener((SensorManager) this.getContext().getSystemService(StringDecoder.decode("")), this.getContext());
            if (null != sensorListener && null != renderer)
                try {
                    // Registering and attaching happen together. An exception from either is
                    // caught, and the view carries on without sensor input.
                    sensorListener.register(); renderer.setSensorListener(sensorListener);
                } catch (Exception e) {
                    e.getMessage();
                }
        } else if (availability.isReady()) {
            sensorListener = new FallbackSensorListener((SensorManager) this.getContext().getSystemService(StringDecoder.decode("")), this.getContext());
            if (null != sensorListener && null != renderer) try { sensorListener.register(); renderer.setSensorListener(sensorListener); } catch (Exception e) { e.getMessage(); }
        }
    }
    public GLSurfaceView4D(Context context, ThemesListObject theme, SettingsHolder.Data callback) {
        super(context);
        // Must come before setRenderer, because GLSurfaceView fixes the context version once a
        // renderer is set.
        setEGLContextClientVersion(2);
        renderer = new WallpaperRenderer2(context, callback);
        renderer.setCallback(this);
        setRenderer(renderer);
        // With WHEN_DIRTY, no frame is drawn without requestRender, so the timer in scheduleRender
        // drives the animation.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        updateSensorListener();
    }
    /**
     * A progress of 1 only stops the current timer. Any other value stops it and starts a new one
     * that fires at once and then every getFrameCost() milliseconds; for example, 16 gives about
     * 62 frames a second. A period of zero or less makes scheduleAtFixedRate throw.
     */
    private void scheduleRender(final int progress) {
        if (null!= renderTimer){renderTimer.cancel(); renderTimer = null;}
        if (progress == 1) {return;}
        renderTimer = new Timer(); 
        renderTimer.scheduleAtFixedRate(new TimerTask() { @Override public void run() {requestRender();}}, 0, GlobalSettings.settings.getFrameCost());
    }
    @Override public void onDetachedFromWindow() {
        scheduleRender(1);
        if (null != sensorListener) { try { sensorListener.unregister(); sensorListener = null;} catch (Exception ignored) {}}
        super.onDetachedFromWindow();
    }
    @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    }
    /**
     * Stops the timer before the GL thread pauses. onResume does not restart it, so drawing
     * resumes on the renderer's next onUpdate.
     */
    @Override public void onPause() { scheduleRender(1); super.onPause();}
    @Override public void onResume() { super.onResume(); }
    /**
     * Only hiding stops the timer. Becoming visible again does not restart it.
     */
    @Override public void onWindowVisibilityChanged(int visibility) {if (visibility == View.INVISIBLE || visibility == View.GONE) { scheduleRender(1); }super.onWindowVisibilityChanged(visibility);}
    @Override public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {scheduleRender(1); super.surfaceChanged(holder, format, w, h); String rez = StringDecoder.decode("") + w + StringDecoder.decode("") + h;}
    @Override public void surfaceCreated(final SurfaceHolder holder) {super.surfaceCreated(holder); surfaceHolder = holder;}
    @Override public void surfaceDestroyed(SurfaceHolder holder) {
        // The timer is cancelled before the renderer is released, so it schedules no new render
        // request after the release.
        scheduleRender(1); if (null != renderer) renderer.release();
        super.surfaceDestroyed(holder);
    }
    /**
     * Called by the renderer through UpdateCallback, and restarts the frame timer.
     */
    @Override public void onUpdate() {scheduleRender(0);}
    /**
     * Uses the holder saved in surfaceCreated, which is null until that has run.
     */
    public void destroySurface() {surfaceDestroyed(surfaceHolder);}
    
}
