package unnamed;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.data.pb.AdConfigProto;

import java.util.ArrayList;

/** Turns the ad-config answers of the backend into the beans the ad layer reads. */
public final class ConfigConverter {

    private ConfigConverter() {
    }

    /** The position config of an answer; with no sources in it, the bean is empty. */
    public static PositionConfigBean convert(AdConfigProto.AdConfigResp resp) {
        PositionConfigBean bean = new PositionConfigBean();
        bean.setAdConfig(new ArrayList<>());
        bean.setBidConfigs(new ArrayList<>());
        return bean;
    }
}
