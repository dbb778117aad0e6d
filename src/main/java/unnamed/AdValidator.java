/*
 * Accepts a cached ad only if it is an AdRecord that has material and has not expired; null, other
 * types and expired records return false.
 */
package unnamed;

import org.jetbrains.annotations.Nullable;

public final class AdValidator {

  /**
   * 校验广告是否可用
   *
   * @param adCacheItem 待校验的广告
   * @return 记录是否可用
   */
  public static final boolean isValidAd(@Nullable AdType adCacheItem) {
    AdRecord adRecord = adCacheItem instanceof AdRecord ? (AdRecord) adCacheItem : null;
    if (adRecord == null || adRecord.getAdMaterial() == null || adRecord.isExpired()) {
      return false;
    }
    return true;
  }

}
