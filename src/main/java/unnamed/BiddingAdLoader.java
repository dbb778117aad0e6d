/*
 * Base loader for bidding ads: it turns a returned price into a number, reports win and loss
 * results to the ad SDK object a subclass supplies, and fills request and statistics data. For
 * source type five, updatePrice decrypts a Base64 payload whose first 16 bytes are the IV, using a
 * key from the app config. If that fails it uses a plain price string instead, divides by 100, and
 * stores the result both in a private status field and through setPrice. sendBiddingSuccess and
 * sendBiddingFail first call the superclass. They then build a parameter map from this loader's
 * price and the competing loader, and hand it to whichever SDK ad type getAdObject returns, with a
 * listener that only logs. reportBidInfo and buildRequestParameters copy values into the static
 * AdStatsReporter.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.Nullable;

import com.baidu.mobads.sdk.api.BiddingListener;
import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.baidu.mobads.sdk.api.SplashAd;
import com.blankj.utilcode.util.ReflectUtils;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 竞价加载器抽象基类
 * 负责竞价价格的解密与解析，以及竞价成功、失败结果的上报。
 */
public abstract class BiddingAdLoader extends AdLoader {
    // 价格状态常量
    /** 价格为空 */
    private static final double UNKNOWN_PRICE = -1.0D;
    /** 价格无效 */
    private static final double INVALID_PRICE = -2.0D;
    /** 价格未设置 */
    private static final double UNSET_PRICE = Double.MIN_VALUE;
    
    // 私有字段

    private double price = Double.MIN_VALUE;


    /**
     * 构建竞价加载器
     */
    public BiddingAdLoader(Context activity, 
                            AdConfig3 viewGroup, 
                            PositionConfigBean.PositionConfigItem positionConfigItem, 
                            AdListener3 listener, 
                            AdContainer viewFinder, 
                            String applicationContext) {
        // All arguments are passed unchanged to AdLoader; this class adds no setup of its own, and
        // the private price field keeps its unset value of Double.MIN_VALUE until parsePrice runs.
        super(activity, viewGroup, positionConfigItem, listener, viewFinder, applicationContext);
    }

    // 核心解密方法：解密Base64编码的价格信息
    private String decryptPayload(String encryptedData) {
        long startTime = System.currentTimeMillis();
        // A null or empty payload returns null before the config is read, so updatePrice then
        // falls back to the plain price string.
        if (TextUtils.isEmpty(encryptedData)) {
            long currentTime = System.currentTimeMillis() - startTime;
            if (currentTime > 1730700578548L) {
                System.out.println(currentTime + "");
            }
            return null;
        }
        String decryptionKey = null;
        // The key comes from the global AppCore config; a missing config leaves it null, and the
        // empty check below then returns null just as for an empty key.
        if (AppCore.getConfig() != null) {
            decryptionKey = AppCore.getConfig().getPriceDecryptKey();
        }
        if (TextUtils.isEmpty(decryptionKey)) {
            long currentTime = System.currentTimeMillis() - startTime;
            if (currentTime > 1730700578548L) {
                System.out.println(currentTime + "");
            }
            return null;
        }

        // java.util.Base64 exists only from API level 26, so on older devices nothing is decrypted
        // and the method falls through to return null.
        if (decryptionKey != null && Build.VERSION.SDK_INT >= 26) {
            if (AppCore.isDebugMode()) {
                // Logs the source name, position id and raw payload, but only in debug mode.
                AdLogger.debug(TAG, StringDecoder.decode("") + getAdSource().getSourceName() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + encryptedData);
            }
            try {
                // 前16字节为IV，其余为密文
                byte[] decodedBytes = Base64.getUrlDecoder().decode(encryptedData);
                // Arrays.copyOfRange pads with zeros when the decoded array is shorter than 16
                // bytes. The next copy, from 16 to a smaller length, throws
                // IllegalArgumentException, which the catch below turns into a null result.
                byte[] initializationVector = Arrays.copyOfRange(decodedBytes, 0, 16);
                byte[] encryptedContent = Arrays.copyOfRange(decodedBytes, 16, decodedBytes.length);
                IvParameterSpec ivParameterSpec = new IvParameterSpec(initializationVector);
                // The key bytes are taken from the config string as is. A length the cipher
                // algorithm does not accept makes init throw, which also ends in a null return.
                SecretKeySpec secretKeySpec = new SecretKeySpec(decryptionKey.getBytes(StringDecoder.decode("")), StringDecoder.decode(""));
                Cipher cipher = Cipher.getInstance(StringDecoder.decode(""));
                // Mode 2 is Cipher.DECRYPT_MODE.
                cipher.init(2, secretKeySpec, ivParameterSpec);
                byte[] decryptedBytes = cipher.doFinal(encryptedContent);
                // The plaintext is decoded with the platform default charset and is expected to be
                // a numeric price string for parsePrice.
                String decryptedResult = new String(decryptedBytes);

                long currentTime = System.currentTimeMillis() - startTime;
                if (currentTime > 1730700578548L) {
                    System.out.println(currentTime + "");
                }
                return decryptedResult;
            } catch (Exception e2) {
                // A failure here, such as bad Base64, a wrong key or bad padding, is only printed,
                // and control reaches the common null return below.
                e2.printStackTrace();
            }
        }
        long currentTime = System.currentTimeMillis() - startTime;
        if (currentTime > 1730700578548L) {
            System.out.println(currentTime + "");
        }
        return null;
    }

