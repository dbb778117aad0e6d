/*
 * Holds a plain mutable transform. Offsets and rotation start at zero and opacity starts full, so
 * a new config leaves an object as it is.
 */
package unnamed;

/**
 * The transform of a drawn object: its offset, rotation and opacity.
 */
public class BaseConfig {
    private float translationX;
    private float translationY;
    private float rotation;
    /**
     * Starts at 1.0 (opaque); a default of 0 would make every new object invisible.
     */
    private float alpha = 1.0f;

    public float getTranslationX() {
        return translationX;
    }

    public void setTranslationX(float translationX) {
        this.translationX = translationX;
    }

    public float getTranslationY() {
        return translationY;
    }

    public void setTranslationY(float translationY) {
        this.translationY = translationY;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }
}
