package unnamed;

import android.os.SystemClock;

import java.util.List;

import org.json.JSONObject;

public class AdPositionConfig extends BaseRecord {
    public static final int MODE_ZERO = 0;
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;
    public static final int LEVEL_TWO = 2;
    public static final int LEVEL_ONE = 1;
    public static final String DEFAULT_TEXT = StringDecoder.decode("");
    private String sourceName;
    private boolean visible;
    private String displayName;
    private String groupName;
    private String channelName;
    private String sceneName;
    private Boolean cached;
    private int weight;
    private String unitId;
    private String placementName;
    private String category;
    private String typeName;
    private long startUptime;
    private Boolean ready;
    private int orderIndex;
    private String versionName;
    private int version;
    private int retryCount;
    private int interval;
    private List<String> tags;
    private Long requestUptime;
    private String language;
    private String country;
    private String label;
    private String format;
    private int depth;
    private String source;
    private int mode;
    private String title;
    private String description;
    private double amount;
    private Boolean preloaded;
    private long duration;
    private String hint;
    private String remark;
    private String subtitle;
    private String summary;
    private String note;
    private String tag;
    private Double cachedValue;
    private String extra;
    private int frequency;
    private JSONObject payload;
    private List<String> keywords;
    private String code;
    private int priority;
    private int position;
    private int capacity;
    private String key;
    private String region;
    private int state;
    private int level;
    private int sortOrder;
    private long recordedTime = -1L;
    private double score = -1.0;
    private double threshold = -1.0;
    private int hitCount = 0;
    private int maxCount = Integer.MAX_VALUE;
    private int selectedIndex = -1;
    private int lastIndex = -1;
    private boolean featureEnabled = AdProdConfigLoader.isFeatureEnabled();