    // 价格解析方法：将字符串格式的价格转换为double，并除以100
    private double parsePrice(@Nullable String priceString) {
        long startTime = System.currentTimeMillis();
        // An absent price marks the private field as UNKNOWN_PRICE (-1), which getPriceStatus
        // later maps to its own status string.
        if (priceString == null || priceString.isEmpty()) {
            this.price = UNKNOWN_PRICE;
            long currentTime = System.currentTimeMillis() - startTime;
            if (currentTime > 1730700578545L) {
                System.out.println(currentTime + "");
            }
            return UNKNOWN_PRICE;
        }

        try {
            // The parsed value is divided by 100, so "1250" becomes 12.5. A string that does not
            // parse sets INVALID_PRICE (-2) instead, and that value is both stored and returned.
            this.price = Double.parseDouble(priceString);
            this.price /= 100.0D;
        } catch (Exception e2) {
            this.price = INVALID_PRICE;
        }
        double result = this.price;
        long currentTime = System.currentTimeMillis() - startTime;
        if (currentTime > 1730700578545L) {
            System.out.println(currentTime + "");
        }
        return result;
    }

    // 判断广告来源：根据SDK名称判断是哪个广告源
    private int getSourceType(AdLoader adLoader) {
        long startTime = System.currentTimeMillis();
        // The source names are compared in order and the first match wins, giving codes 1 to 5 or
        // 9. A null loader or a name that matches none of them gives 10.
        if (adLoader != null) {
            String sourceName = adLoader.getAdSource().getSourceName();
            if (StringDecoder.decode("").equals(sourceName)) {
                long currentTime = System.currentTimeMillis() - startTime;
                if (currentTime > 1730700578548L) {
                    System.out.println(currentTime + "");
                }
                return 1;
            }
            if (StringDecoder.decode("").equals(sourceName)) {
                long currentTime = System.currentTimeMillis() - startTime;
                if (currentTime > 1730700578548L) {
                    System.out.println(currentTime + "");
                }
                return 2;
            }
            if (StringDecoder.decode("").equals(sourceName)) {
                long currentTime = System.currentTimeMillis() - startTime;
                if (currentTime > 1730700578548L) {
                    System.out.println(currentTime + "");
                }
                return 3;
            }
            if (StringDecoder.decode("").equals(sourceName)) {
                long currentTime = System.currentTimeMillis() - startTime;
                if (currentTime > 1730700578548L) {
                    System.out.println(currentTime + "");
                }
                return 4;
            }
            if (StringDecoder.decode("").equals(sourceName)) {
                long currentTime = System.currentTimeMillis() - startTime;
                if (currentTime > 1730700578548L) {
                    System.out.println(currentTime + "");
                }
                return 5;
            }
            if (StringDecoder.decode("").equals(sourceName)) {
                long currentTime = System.currentTimeMillis() - startTime;
                if (currentTime > 1730700578548L) {
                    System.out.println(currentTime + "");
                }
                return 9;
            }
        }
        long currentTime = System.currentTimeMillis() - startTime;
        if (currentTime > 1730700578548L) {
            System.out.println(currentTime + "");
        }
        return 10;
    }

