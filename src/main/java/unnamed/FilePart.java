/*
 * Immutable description of one slice of a file that was split into parts. It holds the part index,
 * the total count, the slice and whole-file lengths, and the start and end offsets, plus helpers
 * that classify the part's position and derive its file name through FileSplitter.
 */
package unnamed;

public class FilePart {

    public final int partIndex;

    public final int partCount;

    public final long partLength;

    public final long fileLength;

    public final long start;

    public final long end;


    public FilePart(int partIndex, int partCount, long partByteLength, long fileByteLength, long start, long end) {
        this.partIndex = partIndex;
        this.partCount = partCount;
        this.partLength = partByteLength;
        this.fileLength = fileByteLength;
        this.start = start;
        this.end = end;
    }

    /**
     * 直接检测是否有分片
     *
     * @return true 有分片 false 没有分片（即单片）
     */
    public boolean hasParts() {
        // Zero means no split at all, while one means a single part that covers the file.
        return partCount != 0;
    }

    /**
     * 是否只有单个分片，表示不需要分片
     */
    public boolean isSinglePart() {
        return partCount == 1;
    }

    /**
     * @return 是否是第一个分片
     */
    public boolean isFirst() {
        return partIndex == 0;
    }

    /**
     * @return 是否是最后一个分片
     */
    public boolean isLast() {
        // With partCount 4, index 3 is last; with partCount 1, index 0 is both first and last.
        return partIndex + 1 == partCount;
    }

    public String partFileName(final String fileName) {
        // The name depends only on fileName and this part's index.
        return FileSplitter.partFileName(fileName, partIndex);
    }
}