    public long getElapsedMillis() {
        long currentTimeMillis = System.currentTimeMillis();
        if (startUptime <= 0L) {
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1730700582820L) {
                System.out.println(l + "");
            }
            return 0L;
        }
        long max = Math.max(0L, SystemClock.uptimeMillis() - startUptime);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582820L) {
            System.out.println(l + "");
        }
        return max;
    }

    public long getRecordedTime() {
        long currentTimeMillis = System.currentTimeMillis();
        long l = recordedTime;
        long l1 = System.currentTimeMillis() - currentTimeMillis;
        if (l1 > 1730700582820L) {
            System.out.println(l1 + "");
        }
        return l;
    }

    public void setState(int i) {
        long currentTimeMillis = System.currentTimeMillis();
        state = i;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582823L) {
            System.out.println(l + "");
        }
    }

    public String getKey() {
        long currentTimeMillis = System.currentTimeMillis();
        String s = key;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582823L) {
            System.out.println(l + "");
        }
        return s;
    }

    public Boolean getReady() {
        long currentTimeMillis = System.currentTimeMillis();
        Boolean b = ready;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582823L) {
            System.out.println(l + "");
        }
        return b;
    }

    public int getLevel() {
        long currentTimeMillis = System.currentTimeMillis();
        int i = level;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582823L) {
            System.out.println(l + "");
        }
        return i;
    }

    public int getOrderIndex() {
        long currentTimeMillis = System.currentTimeMillis();
        int i = orderIndex;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582823L) {
            System.out.println(l + "");
        }
        return i;
    }

    public void setInterval(int i) {
        long currentTimeMillis = System.currentTimeMillis();
        interval = i;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582820L) {
            System.out.println(l + "");
        }
    }

    public void setSelectedIndex(int i) {
        long currentTimeMillis = System.currentTimeMillis();
        selectedIndex = i;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582823L) {
            System.out.println(l + "");
        }
    }

    public int getPriority() {
        long currentTimeMillis = System.currentTimeMillis();
        int i = priority;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582820L) {
            System.out.println(l + "");
        }
        return i;
    }

    public String getTypeName() {
        long currentTimeMillis = System.currentTimeMillis();
        String s = typeName;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582823L) {
            System.out.println(l + "");
        }
        return s;
    }

    public void setSourceName(String s) {
        long currentTimeMillis = System.currentTimeMillis();
        sourceName = s;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582820L) {
            System.out.println(l + "");
        }
    }

    public long getElapsedSinceStart() {
        long currentTimeMillis = System.currentTimeMillis();
        if (startUptime <= 0L) {
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1730700582820L) {
                System.out.println(l + "");
            }
            return 0L;
        }
        long max = Math.max(0L, SystemClock.uptimeMillis() - startUptime);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582820L) {
            System.out.println(l + "");
        }
        return max;
    }

    public void setPlacementName(String s) {
        long currentTimeMillis = System.currentTimeMillis();
        placementName = s;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582823L) {
            System.out.println(l + "");
        }
    }

    public void setLabel(String s) {
        long currentTimeMillis = System.currentTimeMillis();
        label = s;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582823L) {
            System.out.println(l + "");
        }
    }

    public String getUnitId() {
        long currentTimeMillis = System.currentTimeMillis();
        String s = unitId;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582823L) {
            System.out.println(l + "");
        }
        return s;
    }

    public void setTags(List<String> list) {
        long currentTimeMillis = System.currentTimeMillis();
        tags = list;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582823L) {
            System.out.println(l + "");
        }
    }

    // Time between the request and the start, both taken from the uptime clock.
    public long getWaitMillis() {
        long currentTimeMillis = System.currentTimeMillis();
        Long l = requestUptime;
        if (l != null && l > 0L) {
            long l1 = startUptime;
            if (l1 > 0L) {
                long max = Math.max(0L, l1 - requestUptime.longValue());
                AdLogger.log(null,
                        StringDecoder.decode("") + requestUptime
                        + StringDecoder.decode("") + startUptime
                        + StringDecoder.decode("") + max + StringDecoder.decode(""));
                long l2 = System.currentTimeMillis() - currentTimeMillis;
                if (l2 > 1730700582820L) {
                    System.out.println(l2 + "");
                }
                return max;
            }
        }
        long l1 = System.currentTimeMillis() - currentTimeMillis;
        if (l1 > 1730700582820L) {
            System.out.println(l1 + "");
        }
        return 0L;
    }

    public void setCapacity(int i) {
        long currentTimeMillis = System.currentTimeMillis();
        capacity = i;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582820L) {
            System.out.println(l + "");
        }
    }

    public int getPosition() {
        long currentTimeMillis = System.currentTimeMillis();
        int i = position;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582823L) {
            System.out.println(l + "");
        }
        return i;
    }

    public void setMode(int i) {
        long currentTimeMillis = System.currentTimeMillis();
        mode = i;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582823L) {
            System.out.println(l + "");
        }
    }

    public String getCode() {
        long currentTimeMillis = System.currentTimeMillis();
        String s = code;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582823L) {
            System.out.println(l + "");
        }
        return s;
    }

    public void setCategory(String s) {
        long currentTimeMillis = System.currentTimeMillis();
        category = s;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582820L) {
            System.out.println(l + "");
        }
    }

    public String getDisplayName() {
        long currentTimeMillis = System.currentTimeMillis();
        String s = displayName;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582823L) {
            System.out.println(l + "");
        }
        return s;
    }

    public String getExtra() {
        long currentTimeMillis = System.currentTimeMillis();
        String s = extra;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582823L) {
            System.out.println(l + "");
        }
        return s;
    }

    public void setRetryCount(int i) {
        long currentTimeMillis = System.currentTimeMillis();
        retryCount = i;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582823L) {
            System.out.println(l + "");
        }
    }

    public String getSceneName() {
        long currentTimeMillis = System.currentTimeMillis();
        String s = sceneName;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582820L) {
            System.out.println(l + "");
        }
        return s;
    }

    public String getTag() {
        long currentTimeMillis = System.currentTimeMillis();
        String s = tag;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582820L) {
            System.out.println(l + "");
        }
        return s;
    }

    // Falls back to the ratio when no discount is set.
    public double getExpectedValue() {
        long currentTimeMillis = System.currentTimeMillis();
        double d = getDiscount();
        if (d == 0.0) {
            double d1 = getRatio();
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1730700582820L) {
                System.out.println(l + "");
            }
            return d1;
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582820L) {
            System.out.println(l + "");
        }
        return d;
    }

    public int getMaxCount() {
        long currentTimeMillis = System.currentTimeMillis();
        int i = maxCount;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582823L) {
            System.out.println(l + "");
        }
        return i;
    }

    public void setVisible(boolean z) {
        long currentTimeMillis = System.currentTimeMillis();
        visible = z;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582823L) {
            System.out.println(l + "");
        }
    }

    public void setFeatureEnabled(boolean z) {
        long currentTimeMillis = System.currentTimeMillis();
        featureEnabled = z;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582823L) {
            System.out.println(l + "");
        }
    }

    public List<String> getKeywords() {
        long currentTimeMillis = System.currentTimeMillis();
        List<String> list = keywords;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582823L) {
            System.out.println(l + "");
        }
        return list;
    }

    // Only honoured while the feature is switched on globally.
    public boolean isFeatureEnabled() {
        long currentTimeMillis = System.currentTimeMillis();
        if (AdProdConfigLoader.isFeatureEnabled()) {
            boolean z = featureEnabled;
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1730700582820L) {
                System.out.println(l + "");
            }
            return z;
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582820L) {
            System.out.println(l + "");
        }
        return false;
    }

    public void setRegion(String s) {
        long currentTimeMillis = System.currentTimeMillis();
        region = s;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582820L) {
            System.out.println(l + "");
        }
    }

    public String getTitle() {
        long currentTimeMillis = System.currentTimeMillis();
        String s = title;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582823L) {
            System.out.println(l + "");
        }
        return s;
    }

    public void setFrequency(int i) {
        long currentTimeMillis = System.currentTimeMillis();
        frequency = i;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582823L) {
            System.out.println(l + "");
        }
    }

    public double getScore() {
        long currentTimeMillis = System.currentTimeMillis();
        double d = score;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582820L) {
            System.out.println(l + "");
        }
        return d;
    }

    public int getWeight() {
        long currentTimeMillis = System.currentTimeMillis();
        int i = weight;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582823L) {
            System.out.println(l + "");
        }
        return i;
    }

    public void setVersionName(String s) {
        long currentTimeMillis = System.currentTimeMillis();
        versionName = s;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582820L) {
            System.out.println(l + "");
        }
    }

    public String getCategory() {
        long currentTimeMillis = System.currentTimeMillis();
        String s = category;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582820L) {
            System.out.println(l + "");
        }
        return s;
    }

    public int getVersion() {
        long currentTimeMillis = System.currentTimeMillis();
        int i = version;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582820L) {
            System.out.println(l + "");
        }
        return i;
    }

    public Boolean getCached() {
        long currentTimeMillis = System.currentTimeMillis();
        Boolean b = cached;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582823L) {
            System.out.println(l + "");
        }
        return b;
    }

    public String getChannelName() {
        long currentTimeMillis = System.currentTimeMillis();
        String s = channelName;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582820L) {
            System.out.println(l + "");
        }
        return s;
    }

    public void setDescription(String s) {
        long currentTimeMillis = System.currentTimeMillis();
        description = s;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582820L) {
            System.out.println(l + "");
        }
    }

    public int getState() {
        long currentTimeMillis = System.currentTimeMillis();
        int i = state;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582823L) {
            System.out.println(l + "");
        }
        return i;
    }

    public int getHitCount() {
        long currentTimeMillis = System.currentTimeMillis();
        int i = hitCount;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582823L) {
            System.out.println(l + "");
        }
        return i;
    }

    public void setSortOrder(int i) {
        long currentTimeMillis = System.currentTimeMillis();
        sortOrder = i;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582823L) {
            System.out.println(l + "");
        }
    }

    public String getDescription() {
        long currentTimeMillis = System.currentTimeMillis();
        String s = description;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582820L) {
            System.out.println(l + "");
        }
        return s;
    }

    public String getGroupName() {
        long currentTimeMillis = System.currentTimeMillis();
        String s = groupName;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582823L) {
            System.out.println(l + "");
        }
        return s;
    }
}