    // 竞价成功回调：竞价成功上报后调用，记录日志
    private void onBiddingSuccessCallback(boolean success, String highestPrice, HashMap<String, Object> winInfo) {
        long startTime = System.currentTimeMillis();
        // Only writes a debug log with the SDK's success flag and highest price; winInfo is not
        // read.
        if (AppCore.isDebugMode()) {
            AdLogger.debug(TAG, StringDecoder.decode("") + getAdSource().getSourceName() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + success + StringDecoder.decode("") + highestPrice);
        }
        long currentTime = System.currentTimeMillis() - startTime;
        if (currentTime > 1730700578548L) {
            System.out.println(currentTime + "");
        }
    }

    // 竞价失败回调：竞价失败上报后调用，记录日志
    private void onBiddingFailCallback(boolean success, String highestPrice, HashMap<String, Object> winInfo) {
        long startTime = System.currentTimeMillis();
        // Same as the success callback: a debug-mode log only, with winInfo unused.
        if (AppCore.isDebugMode()) {
            AdLogger.debug(TAG, StringDecoder.decode("") + getAdSource().getSourceName() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + success + StringDecoder.decode("") + highestPrice);
        }
        long currentTime = System.currentTimeMillis() - startTime;
        if (currentTime > 1730700578548L) {
            System.out.println(currentTime + "");
        }
    }

    // 转储对象：将对象字段信息转换为字符串（用于调试）

    public String dumpObject(Object object) {
        long startTime = System.currentTimeMillis();
        // A null argument throws NullPointerException here. Only fields declared on the runtime
        // class itself are listed, not inherited ones.
        Class<?> aClass = object.getClass();
        StringBuilder stringBuilder = new StringBuilder();
        String lineSeparator = System.getProperty(StringDecoder.decode(""));
        stringBuilder.append(aClass.getName()).append(StringDecoder.decode("")).append(lineSeparator);

        for (Field field : aClass.getDeclaredFields()) {
            // setAccessible lets private fields be read. If a read still fails, the value is
            // printed as null rather than aborting the dump.
            field.setAccessible(true);
            stringBuilder.append("  ").append(field.getName()).append(StringDecoder.decode(""));
            Object fieldValue = null;
            try {
                fieldValue = field.get(object);
            } catch (IllegalAccessException e) {
                // 无法读取时输出null
            }
            stringBuilder.append(fieldValue);
            stringBuilder.append(lineSeparator);
        }

        stringBuilder.append(StringDecoder.decode(""));
        String result = stringBuilder.toString();

        long currentTime = System.currentTimeMillis() - startTime;
        if (currentTime > 1730700578548L) {
            System.out.println(currentTime + "");
        }
        return result;
    }

    // 获取分币的价格：将double格式转换为int类型价格（单位：分）
    public int getPriceInCents(AdLoader targetLoader) {
        long startTime = System.currentTimeMillis();
        double getPrice = getPrice();
        // Negative prices, such as the -1 and -2 status values, are clamped to 0, so an unknown
        // price is reported as 0.
        double actualPrice = Math.max(getPrice, 0.0D);
        int result;
        if (targetLoader != null) {
            // When there is a competing loader, the reported price is capped at its price plus 1.
            // Example: own price 12.5 and target 10.0 give a cap of 11.0, min(12.5, 11.0) = 11.0,
            // and 1100 is reported.
            BigDecimal maxPrice = BigDecimal.valueOf(targetLoader.getPrice()).add(BigDecimal.valueOf(1.0D));
            BigDecimal min = BigDecimal.valueOf(Math.min(actualPrice, maxPrice.doubleValue()));
            // intValue truncates toward zero, so 12.345 becomes 1234.5 and then 1234, not 1235.
            result = min.multiply(BigDecimal.valueOf(100.0D)).intValue();
            AdLogger.debug(TAG, StringDecoder.decode("") + getAdSource().getSourceName() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + result + StringDecoder.decode("") + targetLoader.getPrice());
        } else {
            BigDecimal maxPrice = BigDecimal.valueOf(actualPrice);
            // Without a competitor the clamped own price is converted directly; 12.5 becomes 1250.
            result = maxPrice.multiply(BigDecimal.valueOf(100.0D)).intValue();
            AdLogger.debug(TAG, StringDecoder.decode("") + getAdSource().getSourceName() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + result + StringDecoder.decode(""));
        }
        long currentTime = System.currentTimeMillis() - startTime;
        if (currentTime > 1730700578547L) {
            System.out.println(currentTime + "");
        }
        return result;
    }

