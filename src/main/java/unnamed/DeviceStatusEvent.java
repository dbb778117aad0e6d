package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * EventBus event from DeviceStatusMonitor: which device states changed (time, battery, network,
 * storage ...), as the monitor's reason keys. The widgets read the one list under several names.
 */
public class DeviceStatusEvent {

    private final List<String> statusList;

    public DeviceStatusEvent(List<String> reasons) {
        this.statusList = Collections.unmodifiableList(new ArrayList<>(reasons));
    }

    public List<String> getStatusList() {
        return statusList;
    }

    public List<String> getStatusKeys() {
        return statusList;
    }

    public List<String> statusKeys() {
        return statusList;
    }

    public List<String> getChangedKeys() {
        return statusList;
    }

    public List<String> changedTypes() {
        return statusList;
    }

    public List<String> statusTypes() {
        return statusList;
    }

    public List<String> getStatuses() {
        return statusList;
    }

    public List<String> getEvents() {
        return statusList;
    }

    public List<String> getAction() {
        return statusList;
    }
}
