package unnamed;

import com.yao.guang.adcore.ad.data.pb.AdAutoStrategyProto;

import java.util.ArrayList;

/** Turns a parsed strategy file into the strategy item the ad config keeps: one detail per table. */
public final class StrategyConverter {

    private StrategyConverter() {
    }

    public static AdEcpm.StrategyItem convert(AdAutoStrategyProto.AdAutoStrategy strategy) {
        AdEcpm.StrategyItem item = new AdEcpm.StrategyItem();
        ArrayList<AdEcpm.StrategyDetail> details = new ArrayList<>();
        if (strategy != null) {
            for (int i = 0; i < strategy.getAdAutoStrategyTablesCount(); i++) {
                AdEcpm.StrategyDetail detail = new AdEcpm.StrategyDetail();
                detail.setCode(i);
                details.add(detail);
            }
        }
        item.setDetails(details);
        item.setEntries(new ArrayList<>(details));
        return item;
    }
}