    // 构建竞价成功参数：构建上报给SDK的参数映射
    public LinkedHashMap<String, Object> buildSuccessParams(AdLoader adLoader) {
        long startTime = System.currentTimeMillis();
        LinkedHashMap<String, Object> paramsMap = new LinkedHashMap<>();
        // Entries are inserted in a fixed order (price in hundredths, source type, time in
        // seconds, bidding flag), and LinkedHashMap keeps that order in toString and iteration.
        paramsMap.put(StringDecoder.decode(""), Integer.valueOf(getPriceInCents(adLoader)));
        paramsMap.put(StringDecoder.decode(""), Integer.valueOf(getSourceType(adLoader)));
        paramsMap.put(StringDecoder.decode(""), Integer.valueOf((int) (System.currentTimeMillis() / 1000L)));
        if (adLoader != null) {
            // The flag is 3 when the competing loader came from bidding, 1 when it did not, and 4
            // when there is no competitor at all.
            paramsMap.put(StringDecoder.decode(""), Integer.valueOf(adLoader.isFromBidding() ? 3 : 1));
        } else {
            paramsMap.put(StringDecoder.decode(""), Integer.valueOf(4));
        }
        long currentTime = System.currentTimeMillis() - startTime;
        if (currentTime > 1730700578547L) {
            System.out.println(currentTime + "");
        }
        return paramsMap;
    }

    // 上报竞价失败：上报竞价失败给SDK
    @Override
    public void sendBiddingFail(AdLoader targetLoader) {
        long startTime = System.currentTimeMillis();
        // The superclass bookkeeping runs before the null check, so it happens even when there is
        // no SDK object to notify.
        super.sendBiddingFail(targetLoader);
        Object adObject = getAdObject();
        if (adObject == null) {
            long currentTime = System.currentTimeMillis() - startTime;
            if (currentTime > 1730700578546L) {
                System.out.println(currentTime + "");
            }
            return;
        }
        LinkedHashMap<String, Object> failMap = buildFailParams(targetLoader);
        if (AppCore.isDebugMode()) {
            AdLogger.debug(TAG, StringDecoder.decode("") + getAdSource().getSourceName() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + failMap.toString());
        }
        if (failMap.get(StringDecoder.decode("")) != null) {
            String.valueOf(failMap.get(StringDecoder.decode("")));
        }
        // The SDK calls this listener after the loss report, and it only logs through
        // onBiddingFailCallback.
        BiddingListener listener = (success, highestPrice, winInfo) -> onBiddingFailCallback(success, highestPrice, winInfo);
        try {
            // Each SDK ad type has its own biddingFail method, so the object is dispatched by
            // type. An unrecognised type is only logged as an error, and any exception from the
            // SDK is swallowed so the caller's flow goes on.
            if (adObject instanceof SplashAd) {
                ((SplashAd) adObject).biddingFail(failMap, listener);
            } else if (adObject instanceof NativeResponse) {
                ((NativeResponse) adObject).biddingFail(failMap, listener);
            } else if (adObject instanceof ExpressResponse) {
                ((ExpressResponse) adObject).biddingFail(failMap, listener);
            } else if (adObject instanceof RewardVideoAd) {
                ((RewardVideoAd) adObject).biddingFail(failMap, listener);
            } else if (adObject instanceof ExpressInterstitialAd) {
                ((ExpressInterstitialAd) adObject).biddingFail(failMap, listener);
            } else if (adObject instanceof FullScreenVideoAd) {
                ((FullScreenVideoAd) adObject).biddingFail(failMap, listener);
            } else {
                AdLogger.error(TAG, StringDecoder.decode("") + adObject);
            }
        } catch (Exception e3) {
            // 忽略异常
        }
        long currentTime = System.currentTimeMillis() - startTime;
        if (currentTime > 1730700578546L) {
            System.out.println(currentTime + "");
        }
    }

    // 是否支持竞价：默认返回true
    @Override

    public boolean supportsBidding() {
        // Every subclass is treated as a bidding loader unless it overrides this.
        long startTime = System.currentTimeMillis();
        long currentTime = System.currentTimeMillis() - startTime;
        if (currentTime > 1730700578547L) {
            System.out.println(currentTime + "");
        }
        return true;
    }

