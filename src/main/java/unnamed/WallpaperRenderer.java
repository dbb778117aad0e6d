package unnamed;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.RenderObject;
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.ThemesListObject;
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors.MySensorEventListener;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The gravity live wallpaper's renderer: draws the home-screen theme (or, in double mode with the screen
 * locked, the lock-screen theme) with a {@link WallpaperRenderer2}, and makes a new one on the GL thread
 * when the theme or the shown layer changes.
 */
public class WallpaperRenderer implements GLSurfaceView.Renderer {

    /** Told when a (re)loaded theme is ready to be drawn. */
    public interface ReloadCallback {
        void onReload();
    }

    private final Context context;
    private ReloadCallback reloadCallback;
    private MySensorEventListener sensorListener;
    private WallpaperRenderer2 delegate;
    private int layer;
    private boolean preview;
    private volatile boolean needsReload = true;
    private volatile boolean forceReload;
    private int width;
    private int height;
    private GL10 gl;
    private EGLConfig config;

    public WallpaperRenderer(Context context) {
        this.context = context;
    }

    public void setReloadCallback(ReloadCallback callback) {
        this.reloadCallback = callback;
    }

    /** Asks for the theme to be loaded again before the next frame. */
    public void requestReload(boolean isPreview) {
        this.preview = isPreview;
        this.needsReload = true;
    }

    public void setNeedsReload(boolean needsReload) {
        this.needsReload = needsReload;
    }

    public void setForceReload(boolean forceReload) {
        this.forceReload = forceReload;
    }

    /**
     * Chooses the theme to show: in double mode [screenState] 1 (locked) shows the lock-screen theme.
     */
    public void setRequestedLayer(int screenState, boolean visible, int doubleMode) {
        int requested = doubleMode == 1 && screenState == 1 ? 1 : 0;
        if (requested != layer) {
            layer = requested;
            needsReload = true;
        }
    }

    public synchronized void setSensorListener(MySensorEventListener listener) {
        this.sensorListener = listener;
        if (delegate != null) {
            delegate.setSensorListener(listener);
        }
    }

    @Override
    public synchronized void onSurfaceCreated(GL10 gl, EGLConfig config) {
        this.gl = gl;
        this.config = config;
        needsReload = true;
    }

    @Override
    public synchronized void onSurfaceChanged(GL10 gl, int width, int height) {
        this.width = width;
        this.height = height;
        if (delegate != null && !needsReload) {
            delegate.onSurfaceChanged(gl, width, height);
        }
    }

    @Override
    public synchronized void onDrawFrame(GL10 gl) {
        if (needsReload || forceReload) {
            reload(gl);
        }
        if (delegate != null) {
            delegate.onDrawFrame(gl);
        }
    }

    private void reload(GL10 gl) {
        needsReload = false;
        forceReload = false;
        if (delegate != null) {
            delegate.release();
            delegate = null;
        }
        ThemesListObject theme = layer == 1 ? GlobalSettings.settings.getCurrentThemeLock() : null;
        if (theme == null) {
            theme = GlobalSettings.settings.getCurrentTheme();
        }
        if (theme == null) {
            return;
        }
        delegate = new WallpaperRenderer2(context, RendererFactory.createRenderer(new RenderObject(theme.folder), theme));
        delegate.setSensorListener(sensorListener);
        delegate.onSurfaceCreated(gl, config);
        if (width > 0 && height > 0) {
            delegate.onSurfaceChanged(gl, width, height);
        }
        if (reloadCallback != null) {
            reloadCallback.onReload();
        }
    }
}
