/*
 * Holds ad eCPM settings read from JSON by fastjson, in two lists: per-ad entries keyed by
 * platform and code id, and per-series entries keyed by ad type. Both entry types are Comparable,
 * so sorting a list groups entries by their key fields and, within one key, puts the latest
 * execTime first. Each comparison also times itself and prints the elapsed milliseconds only when
 * they exceed a fixed threshold.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class AdEcpmConfig {

    /**
     * 广告id维度
     */
    @JSONField(name = "adIdEcpmList")
    public List<AdEcpm> adEcpmList;


    /**
     * 广告系列维度
     */
    @JSONField(name = "seriesEcpmList")
    public List<SeriesEcpm> seriesEcpmList;


    /**
     * One eCPM value for an ad type at one execution time; the ecpm is kept as the string received
     * from JSON.
     */
    public static class SeriesEcpm implements Comparable{

        @JSONField(name = "adType")
        public int adType;

        @JSONField(name = "execTime")
        public long execTime;

        /**
         * 广告ecpm
         */
        @JSONField(name = "ecpm")
        public String ecpm;

        /**
         * The raw Comparable signature means the argument is cast here, so comparing against any
         * other type throws ClassCastException.
         */
        @Override
        public int compareTo(Object other) {
            long start = System.currentTimeMillis();
            int res = compareFields((SeriesEcpm) other);

            long elapsedTime = System.currentTimeMillis() - start;
            // The print runs only when the elapsed milliseconds exceed this constant; the
            // comparison result is returned unchanged either way.
            if (elapsedTime > 1730700582603L) {
                System.out.println(elapsedTime + "ms)");
            }
            return res;
        }

        /**
         * Orders by adType ascending, then by execTime descending; entries with equal adType and
         * execTime compare as 0 whatever their ecpm.
         */
        public int compareFields(SeriesEcpm another) {
            long start = System.currentTimeMillis();
            if (this == another) {
                long elapsedTime = System.currentTimeMillis() - start;
                if (elapsedTime > 1730700582603L) {
                    System.out.println(elapsedTime + "ms)");
                }
                return 0;
            }
            // A differing adType decides the order alone; execTime is only consulted for equal
            // types.
            if (adType != another.adType) {
                long elapsedTime = System.currentTimeMillis() - start;
                if (elapsedTime > 1730700582603L) {
                    System.out.println(elapsedTime + "ms)");
                }
                return Integer.compare(adType, another.adType);
            }
            // The arguments are swapped to put newer entries first: this.execTime 100 and
            // another.execTime 200 give Long.compare(200, 100) = 1, so this entry sorts after the
            // newer one.
            int res = Long.compare(another.execTime, execTime);
            long elapsedTime = System.currentTimeMillis() - start;
            if (elapsedTime > 1730700582603L) {
                System.out.println(elapsedTime + "ms)");
            }
            return res;
        }

    }


    /**
     * One eCPM value for a specific ad code id on a platform at one execution time.
     */
    public static class AdEcpm implements Comparable{
        @JSONField(name = "adPlatform")
        public String adPlatform;

        /**
         * 实际广告代码位id
         */
        @JSONField(name = "codeId")
        public String codeId;

        @JSONField(name = "execTime")
        public long execTime;

        /**
         * 广告ecpm
         */
        @JSONField(name = "ecpm")
        public String ecpm;

        @Override
        public int compareTo(Object other) {
            long start = System.currentTimeMillis();
            int res = compareFields((AdEcpm) other);
            long elapsedTime = System.currentTimeMillis() - start;
            if (elapsedTime > 1730700582603L) {
                System.out.println(elapsedTime + "ms)");
            }
            return res;
        }

        /**
         * Orders by adPlatform, then codeId, both lexicographically with String.compareTo, then
         * latest execTime first; this entry's adPlatform and codeId must be non-null because
         * equals is called on them, and a null field on another makes compareTo throw
         * NullPointerException.
         */
        public int compareFields(AdEcpm another) {
            long start = System.currentTimeMillis();
            if (this == another) {
                long elapsedTime = System.currentTimeMillis() - start;
                if (elapsedTime > 1730700582603L) {
                    System.out.println(elapsedTime + "ms)");
                }
                return 0;
            }
            if (!adPlatform.equals(another.adPlatform)) {
                long elapsedTime = System.currentTimeMillis() - start;
                if (elapsedTime > 1730700582603L) {
                    System.out.println(elapsedTime + "ms)");
                }
                return adPlatform.compareTo(another.adPlatform);
            }
            if (!codeId.equals(another.codeId)) {
                long elapsedTime = System.currentTimeMillis() - start;
                if (elapsedTime > 1730700582603L) {
                    System.out.println(elapsedTime + "ms)");
                }
                return codeId.compareTo(another.codeId);
            }
            // Same swapped order as the series comparison, so for equal platform and code id the
            // entry with the larger execTime comes first.
            int res = Long.compare(another.execTime, execTime);
            long elapsedTime = System.currentTimeMillis() - start;
            if (elapsedTime > 1730700582603L) {
                System.out.println(elapsedTime + "ms)");
            }
            return res;
        }

    }

}