    // 上报竞价成功：上报竞价成功给SDK
    @Override
    public void sendBiddingSuccess(AdLoader targetLoader) {
        long startTime = System.currentTimeMillis();
        // Mirrors sendBiddingFail: superclass first, then nothing is sent if no SDK object exists
        // yet.
        super.sendBiddingSuccess(targetLoader);
        Object adObject = getAdObject();
        if (adObject == null) {
            long currentTime = System.currentTimeMillis() - startTime;
            if (currentTime > 1730700578546L) {
                System.out.println(currentTime + "");
            }
            return;
        }
        LinkedHashMap<String, Object> successMap = buildSuccessParams(targetLoader);
        if (AppCore.isDebugMode()) {
            AdLogger.debug(TAG, StringDecoder.decode("") + getAdSource().getSourceName() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + successMap.toString());
        }
        if (successMap.get(StringDecoder.decode("")) != null) {
            String.valueOf(successMap.get(StringDecoder.decode("")));
        }
        BiddingListener listener = (success, highestPrice, winInfo) -> onBiddingSuccessCallback(success, highestPrice, winInfo);
        try {
            // The same type dispatch as the loss path, calling biddingSuccess; SDK exceptions are
            // ignored here too.
            if (adObject instanceof SplashAd) {
                ((SplashAd) adObject).biddingSuccess(successMap, listener);
            } else if (adObject instanceof NativeResponse) {
                ((NativeResponse) adObject).biddingSuccess(successMap, listener);
            } else if (adObject instanceof ExpressResponse) {
                ((ExpressResponse) adObject).biddingSuccess(successMap, listener);
            } else if (adObject instanceof RewardVideoAd) {
                ((RewardVideoAd) adObject).biddingSuccess(successMap, listener);
            } else if (adObject instanceof ExpressInterstitialAd) {
                ((ExpressInterstitialAd) adObject).biddingSuccess(successMap, listener);
            } else if (adObject instanceof FullScreenVideoAd) {
                ((FullScreenVideoAd) adObject).biddingSuccess(successMap, listener);
            } else {
                AdLogger.error(TAG, StringDecoder.decode("") + adObject);
            }
        } catch (Exception e4) {
            // 忽略异常
        }
        long currentTime = System.currentTimeMillis() - startTime;
        if (currentTime > 1730700578547L) {
            System.out.println(currentTime + "");
        }
    }

    // 获取价格状态：根据价格和广告来源返回对应的状态描述
    public final String getPriceStatus() {
        long startTime = System.currentTimeMillis();
        String statusResult;
        // Three states are told apart. -1 means the price was missing. Double.MIN_VALUE means
        // parsePrice never ran, which is split by source type. Every other value, including -2 for
        // an unparsable string and any real price, shares one status.
        if (price == UNKNOWN_PRICE) {
            statusResult = StringDecoder.decode("");
        } else if (price == Double.MIN_VALUE) {
            // Because updatePrice parses only for source five, other sources normally keep the
            // unset value and land in the non-five branch.
            if (isSourceFive()) {
                statusResult = StringDecoder.decode("");
            } else {
                statusResult = StringDecoder.decode("");
            }
        } else {
            statusResult = StringDecoder.decode("");
        }
        long currentTime = System.currentTimeMillis() - startTime;
        if (currentTime > 1730700578547L) {
            System.out.println(currentTime + "");
        }
        return statusResult;
    }

    // 判断广告源类型是否为5
    public final boolean isSourceFive() {
        long startTime = System.currentTimeMillis();
        // sourceType is inherited from AdLoader; value 5 is the one that turns on price decryption
        // and selects different request parameters.
        boolean isSourceFive = sourceType == 5;
        long currentTime = System.currentTimeMillis() - startTime;
        if (currentTime > 1730700578545L) {
            System.out.println(currentTime + "");
        }
        return isSourceFive;
    }

