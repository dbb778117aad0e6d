/*
 * Finds the APK's signing block by locating the ZIP end-of-central-directory record, reading the
 * central directory offset from it, and checking the 24-byte footer that sits just before that
 * offset. It then walks the block's length-prefixed id-value pairs until it meets the channel id,
 * and parses that value as UTF-8 JSON. getValue is synchronized and caches the parsed object after
 * the first successful read. A failed read leaves the cache empty, so the next call tries again.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Reads the channel written into the installed APK's signing block (APK Signature Scheme v2): an
 * id-value pair whose value is a JSON object of channel values ("channel" and others).
 */
public final class ApkChannelHelper {

    /** The id of the channel pair in the APK signing block. */
    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final String CHANNEL_KEY = "channel";
    /**
     * These two constants are the little-endian halves of the 16-byte magic, compared against the
     * last 16 bytes of the footer.
     */
    private static final long SIGNING_BLOCK_MAGIC_LO = 0x20676953204b5041L;
    private static final long SIGNING_BLOCK_MAGIC_HI = 0x3234206b636f6c42L;
    /**
     * 22 bytes is the size of an end-of-central-directory record with an empty comment.
     */
    private static final int EOCD_MIN_SIZE = 22;
    private static final int EOCD_SIGNATURE = 0x06054b50;

    /**
     * Guarded by getValue's lock. It is null both before the first read and after a failed one.
     */
    private static JSONObject cached;

    private ApkChannelHelper() {
    }

    /** The channel written into the APK, or {@code null}. */
    public static String getChannel(Context context) {
        return getValue(context, CHANNEL_KEY);
    }

    /** The channel value {@code key} written into the APK, or {@code null}. */
    public static synchronized String getValue(Context context, String key) {
        if (cached == null) {
            cached = readChannelInfo(context);
        }
        // A null or empty key returns null, as does an APK with no channel data.
        if (cached == null || TextUtils.isEmpty(key)) {
            return null;
        }
        // A missing key gives the null fallback, and an empty value is also mapped to null, so
        // callers see either a non-empty string or null.
        String value = cached.optString(key, null);
        return TextUtils.isEmpty(value) ? null : value;
    }

    private static JSONObject readChannelInfo(Context context) {
        ApplicationInfo info = context == null ? null : context.getApplicationInfo();
        if (info == null || TextUtils.isEmpty(info.sourceDir)) {
            return null;
        }
        File apk = new File(info.sourceDir);
        if (!apk.isFile()) {
            return null;
        }
        // Try-with-resources closes the file on every path.
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            byte[] value = findBlockValue(file, CHANNEL_BLOCK_ID);
            return value == null ? null : new JSONObject(new String(value, StandardCharsets.UTF_8));
        } catch (IOException | JSONException | RuntimeException e) {
            return null;
        }
    }

    private static long findCentralDirectoryOffset(RandomAccessFile file) throws IOException {
        long length = file.length();
        if (length < EOCD_MIN_SIZE) {
            return -1;
        }
        // The ZIP comment is at most 0xffff bytes, so only the last 22 plus 65535 bytes can hold
        // the record. For a 100-byte file only 78 comment bytes are possible, and the whole file
        // is read.
        int maxCommentSize = (int) Math.min(0xffff, length - EOCD_MIN_SIZE);
        ByteBuffer buffer = ByteBuffer.allocate(EOCD_MIN_SIZE + maxCommentSize).order(ByteOrder.LITTLE_ENDIAN);
        long start = length - buffer.capacity();
        file.seek(start);
        file.readFully(buffer.array());
        // Scanning backwards from the latest position where the record can start, the match
        // nearest the end wins. The central directory offset is the unsigned 32-bit field 16 bytes
        // into the record.
        for (int i = buffer.capacity() - EOCD_MIN_SIZE; i >= 0; i--) {
            if (buffer.getInt(i) == EOCD_SIGNATURE) {
                return buffer.getInt(i + 16) & 0xffffffffL;
            }
        }
        return -1;
    }

    private static byte[] findBlockValue(RandomAccessFile file, int id) throws IOException {
        long centralDirectory = findCentralDirectoryOffset(file);
        // The smallest possible signing block is its leading 8-byte size plus the 24-byte footer,
        // so an offset under 32 cannot have one.
        if (centralDirectory < 32) {
            return null;
        }
        ByteBuffer footer = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN);
        file.seek(centralDirectory - 24);
        file.readFully(footer.array());
        if (footer.getLong(8) != SIGNING_BLOCK_MAGIC_LO || footer.getLong(16) != SIGNING_BLOCK_MAGIC_HI) {
            return null;
        }
        long blockSize = footer.getLong(0);
        // blockSize counts the pairs plus the 24-byte footer. The upper limit keeps the int cast
        // and the allocation in range.
        if (blockSize < 24 || blockSize > Integer.MAX_VALUE - 8) {
            return null;
        }
        // The block starts with another 8-byte size field before the counted part. For example,
        // with the central directory at 10000 and blockSize 1000, blockStart is 8992 and the 976
        // pair bytes are read from 9000.
        long blockStart = centralDirectory - blockSize - 8;
        if (blockStart < 0) {
            return null;
        }
        ByteBuffer pairs = ByteBuffer.allocate((int) (blockSize - 24)).order(ByteOrder.LITTLE_ENDIAN);
        file.seek(blockStart + 8);
        file.readFully(pairs.array());
        while (pairs.remaining() >= 12) {
            long pairLength = pairs.getLong();
            // A length shorter than the 4-byte id, or longer than the bytes left, means a broken
            // block, so the search stops with null.
            if (pairLength < 4 || pairLength > pairs.remaining()) {
                return null;
            }
            int pairId = pairs.getInt();
            int valueLength = (int) (pairLength - 4);
            if (pairId == id) {
                byte[] value = new byte[valueLength];
                pairs.get(value);
                return value;
            }
            // Skips this pair's value to reach the next pair's length field.
            pairs.position(pairs.position() + valueLength);
        }
        return null;
    }
}
