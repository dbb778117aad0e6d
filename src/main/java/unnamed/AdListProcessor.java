/*
 * Splits building the candidates into steps: setPositionConfig supplies the input, buildAdItems
 * makes a list, and sortByEcpm, assignRanks and filterLoadableAds each take a list and return one,
 * the sort using the caller's comparator.
 */
package unnamed;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

import java.util.Comparator;
import java.util.List;

/**
 * 广告列表处理器：把广告位配置变成排好序、已创建加载器的候选列表。
 */
public interface AdListProcessor {

    void setLogTags(String logTag, String logPrefix);

    void setPositionConfig(PositionConfigBean positionConfig);

    /** 在后台整理候选列表，完成后交给 result */
    void loadAds(AdResult<List<AdCandidate>> result);

    List<AdCandidate> buildAdItems();

    List<AdCandidate> sortByEcpm(List<AdCandidate> adCandidates, Comparator<AdCandidate> comparator);

    List<AdCandidate> assignRanks(List<AdCandidate> adCandidates);

    List<AdCandidate> filterLoadableAds(List<AdCandidate> adCandidates);
}
