/*
 * Builds the list of ad candidates for a position by matching each configured ad's eCPM price
 * against the price segment of its platform, then hands each kept candidate's segment data to its
 * loader. Segments come from the segmentMap of the chain held in manager. findPlatformInfo picks
 * the platform's segment or a default one. buildAdItems drops items with no segment, no matching
 * range or a price under the segment start, and bindLoader later passes the stored segment and
 * eCPM value to the loader. The other overrides call the superclass method, time it, and print the
 * elapsed milliseconds only past a fixed threshold.
 */
package unnamed;

import androidx.annotation.MainThread;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * 按照各平台的 ECPM 区间筛选广告
 *
 */
public class AdSortingLoader extends AdListController {

    /**
     * 广告批处理链
     */
    public BaseAdChain manager;

    /**
     * 初始化函数
     *
     * @param bc 广告批处理链
     */
    public AdSortingLoader(BaseAdChain bc, PositionConfigBean configBean, RequestConfig config, boolean ba) {
        super(bc, configBean, config, ba);
        manager = bc;
    }

    /**
     * 过滤出可加载的广告候选项
     */
    @Override
    public List filterLoadableAds(List adCandidates) {
        // The result comes only from the superclass; the clock reads just measure the call, and
        // the print fires only when the elapsed milliseconds exceed the fixed constant, the same
        // pattern as the other timed overrides.
        long nn = System.currentTimeMillis();
        List res =  super.filterLoadableAds(adCandidates);
        long kk = System.currentTimeMillis();
        long dd = kk - nn;
        if (dd > 1730700582774l) {
            System.out.println(dd+"");
        }

        return res;
    }

    /**
     * 设置广告位配置信息
     *
     * @param config 广告位配置信息对象
     */
    @Override
    public void setPositionConfig(PositionConfigBean config) {
        long nn = System.currentTimeMillis();
        super.setPositionConfig(config);
        long kk = System.currentTimeMillis();
        long dd = kk - nn;
        if (dd > 1730700582774l) {
            System.out.println(dd+"");
        }

    }

    /**
     * 加载广告的方法
     * 
     * @param callback 广告加载结果的回调接口
     */
    @Override
    public void loadAds(@MainThread AdResult callback) {
        long nn = System.currentTimeMillis();
        super.loadAds(callback);
        long kk = System.currentTimeMillis();
        long dd = kk - nn;
        if (dd > 1730700582774l) {
            System.out.println(dd+"");
        }

    }

    /**
     * 构建广告项的加载任务列表
     *
     * 根据广告位配置和广告平台的ECPM区间信息，构建符合条件的广告候选项列表
     * 平台未配置、找不到对应区间或价格低于区间下限的广告不会被纳入候选列表
     *
     * @return 返回广告候选项的列表，包含所有符合条件的广告信息
     */
    @Override
    public List<AdCandidate> buildAdItems() {
        long nn = System.currentTimeMillis();
        List<AdCandidate> items = new ArrayList<>();
        // positionConfig must be non-null here or this line throws NullPointerException; a null or
        // empty ad config list leaves the result empty.
        ArrayList<PositionConfigBean.PositionConfigItem> adConfig = this.positionConfig.getAdConfig();

        if (adConfig != null) {
            if (adConfig.size() > 0) {

                for (PositionConfigBean.PositionConfigItem item : adConfig) {
                    double itemPrice = item.getEcpmPrice();
                    // A platform missing from segmentMap falls back to the default key, so unknown
                    // platforms all share that key's segment.
                    SegmentResolver.Segment info = findPlatformInfo(item.getAdPlatform());
                    // findSegmentAt is asked only when a segment exists, so a null value here
                    // means either no segment or no range of it containing the price.
                    AdEcpm.AdEcpmValue value = info != null ? SegmentResolver.findSegmentAt(itemPrice, info): null;

                    if (value != null ) {
                        double min = info.start;
                        // A start of zero or less disables the lower bound. For example, start 10
                        // drops a price of 8 with a warning but keeps a price of 10, since the
                        // test is strictly less than, while start 0 keeps any price.
                        if (min > 0 && itemPrice < min) {
                            AdLogger.warn(logTag, logPrefix + StringDecoder.decode("") + item.getAdId() + StringDecoder.decode("") + info.offset + StringDecoder.decode("") + itemPrice + StringDecoder.decode("") + min + StringDecoder.decode(""));
                        } else {
                            // bindLoader later reads exactly the segment and ecpmValue set here
                            // and passes them to applySegment.
                            AdCandidate dispatcher = new AdCandidate();
                            dispatcher.segment = info;
                            dispatcher.config = item;
                            dispatcher.ecpmValue = value;

                            items.add(dispatcher);
                            // The long concatenation is built only when logging is enabled.
                            if (AdLogger.isEnabled()) {
                                AdLogger.info(logTag, logPrefix + StringDecoder.decode("") + item.getAdId() + StringDecoder.decode("") + item.getAdPlatform() + StringDecoder.decode("") + itemPrice + StringDecoder.decode("") + info.offset + StringDecoder.decode("") + value.getLower() + StringDecoder.decode("") + value.getUpper() + StringDecoder.decode(""));
                            }
                        }
                    } else {
                        // Both warnings drop the item; they separate a platform with no segment
                        // from a price outside every range of its segment.
                        if (info == null) {
                            if (AdLogger.isEnabled()) {
                                AdLogger.warn(logTag, logPrefix + StringDecoder.decode("") + item.getAdId() + StringDecoder.decode("") + item.getAdPlatform() + StringDecoder.decode("") + itemPrice + StringDecoder.decode("") + item.getAdPlatform() + StringDecoder.decode(""));
                            }
                        } else {
                            if (AdLogger.isEnabled()) {
                                AdLogger.warn(logTag, logPrefix + StringDecoder.decode("") + item.getAdId() + StringDecoder.decode("") + item.getAdPlatform() + StringDecoder.decode("") + itemPrice + StringDecoder.decode("") + info.offset + StringDecoder.decode(""));
                            }
                        }
                    }
                }
            }
        }
        long kk = System.currentTimeMillis();
        long dd = kk - nn;
        if (dd > 1730700582774l) {
            System.out.println(dd+"");
        }

        return items;
    }

