/*
 * Renders a layered parallax wallpaper with OpenGL ES 2.0, drawing each image layer as a textured
 * quad placed at its own depth and tilted by device sensor input plus a sine-wave sway.
 * GLSurfaceView calls onSurfaceCreated, then onSurfaceChanged, then onDrawFrame on its render
 * thread. onSurfaceCreated builds the two shader programs and the shared quad buffer.
 * onSurfaceChanged sets up projection and camera and, if no scene is loaded yet, runs
 * reloadResources to decode and upload textures. onDrawFrame, reloadResources and release all lock
 * this object and share the ready flag, so a frame never draws a half-loaded or released scene.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.os.Build;

import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.common.ShadersNew;
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.SettingsObject;
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors.MySensorEventListener;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Arrays;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class WallpaperRenderer2 implements GLSurfaceView.Renderer {

    /**
     * Set false while reloading or releasing and true at the end of refreshScene; onDrawFrame
     * draws nothing while it is false, and onSurfaceChanged checks it to choose between a full
     * reload and just the callback.
     */
    private boolean ready;

    private final SettingsHolder.Data settings;
    private final int floatSize = 4;
    /**
     * Byte stride per vertex: five 4-byte floats, three for position and two for texture
     * coordinates.
     */
    private final int stride = 20;
    /**
     * Counted in floats, because it is applied with FloatBuffer.position rather than as a byte
     * offset.
     */
    private final int texCoordOffset = 3;
    private final float[] projectionMatrix = new float[16];
    private final float[] viewMatrix = new float[16];
    private final float[] mvpMatrix = new float[16];
    private final float[] modelMatrix = new float[16];
    private final float[] viewModelMatrix = new float[16];
    /**
     * GL texture names indexed by layer; regenerateLayerTextures replaces the array with eight
     * fresh names, of which the draw code reads only the first three.
     */
    private int[] layerTextures = new int[]{0, 0, 0};
    private int[] secondaryTextures = new int[]{0, 0, 0};
    private final int modeNone = 0;
    private final int modeOne = 1;
    /**
     * Takes values 0 to 3 and selects how applyLayerTransform uses its offset; updateSettings also
     * turns sway off when it is 3.
     */
    private int animationType = modeNone;
    /**
     * Second sway phase that starts 145 degrees ahead, advances with swayAngle and is never
     * wrapped; it drives tiltX so vertical sway is out of step with horizontal sway.
     */
    private float angleY = 145.0f;
    private float frustumRightHalf, frustumHalfHeight, clampedTiltX, scaledTiltX, scaledTiltY, clampedTiltY, parallaxStrength = 0.012f,
            depthMultiplier = 12.0f, scaleFactor = 1f;
    private final int modeTwo = 2, modeThree = 3;
    private float cameraDistance = 3.25f;
    private float upY = -1.0f;
    private float eyeX, eyeY, unused, swayAngle, swayOffset, animOffset;
    /**
     * Per-layer depth factors; the defaults are replaced when a scene loads, and drawTexturedQuad
     * also uses them to size the texture parallax shift.
     */
    private float[] baseOffsets = new float[]{0.3f, 0.15f, 0.05f};
    private float[] layerFactors = new float[]{0, 0, 0};
    private MySensorEventListener sensorListener;
    private float tiltX, bobOffset, swayOffsetX;
    private float[] depthOffsets = new float[]{-2.0f, -1.0f, 0.25f};
    private float[] scales = new float[]{2.28f, 1.85f, 1.3f};
    /**
     * Latest sensor tilt, replaced each frame in onDrawFrame and reset with a calibrated baseline
     * in onSurfaceChanged.
     */
    private TiltState currentState = new TiltState();
    private int positionOffset;
    private int programFourD, simpleProgram, positionAttribSimple, mvpUniform, textureUniform4D, textureUniform2, textureLocation, positionAttrib4D, positionAttrib;

    private float frustumTop, frustumLeft;
    private int texCoordAttrib4D;
    private int mvpUniform4D, scaleLocation;
    private FloatBuffer vertexBuffer;

    private Context context;
    private boolean animationEnabled = true;
    private UpdateCallback callback;
    private float angleStep;

    /**
     * Two counter-clockwise triangles covering -1..1 in x and y, which matches the front-face
     * setting so back-face culling keeps them; texture v is 0 at the top edge, so bitmap rows
     * appear upright.
     */
    private final float[] quadVertices = new float[]{
            -1.0F, 1.0F, 0.0F, 0.0F, 0.0F, -1.0F, -1.0F, 0.0F, 0.0F, 1.0F, 1.0F, 1.0F, 0.0F, 1.0F, 0.0F,
            -1.0F, -1.0F, 0.0F, 0.0F, 1.0F, 1.0F, -1.0F, 0.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F, 1.0F, 0.0F
    };

    public WallpaperRenderer2(Context context, SettingsHolder.Data settings) {
        this.settings = settings;
        this.context = context;
    }

    /**
     * Throws instead of returning -1, so a missing shader attribute stops setup in
     * onSurfaceCreated rather than producing silently broken draws.
     */
    private final int getAttribLocation(int program, String name) {
        int attribLocation = GLES20.glGetAttribLocation(program, name);
        if (attribLocation == -1) {
            throw new RuntimeException(StringDecoder.decode("") + name);
        }
        return attribLocation;
    }

    /**
     * Runs once per frame and advances both phases by angleStep degrees (0.017453 converts degrees
     * to radians). With animation strength 1 at swayAngle 90, swayOffsetX becomes 8, bobOffset
     * 0.06, and animOffset equals getAnimStrengthF().
     */
    private final void updateSway() {
        if (!animationEnabled) {
            animOffset = 0.0F;
            return;
        }

        SettingsObject object = GlobalSettings.settings;
        if (object == null) {
            animOffset = 0.0F;
            return;
        }
        // Keeps the angle bounded; onSurfaceChanged sets it to 360 so the first frame after a
        // surface change wraps back to 0.
        if (swayAngle >= 360) {
            swayAngle -= 360;
        }

        if (object.getAnimStrength() == 0 && swayAngle == 0) {
            animOffset = 0.0F;
        }

        // animOffset is the per-layer offset that drawTexturedLayers hands to the draw calls; the
        // other three values feed the mode 0 path of applyLayerTransform.
        animOffset = GlobalSettings.settings.getAnimStrengthF() * (float) Math.sin(swayAngle * 0.017453);
        swayAngle += angleStep;
        angleY += angleStep;
        swayOffsetX = GlobalSettings.settings.getAnimStrength() * 8.0F * (float) Math.sin(swayAngle * 0.017453);
        tiltX = GlobalSettings.settings.getAnimStrength() * -8.0F * (float) Math.sin(angleY * 0.017453);
        bobOffset = GlobalSettings.settings.getAnimStrength() * 0.06F * (float) Math.sin(swayAngle * 0.017453);
    }

    /**
     * Deletes the current layer names and generates eight new ones, so any texture loaded earlier
     * must be loaded again afterwards.
     */
    private final void regenerateLayerTextures() {
        if (secondaryTextures.length > 0) {
            GLES20.glDeleteTextures(layerTextures.length, layerTextures, 0);
        }

        layerTextures = new int[8];
        GLES20.glGenTextures(8, layerTextures, 0);
    }

    /**
     * Builds the model matrix as scale, then rotation about X and Y by the tilt, then translation,
     * and leaves projection × view × model in mvpMatrix for the caller to upload. The index
     * selects scale, depth offset and layer factor. Example: tilt 10, parallaxStrength 0.012 and
     * index 0 (multiplier 11) give a 1.32-degree rotation.
     */
    private final void applyLayerTransform(int index, float offset, int mode) {
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.scaleM(modelMatrix, 0, scales[index], scales[index], 1.0f);
        // Layer 1 rotates less than the other layers for the same tilt.
        depthMultiplier = (index == 1) ? 4.0f : 11.0f;
        if (mode == modeNone) {
            // Mode 0 adds the sway angles to the sensor tilt and clamps the sum to ±38; other
            // modes use the raw sensor tilt.
            clampedTiltX = Math.max(-38f, Math.min(38f, currentState.getTiltX() + swayOffsetX));
            clampedTiltY = Math.max(-38f, Math.min(38f, currentState.getTiltY() + tiltX));
        } else {
            clampedTiltX = currentState.getTiltX();
            clampedTiltY = currentState.getTiltY();
        }
        // Stored in fields because drawTexturedQuad reads them after this call to compute its
        // parallax shift.
        scaledTiltX = clampedTiltX * 1.1F;
        scaledTiltY = clampedTiltY * 1.1F;

        Matrix.rotateM(modelMatrix, 0, clampedTiltX * parallaxStrength * depthMultiplier, 1.0f, 0.0f, 0.0f);
        Matrix.rotateM(modelMatrix, 0, -clampedTiltY * parallaxStrength * depthMultiplier, 0.0f, 1.0f, 0.0f);
        // X shifts with tiltY and Y with tiltX, both scaled by the layer factor and
        // parallaxStrength/20. Each mode then places the offset differently: mode 0 ignores it and
        // bobs in z by bobOffset×(index+1), mode 1 adds it to z, mode 2 adds it to x scaled by the
        // layer factor, mode 3 adds none.
        if (mode == modeNone) {
            Matrix.translateM(modelMatrix, 0, 0.0f + (clampedTiltY * layerFactors[index]) * (parallaxStrength / 20f), (clampedTiltX * layerFactors[index]) * (parallaxStrength / 20f), (depthOffsets[index]) + bobOffset * (index + 1));

        } else if (mode == modeOne) {
            Matrix.translateM(modelMatrix, 0, 0.0f + (clampedTiltY * layerFactors[index]) * (parallaxStrength / 20f), (clampedTiltX * layerFactors[index]) * (parallaxStrength / 20f), (depthOffsets[index]) + offset);
        } else if (mode == modeTwo) {
            Matrix.translateM(modelMatrix, 0, 0.0f + (clampedTiltY * layerFactors[index]) * (parallaxStrength / 20f) + offset * layerFactors[index], (clampedTiltX * layerFactors[index]) * (parallaxStrength / 20f), (depthOffsets[index]));
        } else if (mode == modeThree) {
            Matrix.translateM(modelMatrix, 0, 0.0f + (clampedTiltY * layerFactors[index]) * (parallaxStrength / 20f), (clampedTiltX * layerFactors[index]) * (parallaxStrength / 20f), (depthOffsets[index]));
        }
        // Multiplies view×model first, then applies projection, since matrix order decides the
        // transform order.
        Matrix.multiplyMM(viewModelMatrix, 0, viewMatrix, 0, modelMatrix, 0);
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, viewModelMatrix, 0);
    }

    /**
     * Frees both texture sets and leaves three zero names each, which is what refreshScene finds
     * before it regenerates them.
     */
    private final void releaseTextures() {
        GLES20.glDeleteTextures(layerTextures.length, layerTextures, 0);
        layerTextures = new int[3];
        GLES20.glDeleteTextures(secondaryTextures.length, secondaryTextures, 0);
        secondaryTextures = new int[3];
    }

    /**
     * Holds the same lock as onDrawFrame and release; with notify true it also frees the old
     * textures and fires the callback once the scene is ready.
     */
    private final void reloadResources(boolean notify) {
        synchronized (this) {
            ready = false;
            if (notify) {
                releaseTextures();
            }
            refreshScene(notify);
        }
    }

    /**
     * Two-pass decode: the bounds-only pass reads the size without allocating pixels, then a
     * power-of-two sample size is picked for a target of 512, 1024 or 2048 pixels by quality (any
     * other value uses 1024). inScaled false stops density scaling. Returns null for null or empty
     * input.
     */
    private final Bitmap decodeBitmap(byte[] bytes) {
        Bitmap result = null;

        if (bytes != null && bytes.length != 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            options.inScaled = false;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            // Requires GlobalSettings.settings to be set; unlike updateSway there is no null check
            // here.
            int quality = GlobalSettings.settings.getQuality();
            if (quality == 0) {
                options.inSampleSize = this.calculateSampleSize(options, 512, 512);
            } else if (quality == 1) {
                options.inSampleSize = this.calculateSampleSize(options, 1024, 1024);
            } else if (quality == 2) {
                options.inSampleSize = this.calculateSampleSize(options, 2048, 2048);
            } else {
                options.inSampleSize = this.calculateSampleSize(options, 1024, 1024);
            }

            options.inJustDecodeBounds = false;
            result = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        }

        return result;
    }

    /**
     * Path for scenes that are not multiLayer: texture i is drawn with the transform for depth
     * index i and no offset.
     */
    private void drawLayers() {
        for (int i = 0; i < settings.textureCount; ++i) {
            drawQuad(i, i, 0f, animationType);
        }
    }

    /**
     * Derives depth as -factor×5 and scale as (cameraDistance - depth)/cameraDistance×1.35, so
     * farther layers are enlarged to cover the view. Example: factor 0.3 gives depth -1.5 and
     * scale 4.75/3.25×1.35 ≈ 1.97. Reads exactly three entries from getScales, so the array must
     * hold at least three.
     */
    private final void bindLayerTextures() {
        float[] sourceScales = settings.getScales();
        baseOffsets = Arrays.copyOf(sourceScales, sourceScales.length);
        layerFactors = Arrays.copyOf(baseOffsets, baseOffsets.length);

        float baseLayerDepth = 5.0f;
        depthOffsets = new float[]{
                -1 * baseOffsets[0] * baseLayerDepth,
                -1 * baseOffsets[1] * baseLayerDepth,
                -1 * baseOffsets[2] * baseLayerDepth
        };

        float scaleEpsilon = 1.35f;
        scales = new float[]{
                (cameraDistance - depthOffsets[0]) / cameraDistance * scaleEpsilon,
                (cameraDistance - depthOffsets[1]) / cameraDistance * scaleEpsilon,
                (cameraDistance - depthOffsets[2]) / cameraDistance * scaleEpsilon
        };

        // Layer 0 is always loaded; the other primaries and every secondary load only when
        // settings report them. Primaries use the texture unit that the draw code pairs with
        // sampler 0, and secondaries use the unit paired with sampler 1.
        loadTexture(33984, layerTextures[0], settings.getTextureBytes(0));
        if (settings.hasPrimary(1)) {
            loadTexture(33984, layerTextures[1], settings.getTextureBytes(1));
        }
        if (settings.hasPrimary(2)) {
            loadTexture(33984, layerTextures[2], settings.getTextureBytes(2));
        }
        if (settings.hasSecondary(0)) {
            loadTexture(33985, secondaryTextures[0], settings.getSecondaryBytes(0));
        }
        if (settings.hasSecondary(1)) {
            loadTexture(33985, secondaryTextures[1], settings.getSecondaryBytes(1));
        }
        if (settings.hasSecondary(2)) {
            loadTexture(33985, secondaryTextures[2], settings.getSecondaryBytes(2));
        }
    }

    /**
     * Returns 0 if compiling, program creation or linking fails; a failed link also deletes the
     * program.
     */
    private final int createProgram(String vertexCode, String fragmentCode) {
        int vs = compileShader(GLES20.GL_VERTEX_SHADER, vertexCode);
        if (vs == 0) {
            return 0;
        }

        int fs = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentCode);
        if (fs == 0) {
            return 0;
        }

        int prog = GLES20.glCreateProgram();
        if (prog == 0) {
            return 0;
        }

        GLES20.glAttachShader(prog, vs);
        GLES20.glAttachShader(prog, fs);
        GLES20.glLinkProgram(prog);

        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(prog, GLES20.GL_LINK_STATUS, linkStatus, 0);
        if (linkStatus[0] != GLES20.GL_TRUE) {
            GLES20.glDeleteProgram(prog);
            return 0;
        }

        return prog;
    }

    /**
     * Returns 0 and deletes the shader object when compilation fails, so callers only have to test
     * for zero.
     */
    private final int compileShader(int type, String code) {
        int shader = GLES20.glCreateShader(type);
        if (shader == 0) return 0;

        GLES20.glShaderSource(shader, code);
        GLES20.glCompileShader(shader);

        int[] compileStatus = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compileStatus, 0);
        if (compileStatus[0] == 0) {
            GLES20.glDeleteShader(shader);
            return 0;
        }

        return shader;
    }

    /**
     * Texture names are generated before any load because loadTexture binds into them. Secondary
     * names are created only when some layer has one. ready becomes true even when settings is
     * null, which just leaves nothing to draw.
     */
    private final void refreshScene(boolean callbackAfterReload) {
        SettingsHolder.Data data = settings;
        if (data != null) {
            // Recreate primary/secondary texture handles
            regenerateLayerTextures();

            boolean needSecondary =
                    data.hasSecondary(0) || data.hasSecondary(1) || data.hasSecondary(2);

            if (needSecondary) {
                regenerateSecondaryTextures();
            }

            if (data.multiLayer) {
                bindLayerTextures();
            } else {
                updateLayerOffsets();
            }
        }

        // scene loaded
        ready = true;

        if (callbackAfterReload && (callback != null)) {
            callback.onUpdate();
        }
    }

    /**
     * Requires API 24 for clear(int), which is why onSurfaceChanged checks the SDK level. It
     * clears with two flag values and swallows any failure so the surface callback keeps running.
     */
    @TargetApi(24)
    private final void clearWallpaper() {
        WallpaperManager wm = WallpaperManager.getInstance(context);

        try {
            wm.clear(1);
            wm.clear(2);
        } catch (Exception e) {
            // ignored
        }
    }

    /**
     * Draws up to three layers in order 0, 1, 2. Depth testing is off, so each later layer covers
     * the earlier ones. A layer uses the two-texture program when it has a secondary image and the
     * simple program otherwise; mode 1 reverses the offset for layer 0.
     */
    private void drawTexturedLayers() {
        if (settings.hasSecondary(0)) {
            float xDir = (animationType == modeOne) ? -animOffset : animOffset;
            drawTexturedQuad(0, 0, xDir, animationType);
        } else {
            float xDir = (animationType == modeOne) ? -animOffset : animOffset;
            drawQuad(0, 0, xDir, animationType);
        }
        if (settings.hasPrimary(1)) {
            // With flipX, layer 1 reuses layer 0's transform and, in mode 1, gets the reversed
            // offset instead of none.
            int secondaryIndex = settings.flipX ? 0 : 1;
            if (settings.hasSecondary(1)) {
                float zXOffset = (animationType == modeOne)
                        ? (settings.flipX ? -animOffset : 0)
                        : animOffset;
                drawTexturedQuad(1, secondaryIndex, zXOffset, animationType);
            } else {
                float zXOffset = (animationType == modeOne)
                        ? (settings.flipX ? -animOffset : 0)
                        : animOffset;
                drawQuad(1, secondaryIndex, zXOffset, animationType);
            }
        }
        if (settings.hasPrimary(2)) {
            // With flipY, layer 2 reuses layer 1's transform and gets no offset.
            int secondaryIndex = settings.flipY ? 1 : 2;
            if (settings.hasSecondary(2)) {
                float zYOffset = settings.flipY ? 0 : animOffset;
                drawTexturedQuad(2, secondaryIndex, zYOffset, animationType);
            } else {
                float zYOffset = settings.flipY ? 0 : animOffset;
                drawQuad(2, secondaryIndex, zYOffset, animationType);
            }
        }
    }

    /**
     * Same depth and scale formulas as bindLayerTextures, but sized to however many factors
     * getScales returns. The returned array is stored in both fields without copying here. Each
     * layer's image is then loaded from an asset path made by replacing a placeholder in
     * texturePath with the layer number.
     */
    private final void updateLayerOffsets() {
        float[] baseScales = settings.getScales();
        baseOffsets = baseScales;
        layerFactors = baseScales;

        final float baseDepth = 5.0f;

        float[] computedOffsets = new float[baseScales.length];
        for (int i = 0; i < baseScales.length; ++i) {
            computedOffsets[i] = -baseScales[i] * baseDepth;
        }
        depthOffsets = computedOffsets;

        float zeroPlaneWorld = cameraDistance;
        final float epsilon = 1.35f;

        float[] projectedScales = new float[baseScales.length];
        for (int i = 0; i < baseScales.length; ++i) {
            projectedScales[i] = ((zeroPlaneWorld - computedOffsets[i]) / zeroPlaneWorld) * epsilon;
        }
        scales = projectedScales;

        for (int i = 0; i < settings.textureCount; ++i) {
            String newLayerString = StringDecoder.decode("") + i + StringDecoder.decode("");

            byte[] textureData = SettingsHolder.Data.loadAsset(
                    settings.texturePath.replace(StringDecoder.decode(""), newLayerString)
            );

            loadTexture(33984, layerTextures[i], textureData);
        }
    }

    /**
     * Binds the layer's main texture to sampler 0 and its secondary texture to sampler 1, then
     * takes the transform from secondaryIndex. It also uploads a 2D shift for the shader. Example:
     * factor 0.3 gives scale 0.15, and scaledTiltY 11 with strength 0.012 gives px =
     * 0.15×11×0.012/1.5 = 0.0132.
     */
    private final void drawTexturedQuad(int index, int secondaryIndex, float xOffset, int tiltState) {
        GLES20.glUseProgram(programFourD);

        GLES20.glActiveTexture(33984);
        GLES20.glBindTexture(3553, layerTextures[index]);
        GLES20.glUniform1i(textureUniform4D, 0);

        GLES20.glActiveTexture(33985);
        GLES20.glBindTexture(3553, secondaryTextures[index]);
        GLES20.glUniform1i(textureUniform2, 1);

        // glVertexAttribPointer reads from the buffer's current position, so the buffer is moved
        // to the first position float and then to the first texture coordinate before each pointer
        // call.
        if (vertexBuffer != null) vertexBuffer.position(positionOffset);
        GLES20.glVertexAttribPointer(positionAttrib4D, 3, GLES20.GL_FLOAT, false, stride, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionAttrib4D);

        if (vertexBuffer != null) vertexBuffer.position(texCoordOffset);
        GLES20.glVertexAttribPointer(texCoordAttrib4D, 2, GLES20.GL_FLOAT, false, stride, vertexBuffer);
        GLES20.glEnableVertexAttribArray(texCoordAttrib4D);

        applyLayerTransform(secondaryIndex, xOffset, tiltState);
        GLES20.glUniformMatrix4fv(mvpUniform4D, 1, false, mvpMatrix, 0);

        float scale = Math.abs(baseOffsets[secondaryIndex]) / 2.0f;

        float parallaxScale = 1.5f;
        float parallaxX = parallaxStrength;
        float parallaxY = parallaxStrength;
        float px = scale * scaledTiltY * parallaxX / parallaxScale;
        float py = -(scale * scaledTiltX * parallaxY / parallaxScale);

        float[] parallaxOffset = new float[]{px, py};
        GLES20.glUniform2fv(scaleLocation, 1, parallaxOffset, 0);

        int vertexCount = 6;
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vertexCount);
    }

    /**
     * Sets filtering and wrap parameters, uploads the bitmap and then recycles it, since the GL
     * upload has already taken the pixel data. Any exception is swallowed, which leaves that
     * texture without an image instead of stopping the reload.
     */
    private final void loadTexture(int target, int texId, byte[] data) {
        try {
            Bitmap bitmap = decodeBitmap(data);

            GLES20.glActiveTexture(target);
            GLES20.glBindTexture(3553, texId);
            GLES20.glTexParameterf(3553, 10241, 9729F);
            GLES20.glTexParameterf(3553, 10240, 9729F);
            GLES20.glTexParameteri(3553, 10242, 10497);
            GLES20.glTexParameteri(3553, 10243, 10497);
            GLUtils.texImage2D(3553, 0, bitmap, 0);

            if (bitmap != null) {
                bitmap.recycle();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Single-texture draw: the image comes from textureIndex but the transform from depthIndex, so
     * one layer's image can be placed with another layer's depth and scale.
     */
    private final void drawQuad(
            int textureIndex,
            int depthIndex,
            float tiltOffset,
            int tiltMode
    ) {
        GLES20.glUseProgram(simpleProgram);
        GLES20.glActiveTexture(33984);
        GLES20.glBindTexture(3553, layerTextures[textureIndex]);
        GLES20.glUniform1i(textureLocation, 0);
        if (vertexBuffer != null) {
            vertexBuffer.position(positionOffset);
        }
        GLES20.glVertexAttribPointer(positionAttribSimple, 3, GLES20.GL_FLOAT, false, stride, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionAttribSimple);

        if (vertexBuffer != null) {
            vertexBuffer.position(texCoordOffset);
        }
        GLES20.glVertexAttribPointer(positionAttrib, 2, GLES20.GL_FLOAT, false, stride, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionAttrib);

        applyLayerTransform(depthIndex, tiltOffset, tiltMode);

        GLES20.glUniformMatrix4fv(mvpUniform, 1, false, mvpMatrix, 0);
        int vertexCount = 6;
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vertexCount);
    }

    /**
     * Replaces the secondary names with eight fresh ones, and like the layer version requires
     * loading the images again afterwards.
     */
    private final void regenerateSecondaryTextures() {
        if (secondaryTextures.length > 0) {
            GLES20.glDeleteTextures(secondaryTextures.length, secondaryTextures, 0);
        }

        secondaryTextures = new int[8];
        GLES20.glGenTextures(secondaryTextures.length, secondaryTextures, 0);
    }

    /**
     * Same fail-fast rule as getAttribLocation, applied to uniforms.
     */
    private final int getUniformLocation(int program, String name) {
        int location = GLES20.glGetUniformLocation(program, name);
        if (location == -1) {
            throw new RuntimeException(StringDecoder.decode("") + name);
        }
        return location;
    }

    /**
     * Doubles the sample size while both halved dimensions divided by it still reach the target.
     * Example: a 4096×4096 image with target 1024 halves to 2048; 2048 and 1024 pass, 512 fails,
     * so the result is 4 and the decode is 1024×1024. Images already within the target keep 1.
     */
    private final int calculateSampleSize(
            BitmapFactory.Options options,
            int reqWidth,
            int reqHeight
    ) {
        int sampleSize = 1;
        int height = options.outHeight;
        int width = options.outWidth;

        if ((height > reqHeight) || (width > reqWidth)) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while ((halfHeight / sampleSize) >= reqHeight && (halfWidth / sampleSize) >= reqWidth) {
                sampleSize *= 2;
            }
        }

        return sampleSize;
    }

    /**
     * Under the lock it returns early when no scene is ready, refreshes tilt, clears, advances the
     * sway and draws; vertexBuffer is null after release, which also skips drawing.
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        synchronized (this) {
            if (!ready) return;
            if (sensorListener != null)
                currentState = sensorListener.getTiltState(false);

            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            // The clear colour set here is used by the next glClear, that is, the following frame.
            GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);

            updateSway();

            if ((settings != null) && (vertexBuffer != null)) {
                if (settings.multiLayer) {
                    drawTexturedLayers();
                } else {
                    drawLayers();
                }
            }
        }
    }

    /**
     * Rereads settings, restarts the sway, and rebuilds the viewport, projection and camera for
     * the new size. It then recalibrates the sensor, and either notifies the callback or runs a
     * full reload. If the reload throws on API 24 or newer, the wallpaper is cleared.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        updateSettings();
        swayAngle = 360;
        GLES20.glViewport(0, 0, width, height);

        float aspectRatio = (float) width / height;

        // Half extent of the near plane derived from the field of view
        if (Float.compare(aspectRatio, 1.0f) < 0) {
            float baseValue = (float) (Math.tan(0.33161259444444446) * 0.10000000149011612);

            frustumHalfHeight = baseValue;
            frustumLeft = -baseValue;
            frustumRightHalf = frustumLeft * aspectRatio;
            frustumTop = baseValue * aspectRatio;
        }

        if (aspectRatio >= 1.0f) {
            float alignValue = (float) (Math.tan(0.33161259444444446) * 0.10000000149011612) / aspectRatio;
            frustumHalfHeight = alignValue;
            frustumLeft = -alignValue;
            frustumRightHalf = frustumLeft * aspectRatio;
            frustumTop = aspectRatio * alignValue;
        }

        float near = 0.1F;
        float far = 50.0F;
        Matrix.frustumM(
                projectionMatrix,
                0,
                frustumRightHalf,
                frustumTop,
                frustumLeft,
                frustumHalfHeight,
                near,
                far
        );

        eyeX = 0.0F;
        scaleFactor = 1.0F;
        swayOffset = 0.0F;
        upY = -1.0F;
        unused = 0.0F;
        eyeY = 0.0F;

        // Camera sits on +z at cameraDistance looking toward -z with +y up, which is the value the
        // layer scale formulas use as the zero plane.
        Matrix.setLookAtM(viewMatrix, 0,
                0.0F, 0.0F, cameraDistance,
                0.0F, 0.0F, -1.0F,
                0.0F, 1.0F, 0.0F
        );

        // Any failure in calibration or in reading the tilt falls back to a default TiltState, so
        // a sensor problem never aborts the surface change.
        TiltState state;
        try {
            if (sensorListener != null) {
                sensorListener.calibrate();
            }
            state = (sensorListener == null) ? new TiltState() : sensorListener.getTiltState(true);
        } catch (Exception ex) {
            state = new TiltState();
        }
        currentState = state;

        if (isReady()) {
            if (callback != null) {
                callback.onUpdate();
            }
        } else {
            try {
                reloadResources(true);
            } catch (Exception ex) {
                if (Build.VERSION.SDK_INT >= 24) {
                    clearWallpaper();
                }
            }
        }
    }

    /**
     * Disables depth testing so draw order alone decides overlap, blends with ONE,
     * ONE_MINUS_SRC_ALPHA, which expects premultiplied colour, and culls back faces. It then links
     * both programs, looks up their locations, and fills the shared quad buffer.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glEnable(GLES20.GL_DITHER);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glEnable(GLES20.GL_CULL_FACE);
        GLES20.glCullFace(GLES20.GL_BACK);
        GLES20.glFrontFace(GLES20.GL_CCW);

        ShadersNew shader = ShadersNew.INSTANCE;

        simpleProgram = createProgram(shader.getSimpleVertexShader(), shader.getSimpleFragmentShader());
        positionAttribSimple = getAttribLocation(simpleProgram, StringDecoder.decode(""));
        positionAttrib = getAttribLocation(simpleProgram, StringDecoder.decode(""));
        mvpUniform = getUniformLocation(simpleProgram, StringDecoder.decode(""));
        textureLocation = getUniformLocation(simpleProgram, StringDecoder.decode(""));

        programFourD = createProgram(shader.getVertexShader4D(), shader.getFragmentShader4D());
        positionAttrib4D = getAttribLocation(programFourD, StringDecoder.decode(""));
        texCoordAttrib4D = getAttribLocation(programFourD, StringDecoder.decode(""));
        mvpUniform4D = getUniformLocation(programFourD, StringDecoder.decode(""));
        textureUniform4D = getUniformLocation(programFourD, StringDecoder.decode(""));
        textureUniform2 = getUniformLocation(programFourD, StringDecoder.decode(""));
        scaleLocation = getUniformLocation(programFourD, StringDecoder.decode(""));

        // A direct buffer in native byte order is needed so GL can read the vertex data straight
        // from memory; it is rewound after filling so later reads start at the first float.
        vertexBuffer = ByteBuffer.allocateDirect(quadVertices.length * floatSize)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        if (vertexBuffer != null) {
            FloatBuffer buffer = vertexBuffer.put(quadVertices);
            if (buffer != null) {
                buffer.position(0);
            }
        }
    }

    public final void setCallback(UpdateCallback callback) {
        this.callback = callback;
    }

    /**
     * Called at each surface change. Battery-save mode advances the sway 2 degrees per frame
     * instead of 1. Requires GlobalSettings.settings to be set.
     */
    public final void updateSettings() {
        angleStep = (GlobalSettings.settings.isOnBatterySaveMode()) ? 2.0F : 1.0F;
        parallaxStrength = GlobalSettings.settings.getParallaxStrengthScaled();
        animationType = GlobalSettings.settings.getAnimationType();
        animationEnabled = (animationType != 3);
    }

    public final void setSensorListener(MySensorEventListener listener) {
        sensorListener = listener;
    }

    /**
     * Marks the scene not ready and drops the vertex buffer under the lock so onDrawFrame stops
     * drawing. GL deletions only take effect when called on the thread that holds the context, and
     * any exception is swallowed.
     */
    public final void release() {
        synchronized (this) {
            ready = false;

            try {
                GLES20.glDeleteProgram(simpleProgram);
                GLES20.glDeleteProgram(programFourD);

                if (layerTextures != null) {
                    GLES20.glDeleteTextures(layerTextures.length, layerTextures, 0);
                }
                if (secondaryTextures != null) {
                    GLES20.glDeleteTextures(secondaryTextures.length, secondaryTextures, 0);
                }

                if (vertexBuffer != null) {
                    vertexBuffer.clear();
                }
                vertexBuffer = null;
            } catch (Exception ignored) {
            }
        }
    }

    public final boolean isReady() {
        return ready;
    }

    /**
     * Invoked after a reload run with notify true, and at a surface change when a scene is already
     * loaded.
     */
    public interface UpdateCallback {
        void onUpdate();
    }
}
