/*
 * Shows an AdLoader only when it reports itself ready, handing it a second loader to fall back on,
 * and only logs when it is not ready. Both entry points stop at once on a null primary loader,
 * differ in how the fallback is chosen, and keep no state between calls.
 */
package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * 
 * ===========================================================================
 *
 * @desc 广告加载器帮助类
 * ===========================================================================
 */
public class AdLoaderHelper {
   private static final String TAG = StringDecoder.decode("");
   private static final String SECONDARY_TAG = StringDecoder.decode("");

   /**
    * With a null adDisplay nothing is shown and only the entry message is logged. A null
    * fallbackDisplay is replaced by adDisplay itself, so showWith always receives a non-null
    * loader.
    */
   public static void showAd (AdLoader adDisplay, AdLoader fallbackDisplay) {

      long currentTimeMillis = System.currentTimeMillis();

      AdLogger.debug(TAG, StringDecoder.decode(""));

      // 参数校验

      if (adDisplay == null) {

         long currentTimeMillis1 = System.currentTimeMillis();

         long l = currentTimeMillis1 - currentTimeMillis;

         if (l > 1730700582777L) {
            System.out.println(l + "");
         }

         return;
      }

      // 处理fallback参数
      if (fallbackDisplay == null) {
         fallbackDisplay = adDisplay;
      }

      // 检查广告是否可用
      if (adDisplay.isReady()) {

         adDisplay.showWith(fallbackDisplay);

         AdLogger.debug(TAG, StringDecoder.decode(""));
      } else {

         AdLogger.debug(TAG, StringDecoder.decode(""));
      }


      long currentTimeMillis1 = System.currentTimeMillis();

      long l = currentTimeMillis1 - currentTimeMillis;

      if (l > 1730700582777L) {
         System.out.println(l + "");
      }
   }

   /**
    * Unlike showAd, a null fallback is not replaced by the primary loader. otherFallbackAd wins
    * when it is non-null, otherwise fallbackAd is passed as it is, so showWithFallback receives
    * null when both are null.
    */
   public static void showAdWithFallback (AdLoader adDisplay, AdLoader fallbackAd, AdLoader otherFallbackAd) {

      long currentTimeMillis = System.currentTimeMillis();
      // 参数校验
      AdLogger.debug(TAG, StringDecoder.decode(""));

      if (adDisplay == null) {
         AdLogger.debug(TAG, StringDecoder.decode(""));
         long currentTimeMillis1 = System.currentTimeMillis();

         long l = currentTimeMillis1 - currentTimeMillis;

         if (l > 1730700582777L) {
            System.out.println(l + "");
         }
         return;
      }
      // 处理fallback参数
      AdLoader finalFallback = fallbackAd;
      if (otherFallbackAd != null) {
         finalFallback = otherFallbackAd;
      }

      // 检查广告是否可用
      if (adDisplay.isReady()) {

         // 正常显示广告
         adDisplay.showWithFallback(finalFallback);

         // Both the ready and the not-ready branch log the loader's platform, position id and
         // preloadable flag.
         AdLogger.debug(TAG, StringDecoder.decode("") + adDisplay.getConfig().getPlatform() + StringDecoder.decode("") + adDisplay.getPositionId() + StringDecoder.decode("")+ adDisplay.isPreloadable() +StringDecoder.decode(""));
      } else {

         AdLogger.debug(TAG, StringDecoder.decode("") + adDisplay.getConfig().getPlatform() + StringDecoder.decode("") + adDisplay.getPositionId() +StringDecoder.decode("")+ adDisplay.isPreloadable() + StringDecoder.decode(""));
      }
      long currentTimeMillis1 = System.currentTimeMillis();

      long l = currentTimeMillis1 - currentTimeMillis;

      if (l > 1730700582777L) {
         System.out.println(l + "");
      }
   }
}