    /**
     * 设置日志标签
     *
     * @param prefix 日志前缀
     * @param tag   日志标签
     */
    @Override
    public void setLogTags(String prefix, String tag) {
        long nn = System.currentTimeMillis();
        super.setLogTags(prefix, tag);
        long kk = System.currentTimeMillis();
        long dd = kk - nn;
        if (dd > 1730700582774l) {
            System.out.println(dd+"");
        }

    }

    /**
     * 绑定广告加载器到广告候选项
     *
     * @param item        广告候选项，包含了与加载器绑定的相关信息
     * @param loader 广告加载器，负责加载具体的广告内容
     */
    @Override
    public void bindLoader(AdCandidate item, AdLoader loader) {
        long nn = System.currentTimeMillis();
        super.bindLoader(item, loader);
        // The superclass binding runs first, then the loader receives the segment data that
        // buildAdItems stored on the candidate.
        loader.applySegment(item.segment, item.ecpmValue);
        long kk = System.currentTimeMillis();
        long dd = kk - nn;
        if (dd > 1730700582774l) {
            System.out.println(dd+"");
        }

    }

    /**
     * 记录广告加载结果的统计信息，上报候选项数量。
     * 
     * @param items 广告加载结果列表，包含了具体的广告加载信息。
     */
    @Override
    public void logResults(List<AdCandidate> items) {
        long nn = System.currentTimeMillis();
        super.logResults(items);

        // After the superclass logging, the candidate count is recorded on the slot of chainPosId;
        // items must be non-null because size() is called on it.
        adRequest.getController().getSlot(adRequest.chainPosId)
                .setSecondaryCount(items.size());
        long kk = System.currentTimeMillis();
        long dd = kk - nn;
        if (dd > 1730700582774l) {
            System.out.println(dd+"");
        }

    }

    /**
     * 为广告候选项分配次序
     * 
     * @param candidates 待处理的广告候选项列表
     * @return 返回分配次序后的广告候选项列表
     */
    @Override
    public List assignRanks(List candidates) {
        long nn = System.currentTimeMillis();
        List res =  super.assignRanks(candidates);
        long kk = System.currentTimeMillis();
        long dd = kk - nn;
        if (dd > 1730700582774l) {
            System.out.println(dd+"");
        }

        return res;
    }

    /**
     * 对广告候选者列表按照比较器进行排序。
     * 
     * @param candidates 广告候选者列表
     * @param comparator 比较器，用于比较两个广告候选者
     * @return 返回排序后的广告候选者列表。
     */
    @Override
    public List sortByEcpm(List candidates, Comparator comparator) {
        long nn = System.currentTimeMillis();
        List res =  super.sortByEcpm(candidates, comparator);
        long kk = System.currentTimeMillis();
        long dd = kk - nn;
        if (dd > 1730700582774l) {
            System.out.println(dd+"");
        }

        return res;
    }

    /**
     * 根据广告平台名称查找对应的广告平台信息
     * 该方法首先检查广告平台映射中是否存在指定的平台名称，如果不存在，则使用默认的平台名称
     * 然后从广告平台映射中获取对应平台的广告信息并返回
     *
     * @param platform 广告平台名称，用于查找对应的广告平台信息
     * @return 返回对应的广告平台信息，如果不存在则返回null
     */
    public SegmentResolver.Segment findPlatformInfo(String platform) {
        long nn = System.currentTimeMillis();
        // The result is whatever the map holds under the chosen key, and buildAdItems treats a
        // null result as having no segment.
        String key = manager.segmentMap.containsKey(platform) ? platform : StringDecoder.decode("");
        SegmentResolver.Segment info = manager.segmentMap.get(key);
        long kk = System.currentTimeMillis();
        long dd = kk - nn;
        if (dd > 1730700582774l) {
            System.out.println(dd+"");
        }

        return info;
    }
}
