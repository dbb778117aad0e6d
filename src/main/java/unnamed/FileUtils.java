package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** File helpers of the file splitter. */
public final class FileUtils {

    private FileUtils() {
    }

    /** The file at {@code path}, or {@code null} for an empty path. */
    public static File toFile(String path) {
        return path == null || path.trim().isEmpty() ? null : new File(path);
    }

    public static List<File> toFileList(List<String> paths) {
        List<File> files = new ArrayList<>();
        if (paths != null) {
            for (String path : paths) {
                File file = toFile(path);
                if (file != null) {
                    files.add(file);
                }
            }
        }
        return files;
    }

    /** The file's length, 0 when it is not a file. */
    public static long length(File file) {
        return file != null && file.isFile() ? file.length() : 0L;
    }

    public static String getName(File file) {
        return file == null ? null : file.getName();
    }

    public static String joinPath(String dir, String name) {
        return new File(dir, name).getPath();
    }

    /** Makes sure the file exists (with its folders); {@code true} when it does afterwards. */
    public static boolean ensureFile(File file) {
        if (file == null) {
            return false;
        }
        if (file.isFile()) {
            return true;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return false;
        }
        try {
            return file.createNewFile() || file.isFile();
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean ensureFile(String path) {
        return ensureFile(toFile(path));
    }
}
