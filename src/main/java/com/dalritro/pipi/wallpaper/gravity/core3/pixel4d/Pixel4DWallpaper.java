/*
 * Runs a live wallpaper whose engine drives an OpenGL ES 2 renderer through a GLSurfaceView that
 * draws onto the wallpaper's surface holder. Frames are drawn on demand by a Handler task that
 * requests a render and reposts itself after the frame cost. The engine binds a sensing service,
 * and a broadcast carrying GlobalSettings.nameText passes that service's sensor listener to the
 * renderer. Visibility changes start or stop both sensing and the render loop, either reloading
 * the theme first or resuming directly. Broadcast receivers set the renderer's requested layer
 * from screen and keyguard state and flag forced reloads.
 */
package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors.MySensorEventListener;
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors.SensorsForeground;

import unnamed.GlobalSettings;
import unnamed.StringDecoder;
import unnamed.WallpaperRenderer;

/**
 * Holds no fields; each wallpaper instance gets its own Engine4D, so all state lives per engine.
 */
public final class Pixel4DWallpaper extends WallpaperService {
    public WallpaperService.Engine onCreateEngine() {
        return new Pixel4DWallpaper.Engine4D();
    }

    /**
     * The renderer is given this engine as its reload callback in onCreate, so it can call
     * onReload to restart the render loop; onDestroy clears that link.
     */
    public final class Engine4D extends WallpaperService.Engine implements WallpaperRenderer.ReloadCallback {
        // Render loop modes for updateRenderLoop
        private static final int START = 0;
        /**
         * updateRenderLoop compares against the literals 0 and 1, which match these; any other
         * mode does nothing.
         */
        private static final int STOP = 1;

        private KeyguardManager keyguardManager;
        /**
         * Final monitor that the engine's own calls to updateRenderLoop hold, so starts and stops
         * of the loop from callbacks and from renderTask don't interleave.
         */
        private final Object lock;
        private WallpaperRenderer renderer;
        private MySensorEventListener sensorListener;
        private SensorsForeground.BinderS sensorsService;
        /**
         * Set true on connection and false on disconnection; visibility handling touches sensing
         * only when this is true and sensorsService is non-null.
         */
        private boolean serviceBound;
        private Engine4D.SurfaceView4D surfaceView;
        private ServiceConnection serviceConnection;
        private Handler handler;
        private Runnable renderTask;
        public boolean screenOn;
        /**
         * 1 when the screen is reported off or the keyguard is locked in double mode, otherwise 0;
         * passed to the renderer as the requested layer.
         */
        public int screenState;
        /**
         * Mirrors GlobalSettings isDoubleMode as 0 or 1, recomputed on every eventReceiver
         * broadcast.
         */
        public int doubleMode;
        public BroadcastReceiver eventReceiver;
        public final BroadcastReceiver screenReceiver;

        /**
         * These static accessors let outside code read or replace the engine's private fields;
         * each setter returns the value it stored.
         */
        public static final SurfaceView4D getSurfaceView(Engine4D engine) {
            return engine.surfaceView;
        }

        public static final SensorsForeground.BinderS setSensorsService(Engine4D engine, SensorsForeground.BinderS binder) {
            engine.sensorsService = binder;
            return binder;
        }

        public static final KeyguardManager getKeyguardManager(Engine4D engine) {
            return engine.keyguardManager;
        }

        public static final SensorsForeground.BinderS getSensorsService(Engine4D engine) {
            return engine.sensorsService;
        }

        public static final boolean setServiceBound(Engine4D engine, boolean bound) {
            engine.serviceBound = bound;
            return bound;
        }

        // True when the current theme has to be (re)loaded before drawing.
        private boolean shouldUseStaticFrame() {
            // A preview always takes the reload path, whatever the settings say.
            if (this.isPreview()) {
                return true;
            }

            // Double mode also needs a lock-screen theme; e.g. theme unchanged, current theme set,
            // lock theme null gives true && true && false = false, negated to true, so a reload
            // happens.
            if (GlobalSettings.settings.isDoubleMode()) {
                return !(!GlobalSettings.settings.isThemeChanged() && GlobalSettings.settings.getCurrentTheme() != null
                        && GlobalSettings.settings.getCurrentThemeLock() != null);
            }

            return !(!GlobalSettings.settings.isThemeChanged() && GlobalSettings.settings.getCurrentTheme() != null);
        }

        /**
         * Does not take the lock, unlike the engine's own calls to updateRenderLoop.
         */
        public static final void scheduleRender(Engine4D engine, int mode) {
            engine.updateRenderLoop(mode);
        }

