/*
 * A single method takes the whole HashMap at once, mapping Integer keys to AdPriorityEntry values.
 */
package unnamed;

import java.util.HashMap;

/**
 * 缓存广告的候选结果监听者：按广告位 ID 收到当前各广告位最好的缓存条目。
 */
public interface AdLoadListener {

    void onCandidates(HashMap<Integer, AdPriorityEntry> candidates);
}
