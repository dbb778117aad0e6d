package unnamed;

import java.util.List;

/**
 * The ad SDK's global config as the backend sends it (read with fastjson and cached by AdConfigCache): the
 * switches and prices of the whole app, the ad slots and their load parameters, the position rules and
 * the price thresholds.
 */
public class AdPositionConfig2 {

    public String configKey;
    public String allowedTag;
    public String defaultTag;
    public String sourceIds;
    public String minPriceStr;
    public String basePriceStr;
    public Integer percentLimit;
    public int retryLimit;
    public int parallelCount;
    public int timeoutMillis;
    public List<String> localIds;
    public List<String> blockedPositionIds;
    public List<AdSlotConfig> adSlots;
    public List<AdSlotParams> positions;
    public List<PositionRule> rules;
    public AdConfigGroup group;
    public AdConfigGroup configGroup;
    public ConfigData configData;
    public EcpmThreshold ecpmThreshold;

    /** The switches and limits that hold for all ad positions. */
    public static class AdConfigGroup {
        public boolean enabled;
        public boolean featureEnabled;
        public boolean defaultOpen;
        public boolean remoteBlocked;
        public boolean remoteDefaultOpen;
        public Double cpmValue;
        public List<String> allowedSourceIds;
        public List<String> sourceWhitelist;
        public String trackKey;
        public String trackValue;
        public String trackType;
        public String trackExtra;
        public int expiryMinutes;
        public List<AdConfigItem> items;
        public List<AdSlotConfig> slots;
    }

    /** The price an ad source must reach at a position. */
    public static class AdConfigItem {
        public int id;
        public double threshold;
    }

    /** Which ad types a position takes, and whether it needs the app's flag. */
    public static class AdSlotConfig {
        public String positionId;
        public List<Integer> allowedTypes;
        public boolean requireFlag;
    }

    /** How the ads of a position type load: the slot, its load type, priority and cache lock time. */
    public static class AdSlotParams {
        public int slotId;
        public int loadType;
        public int priority;
        public int cacheLock;
        /** The eCPM offset applied to a slot's re-dispatched loader. */
        public int value;

        /** The parameters of a slot the config does not name. */
        public static AdSlotParams create() {
            return new AdSlotParams();
        }
    }

    /** The load priority of each ad type. */
    public static class ConfigData {
        public int defaultPriority;
        public int splashPriority;
        public int bannerPriority;
        public int interstitialPriority;
        public int rewardPriority;
    }

    /** The price below which a cached ad is not kept. */
    public static class EcpmThreshold {
        public double ecpm;
    }

    /** A rule of one ad position type: the placements it leaves out. */
    public static class PositionRule {
        public int adPositionType;
        public List<String> excludedPlacements;
    }
}
