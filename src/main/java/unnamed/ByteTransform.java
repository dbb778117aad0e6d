package unnamed;

/**
 * The byte step of {@link StringCodec}: each byte is rotated left by a number of bits;
 * {@link #reverse(byte[])} undoes {@code transform(data, 1)}.
 */
public final class ByteTransform {

    private ByteTransform() {
    }

    public static byte[] transform(byte[] data, int bits) {
        int shift = bits & 7;
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            int b = data[i] & 0xFF;
            out[i] = (byte) (((b << shift) | (b >>> (8 - shift))) & 0xFF);
        }
        return out;
    }

    public static byte[] reverse(byte[] data) {
        return transform(data, 7);
    }
}
