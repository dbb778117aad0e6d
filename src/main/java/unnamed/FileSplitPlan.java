package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** How a file is cut into parts of equal length (the last part takes the rest). */
public class FileSplitPlan {

    private final File file;
    private final List<FilePart> parts;

    public FileSplitPlan(File file, int partCount) {
        this.file = file;
        List<FilePart> list = new ArrayList<>();
        long fileLength = file != null && file.isFile() ? file.length() : 0L;
        if (fileLength > 0 && partCount > 0) {
            long partLength = fileLength / partCount;
            for (int i = 0; i < partCount; i++) {
                long start = i * partLength;
                long end = i == partCount - 1 ? fileLength : start + partLength;
                list.add(new FilePart(i, partCount, end - start, fileLength, start, end));
            }
        }
        this.parts = Collections.unmodifiableList(list);
    }

    /** Whether the file is there and has parts. */
    public boolean isValid() {
        return file != null && file.isFile() && !parts.isEmpty();
    }

    public int getPartCount() {
        return parts.size();
    }

    public List<FilePart> getParts() {
        return parts;
    }

    /** The part at {@code index}, or {@code null} when there is none. */
    public FilePart getPart(int index) {
        return index >= 0 && index < parts.size() ? parts.get(index) : null;
    }

    /** The file name of the part at {@code index}. */
    public String getPartName(int index) {
        return FileSplitter.partFileName(file == null ? null : file.getName(), index);
    }
}
