package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The permission requests made in this run, with the tip each one showed. */
public class PermissionRecordStore {

    private final List<String> records = Collections.synchronizedList(new ArrayList<>());

    public void record(String message) {
        records.add(message);
    }

    public void clear() {
        records.clear();
    }

    public List<String> getRecords() {
        synchronized (records) {
            return new ArrayList<>(records);
        }
    }
}