        private void updateRenderLoop(int mode) {
            if (mode == 0) {
                // Removing before posting keeps at most one pending renderTask, so repeated START
                // calls restart the delay instead of stacking loops; e.g. a frame cost of 16 ms
                // allows at most about 60 render requests per second.
                this.handler.removeCallbacks(this.renderTask);
                this.handler.postDelayed(this.renderTask, GlobalSettings.settings.getFrameCost());
            } else if (mode == 1) {
                this.handler.removeCallbacks(this.renderTask);
            }
        }

        public static final MySensorEventListener setSensorListener(Engine4D engine, MySensorEventListener listener) {
            engine.sensorListener = listener;
            return listener;
        }

        public static final MySensorEventListener getSensorListener(Engine4D engine) {
            return engine.sensorListener;
        }

        public static final WallpaperRenderer getRenderer(Engine4D engine) {
            return engine.renderer;
        }

        public static final Object getLock(Engine4D engine) {
            return engine.lock;
        }

        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // The system service is cast to KeyguardManager; eventReceiver later uses it to check
            // whether the keyguard is locked.
            this.keyguardManager = (KeyguardManager) Pixel4DWallpaper.this.getSystemService(StringDecoder.decode(""));
            this.registerReceivers();

            if (GlobalSettings.settings == null) {
                GlobalSettings.settings = GlobalSettings.getSettings();
            }

            this.renderer = new WallpaperRenderer(Pixel4DWallpaper.this.getApplicationContext());
            this.renderer.setReloadCallback(this);
            // The reload is requested before the view exists; the renderer only draws once the GL
            // view has been set up below.
            this.renderer.requestReload(this.isPreview());
            this.surfaceView = new SurfaceView4D(Pixel4DWallpaper.this.getApplicationContext());
            // new Handler() binds to the looper of the thread running onCreate, so renderTask runs
            // on that thread.
            this.handler = new Handler();
            // GLSurfaceView needs the client version set before setRenderer, and setRenderMode
            // only after it, so this order must be kept.
            this.surfaceView.setEGLContextClientVersion(2);
            this.surfaceView.setPreserveEGLContextOnPause(true);
            this.surfaceView.setRenderer(this.renderer);
            // With WHEN_DIRTY the GL thread draws only when renderTask calls requestRender, so the
            // Handler loop sets the frame rate.
            this.surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
            // Flag 1 is BIND_AUTO_CREATE, creating the service if needed; serviceConnection then
            // stores the binder and starts sensing.
            Pixel4DWallpaper.this.bindService(new Intent(Pixel4DWallpaper.this.getApplicationContext(), SensorsForeground.class), this.serviceConnection, 1);
        }

        public void onDestroy() {
            super.onDestroy();
            this.setTouchEventsEnabled(false);
            this.unregisterReceivers();
            // The callback is cleared before the renderer reference is dropped, so the renderer
            // cannot call onReload on a destroyed engine.
            this.renderer.setReloadCallback(null);
            // Calls GLSurfaceView's detach handling directly, since the view is never added to a
            // window here.
            this.surfaceView.detachSurface();

            this.surfaceView = null;
            this.renderer = null;

            // Each cleanup step has its own try, so one failure, such as a null sensorListener
            // when no nameText broadcast arrived or unbinding a service that never bound, doesn't
            // skip the rest.
            try {
                this.handler.removeCallbacks(this.renderTask);
            } catch (Exception e) {
            }

            try {
                this.sensorListener.stop();
            } catch (Exception e) {
            }

            try {
                Pixel4DWallpaper.this.unbindService(this.serviceConnection);
                // The service is stopped after unbinding, so it doesn't keep running once this
                // engine is gone.
                Pixel4DWallpaper.this.stopService(new Intent(Pixel4DWallpaper.this.getApplicationContext(), SensorsForeground.class));
            } catch (Exception e) {
            }
        }

