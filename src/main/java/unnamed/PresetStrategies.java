package unnamed;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

import java.util.List;

/** The preset ad strategies read from the local cache file: one item a position type. */
public class PresetStrategies {

    /** The parsed items, or {@code null} when nothing could be read. */
    public List<PresetItem> items;
    /** Whether a cache file was there. */
    public boolean fromCache;
    /** Whether items were parsed. */
    public boolean valid;

    public static class PresetItem {
        public PositionConfigBean config;
        public List<String> positionIds;
        public int positionType;

        @Override
        public String toString() {
            return positionType + " " + positionIds + " " + config;
        }
    }
}
