/*
 * Holds two float buffers, both allocated at Constants.maxArrayLength, plus a count field left at
 * zero until callers set it.
 */
package unnamed;

/** Helper class storing float arrays
 *
 */
public class FloatArrayHolder {
    public float[] values;
    public float[] tempValues;
    public int count;

    public FloatArrayHolder() {
        values = new float[Constants.maxArrayLength];
        tempValues = new float[Constants.maxArrayLength];
    }
}
