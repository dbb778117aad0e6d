/*
 * Renders the back camera's live preview as a full-screen quad with OpenGL ES 2.0.
 * onSurfaceCreated builds an external OES texture and a shader program, wraps the texture in a
 * SurfaceTexture and opens the camera into it. Each camera frame triggers onFrameAvailable, which
 * asks the view to render. onDrawFrame then latches that frame and draws it through the texture's
 * transform matrix. The camera field is shared between the GL thread and callers of release, so
 * opening and releasing are synchronized.
 */
package unnamed;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the back camera's preview over the whole surface (the "transparent" wallpaper): the camera
 * streams into a SurfaceTexture bound to an external texture, and each new frame is drawn as a quad.
 * [release] stops the camera; the next surface creation opens it again.
 */
public class CameraRenderer implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener {

    private static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n"
                    + "attribute vec4 aTexCoord;\n"
                    + "uniform mat4 uTexMatrix;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "void main() {\n"
                    + "  gl_Position = aPosition;\n"
                    + "  vTexCoord = (uTexMatrix * aTexCoord).xy;\n"
                    + "}\n";
    /**
     * The external-image extension and samplerExternalOES are required to sample a
     * GL_TEXTURE_EXTERNAL_OES texture fed by a SurfaceTexture; a plain sampler2D cannot read it.
     */
    private static final String FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n"
                    + "precision mediump float;\n"
                    + "uniform samplerExternalOES uTexture;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "void main() {\n"
                    + "  gl_FragColor = texture2D(uTexture, vTexCoord);\n"
                    + "}\n";
    /**
     * Interleaved triangle-strip vertices of four floats each: clip-space x and y, then texture s
     * and t, giving a 16-byte stride with texture coordinates starting at float 2.
     */
    private static final float[] QUAD = {
            -1f, -1f, 0f, 0f,
            1f, -1f, 1f, 0f,
            -1f, 1f, 0f, 1f,
            1f, 1f, 1f, 1f
    };

    private final Context context;
    private final GLSurfaceView view;
    /**
     * Refilled every frame from the SurfaceTexture; it maps the quad's 0..1 coordinates onto the
     * camera image's orientation and crop.
     */
    private final float[] texMatrix = new float[16];
    private final FloatBuffer quad;
    private Camera camera;
    private SurfaceTexture surfaceTexture;
    private int program;
    private int textureId;

    public CameraRenderer(Context context, GLSurfaceView view) {
        this.context = context;
        this.view = view;
        // A direct buffer in native byte order is needed because glVertexAttribPointer reads
        // client memory directly; 16 floats × 4 bytes gives 64 bytes, and position(0) rewinds
        // after the put.
        quad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        quad.put(QUAD).position(0);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        textureId = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        program = createProgram();
        // When the surface is created again, the old camera and SurfaceTexture are released before
        // a new SurfaceTexture is bound to the new texture id.
        if (surfaceTexture != null) {
            release();
            surfaceTexture.release();
        }
        surfaceTexture = new SurfaceTexture(textureId);
        surfaceTexture.setOnFrameAvailableListener(this);
        // Opened last, so the preview texture it targets already exists.
        openCamera();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // Skips drawing when setup failed (program 0) or has not run yet, leaving the black clear
        // above on screen.
        if (surfaceTexture == null || program == 0) return;
        // Must run on the GL thread that owns the texture; it latches the newest camera frame
        // before the matrix is read.
        surfaceTexture.updateTexImage();
        surfaceTexture.getTransformMatrix(texMatrix);
        GLES20.glUseProgram(program);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
        quad.position(0);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(position);
        // Moving the same buffer to float 2 lets the interleaved data also feed aTexCoord.
        quad.position(2);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexMatrix"), 1, false, texMatrix, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTexture"), 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
    }

    @Override
    public void onFrameAvailable(SurfaceTexture texture) {
        // Asks the GL thread for one onDrawFrame for each new camera frame.
        view.requestRender();
    }

    /** Stops the camera preview and gives the camera back. */
    public synchronized void release() {
        if (camera != null) {
            try {
                // stopPreview can throw when the preview never started; catching it lets
                // camera.release still run, so the camera is given back.
                camera.stopPreview();
            } catch (RuntimeException ignored) {
                // preview already stopped
            }
            camera.release();
            camera = null;
        }
    }

    private synchronized void openCamera() {
        // Drops any camera still held, so the new open does not find the device already taken by
        // this renderer.
        release();
        try {
            camera = Camera.open();
            // Camera.open returns null when the device has no back-facing camera.
            if (camera == null) return;
            camera.setPreviewTexture(surfaceTexture);
            camera.setDisplayOrientation(90);
            camera.startPreview();
        } catch (RuntimeException | IOException e) {
            AdLogger.logWarn("CameraRenderer", "camera not opened:", e.getMessage());
            release();
        }
    }

    private static int createProgram() {
        int vertex = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
        int fragment = loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER);
        // 0 signals failure throughout, and onDrawFrame treats a 0 program as nothing to draw.
        if (vertex == 0 || fragment == 0) return 0;
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] == 0) {
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        // A failed compile deletes the shader and returns 0, which createProgram checks for.
        if (status[0] == 0) {
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }
}
