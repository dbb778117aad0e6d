package unnamed;

/** The host of a rotation gesture: it hands the device's rotation to the gesture's listener. */
public final class GestureHost {

    private GestureHost() {
    }

    /** Takes the device's rotation vector and the rotation angle around the screen's axis, in degrees. */
    public interface GestureCallbackBase {
        void setRotationAngle(float[] rotationVector, float angle);
    }
}
