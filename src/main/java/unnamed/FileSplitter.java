/*
 * Splits a file into byte-range parts on disk and joins such parts back into one file, all through
 * static helpers. planSplit uses canSplit to check whether each requested part would reach the
 * minimum length, and otherwise falls back to a single-part FileSplitPlan. The plan's FilePart
 * ranges then drive readPart, savePart, saveAllParts and splitToFolder, which copy each range into
 * a file named after the part. mergeParts rebuilds the list of part files in plan order and hands
 * it to mergeFiles, which appends them one after another. Overloads that take a String path
 * convert it with FileUtils.toFile and delegate to the File version.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

public final class FileSplitter {
    /**
     * Tag passed to every Logger.error call in this class.
     */
    private static final String TAG = "i24";

    public static final int DEFAULT_PART_COUNT = 10;
    /**
     * One MiB (1,048,576 bytes); with DEFAULT_PART_COUNT, a file needs at least 10,485,760 bytes
     * before canSplit allows the default split.
     */
    public static final long MIN_PART_LENGTH = 1024 * 1024;
    /**
     * Placed between the source file name and the part index, so part 2 of "a.bin" becomes
     * "a.bin_part_2".
     */
    public static final String PART_SEPARATOR = "_part_";

    private FileSplitter() {}

    // 按默认分片数和最小分片长度判断是否可切分
    public static boolean canSplit(File src) {
        return canSplit(src, DEFAULT_PART_COUNT, MIN_PART_LENGTH);
    }

    public static boolean canSplit(String src) {
        return canSplit(FileUtils.toFile(src), DEFAULT_PART_COUNT, MIN_PART_LENGTH);
    }

    /**
     * Uses integer division, so the remainder is ignored: 10,485,760 bytes over 10 parts gives
     * 1,048,576 and passes the default minimum, while 10,485,759 gives 1,048,575 and fails. A
     * partCount of zero makes the long division throw ArithmeticException.
     */
    public static boolean canSplit(File src, int partCount, long minPartLength) {
        return FileUtils.length(src) / partCount >= minPartLength;
    }

    public static boolean canSplit(String src, int partCount, long minPartLength) {
        return canSplit(FileUtils.toFile(src), partCount, minPartLength);
    }

    /**
     * Appends every file in src to dst in list order, so the list must already be in part order.
     * Returns false on null or empty input, or on any exception, after logging it and calling
     * FileUtils.ensureFile on dst again.
     */
    public static boolean mergeFiles(File dst, List<File> src) {
        if (dst == null || src == null) {
            return false;
        }

        if (src.isEmpty()) {
            return false;
        }

        FileUtils.ensureFile(dst);

        RandomAccessFile raRead = null;
        RandomAccessFile raWrite = null;

        try {
            // Opening with "rw" starts writing at position 0 of dst, and each later write
            // continues where the previous one stopped, which is what joins the inputs end to end.
            raWrite = new RandomAccessFile(dst, "rw");

            for (File f : src) {
                raRead = new RandomAccessFile(f, "r");

                // Copies through a 1 KiB buffer; read returns -1 at end of file, and only the len
                // bytes actually read are written.
                byte[] buffer = new byte[1024];

                int len;
                while ((len = raRead.read(buffer)) != -1) {
                    raWrite.write(buffer, 0, len);
                }

                // Each reader is closed before the next is opened, so only one input is held at a
                // time; the finally block closes the last reader again together with the writer.
                IoUtils.close(raRead);
            }

            return true;
        } catch (Exception e) {
            Logger.error(TAG, e, "fileSplitMergeFiles");
            FileUtils.ensureFile(dst);
        } finally {
            IoUtils.close(raRead, raWrite);
        }

        return false;
    }

    public static boolean mergeFiles(String dst, List<File> src) {
        return mergeFiles(FileUtils.toFile(dst), src);
    }

    /**
     * Same as mergeFiles but takes paths, which FileUtils.toFileList turns into File objects
     * before merging.
     */
    public static boolean mergeFiles2(File dst, List<String> src) {
        if (dst == null || src == null) {
            return false;
        }

        return mergeFiles(dst, FileUtils.toFileList(src));
    }

    public static boolean mergeFiles2(String dst, List<String> src) {
        return mergeFiles2(FileUtils.toFile(dst), src);
    }

    public static FileSplitPlan planSplit(File src) {
        return planSplit(src, DEFAULT_PART_COUNT, MIN_PART_LENGTH);
    }

    public static FileSplitPlan planSplit(String src) {
        return planSplit(FileUtils.toFile(src));
    }

    /**
     * Falls back to one part when the file is too small. For example, 5,242,880 bytes with the
     * defaults gives 524,288 per part, below 1 MiB, so the plan is built with a part count of 1.
     */
    public static FileSplitPlan planSplit(File src, int partCount, long minPartLength) {
        if (!canSplit(src, partCount, minPartLength)) {
            partCount = 1;
        }

        return new FileSplitPlan(src, partCount);
    }

    public static FileSplitPlan planSplit(String src, int partCount, long minPartLength) {
        return planSplit(FileUtils.toFile(src), partCount, minPartLength);
    }

    public static String partFileName(FilePart assist, String fileName) {
        if (assist == null) {
            return null;
        }

        return assist.partFileName(fileName);
    }

    /**
     * Builds the on-disk name of a part, e.g. ("a.bin", 3) gives "a.bin_part_3".
     */
    public static String partFileName(String fileName, int index) {
        return String.format("%s%s%s", fileName, PART_SEPARATOR, index);
    }

    public static String getPartName(FileSplitPlan plan, int index) {
        if (plan == null) {
            return null;
        }

        return plan.getPartName(index);
    }

    /**
     * Returns the bytes in the half-open range [start, end), so start 0 and end 4 yields 4 bytes.
     * Returns null if the file is missing, the range is empty or negative, end lies past the file
     * length, or an I/O error occurs.
     */
    public static byte[] readRange(File src, long start, long end) {
        if (src == null || !src.exists() || start < 0 || end <= start) {
            return null;
        }

        RandomAccessFile ra = null;

        try {
            ra = new RandomAccessFile(src, "r");

            if (end > ra.length()) {
                return null;
            }

            ra.seek(start);

            // The range length is narrowed to int to size the array, so a whole range is held in
            // memory at once.
            byte[] b = new byte[(int) (end - start)];
            ra.read(b);

            return b;
        } catch (Exception e) {
            Logger.error(TAG, e, "fileSplit");
        } finally {
            IoUtils.close(ra);
        }

        return null;
    }

    public static byte[] readRange(String src, long start, long end) {
        return readRange(FileUtils.toFile(src), start, end);
    }

    public static byte[] readPart(File src, FilePart part) {
        if (src == null || part == null) {
            return null;
        }

        return readRange(src, part.start, part.end);
    }

    public static byte[] readPart(String src, FilePart part) {
        return readPart(FileUtils.toFile(src), part);
    }

    public static byte[] readPart(File src, FileSplitPlan plan, int index) {
        if (src == null || plan == null) {
            return null;
        }

        return readPart(src, plan.getPart(index));
    }

    public static byte[] readPart(String src, FileSplitPlan plan, int index) {
        return readPart(FileUtils.toFile(src), plan, index);
    }

    /**
     * Copies the half-open range [start, end) of src into the file dstDir/dstFileName, which
     * FileOutputStream creates or truncates. Returns false for a bad range, an end past the file
     * length, or any exception.
     */
    public static boolean saveRange(File src, long start, long end, String dstDir, String dstFileName) {
        if (src == null || !src.exists() || start < 0 || end <= start) {
            return false;
        }

        FileInputStream fis = null;
        FileOutputStream fos = null;
        FileChannel fcin = null;
        FileChannel fcout = null;

        try {
            fis = new FileInputStream(src);

            // This check runs after the input stream is opened, so the finally block still closes
            // that stream on this early return.
            if (end > src.length()) {
                return false;
            }

            fcin  = fis.getChannel();
            fos = new FileOutputStream(new File(dstDir, dstFileName));
            fcout = fos.getChannel();

            int len = (int) (end - start);

            // transferTo reads from the absolute position start and leaves the input channel's own
            // position unchanged.
            fcin.transferTo(start, len, fcout);

            return true;
        } catch (Exception e) {
            Logger.error(TAG, e, "fileSplitSave");
        } finally {
            IoUtils.close(fcout, fos, fcin, fis);
        }

        return false;
    }

    public static boolean saveRange(String src, long start, long end, String dstDir, String dstFileName) {
        return saveRange(FileUtils.toFile(src), start, end, dstDir, dstFileName);
    }

    public static boolean savePart(File src, FilePart part, String dstDir) {
        if (src == null || part == null) {
            return false;
        }

        // Names the output from the source file's name through the part's own naming, so it
        // matches the names mergeParts rebuilds for the same file name.
        return saveRange(src, part.start, part.end, dstDir, part.partFileName(FileUtils.getName(src)));
    }

    public static boolean savePart(String src, FilePart part, String dstDir) {
        return savePart(FileUtils.toFile(src), part, dstDir);
    }

    public static boolean savePart(File src, FileSplitPlan plan, String dstDir, int index) {
        if (src == null || plan == null) {
            return false;
        }

        return savePart(src, plan.getPart(index), dstDir);
    }

    public static boolean savePart(String src, FileSplitPlan plan, String dstDir, int index) {
        return savePart(FileUtils.toFile(src), plan, dstDir, index);
    }

    /**
     * Writes parts 0 to getPartCount()-1 in order and returns false at the first null part or
     * failed copy; parts already written stay on disk.
     */
    public static boolean saveAllParts(File src, FileSplitPlan plan, String dstDir) {
        if (src == null || plan == null) {
            return false;
        }

        if (!plan.isValid()) {
            return false;
        }

        String srcName = FileUtils.getName(src);

        if (srcName == null) {
            return false;
        }

        int count = plan.getPartCount();

        for (int i = 0; i < count; i++) {
            FilePart part = plan.getPart(i);

            if (part == null) {
                return false;
            }

            if (!saveRange(src, part.start, part.end, dstDir, part.partFileName(srcName))) {
                return false;
            }
        }

        return true;
    }

    public static boolean saveAllParts(String src, FileSplitPlan plan, String dstDir) {
        return saveAllParts(FileUtils.toFile(src), plan, dstDir);
    }

    public static boolean saveAllParts(File src, String dstDir) {
        // Plans with the default part count and minimum length before saving.
        return saveAllParts(src, planSplit(src), dstDir);
    }

    public static boolean saveAllParts(String src, String dstDir) {
        return saveAllParts(FileUtils.toFile(src), dstDir);
    }

    public static boolean writePart(File src, FilePart part, String dstDir) {
        if (src == null || part == null) {
            return false;
        }

        // The && short-circuits, so the copy runs only when FileUtils.ensureFile returns true for
        // the target path.
        return FileUtils.ensureFile(FileUtils.joinPath(dstDir, part.partFileName(FileUtils.getName(src)))) && savePart(src, part, dstDir);
    }

    public static boolean writePart(String src, FilePart part, String dstDir) {
        return writePart(FileUtils.toFile(src), part, dstDir);
    }

    public static boolean writePart(File src, FileSplitPlan plan, String dstDir, int index) {
        if (src == null || plan == null) {
            return false;
        }

        return writePart(src, plan.getPart(index), dstDir);
    }

    public static boolean writePart(String src, FileSplitPlan plan, String dstDir, int index) {
        return writePart(FileUtils.toFile(src), plan, dstDir, index);
    }

    /**
     * Returns true once the plan is valid, whatever each writePart returns; saveAllParts is the
     * variant that stops at the first failure.
     */
    public static boolean splitToFolder(File src, FileSplitPlan plan, String dstDir) {
        if (src == null || plan == null) {
            return false;
        }

        if (!plan.isValid()) {
            return false;
        }

        int count = plan.getPartCount();

        for (int i = 0; i < count; i++) {
            writePart(src, plan.getPart(i), dstDir);
        }

        return true;
    }

    public static boolean splitToFolder(String src, FileSplitPlan plan, String dstDir) {
        return splitToFolder(FileUtils.toFile(src), plan, dstDir);
    }

    public static boolean splitToFolder(File src, String dstDir) {
        return splitToFolder(src, planSplit(src), dstDir);
    }

    public static boolean splitToFolder(String src, String dstDir) {
        return splitToFolder(FileUtils.toFile(src), dstDir);
    }

    /**
     * Expects the part files in srcDir to be named from fileName the same way savePart names them,
     * and merges them into dst in plan order. Returns false on null arguments, an invalid plan, or
     * an exception while building the list.
     */
    public static boolean mergeParts(File dst, FileSplitPlan plan, String srcDir, String fileName) {
        if (dst == null || plan == null || srcDir == null || fileName == null) {
            return false;
        }

        if (!plan.isValid()) {
            return false;
        }

        List<File> fs = new ArrayList<>();

        try {
            int count = plan.getPartCount();

            for (int i = 0; i < count; i++) {
                // Indexes getParts() up to getPartCount(), so the list must hold at least that
                // many parts.
                FilePart p = plan.getParts().get(i);
                fs.add(new File(srcDir, p.partFileName(fileName)));
            }

            return mergeFiles(dst, fs);
        } catch (Exception e) {
            Logger.error(TAG, e, "fileSplitMerge");
        }

        return false;
    }

    public static boolean mergeParts(String dst, FileSplitPlan plan, String srcDir, String fileName) {
        return mergeParts(FileUtils.toFile(dst), plan, srcDir, fileName);
    }
}
