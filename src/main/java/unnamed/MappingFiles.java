package unnamed;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Character mapping files: one "character=mapped" pair a line. The default mapping (traditional to simplified
 * Chinese) is the one the pinyin library ships on the class path.
 */
public final class MappingFiles {

    private static final String DEFAULT_MAPPING = "/data/chinese.dict";

    private MappingFiles() {
    }

    /** A new mapping holding the default pairs. */
    public static Map<String, String> createMap() {
        Map<String, String> map = new ConcurrentHashMap<>();
        InputStream in = MappingFiles.class.getResourceAsStream(DEFAULT_MAPPING);
        if (in != null) {
            map.putAll(parse(new InputStreamReader(in, StandardCharsets.UTF_8)));
        }
        return map;
    }

    public static Reader open(String path) throws FileNotFoundException {
        return new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8);
    }

    /** Reads the pairs of {@code reader} and closes it; lines without '=' are skipped. */
    public static Map<String, String> parse(Reader reader) {
        Map<String, String> map = new HashMap<>();
        try (BufferedReader in = new BufferedReader(reader)) {
            String line;
            while ((line = in.readLine()) != null) {
                int eq = line.indexOf('=');
                if (eq > 0) {
                    map.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return map;
    }
}