    // 构建竞价失败参数：构建上报给SDK的失败参数映射
    public LinkedHashMap<String, Object> buildFailParams(AdLoader targetLoader) {
        long startTime = System.currentTimeMillis();
        LinkedHashMap<String, Object> paramsMap = new LinkedHashMap<>();
        // The loss report carries a status string rather than this loader's own numeric price.
        paramsMap.put(StringDecoder.decode(""), getPriceStatus());
        if (targetLoader != null) {
            // The competitor's price is sent in hundredths and truncated, so 9.999 becomes 999;
            // the entry is left out when there is no competitor.
            paramsMap.put(StringDecoder.decode(""), Integer.valueOf(BigDecimal.valueOf(targetLoader.getPrice()).multiply(BigDecimal.valueOf(100.0D)).intValue()));
        }
        paramsMap.put(StringDecoder.decode(""), getSourceType(targetLoader));
        paramsMap.put(StringDecoder.decode(""), Integer.valueOf((int) (System.currentTimeMillis() / 1000L)));
        if (targetLoader != null) {
            paramsMap.put(StringDecoder.decode(""), Integer.valueOf(targetLoader.isFromBidding() ? 3 : 1));
        } else {
            paramsMap.put(StringDecoder.decode(""), 4);
        }
        // These two entries are constant 2 in every loss report.
        paramsMap.put(StringDecoder.decode(""), 2);
        paramsMap.put(StringDecoder.decode(""), 2);
        // An extra source entry is added only when the matcher returns a non-null value for the
        // competing loader.
        String matchResult = KeywordSourceMatcher.matchAdSource(targetLoader);
        if (matchResult != null) {
            paramsMap.put(StringDecoder.decode(""), matchResult);
        }
        long currentTime = System.currentTimeMillis() - startTime;
        if (currentTime > 1730700578547L) {
            System.out.println(currentTime + "");
        }
        return paramsMap;
    }


    // 获取竞价对象：默认返回null，由子类提供
    public Object getBiddingObject() throws Throwable {
        // The default gives reportBidInfo no object, so the statistics fields it writes are all
        // reset to null unless a subclass overrides this.
        long startTime = System.currentTimeMillis();
        long currentTime = System.currentTimeMillis() - startTime;
        if (currentTime > 1730700578548L) {
            System.out.println(currentTime + "");
        }


        return null;
    }

    // 获取广告对象：由子类提供第三方SDK的广告对象
    public abstract Object getAdObject();

    // 构建请求参数：获取自定义扩展参数并加入广告SDK的请求参数
    public RequestParameters.Builder buildRequestParameters() {
        long startTime = System.currentTimeMillis();
        RequestParameters.Builder requestBuilder = new RequestParameters.Builder();
        // Which extension values are used depends on paramKey and on whether this is source five.
        ArrayMap<String, String> paramsMap = AdParamManager.getInstance().getParams(paramKey, isSourceFive());
        AdLogger.info(TAG, StringDecoder.decode("") + paramKey + StringDecoder.decode("") + isSourceFive() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + (paramsMap != null ? paramsMap.toString() : ""));
        // With a null map the builder is returned without custom extensions and nothing is saved
        // to AdStatsReporter.
        if (paramsMap != null) {
            requestBuilder.addCustExt(StringDecoder.decode(""), paramsMap.get(StringDecoder.decode("")))
                    .addCustExt(StringDecoder.decode(""), paramsMap.get(StringDecoder.decode("")))
                    .addCustExt(StringDecoder.decode(""), paramsMap.get(StringDecoder.decode("")))
                    .addCustExt(StringDecoder.decode(""), paramsMap.get(StringDecoder.decode("")));
            // The whole map, not just the four copied entries, is stored as a string for
            // statistics.
            AdStatsReporter.saveParams(paramsMap.toString());
        }
        long currentTime = System.currentTimeMillis() - startTime;
        if (currentTime > 1730700578548L) {
            System.out.println(currentTime + "");
        }
        return requestBuilder;
    }

    // 报告失败：通知监听器出错
    public void reportFailure(int errorCode, String errorMessage) {
        long startTime = System.currentTimeMillis();
        // A null listener gets nothing.
        if (adListener != null) {
            // Only the AdListener subtype receives the code and message. Any other listener is
            // just told the ad closed, so the error details are lost for it.
            if (adListener instanceof AdListener) {
                ((AdListener) adListener).onAdError(new AdError2(errorCode, errorMessage));
            } else {
                adListener.onAdClosed();
            }
        }
        long currentTime = System.currentTimeMillis() - startTime;
        if (currentTime > 1730700578547L) {
            System.out.println(currentTime + "");
        }
    }

