/*
 * Keeps an object's translation, rotation and alpha through BaseConfig's setters, starts them at
 * identity values and prints them as labelled text.
 */
package unnamed;

/**
 * Holds the animation properties of an object.
 */
public class AnimationParams extends BaseConfig {
    public AnimationParams(){
        new BaseConfig();
        new MatrixHolder();
        // Every instance starts with no offset, no rotation and full opacity (alpha 1.0), so an
        // untouched object draws unchanged.
        resetDefaults();
    }

    /** Reset to default values **/
    private void resetDefaults() {
        this.setTranslationX(0.0f);
        this.setTranslationY(0.0f);
        this.setRotation(0.0f);
        this.setAlpha(1.0f);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Values appear in the order x, y, rotation, alpha, each set between decoded text pieces.
        sb.append(StringDecoder.decode("")).append(this.getTranslationX()).append(StringDecoder.decode("")).append(this.getTranslationY())
                .append(StringDecoder.decode("")).append(this.getRotation()).append(StringDecoder.decode(""))
                .append(this.getAlpha()).append(StringDecoder.decode(""));
        return sb.toString();
    }
}