        /**
         * Offsets are passed to the base class only; they don't affect drawing here.
         */
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
            super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
        }

        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (visible) {
                if (this.sensorsService != null && this.serviceBound) {
                    this.sensorsService.getService().startSensing();
                }

                // Reload path: the loop is stopped and the GL view paused, the renderer is
                // flagged, then the view is resumed in a task posted to the main looper, so the
                // resume runs after this callback returns.
                if (this.shouldUseStaticFrame()) {
                    synchronized (this.lock) {
                        this.updateRenderLoop(STOP);
                    }

                    // 暂停绘制

                    if (this.surfaceView != null) {
                        this.surfaceView.onPause();
                    }

                    if (this.renderer != null) {
                        renderer.requestReload(this.isPreview());
                        // Passes the current layer state so the reload targets the layer matching
                        // the last broadcast.
                        renderer.setRequestedLayer(this.screenState, this.isVisible(), this.doubleMode);
                        renderer.setNeedsReload(true);
                        renderer.setForceReload(true);
                    }
                    (new Handler(Looper.getMainLooper())).post(new Runnable() {
                        public final void run() {
                            if (Pixel4DWallpaper.Engine4D.this.surfaceView != null) {
                                Pixel4DWallpaper.Engine4D.this.surfaceView.onResume();
                            }
                            // Only the real wallpaper clears the theme-changed flag, so showing a
                            // preview doesn't use up a change the home-screen engine still has to
                            // load.
                            if (!Pixel4DWallpaper.Engine4D.this.isPreview()) {
                                GlobalSettings.settings.setThemeChanged(false);
                            }

                        }
                    });
                } else {
                    // Direct path: no reload needed, so the view is resumed and the loop restarted
                    // right away.
                    SurfaceView4D view = this.surfaceView;

                    // 恢复渲染
                    if (view != null) {
                        view.onResume();
                    }
                    synchronized (this.lock) {
                        this.updateRenderLoop(START);
                    }
                }
            } else {
                synchronized (this.lock) {
                    this.updateRenderLoop(STOP);
                }

                // Checking paused avoids pausing a view that is already paused.
                if (this.surfaceView != null && !this.surfaceView.paused) {
                    this.surfaceView.onPause();
                }

                if (this.sensorsService != null && this.serviceBound) {
                    this.sensorsService.getService().stopSensing();
                    // Drops the renderer's listener along with sensing, so the renderer stops
                    // reading sensor data while hidden.
                    renderer.setSensorListener(null);
                }
            }

        }

        @Override
        public void onReload() {
            synchronized (this.lock) {
                // Restarts the loop after a reload; the reload branch of onVisibilityChanged
                // doesn't restart it itself.
                this.updateRenderLoop(START);
            }

        }

        public void registerReceivers() {
            // Registered on the application context, so unregisterReceivers must use the same
            // context; the nameText action is the one that hands the sensor listener to the
            // renderer.
            IntentFilter eventFilter = new IntentFilter();

            eventFilter.addAction(StringDecoder.decode(""));
            eventFilter.addAction(StringDecoder.decode(""));
            eventFilter.addAction(StringDecoder.decode(""));

            eventFilter.addAction(GlobalSettings.nameText);

            Pixel4DWallpaper.this.getApplicationContext().registerReceiver(this.eventReceiver, eventFilter);

            // Any action in this second filter only forces a renderer reload (see screenReceiver).
            IntentFilter screenFilter = new IntentFilter();
            screenFilter.addAction(StringDecoder.decode(""));
            screenFilter.addAction(StringDecoder.decode(""));
            screenFilter.addAction(StringDecoder.decode(""));

            Pixel4DWallpaper.this.getApplicationContext().registerReceiver(this.screenReceiver, screenFilter);

        }

        public void unregisterReceivers() {

            // Each unregister has its own try, so a receiver that was never registered doesn't
            // stop the other from being removed.
            try {
                Pixel4DWallpaper.this.getApplicationContext().unregisterReceiver(this.screenReceiver);
            } catch (Exception e) {
            }

            try {
                Pixel4DWallpaper.this.getApplicationContext().unregisterReceiver(this.eventReceiver);
            } catch (Exception e) {
            }

        }

        /**
         * Fields used by the callbacks are created here; handler stays null until onCreate, so
         * renderTask must not be posted before then.
         */
        private Engine4D() {

            this.lock = new Object();
            this.sensorListener = null;
            this.sensorsService = null;
            this.serviceConnection = new ServiceConnection() {
                public final void onServiceConnected(ComponentName name, IBinder iBinder) {
                    Pixel4DWallpaper.Engine4D.this.sensorsService = (SensorsForeground.BinderS) iBinder;

                    Pixel4DWallpaper.Engine4D.this.serviceBound = true;

                    Pixel4DWallpaper.Engine4D.this.sensorsService.getService().startSensing();
                }

                public final void onServiceDisconnected(ComponentName name) {

                    if (Pixel4DWallpaper.Engine4D.this.renderer != null) {
                        renderer.setSensorListener(null);
                    }

                    serviceBound = false;
                }
            };

            this.handler = null;
            this.renderTask = new Runnable() {

                public final void run() {
                    // A paused view ends the loop: the task returns without reposting, and only a
                    // new START call revives it.
                    if (surfaceView != null) {
                        if (surfaceView.paused) {
                            return;
                        }
                        surfaceView.requestRender();

                        synchronized (lock) {
                            // Requests a frame and then reschedules itself, which is what keeps
                            // the loop going.
                            updateRenderLoop(START);
                        }

                    }

                }
            };
            this.screenOn = false;
            this.screenState = 0;
            this.doubleMode = 0;

            this.eventReceiver = new BroadcastReceiver() {
                public final void onReceive(Context context, Intent intent) {

                    // Broadcasts without an action are ignored before any string comparison.
                    if (intent.getAction() == null) return;

                    if (intent.getAction()
                            .equals(GlobalSettings.nameText)) {

                        // Without a connected service nothing is handed over; the listener then
                        // stays as it was.
                        if (sensorsService != null) {
                            Engine4D.setSensorListener(Engine4D.this, sensorsService.getService().getListener());
                            if (renderer != null) {
                                renderer.setSensorListener(Engine4D.getSensorListener(Engine4D.this));
                            }
                        }

                    }

                    if (!GlobalSettings.settings.isDoubleMode()) {
                        doubleMode = 0;
                    } else {
                        doubleMode = 1;
                    }

                    // Outside double mode the layer is always 0 and screenOn is passed through
                    // unchanged.
                    if (doubleMode == 0) {
                        screenState = 0;
                        Engine4D.getRenderer(Engine4D.this)
                                .setRequestedLayer(screenState, screenOn, doubleMode);
                    } else {
                        String action = intent.getAction();
                        // The hash only picks a case; the equals check inside each case confirms
                        // the action, and an action matching no case leaves the layer unchanged.
                        switch (action.hashCode()) {
                            case -2128145023:
                                if (action.equals(StringDecoder.decode(""))) {
                                    screenOn = false;
                                    // This action sets the screen off and layer 1 without
                                    // consulting the keyguard.
                                    screenState = 1;
                                    Engine4D.getRenderer(Engine4D.this).setRequestedLayer(screenState, screenOn, doubleMode);
                                    return;
                                }
                                break;
                            case -1454123155:
                                if (action.equals(StringDecoder.decode(""))) {
                                    screenOn = true;
                                    // Layer follows the keyguard: locked gives 1, unlocked gives
                                    // 0.
                                    screenState = Engine4D.getKeyguardManager(Engine4D.this).isKeyguardLocked() ? 1 : 0;
                                    Engine4D.getRenderer(Engine4D.this).setRequestedLayer(screenState, screenOn, doubleMode);
                                    return;
                                }
                                break;
                            case 823795052:
                                if (action.equals(StringDecoder.decode(""))) {
                                    screenOn = true;
                                    screenState = Engine4D.getKeyguardManager(Engine4D.this).isKeyguardLocked() ? 1 : 0;
                                    Engine4D.getRenderer(Engine4D.this).setRequestedLayer(screenState, screenOn, doubleMode);
                                }
                        }

                    }
                }
            };

            this.screenReceiver = new BroadcastReceiver() {
                public final void onReceive(Context context, Intent intent) {
                    // Only flags a forced reload; it doesn't touch the render loop, so the reload
                    // takes effect once the reload path or loop runs again.
                    if (renderer != null) {
                        renderer.setNeedsReload(true);
                        renderer.setForceReload(true);
                    }

                }
            };

        }

        /**
         * Draws into the wallpaper's surface instead of a window, and tracks pause state in
         * paused, which renderTask and onVisibilityChanged read.
         */
        public final class SurfaceView4D extends GLSurfaceView {
            public boolean paused;

            @Override
            public SurfaceHolder getHolder() {
                // Returning the engine's holder makes GL render into the wallpaper surface rather
                // than the view's own.
                return Engine4D.this.getSurfaceHolder();
            }

            public void onPause() {
                super.onPause();
                this.paused = true;
            }

            public void onResume() {
                super.onResume();
                this.paused = false;
            }

            public void detachSurface() {
                // Exposes the protected detach handling so onDestroy can shut down the GL side of
                // a view that was never attached.
                super.onDetachedFromWindow();
            }

            public SurfaceView4D(Context context) {
                super(context);
                this.paused = false;
            }

        }
    }
}