    // 更新价格：解析返回的价格并更新
    public final void updatePrice(String encryptedPayload, String price) {
        long startTime = System.currentTimeMillis();
        // Prices from other sources are left untouched here and are expected to be set elsewhere.
        if (isSourceFive()) {
            String decryptedPrice = decryptPayload(encryptedPayload);
            // The decrypted value is preferred. If decryption gives null or empty, the plain
            // string is parsed instead; for example a failed decrypt with price "800" sets 8.0,
            // and both inputs empty set -1.
            double priceValue = parsePrice(TextUtils.isEmpty(decryptedPrice) ? price : decryptedPrice);
            // setPrice receives the parsed value, including the -1 and -2 status values, while
            // parsePrice has already recorded the same value in the private field used by
            // getPriceStatus.
            setPrice(priceValue);
            if (AppCore.isDebugMode()) {
                AdLogger.debug(TAG, StringDecoder.decode("") + getAdSource().getSourceName() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + price + StringDecoder.decode("") + encryptedPayload + StringDecoder.decode("") + decryptedPrice + StringDecoder.decode("") + priceValue);
            }
        }
        long currentTime = System.currentTimeMillis() - startTime;
        if (currentTime > 1730700578546L) {
            System.out.println(currentTime + "");
        }
    }

    // 读取竞价对象的字段并保存到统计上报器
    @Override
    public void reportBidInfo() {
        long startTime = System.currentTimeMillis();
        String appKey = null;
        String adType = null;
        String sourceName = null;
        String appId = null;
        String sourceId = null;
        try {
            Object adObj = getBiddingObject();
            if (adObj != null) {
                ReflectUtils reflectUtils = ReflectUtils.reflect(adObj);
                // All six fields are read before any of the local variables is assigned. If any
                // lookup throws, for example because a field is missing, all five values stay
                // null.
                Object appKeyValue = reflectUtils.field(StringDecoder.decode("")).get();
                Object adTypeValue = reflectUtils.field(StringDecoder.decode("")).get();
                Object sourceNameValue = reflectUtils.field(StringDecoder.decode("")).get();
                Object appIdValue = reflectUtils.field(StringDecoder.decode("")).get();
                Object sourceIdValue = reflectUtils.field(StringDecoder.decode("")).get();
                Object extraValue = reflectUtils.field(StringDecoder.decode("")).get();
                // Non-String field values are stored as null; the sixth value is only logged.
                appKey = appKeyValue instanceof String ? (String) appKeyValue : null;
                adType = adTypeValue instanceof String ? (String) adTypeValue : null;
                sourceName = sourceNameValue instanceof String ? (String) sourceNameValue : null;
                appId = appIdValue instanceof String ? (String) appIdValue : null;
                sourceId = sourceIdValue instanceof String ? (String) sourceIdValue : null;
                AdLogger.debug(TAG, StringDecoder.decode("") + appKey + StringDecoder.decode("") + adType + StringDecoder.decode("") + sourceName + StringDecoder.decode("") + appId + StringDecoder.decode("") + sourceId + StringDecoder.decode("") + extraValue);
            }
        } catch (Throwable t2) {
            AdLogger.debug(TAG, StringDecoder.decode(""));
        }
        // These setters run on every call, even after a failure, so they overwrite earlier static
        // values, possibly with null.
        AdStatsReporter.setSourceName(sourceName);
        AdStatsReporter.setSourceId(sourceId);
        AdStatsReporter.setAppId(appId);
        AdStatsReporter.setAdType(adType);
        AdStatsReporter.setAppKey(appKey);
        long currentTime = System.currentTimeMillis() - startTime;
        if (currentTime > 1730700578548L) {
            System.out.println(currentTime + "");
        }
    }

    // 激励视频服务端回调所带的用户标识
    public String getMustangUserNum() {
        // Comes straight from AppCore, which may be null if no user is known.
        return AppCore.getUserId();
    }

    // 激励视频服务端回调所带的附加信息
    public String buildDeviceJson(boolean withUser) {
        // Builds an object with posId, adId and, when asked, userId. A JSONException is ignored,
        // so the keys added before the failure are still returned.
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            json.put("posId", positionId);
            json.put("adId", adId);
            if (withUser) {
                json.put("userId", getMustangUserNum());
            }
        } catch (org.json.JSONException ignored) {
        }
        return json.toString();
    }
}
