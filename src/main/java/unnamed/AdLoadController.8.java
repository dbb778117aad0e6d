package unnamed;
import android.content.Context;
import android.os.SystemClock;
import com.yao.guang.adcore.ad.data.PositionConfigBean;

// This file holds one section of a larger class that coordinates loading ads. It holds the
// constants and state fields, and a nested error reporter that logs and reports load failures.
// Members of the outer class used here, declared in other sections:
//   public static Context getContext(AdLoadController owner)
//   public static long getLastRequestTime(AdLoadController owner)
//   public static String getLogTag(AdLoadController owner)
//   public static AdErrorCallback getCacheManager(AdLoadController owner)
//   public static AdContainer getCallback(AdLoadController owner)
//   static getCallback2(AdLoadController owner)
//   static getPositionId(AdLoadController owner)
//   static getDebugTag(AdLoadController owner)
//   public String getStateBits()
//   public boolean isFlagPending()
//   public boolean isReady()
//   public boolean isFlagged()
//   public boolean isLoaded()
//   public boolean isExpired()
//   public synchronized void requestAd(String slot)
//   public String recordError(String message)
//   public AdInfoCache getSlot(String slot)
//   public boolean isLoading()
//   public boolean isShowable()
public class AdLoadController {
    private static final int FLAG_1 = 1;
    private static final int FLAG_8 = 0x00000008;
    private static final int FLAG_32 = 0x00000020;
    private static final int FLAG_64 = 0x00000040;
    private static final int FLAG_128 = 0x00000080;
    private static final int FLAG_256 = 0x00000100;
    private final String logTag2;
    private AdChain adChain;
    private Context context;
    private int adPositionType;
    private long loadStartTime;
    @Deprecated
    public static final String LEGACY_NAME = StringDecoder.decode("");
    private static final int CACHE_LIMIT = 16;
    private static final int FLAG_2048 = 0x00000800;
    public String adCode;

    public static class AdErrorReporter implements AdErrorCallback {
        private final AdLoadController owner;
        private final String adPosition;

        public AdErrorReporter(AdLoadController owner, String position) {
            this.adPosition = position;
            this.owner = owner;
        }

        private void reportFailure(String message) {
            long startMillis = System.currentTimeMillis();
            owner.recordError(message);
            if (AdLoadController.getCallback2(owner) != null) {
                AdLoadController.getCallback2(owner).onAdFailed(message);
            }
            long elapsed = System.currentTimeMillis() - startMillis;
            if (elapsed > 1730700582832l) {
                System.out.println(elapsed + "");
            }

        }

        private void reportBeanFailure(PositionConfigBean bean) {
            long startMillis = System.currentTimeMillis();
            owner.recordError(bean.getAdPosName());
            if (AdLoadController.getCallback2(owner) != null) {
                AdLoadController.getCallback2(owner).onAdFailed(bean.getAdPosName() + StringDecoder.decode(""));
            }
            long elapsed = System.currentTimeMillis() - startMillis;
            if (elapsed > 1730700582832l) {
                System.out.println(elapsed + "");
            }

        }

        private void reportLoadFailure() {
            long startMillis = System.currentTimeMillis();
            if (owner.isLoaded()) {
                AdLogger.logInfo(AdLoadController.getDebugTag(owner),
                        StringDecoder.decode(""));
                owner.requestAd(adPosition);
            }
            if (AdLoadController.getCallback2(owner) != null) {
                AdLoadController.getCallback2(owner).onAdFailed(StringDecoder.decode("") + AdLoadController.getLogTag(owner) + StringDecoder.decode("") + AdLoadController.getPositionId(owner) + StringDecoder.decode(""));
            }
            long elapsed = System.currentTimeMillis() - startMillis;
            if (elapsed > 1730700582832l) {
                System.out.println(elapsed + "");
            }

        }

        @Override
        public void onError(int code, String message) {
            long startMillis = System.currentTimeMillis();
            AdLoadController controller = owner;
            if (controller != null && !controller.isLoading()) {
                if (AdLoadController.getCacheManager(owner) != null) {
                    AdLoadController.getCacheManager(owner).onError(code, message);
                }
                long slotStart = owner.getSlot(adPosition).getStartUptime();
                if (code == -2) {
                    AdLogger.logError(null,
                            StringDecoder.decode(""));
                    AdLogger.logError(null,
                            StringDecoder.decode("")
                            + AdLoadController.getPositionId(owner)
                            + StringDecoder.decode("") + code + " " + message
                            + StringDecoder.decode(""));
                    AdLogger.logError(null,
                            StringDecoder.decode(""));
                    AdLogger.logError(null,
                            StringDecoder.decode(""));
                    AdLogger.logError(null,
                            StringDecoder.decode(""));
                    AdLogger.logError(null,
                            StringDecoder.decode(""));
                } else {
                    AdLogger.logError(null,
                            AdLoadController.getPositionId(owner)
                            + StringDecoder.decode("") + code + " " + message);
                }
                long loadDuration = SystemClock.uptimeMillis() - slotStart;
                AdLogger.logInfo(null,
                        StringDecoder.decode("")
                        + AdLoadController.getPositionId(owner)
                        + StringDecoder.decode("") + loadDuration);
                // Statistics record for this failed load
                AdLoadErrorRecord record = new AdLoadErrorRecord();
                record.setOwnerHash(owner.hashCode());
                record.setAdPosition(adPosition);
                record.setPositionId(AdLoadController.getPositionId(owner));
                record.setStartTime(slotStart);
                if (owner.isReady()) {
                    record.setEndTime(AdLoadController.getLastRequestTime(owner));
                } else {
                    record.setEndTime(SystemClock.uptimeMillis());
                }
                if (owner.isLoaded()) {
                    record.setLoadMode(StringDecoder.decode(""));
                } else if (owner.isReady()) {
                    record.setLoadMode(StringDecoder.decode(""));
                } else if (owner.isShowable()) {
                    record.setLoadMode(StringDecoder.decode(""));
                } else if (owner.isExpired()) {
                    record.setLoadMode(StringDecoder.decode(""));
                } else if (owner.isFlagPending()) {
                    record.setLoadMode(StringDecoder.decode(""));
                } else if (owner.isFlagged()) {
                    record.setLoadMode(StringDecoder.decode(""));
                } else {
                    record.setLoadMode(StringDecoder.decode(""));
                }
                record.setErrorCode(code);
                record.setErrorMessage(message);
                record.setStateBits(owner.getStateBits());
                if (AdLoadController.getCallback(owner) != null) {
                    record.setStatInfo(AdLoadController.getCallback(owner)
                            .getStatInfo());
                }
                AdStatReporter.report(record);
                AdEventTracker.getInstance(AdLoadController.getContext(owner))
                        .track(3, AdLoadController.getPositionId(owner), "", "", message);
                UiThreadRunner.run(() -> reportFailure(message));
                long elapsed = System.currentTimeMillis() - startMillis;
                if (elapsed > 1730700582832l) {
                    System.out.println(elapsed + "");
                }
                return;
            }
            long elapsed = System.currentTimeMillis() - startMillis;
            if (elapsed > 1730700582832l) {
                System.out.println(elapsed + "");
            }
        }
    }
}
