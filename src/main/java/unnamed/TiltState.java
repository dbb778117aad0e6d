package unnamed;

/** How far the device is tilted from its calibrated position, in degrees around its two screen axes. */
public class TiltState {
    private final float tiltX;
    private final float tiltY;

    public TiltState() {
        this(0f, 0f);
    }

    public TiltState(float tiltX, float tiltY) {
        this.tiltX = tiltX;
        this.tiltY = tiltY;
    }

    public float getTiltX() {
        return tiltX;
    }

    public float getTiltY() {
        return tiltY;
    }
}
