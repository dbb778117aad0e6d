/*
 * Builds analytics event payloads for ad slots, ad sessions and simple key/value reports, then
 * sends them through EventReporter4. Each public report method fills a JSONObject from shared
 * helper groups: addAdCommon and addBaseFields for slot fields, addAdFieldsCommon for session
 * fields, addAdDetails and addAdLists for extras, and addExtraInfo for the slot's own payload. It
 * then calls sendEvent or sendEventAndNotify on the singleton. The singleton's buildEventPayload
 * merges device and app parameters, captured once at construction, with the channel, the user's
 * city, a timestamp and the event data. Error reports pass through a code-to-message filter, and
 * debug builds log each payload.
 */
package unnamed;

import android.content.pm.PackageInfo;

import com.blankj.utilcode.util.NetworkUtils;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.blankj.utilcode.util.JsonUtils;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.base.beans.UserInfo;

import java.sql.Timestamp;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打点上报类
 */
public class ReportHelper4 {

    /**
     * Tag for the debug dumps written by buildEventPayload and reportAdStatus2. It is public and
     * not final, so any caller can reassign it.
     */
    public static String logTag = StringDecoder.decode("");
    // error code -> accepted messages (empty means any message) for which a filtered error is still reported
    private static final Map<Integer, String> errorMessages = new java.util.HashMap<>();

    /**
     * Device and app parameters captured once by the constructor and wrapped unmodifiable.
     * buildEventPayload copies them into a fresh JSONObject for every event, so the shared map is
     * never written after construction. Values read here, such as screen size or app version, stay
     * fixed for the life of the process.
     */
    private final Map<String, Object> commonParams;

    static {
        // isReportableError looks codes up in this table. A value that contains the separator it
        // checks for is split into several accepted messages. Any other non-empty value must equal
        // the message exactly. Code 200 is stored with a literal empty string, so
        // TextUtils.isEmpty holds for it and any message with code 200 counts as reportable.
        errorMessages.put(310001, StringDecoder.decode(""));
        errorMessages.put(40021, StringDecoder.decode(""));
        errorMessages.put(40006, StringDecoder.decode(""));
        errorMessages.put(40004, StringDecoder.decode(""));
        errorMessages.put(40003, StringDecoder.decode(""));
        errorMessages.put(20001, StringDecoder.decode(""));
        errorMessages.put(6000, StringDecoder.decode(""));
        errorMessages.put(5004, StringDecoder.decode(""));
        errorMessages.put(200, "");
    }

    /**
     * Lazy holder for the singleton. INSTANCE is created when this nested class is first
     * initialized, which happens on the first call to get(). The JVM runs class initialization
     * once, so concurrent first callers all receive the same object without explicit locking.
     */
    public static class InstanceHolder {
        private static final ReportHelper4 INSTANCE = new ReportHelper4();

        private InstanceHolder() {}

        public static ReportHelper4 get() {
            long startTime = System.currentTimeMillis();
            ReportHelper4 instance = INSTANCE;
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1730700582815L) {
                System.out.println(costTime + "");
            }
            return instance;
        }
    }

    /**
     * Private, so the only instance is the holder's. The constructor snapshots the common
     * parameters once. That reads package, display and build information, so the application
     * returned by AppCore.getApplication() must already be available when getInstance() is first
     * called.
     */
    private ReportHelper4() {
        this.commonParams = buildCommonParams();
    }

    /**
     * Merges the common parameters into the event data and hands the result to the reporter for
     * the application context. A JSONException while building the payload is swallowed and the
     * event is dropped with no log. Unlike sendEventAndNotify, this path never dispatches to
     * ProviderHolder.
     */
    public void sendEvent(String eventName, JSONObject eventData) {
        long startTime = System.currentTimeMillis();
        try {
            JSONObject eventObj = buildEventPayload(eventName, eventData);
            EventReporter4.getInstance(AppCore.getApplication()).report(eventName, eventObj);
        } catch (JSONException e) {
            // Ignore
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1730700582816L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Reports the event exactly as sendEvent does. For two specific event names it also passes the
     * same built payload to ProviderHolder.dispatch. eventName must not be null, because equals is
     * called on it. The dispatch happens after the report, so a reporter failure that throws would
     * also skip the dispatch.
     */
    public void sendEventAndNotify(String eventName, JSONObject eventData) {
        long startTime = System.currentTimeMillis();
        try {
            JSONObject eventObj = buildEventPayload(eventName, eventData);
            EventReporter4.getInstance(AppCore.getApplication()).report(eventName, eventObj);
            if (eventName.equals(StringDecoder.decode("")) ||
                    eventName.equals(StringDecoder.decode(""))) {
                ProviderHolder.getInstance().dispatch(AppCore.getApplication(), eventName, eventObj);
            }
        } catch (JSONException e) {
            // ignore
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1730700582816L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Static entry point that every report method uses to reach the singleton. It simply forwards
     * to InstanceHolder.get().
     */
    public static ReportHelper4 getInstance() {
        long startTime = System.currentTimeMillis();
        ReportHelper4 instance = InstanceHolder.get();
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1730700582815L) {
            System.out.println(costTime + "");
        }
        return instance;
    }

    /**
     * Serializes the bean with fastjson, using a FieldNameFilter built for the bean's runtime
     * class. The JSON text is then re-parsed into an org.json object, because sendEventAndNotify
     * takes that type. reportBean must be non-null, since getClass() is called before any check. A
     * parse failure is printed and nothing is sent.
     */
    public static void reportBeanData(ReportBean reportBean) {
        long startTime = System.currentTimeMillis();
        String dataJson = JSON.toJSONString(reportBean, new FieldNameFilter(reportBean.getClass()), new SerializerFeature[0]);
        try {
            JSONObject dataObj = new JSONObject(dataJson);
            getInstance().sendEventAndNotify(StringDecoder.decode(""), dataObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1730700582815L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Copies every entry of the slot's own payload object into the event through
     * DeviceJsonUtils.copyJsonEntries. Most builders call this after their fixed fields. A null
     * payload adds nothing, but adSlot itself must be non-null.
     */
    private static void addExtraInfo(JSONObject eventObj, AdPositionConfig adSlot) {
        long startTime = System.currentTimeMillis();
        if (adSlot.getPayload() != null) {
            DeviceJsonUtils.copyJsonEntries(adSlot.getPayload(), eventObj);
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1730700582816L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Reports a slot result together with an integer reason, which is stored as its decimal string
     * (reason 3 becomes "3"). A null slot is logged as an error and nothing is sent. Otherwise the
     * event carries the base fields, the budget, deadline and remaining-budget values, the reason,
     * and the slot payload.
     */
    public static void reportAdResult(AdPositionConfig adSlot, int reason) {
        long startTime = System.currentTimeMillis();
        if (adSlot == null) {
            AdLogger.logError(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1730700582816L) {
                System.out.println(costTime + "");
            }
            return;
        }

        AdLogger.logDebug(StringDecoder.decode(""),
                StringDecoder.decode("") + adSlot.getSubject() + StringDecoder.decode(""));

        JSONObject eventObj = new JSONObject();
        try {
            addBaseFields(adSlot, eventObj);
            eventObj.put(StringDecoder.decode(""), adSlot.getBudgetMillis());
            eventObj.put(StringDecoder.decode(""), adSlot.getDeadline());
            eventObj.put(StringDecoder.decode(""), adSlot.getRemainingBudget());
            eventObj.put(StringDecoder.decode(""), String.valueOf(reason));
            addExtraInfo(eventObj, adSlot);
            getInstance().sendEventAndNotify(StringDecoder.decode(""), eventObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1730700582816L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * The field set shared by most slot events. It starts with addAdCommon, then adds the slot's
     * descriptive, counter and configuration values. The method catches its own JSONException, so
     * a failure part-way leaves the keys already written and skips the rest, and callers never see
     * the exception. Optional strings are written only when non-empty.
     */
    private static void addBaseFields(AdPositionConfig adSlot, JSONObject eventObj) {
        long startTime = System.currentTimeMillis();
        addAdCommon(adSlot, eventObj);
        try {
            eventObj.put(StringDecoder.decode(""), adSlot.getRegion());
            eventObj.put(StringDecoder.decode(""), adSlot.getSubject());
            eventObj.put(StringDecoder.decode(""), adSlot.getSummary4());
            eventObj.put(StringDecoder.decode(""), adSlot.getHost());
            eventObj.put(StringDecoder.decode(""), adSlot.getNickname());
            eventObj.put(StringDecoder.decode(""), adSlot.getLanguage());
            eventObj.put(StringDecoder.decode(""), adSlot.getKey());
            eventObj.put(StringDecoder.decode(""), adSlot.getSignature());
            eventObj.put(StringDecoder.decode(""), adSlot.getBody());
            eventObj.put(StringDecoder.decode(""), adSlot.getSummary3());
            eventObj.put(StringDecoder.decode(""), adSlot.isPremium());

            // The guarded puts below omit absent values instead of writing empty strings. The
            // receiver can therefore tell "not set" from "set to empty" only by whether the key is
            // present.
            if (!TextUtils.isEmpty(adSlot.getName())) {
                eventObj.put(StringDecoder.decode(""), adSlot.getName());
            }
            // A count of -1 acts as the "not set" value and is left out. Any other value,
            // including 0, is written.
            long count = adSlot.getCount2();
            if (count != -1L) {
                eventObj.put(StringDecoder.decode(""), count);
            }
            if (!TextUtils.isEmpty(adSlot.getSessionId())) {
                eventObj.put(StringDecoder.decode(""), adSlot.getSessionId());
            }
            if (!TextUtils.isEmpty(adSlot.getStrategyText())) {
                eventObj.put(StringDecoder.decode(""), adSlot.getStrategyText());
            }
            if (!TextUtils.isEmpty(adSlot.getHeader())) {
                eventObj.put(StringDecoder.decode(""), adSlot.getHeader());
            }
            if (!TextUtils.isEmpty(adSlot.getAuthor())) {
                eventObj.put(StringDecoder.decode(""), adSlot.getAuthor());
            }
            if (!TextUtils.isEmpty(adSlot.getHeading())) {
                eventObj.put(StringDecoder.decode(""), adSlot.getHeading());
            }
            if (!TextUtils.isEmpty(adSlot.getKind())) {
                eventObj.put(StringDecoder.decode(""), adSlot.getKind());
            }
            if (!TextUtils.isEmpty(adSlot.getMessage())) {
                eventObj.put(StringDecoder.decode(""), adSlot.getMessage());
            }
            if (!TextUtils.isEmpty(adSlot.getAdPosName())) {
                eventObj.put(StringDecoder.decode(""), adSlot.getAdPosName());
            }
            if (!TextUtils.isEmpty(adSlot.getDisplayName())) {
                eventObj.put(StringDecoder.decode(""), adSlot.getDisplayName());
            }
            if (adSlot.getRating() != null) {
                eventObj.put(StringDecoder.decode(""), adSlot.getRating());
            }
            eventObj.put(StringDecoder.decode(""), adSlot.getRatio());
            eventObj.put(StringDecoder.decode(""), adSlot.getDiscount());
            eventObj.put(StringDecoder.decode(""), adSlot.getCapacity());
            String tagsText = adSlot.getTagsText();
            if (!TextUtils.isEmpty(tagsText)) {
                eventObj.put(StringDecoder.decode(""), tagsText);
            }
            eventObj.put(StringDecoder.decode(""), adSlot.getSource());
            eventObj.put(StringDecoder.decode(""), adSlot.getCategory());
            eventObj.put(StringDecoder.decode(""), adSlot.getBatchName());
            eventObj.put(StringDecoder.decode(""), adSlot.getTimeoutMs());
            eventObj.put(StringDecoder.decode(""), adSlot.getRemainingMillis());
            eventObj.put(StringDecoder.decode(""), adSlot.getCover());
            eventObj.put(StringDecoder.decode(""), adSlot.getRetryCount());
            if (!TextUtils.isEmpty(adSlot.getDescriptionText())) {
                eventObj.put(StringDecoder.decode(""), adSlot.getDescriptionText());
            }

            // The owner id and its companion title travel together. Both are written only when the
            // owner id is non-null, so the title is never reported without the id.
            if (adSlot.getOwnerId() != null) {
                eventObj.put(StringDecoder.decode(""), adSlot.getTitle2());
                eventObj.put(StringDecoder.decode(""), adSlot.getOwnerId());
            }
            if (!TextUtils.isEmpty(String.valueOf(adSlot.getPriority()))) {
                eventObj.put(StringDecoder.decode(""), adSlot.getPriority());
            }
            // The same pairing rule applies here: the subtitle is written only when the help text
            // is non-empty, next to it.
            if (!TextUtils.isEmpty(adSlot.getHelp())) {
                eventObj.put(StringDecoder.decode(""), adSlot.getSubtitle2());
                eventObj.put(StringDecoder.decode(""), adSlot.getHelp());
            }
            // The slot's enabled flag is always written. The global CPM value is added only when
            // the feature switch in AdProdConfigLoader is on and the value is non-null. A
            // switched-off feature and a missing value therefore both leave that key out.
            boolean enabledCpm = AdProdConfigLoader.isFeatureEnabled();
            eventObj.put(StringDecoder.decode(""), adSlot.getEnabledFlag());
            if (enabledCpm) {
                Double cpm = AdProdConfigLoader.getCpmValue();
                if (cpm != null) {
                    eventObj.put(StringDecoder.decode(""), cpm.doubleValue());
                }
            }
            eventObj.put(StringDecoder.decode(""), adSlot.isVisible2());
            if (!TextUtils.isEmpty(adSlot.getAlias())) {
                eventObj.put(StringDecoder.decode(""), adSlot.getAlias());
            }
            if (!TextUtils.isEmpty(adSlot.getSource2())) {
                eventObj.put(StringDecoder.decode(""), adSlot.getSource2());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1730700582816L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Show event. It carries the base fields, the budget, deadline and remaining-budget values,
     * and the slot payload. A null slot sends nothing. The event goes through sendEventAndNotify,
     * so it is also offered to ProviderHolder when its name matches.
     */
    public static void reportAdShow(AdPositionConfig adSlot) {
        long start = System.currentTimeMillis();
        if (adSlot == null) {
            long costTime = System.currentTimeMillis() - start;
            if (costTime > 1730700582816L) {
                System.out.println(costTime + "");
            }
            return;
        }

        JSONObject json = new JSONObject();
        try {
            addBaseFields(adSlot, json);
            json.put(StringDecoder.decode(""), adSlot.getBudgetMillis());
            json.put(StringDecoder.decode(""), adSlot.getDeadline());
            json.put(StringDecoder.decode(""), adSlot.getRemainingBudget());
            addExtraInfo(json, adSlot);

            getInstance().sendEventAndNotify(StringDecoder.decode(""), json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        long costTime = System.currentTimeMillis() - start;
        if (costTime > 1730700582816L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Close event. It adds owner, note, budget, deadline and count to the base fields. The second
     * message value is written only when it is non-null. A null slot returns without sending.
     */
    public static void reportAdClose(AdPositionConfig adSlot) {
        long start = System.currentTimeMillis();
        if (adSlot == null) {
            long costTime = System.currentTimeMillis() - start;
            if (costTime > 1730700582816L) {
                System.out.println(costTime + "");
            }
            return;
        }

        JSONObject json = new JSONObject();
        try {
            addBaseFields(adSlot, json);
            json.put(StringDecoder.decode(""), adSlot.getOwner());
            json.put(StringDecoder.decode(""), adSlot.getNote());
            json.put(StringDecoder.decode(""), adSlot.getBudgetMillis());
            json.put(StringDecoder.decode(""), adSlot.getDeadline());
            json.put(StringDecoder.decode(""), adSlot.getCount());
            if (adSlot.getMessage2() != null) {
                json.put(StringDecoder.decode(""), adSlot.getMessage2());
            }
            addExtraInfo(json, adSlot);

            getInstance().sendEventAndNotify(StringDecoder.decode(""), json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        long costTime = System.currentTimeMillis() - start;
        if (costTime > 1730700582816L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Reports an ad together with an error object's code and message. errorInfo must be non-null:
     * only JSONException is caught, so a null errorInfo throws a NullPointerException out of this
     * method after the base fields have been built.
     */
    public static void reportAdInfo(AdPositionConfig adSlot, AdError2 errorInfo) {
        long start = System.currentTimeMillis();
        if (adSlot == null) {
            long costTime = System.currentTimeMillis() - start;
            if (costTime > 1730700582816L) {
                System.out.println(costTime + "");
            }
            return;
        }

        JSONObject json = new JSONObject();
        try {
            addBaseFields(adSlot, json);
            json.put(StringDecoder.decode(""), errorInfo.getCode());
            json.put(StringDecoder.decode(""), errorInfo.getMessage());
            json.put(StringDecoder.decode(""), adSlot.getBudgetMillis());
            json.put(StringDecoder.decode(""), adSlot.getDeadline());
            json.put(StringDecoder.decode(""), adSlot.getTargetCount());
            addExtraInfo(json, adSlot);

            getInstance().sendEventAndNotify(StringDecoder.decode(""), json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        long costTime = System.currentTimeMillis() - start;
        if (costTime > 1730700582816L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Static shortcut to sendEvent on the singleton. Events sent this way are never dispatched to
     * ProviderHolder.
     */
    public static void reportEvent(String eventName, JSONObject eventInfo) {
        long start = System.currentTimeMillis();
        getInstance().sendEvent(eventName, eventInfo);
        long costTime = System.currentTimeMillis() - start;
        if (costTime > 1730700582816L) {
            System.out.println(costTime + "");
        }
    }

    /** 上报一次广告位加载的汇总。 */
    public static void reportLoad(AdLoadEvent event) {
        reportLoadEvent("ad_load", event);
    }

    /** 上报广告位的一次展示。 */
    public static void reportShow(AdLoadEvent event) {
        reportLoadEvent("ad_show", event);
    }

    /** 上报加载链的结果。 */
    public static void reportChain(AdLoadEvent event) {
        reportLoadEvent("ad_chain", event);
    }

    /**
     * Shared by reportLoad, reportShow and reportChain. A null event is ignored. The event is
     * serialized by fastjson with default settings, with no field filter unlike reportBeanData,
     * then parsed into an org.json object. These events use literal names and go through sendEvent
     * only.
     */
    private static void reportLoadEvent(String eventName, AdLoadEvent event) {
        if (event == null) {
            return;
        }
        try {
            getInstance().sendEvent(eventName, new JSONObject(JSON.toJSONString(event)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Platform, position, channel, media and tag fields common to every slot event. addBaseFields,
     * reportAdDetailed, reportAdStyle and reportAdStyleDetail start from it. adSlot must be
     * non-null. The default tag and custom tag come from global configuration, not from the slot.
     * A JSONException is caught here, so the fields after the failing put are skipped.
     */
    private static void addAdCommon(AdPositionConfig adSlot, JSONObject json) {
        long startTime = System.currentTimeMillis();

        try {
            json.put(StringDecoder.decode(""), adSlot.getPlatform());

            json.put(StringDecoder.decode(""), adSlot.getAdPositionId());
            json.put(StringDecoder.decode(""), adSlot.getLimitValue());

            // When the slot has no limit text, the position id and region id fill the two limit
            // keys. Otherwise the limit text and its label fill them. Each event therefore always
            // has values under both keys.
            String limitText = adSlot.getLimitText();
            if (TextUtils.isEmpty(limitText)) {
                json.put(StringDecoder.decode(""), adSlot.getAdPositionId());
                json.put(StringDecoder.decode(""), adSlot.getRegionId());
            } else {
                json.put(StringDecoder.decode(""), limitText);
                json.put(StringDecoder.decode(""), adSlot.getLimitLabel());
            }

            json.put(StringDecoder.decode(""), adSlot.getRegionId());
            json.put(StringDecoder.decode(""), adSlot.getChannelId());
            json.put(StringDecoder.decode(""), adSlot.getAdPositionType());
            json.put(StringDecoder.decode(""), adSlot.getBidFloor());
            json.put(StringDecoder.decode(""), adSlot.getChannelName());

            json.put(StringDecoder.decode(""), AdProdConfigLoader.getInstance().getDefaultTag());
            json.put(StringDecoder.decode(""), AppCore.getConfig().getCustomTag());

            json.put(StringDecoder.decode(""), adSlot.getMediaId());
            if (!TextUtils.isEmpty(adSlot.getMediaName())) {
                json.put(StringDecoder.decode(""), adSlot.getMediaName());
            }
            if (!TextUtils.isEmpty(adSlot.getFormatName())) {
                json.put(StringDecoder.decode(""), adSlot.getFormatName());
            }

            json.put(StringDecoder.decode(""), adSlot.getCacheSize2());
            json.put(StringDecoder.decode(""), adSlot.isPremium());
            if (!TextUtils.isEmpty(adSlot.getName())) {
                json.put(StringDecoder.decode(""), adSlot.getName());
            }
            // The user's IP and city are added only when a UserService is registered and it
            // returns user info. Otherwise both keys are absent. In Android's org.json, putting a
            // null value removes the key, so a null IP or city is also left out.
            UserService userService = ServiceLocator.getService(UserService.class);

            if (userService != null) {
                UserInfo userInfo = userService.getUserInfo();
                if (userInfo != null) {
                    String currentIp = userInfo.getCurrentIp();
                    String currentCity = userInfo.getCurrentCity();

                    json.put(StringDecoder.decode(""), currentIp);
                    json.put(StringDecoder.decode(""), currentCity);
                }
            }
            json.put(StringDecoder.decode(""), adSlot.getLimitCount());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1730700582816L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * A compact load report. It does not use addBaseFields: it writes only a success marker chosen
     * by the flag, the duration as a string, region, subject, ratio and one cover-or-remaining
     * value. addExtraInfo and the send sit outside the try, so the event is still sent even when a
     * put failed part-way.
     */
    public static void reportAdLoad(AdPositionConfig adSlot, boolean success, int duration) {
        long start = System.currentTimeMillis();

        if (adSlot == null) {
            long costTime = System.currentTimeMillis() - start;
            if (costTime > 1730700582816L) {
                System.out.println(costTime + "");
            }
            return;
        }

        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode(""), StringDecoder.decode(success ? "" : ""));
            json.put(StringDecoder.decode(""), String.valueOf(duration));
            json.put(StringDecoder.decode(""), adSlot.getRegion());
            json.put(StringDecoder.decode(""), adSlot.getSubject());
            json.put(StringDecoder.decode(""), adSlot.getRatio());
            // A non-empty cover wins. When the cover is empty, the remaining-millis value is
            // written under the same key instead.
            if (!TextUtils.isEmpty(adSlot.getCover())) {
                json.put(StringDecoder.decode(""), adSlot.getCover());
            } else if (!TextUtils.isEmpty(String.valueOf(adSlot.getRemainingMillis()))) {
                json.put(StringDecoder.decode(""), adSlot.getRemainingMillis());
            } else {
                json.put(StringDecoder.decode(""), "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        addExtraInfo(json, adSlot);
        getInstance().sendEventAndNotify(StringDecoder.decode(""), json);

        long costTime = System.currentTimeMillis() - start;
        if (costTime > 1730700582816L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Extra detail fields shared by reportAdComplete and reportAdDetailed, which pass true, and
     * reportAdStatus2, which passes false. Unlike the other helpers it lets JSONException
     * propagate, so the caller's catch skips the send. Negative ratio values are left out. The
     * summary text brings its level with it. The limit is written only when includePlacement is
     * true.
     */
    private static void addAdDetails(JSONObject json, AdPositionConfig adSlot, boolean includePlacement) throws JSONException {
        long start = System.currentTimeMillis();

        if (!TextUtils.isEmpty(adSlot.getHost2())) {
            json.put(StringDecoder.decode(""), adSlot.getHost2());
        }

        if (adSlot.getRatio2() >= 0.0) {
            json.put(StringDecoder.decode(""), adSlot.getRatio2());
        }
        json.put(StringDecoder.decode(""), adSlot.getColumns());
        if (!TextUtils.isEmpty(adSlot.getSummary2())) {
            json.put(StringDecoder.decode(""), adSlot.getSummary2());
            json.put(StringDecoder.decode(""), adSlot.getLevel());
        }
        if (!TextUtils.isEmpty(adSlot.getExtraLabel())) {
            json.put(StringDecoder.decode(""), adSlot.getExtraLabel());
        }
        if (!TextUtils.isEmpty(adSlot.getExtraNote())) {
            json.put(StringDecoder.decode(""), adSlot.getExtraNote());
        }
        if (includePlacement) {
            json.put(StringDecoder.decode(""), adSlot.getLimit());
        }
        json.put(StringDecoder.decode(""), adSlot.getPriority2());

        long costTime = System.currentTimeMillis() - start;
        if (costTime > 1730700582816L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Session-based fill report. adCache must be non-null, because it is dereferenced without a
     * check. A load state of 2 suppresses the fail reason. The item, detail, status, message and
     * unit fields need a load state other than 2 and a request type of 2 or 4. The send sits
     * outside the try, so a partly built event is still sent.
     */
    public static void reportAdFill(AdSession adCache) {
        long startTime = System.currentTimeMillis();
        JSONObject json = new JSONObject();
        try {
            int requestType = adCache.getRequestType();
            int state = adCache.getLoadState();
            boolean isBidding = (state == 2);

            addAdFieldsCommon(adCache, json);
            json.put(StringDecoder.decode(""), adCache.getSessionCode());
            if (!isBidding) {
                json.put(StringDecoder.decode(""), adCache.getFailReason());
            }

            // Worked cases: state 1 with request type 4 writes the fail reason and the item and
            // status block. State 1 with type 3 writes only the fail reason. State 2 with type 4
            // writes neither.
            boolean validStrategy = !isBidding;
            if (validStrategy) {
                validStrategy = (requestType == 2 || requestType == 4);
            }
            if (validStrategy) {
                // The cached item is looked up at the session's current cache index, so the report
                // reflects whichever entry that index points to at this moment.
                json.put(StringDecoder.decode(""), adCache.getItemAt(adCache.getCacheIndex()));
                if (!TextUtils.isEmpty(adCache.getDetailText())) {
                    json.put(StringDecoder.decode(""), adCache.getDetailText());
                }
                json.put(StringDecoder.decode(""), adCache.getStatus());
                if (!TextUtils.isEmpty(adCache.getMessageText())) {
                    json.put(StringDecoder.decode(""), adCache.getMessageText());
                }
                json.put(StringDecoder.decode(""), adCache.getUnit());
            }
            if (!TextUtils.isEmpty(adCache.getSummary())) {
                json.put(StringDecoder.decode(""), adCache.getSummary());
            }
            json.put(StringDecoder.decode(""), requestType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getInstance().sendEvent(StringDecoder.decode(""), json);

        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1730700582816L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Detailed slot report. durationMs is always written. extra, eventType and loadTimeMs are
     * written only when non-empty. The label is written only when non-null. The sample rate is
     * written unless it is exactly -1.0. A null slot sends nothing.
     */
    public static void reportAdDetail(AdPositionConfig adSlot, String eventType, int durationMs, String extra, String loadTimeMs) {
        long start = System.currentTimeMillis();
        if (adSlot == null) {
            long costTime = System.currentTimeMillis() - start;
            if (costTime > 1730700582816L) {
                System.out.println(costTime + "");
            }
            return;
        }

        JSONObject json = new JSONObject();
        try {
            addBaseFields(adSlot, json);

            json.put(StringDecoder.decode(""), durationMs);

            if (!TextUtils.isEmpty(extra)) {
                json.put(StringDecoder.decode(""), extra);
            }

            if (!TextUtils.isEmpty(eventType)) {
                json.put(StringDecoder.decode(""), eventType);
            }

            if (!TextUtils.isEmpty(adSlot.getScale2Text())) {
                json.put(StringDecoder.decode(""), adSlot.getScale2Text());
            }
            json.put(StringDecoder.decode(""), adSlot.getSplitName());
            json.put(StringDecoder.decode(""), adSlot.getFlagText());


            json.put(StringDecoder.decode(""), adSlot.getBudgetMillis());
            json.put(StringDecoder.decode(""), adSlot.getDeadline());


            if (adSlot.getLabel() != null) {
                json.put(StringDecoder.decode(""), adSlot.getLabel());
            }
            if (adSlot.getSampleRate() != -1.0) {
                json.put(StringDecoder.decode(""), adSlot.getSampleRate());
            }


            if (!TextUtils.isEmpty(loadTimeMs)) {
                json.put(StringDecoder.decode(""), loadTimeMs);
            }


            json.put(StringDecoder.decode(""), adSlot.getEnabledFlag2());
            json.put(StringDecoder.decode(""), adSlot.getScale2());
            addExtraInfo(json, adSlot);
            getInstance().sendEventAndNotify(StringDecoder.decode(""), json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        long costTime = System.currentTimeMillis() - start;
        if (costTime > 1730700582816L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Minimal exposure event: the base fields plus the slot payload. No try block is needed,
     * because addBaseFields catches its own JSONException and addExtraInfo declares none.
     */
    public static void reportAdExposure(AdPositionConfig adSlot) {
        long startTime = System.currentTimeMillis();
        if (adSlot == null) {
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1730700582816L) {
                System.out.println(costTime + "");
            }
            return;
        }

        JSONObject json = new JSONObject();
        addBaseFields(adSlot, json);
        addExtraInfo(json, adSlot);

        getInstance().sendEventAndNotify(StringDecoder.decode(""), json);

        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1730700582816L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Same as reportAdDetail, with loadTimeMs passed as null. TextUtils.isEmpty(null) is true, so
     * the load-time key never appears in these events.
     */
    public static void reportAdRequest(AdPositionConfig adSlot, String eventType, int duration, String extra) {
        long startTime = System.currentTimeMillis();
        reportAdDetail(adSlot, eventType, duration, extra, null);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1730700582816L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Sends the session's id, slot id and source name through sendEvent. requestInfo must be
     * non-null, because it is not checked.
     */
    public static void reportAdSummary(AdSession requestInfo) {
        long start = System.currentTimeMillis();
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode(""), requestInfo.getId());
            json.put(StringDecoder.decode(""), requestInfo.getSlotId());
            json.put(StringDecoder.decode(""), requestInfo.getSourceName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getInstance().sendEvent(StringDecoder.decode(""), json);
        long costTime = System.currentTimeMillis() - start;
        if (costTime > 1730700582816L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Tracking event. It has the same field set as reportAdReward except the confirmation value. A
     * null slot sends nothing. reportAdSlotInfo delegates here.
     */
    public static void reportAdTrack(AdPositionConfig adSlot) {
        long start = System.currentTimeMillis();
        if (adSlot == null) {
            long costTime = System.currentTimeMillis() - start;
            if (costTime > 1730700582816L) {
                System.out.println(costTime + "");
            }
            return;
        }

        JSONObject json = new JSONObject();
        try {
            addBaseFields(adSlot, json);

            json.put(StringDecoder.decode(""), adSlot.getOwner());
            json.put(StringDecoder.decode(""), adSlot.getNote());
            json.put(StringDecoder.decode(""), adSlot.getBudgetMillis());
            json.put(StringDecoder.decode(""), adSlot.getDeadline());
            json.put(StringDecoder.decode(""), adSlot.getTargetCount());
            addExtraInfo(json, adSlot);

            getInstance().sendEventAndNotify(StringDecoder.decode(""), json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        long costTime = System.currentTimeMillis() - start;
        if (costTime > 1730700582816L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Base fields plus the slot payload under one event name. reportAppInfo delegates here.
     */
    public static void reportAdSimple(AdPositionConfig adSlot) {
        long start = System.currentTimeMillis();

        if (adSlot == null) {
            long costTime = System.currentTimeMillis() - start;
            if (costTime > 1730700582816L) {
                System.out.println(costTime + "");
            }
            return;
        }

        JSONObject json = new JSONObject();
        addBaseFields(adSlot, json);
        addExtraInfo(json, adSlot);

        getInstance().sendEventAndNotify(StringDecoder.decode(""), json);

        long costTime = System.currentTimeMillis() - start;
        if (costTime > 1730700582816L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * The four arguments are stored as values under four fixed keys. firstKey and secondKey do not
     * become JSON keys themselves. Null arguments drop their keys, because org.json removes a key
     * when it is put with null.
     */
    public static void reportStrings(String firstKey, String firstVal, String secondKey, String secondVal) {
        long start = System.currentTimeMillis();
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode(""), firstKey);
            json.put(StringDecoder.decode(""), firstVal);
            json.put(StringDecoder.decode(""), secondKey);
            json.put(StringDecoder.decode(""), secondVal);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        getInstance().sendEvent(StringDecoder.decode(""), json);
        long costTime = System.currentTimeMillis() - start;
        if (costTime > 1730700582816L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Completion report. resultCode 200 selects one event name and any other code selects the
     * second. Both go through sendEventAndNotify. requestInfo is optional, and its slot id and
     * request id are added only when present. The payload also records whether mock locations and
     * ADB are enabled, and the current network type.
     */
    public static void reportAdComplete(AdPositionConfig adSlot, AdSession requestInfo, int resultCode, String message) {
        long start = System.currentTimeMillis();
        if (adSlot == null) {
            long costTime = System.currentTimeMillis() - start;
            if (costTime > 1730700582816L) {
                System.out.println(costTime + "");
            }
            return;
        }

        JSONObject json = new JSONObject();
        try {
            addBaseFields(adSlot, json);

            json.put(StringDecoder.decode(""), resultCode);
            json.put(StringDecoder.decode(""), message);

            if (!TextUtils.isEmpty(adSlot.getScale2Text())) {
                json.put(StringDecoder.decode(""), adSlot.getScale2Text());
            }
            json.put(StringDecoder.decode(""), adSlot.getSplitName());
            json.put(StringDecoder.decode(""), adSlot.getFlagText());


            json.put(StringDecoder.decode(""), adSlot.getBudgetMillis());
            json.put(StringDecoder.decode(""), adSlot.getDeadline());


            if (adSlot.getLabel() != null) {
                json.put(StringDecoder.decode(""), adSlot.getLabel());
            }

            json.put(StringDecoder.decode(""), adSlot.getBudget2());
            if (adSlot.getSampleRate() != -1.0) {
                json.put(StringDecoder.decode(""), adSlot.getSampleRate());
            }

            // Elapsed time is written only when it is positive, so 0 and negative values are left
            // out.
            long elapsed = adSlot.getElapsedMillis2();
            if (elapsed > 0L) {
                json.put(StringDecoder.decode(""), elapsed);
            }

            json.put(StringDecoder.decode(""), adSlot.getCacheSize2());
            if (!TextUtils.isEmpty(adSlot.getName())) {
                json.put(StringDecoder.decode(""), adSlot.getName());
            }

            if (requestInfo != null) {
                if (!TextUtils.isEmpty(requestInfo.getSlotId())) {
                    json.put(StringDecoder.decode(""), requestInfo.getSlotId());
                }
                if (requestInfo.getRequestId() != null) {
                    json.put(StringDecoder.decode(""), requestInfo.getRequestId());
                }
            }

            json.put(StringDecoder.decode(""), adSlot.getEnabledFlag2());
            json.put(StringDecoder.decode(""), adSlot.getScale2());
            if (adSlot.getConfirmed() != null) {
                json.put(StringDecoder.decode(""), adSlot.getConfirmed());
            }
            if (adSlot.getFlagged() != null) {
                json.put(StringDecoder.decode(""), adSlot.getFlagged());
            }
            json.put(StringDecoder.decode(""),
                    DeviceChecker.isMockLocationEnabled(AppCore.getApplication()));
            json.put(StringDecoder.decode(""), DeviceChecker.isAdbEnabled(AppCore.getApplication()));
            json.put(StringDecoder.decode(""), NetworkUtils.getNetworkType());
            if (adSlot.getReason() != null) {
                json.put(StringDecoder.decode(""), adSlot.getReason());
            }
            json.put(StringDecoder.decode(""), adSlot.getRegion2());
            addExtraInfo(json, adSlot);
            // true asks addAdDetails to include the limit value. Because addAdDetails throws, a
            // failure there skips the send entirely.
            addAdDetails(json, adSlot, true);

            // The limit score is written only for slots whose region equals one specific constant,
            // and only when the score is above 0.0.
            if (StringDecoder.decode("").equals(adSlot.getRegion()) && adSlot.getAdLimitScore() > 0.0) {
                json.put(StringDecoder.decode(""), adSlot.getAdLimitScore());
            }

            if (resultCode == 200) {
                getInstance().sendEventAndNotify(StringDecoder.decode(""), json);
            } else {
                getInstance().sendEventAndNotify(StringDecoder.decode(""), json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        long costTime = System.currentTimeMillis() - start;
        if (costTime > 1730700582816L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Reward event. Besides the base fields it carries owner, note, budget, deadline and target
     * count. The confirmation value is added only when non-null. A null slot sends nothing.
     */
    public static void reportAdReward(AdPositionConfig adSlot) {
        long start = System.currentTimeMillis();
        if (adSlot == null) {
            long costTime = System.currentTimeMillis() - start;
            if (costTime > 1730700582816L) {
                System.out.println(costTime + "");
            }
            return;
        }

        JSONObject json = new JSONObject();
        try {
            addBaseFields(adSlot, json);
            json.put(StringDecoder.decode(""), adSlot.getOwner());
            json.put(StringDecoder.decode(""), adSlot.getNote());

            json.put(StringDecoder.decode(""), adSlot.getBudgetMillis());
            json.put(StringDecoder.decode(""), adSlot.getDeadline());

            json.put(StringDecoder.decode(""), adSlot.getTargetCount());
            if (adSlot.getConfirmed() != null) {
                json.put(StringDecoder.decode(""), adSlot.getConfirmed());
            }
            addExtraInfo(json, adSlot);

            getInstance().sendEventAndNotify(StringDecoder.decode(""), json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        long costTime = System.currentTimeMillis() - start;
        if (costTime > 1730700582816L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Reports a session's cache state, expiry, creation, tag, duration, key and cache size through
     * sendEvent. adCache must be non-null. The load time is written only when positive. A cache
     * size of 0 or less is reported as -1, so a size of 3 stays 3 and 0 becomes -1. The debug
     * lines log the same values.
     */
    public static void reportAdCacheInfo(AdSession adCache) {
        long startTime = System.currentTimeMillis();
        JSONObject json = new JSONObject();

        try {
            addAdFieldsCommon(adCache, json);

            json.put(StringDecoder.decode(""), adCache.getCacheState());
            json.put(StringDecoder.decode(""), adCache.getExpireAt());
            json.put(StringDecoder.decode(""), adCache.getCreatedAt());
            json.put(StringDecoder.decode(""), adCache.getRequestTag());

            long loadTimeMs = adCache.getLoadTime();
            if (loadTimeMs > 0L) {
                json.put(StringDecoder.decode(""), loadTimeMs);
            }

            json.put(StringDecoder.decode(""), adCache.getLoadDuration());
            json.put(StringDecoder.decode(""), adCache.getCacheKey());

            int retryCount = adCache.getRetryCount();
            // The item reported here is looked up using the retry count as the index, not the
            // cache index that reportAdFill uses.
            json.put(StringDecoder.decode(""), adCache.getItemAt(retryCount));

            int cacheSize = adCache.getCacheSize();
            json.put(StringDecoder.decode(""), cacheSize > 0 ? cacheSize : -1);
            AdLogger.logDebug(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            String debugMsg = new StringBuilder()
                    .append(StringDecoder.decode(""))
                    .append(loadTimeMs)
                    .append(StringDecoder.decode(""))
                    .append(StringDecoder.decode(""))
                    .append(StringDecoder.decode(""))
                    .append(adCache.getLoadDuration())
                    .append(StringDecoder.decode(""))
                    .append(StringDecoder.decode(""))
                    .append(StringDecoder.decode(""))
                    .append(adCache.getCacheKey())
                    .append(StringDecoder.decode(""))
                    .append(StringDecoder.decode(""))
                    .append(StringDecoder.decode(""))
                    .append(retryCount)
                    .append(StringDecoder.decode(""))
                    .append(StringDecoder.decode(""))
                    .append(StringDecoder.decode(""))
                    .append(cacheSize)
                    .append(StringDecoder.decode(""))
                    .toString();
            AdLogger.logDebug(StringDecoder.decode(""), debugMsg);
            AdLogger.logDebug(StringDecoder.decode(""),
                    StringDecoder.decode(""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getInstance().sendEvent(StringDecoder.decode(""), json);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1730700582816L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Another minimal event: the base fields plus the slot payload, sent under its own event name.
     * A null slot sends nothing.
     */
    public static void reportAdNoop(AdPositionConfig adSlot) {
        long start = System.currentTimeMillis();
        if (adSlot == null) {
            long costTime = System.currentTimeMillis() - start;
            if (costTime > 1730700582816L) {
                System.out.println(costTime + "");
            }
            return;
        }

        JSONObject json = new JSONObject();
        addBaseFields(adSlot, json);
        addExtraInfo(json, adSlot);

        getInstance().sendEventAndNotify(StringDecoder.decode(""), json);

        long costTime = System.currentTimeMillis() - start;
        if (costTime > 1730700582816L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Display event. It has the same field set as reportAdSkip, except that reportAdSkip also adds
     * the second message value.
     */
    public static void reportAdDisplay(AdPositionConfig adSlot) {
        long start = System.currentTimeMillis();

        if (adSlot == null) {
            long costTime = System.currentTimeMillis() - start;
            if (costTime > 1730700582816L) {
                System.out.println(costTime + "");
            }
            return;
        }

        JSONObject json = new JSONObject();
        try {
            addBaseFields(adSlot, json);

            json.put(StringDecoder.decode(""), adSlot.getOwner());
            json.put(StringDecoder.decode(""), adSlot.getNote());
            json.put(StringDecoder.decode(""), adSlot.getBudgetMillis());
            json.put(StringDecoder.decode(""), adSlot.getDeadline());

            if (adSlot.getLabel() != null) {
                json.put(StringDecoder.decode(""), adSlot.getLabel());
            }
            json.put(StringDecoder.decode(""), adSlot.getPlaceTitle());
            json.put(StringDecoder.decode(""), adSlot.getBatchStatus());
            addExtraInfo(json, adSlot);

            getInstance().sendEventAndNotify(StringDecoder.decode(""), json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        long costTime = System.currentTimeMillis() - start;
        if (costTime > 1730700582816L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Video event. It carries the base fields, owner, note, budget, deadline and the second
     * remaining-millis value. A null slot sends nothing.
     */
    public static void reportAdVideo(AdPositionConfig adSlot) {
        long start = System.currentTimeMillis();
        if (adSlot == null) {
            long costTime = System.currentTimeMillis() - start;
            if (costTime > 1730700582816L) {
                System.out.println(costTime + "");
            }
            return;
        }

        JSONObject json = new JSONObject();
        try {
            addBaseFields(adSlot, json);
            json.put(StringDecoder.decode(""), adSlot.getOwner());
            json.put(StringDecoder.decode(""), adSlot.getNote());

            json.put(StringDecoder.decode(""), adSlot.getBudgetMillis());
            json.put(StringDecoder.decode(""), adSlot.getDeadline());

            json.put(StringDecoder.decode(""), adSlot.getRemainingMillis2());
            addExtraInfo(json, adSlot);

            getInstance().sendEventAndNotify(StringDecoder.decode(""), json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        long costTime = System.currentTimeMillis() - start;
        if (costTime > 1730700582816L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Broadest slot report. It combines addAdCommon, addAdDetails with the limit, many slot
     * values, the three caller-supplied counters and the current session id. adSlot is not
     * null-checked here and must be non-null. A JSONException from addAdDetails or addAdLists
     * skips the send.
     */
    public static void reportAdDetailed(AdPositionConfig adSlot, long adjustCount, long totalDuration, long averageDuration) {
        long start = System.currentTimeMillis();
        JSONObject json = new JSONObject();
        try {
            addAdCommon(adSlot, json);
            addAdDetails(json, adSlot, true);
            json.put(StringDecoder.decode(""), adSlot.getRegion());
            json.put(StringDecoder.decode(""), adSlot.getSubject());
            json.put(StringDecoder.decode(""), adSlot.getNickname());
            json.put(StringDecoder.decode(""), adSlot.getLanguage());
            json.put(StringDecoder.decode(""), adSlot.getKey());
            json.put(StringDecoder.decode(""), adSlot.getSignature());
            json.put(StringDecoder.decode(""), adSlot.getBody());
            json.put(StringDecoder.decode(""), adSlot.getSummary3());
            int mode = adSlot.getMode();
            json.put(StringDecoder.decode(""), mode);
            // Mode 0 writes 0 under both the ratio and discount keys, whatever the slot holds. Any
            // other mode writes the slot's real ratio and discount.
            if (mode == 0) {
                json.put(StringDecoder.decode(""), 0);
                json.put(StringDecoder.decode(""), 0);
            } else {
                json.put(StringDecoder.decode(""), adSlot.getRatio());
                json.put(StringDecoder.decode(""), adSlot.getDiscount());
            }
            json.put(StringDecoder.decode(""), adSlot.getOwner());
            json.put(StringDecoder.decode(""), adSlot.getNote());
            json.put(StringDecoder.decode(""), adSlot.getBatchName());
            json.put(StringDecoder.decode(""), adSlot.getTimeoutMs());
            json.put(StringDecoder.decode(""), adSlot.getCount2());
            json.put(StringDecoder.decode(""), adjustCount);
            json.put(StringDecoder.decode(""), totalDuration);
            json.put(StringDecoder.decode(""), averageDuration);


            json.put(StringDecoder.decode(""), adSlot.getRemainingMillis());
            json.put(StringDecoder.decode(""), adSlot.isPremium());

            json.put(StringDecoder.decode(""), adSlot.getBudgetMillis3());
            json.put(StringDecoder.decode(""), adSlot.getRemaining3());

            // Scale values of exactly -1.0 are left out, as with the sample rate elsewhere.
            if (adSlot.getScale3() != -1.0) {
                json.put(StringDecoder.decode(""), adSlot.getScale3());
            }

            json.put(StringDecoder.decode(""), adSlot.getTimeText());
            json.put(StringDecoder.decode(""), adSlot.getSpeed());
            json.put(StringDecoder.decode(""), adSlot.getTitle3Text());
            if (adSlot.getScale4() != -1.0) {
                json.put(StringDecoder.decode(""), adSlot.getScale4());
            }

            json.put(StringDecoder.decode(""), adSlot.getRatio5());

            // The ad count is written only when it is above 0.
            if (adSlot.getAdCount() > 0L) {
                json.put(StringDecoder.decode(""), adSlot.getAdCount());
            }

            json.put(StringDecoder.decode(""), adSlot.getLoadMode());

            if (!TextUtils.isEmpty(adSlot.getAdLimitText())) {
                json.put(StringDecoder.decode(""), adSlot.getAdLimitText());
            }

            if (adSlot.getAllowedTags() != null && adSlot.getAllowedTags().size() > 0) {
                json.put(StringDecoder.decode(""), adSlot.getAllowedTags());
            }

            if (adSlot.getExcludedTags() != null && adSlot.getExcludedTags().size() > 0) {
                json.put(StringDecoder.decode(""), adSlot.getExcludedTags());
            }

            if (!TextUtils.isEmpty(adSlot.getGroupText())) {
                json.put(StringDecoder.decode(""), adSlot.getGroupText());
            }
            json.put(StringDecoder.decode(""), adSlot.getEnabled2());
            json.put(StringDecoder.decode(""), adSlot.isVisible2());

            if (!TextUtils.isEmpty(adSlot.getAlias())) {
                json.put(StringDecoder.decode(""), adSlot.getAlias());
            }

            if (!TextUtils.isEmpty(adSlot.getSource2())) {
                json.put(StringDecoder.decode(""), adSlot.getSource2());
            }

            if (adSlot.getExtraData() != null) {
                json.put(StringDecoder.decode(""), adSlot.getExtraData());
            }

            if (adSlot.getReason() != null) {
                json.put(StringDecoder.decode(""), adSlot.getReason());
            }
            json.put(StringDecoder.decode(""), adSlot.getSortIndex());
            if (adSlot.getExtraData() != null) {
                json.put(StringDecoder.decode(""), adSlot.getExtraData());
            }
            // The session id comes from SessionIdProvider at send time, not from the slot.
            json.put(StringDecoder.decode(""), SessionIdProvider.getSessionId());

            addAdLists(json, adSlot);
            addExtraInfo(json, adSlot);

            getInstance().sendEventAndNotify(StringDecoder.decode(""), json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        long costTime = System.currentTimeMillis() - start;
        if (costTime > 1730700582816L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Adds the limit text and the allowed and excluded tag lists, each only when non-empty.
     * JSONException propagates to the caller.
     */
    private static void addAdLists(JSONObject jsonObject, AdPositionConfig adConfig) throws JSONException {
        long startNs = System.currentTimeMillis();

        if (!TextUtils.isEmpty(adConfig.getAdLimitText())) {
            jsonObject.put(StringDecoder.decode(""), adConfig.getAdLimitText());
        }

        if (adConfig.getAllowedTags() != null && adConfig.getAllowedTags().size() > 0) {
            jsonObject.put(StringDecoder.decode(""), adConfig.getAllowedTags());
        }
        if (adConfig.getExcludedTags() != null && adConfig.getExcludedTags().size() > 0) {
            jsonObject.put(StringDecoder.decode(""), adConfig.getExcludedTags());
        }

        long costMs = System.currentTimeMillis() - startNs;
        if (costMs > 1730700582816L) {
            System.out.println(costMs + "");
        }
    }

    /**
     * Session counterpart of addAdCommon, used by reportAdFill and reportAdCacheInfo. It applies
     * the same limit-key rule: with no limit text, the session id and channel id fill the two
     * limit keys. Otherwise the text and its label fill them. JSONException propagates, and the
     * callers' catch then skips the remaining puts.
     */
    private static void addAdFieldsCommon(AdSession adCache, JSONObject json) throws JSONException {
        long startTime = System.currentTimeMillis();
        json.put(StringDecoder.decode(""), adCache.getId());
        json.put(StringDecoder.decode(""), adCache.getSlotId());
        json.put(StringDecoder.decode(""), adCache.getSourceName());
        json.put(StringDecoder.decode(""), adCache.getChannelId());
        json.put(StringDecoder.decode(""), adCache.getPositionType());
        json.put(StringDecoder.decode(""), adCache.getMediaId());
        if (TextUtils.isEmpty(adCache.getLimitText())) {
            json.put(StringDecoder.decode(""), adCache.getId());
            json.put(StringDecoder.decode(""), adCache.getChannelId());
        } else {
            json.put(StringDecoder.decode(""), adCache.getLimitText());
            json.put(StringDecoder.decode(""), adCache.getLimitLabel());
        }
        json.put(StringDecoder.decode(""), adCache.getPriorityLevel());
        json.put(StringDecoder.decode(""), adCache.getRatio());
        json.put(StringDecoder.decode(""), adCache.getGroupName());
        json.put(StringDecoder.decode(""), adCache.getLoadState());
        json.put(StringDecoder.decode(""), adCache.getAdCount());
        json.put(StringDecoder.decode(""), adCache.getSessionKey());

        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1730700582816L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Skip event. It has the display field set plus the second message value when that value is
     * non-null.
     */
    public static void reportAdSkip(AdPositionConfig adSlot) {
        long start = System.currentTimeMillis();
        if (adSlot == null) {
            long costTime = System.currentTimeMillis() - start;
            if (costTime > 1730700582816L) {
                System.out.println(costTime + "");
            }
            return;
        }

        JSONObject json = new JSONObject();
        try {
            addBaseFields(adSlot, json);
            json.put(StringDecoder.decode(""), adSlot.getOwner());
            json.put(StringDecoder.decode(""), adSlot.getNote());

            json.put(StringDecoder.decode(""), adSlot.getBudgetMillis());
            json.put(StringDecoder.decode(""), adSlot.getDeadline());

            if (adSlot.getLabel() != null) {
                json.put(StringDecoder.decode(""), adSlot.getLabel());
            }
            json.put(StringDecoder.decode(""), adSlot.getPlaceTitle());
            json.put(StringDecoder.decode(""), adSlot.getBatchStatus());
            if (adSlot.getMessage2() != null) {
                json.put(StringDecoder.decode(""), adSlot.getMessage2());
            }
            addExtraInfo(json, adSlot);

            getInstance().sendEventAndNotify(StringDecoder.decode(""), json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        long costTime = System.currentTimeMillis() - start;
        if (costTime > 1730700582816L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Runs reportAdStatus2 on AsyncRunner and returns at once. The lambda captures the slot
     * reference, not a copy, so slot fields are read when the task runs and any changes made after
     * this call can appear in the report.
     */
    public static void reportAdDeferred(AdPositionConfig adSlot, int callbackId, String payload) {
        long start = System.currentTimeMillis();
        AsyncRunner.execute(() -> {
            long innerStart = System.currentTimeMillis();
            reportAdStatus2(adSlot, callbackId, payload);
            long innerCost = System.currentTimeMillis() - innerStart;
            if (innerCost > 1730700582816L) {
                System.out.println(innerCost + "");
            }
        });
        long costTime = System.currentTimeMillis() - start;
        if (costTime > 1730700582816L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Decides whether an error passes the filter. Unknown codes return false. A code with an empty
     * entry returns true for any message. An entry without the separator must equal the message.
     * Otherwise the entry is split and any part equal to the message returns true. String.split
     * treats its argument as a regular expression. A null message matches nothing.
     */
    private static boolean isReportableError(int code, String message) {
        long startTime = System.currentTimeMillis();
        Map<Integer, String> map = errorMessages;
        if (map.containsKey(code)) {
            String messages = map.get(code);
            if (TextUtils.isEmpty(messages)) {
                long costTime = System.currentTimeMillis() - startTime;
                if (costTime > 1730700582816L) {
                    System.out.println(costTime + "");
                }
                return true;
            }
            if (messages != null) {
                if (!messages.contains(StringDecoder.decode(""))) {
                    boolean equals = messages.equals(message);
                    long costTime = System.currentTimeMillis() - startTime;
                    if (costTime > 1730700582816L) {
                        System.out.println(costTime + "");
                    }
                    return equals;
                }
                String[] parts = messages.split(StringDecoder.decode(""));
                for (String part : parts) {
                    if (part.equals(message)) {
                        long costTime = System.currentTimeMillis() - startTime;
                        if (costTime > 1730700582816L) {
                            System.out.println(costTime + "");
                        }
                        return true;
                    }
                }
            }
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1730700582816L) {
            System.out.println(costTime + "");
        }
        return false;
    }

    /**
     * Sends a code and message through reportEvent, so the event is never dispatched to
     * ProviderHolder. A JSONException is ignored.
     */
    public static void reportErrorCode(int code, String message) {
        long startTime = System.currentTimeMillis();
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode(""), code);
            json.put(StringDecoder.decode(""), message);
            reportEvent(StringDecoder.decode(""), json);
        } catch (JSONException e) {
            // ignore
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1730700582816L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Small tag report: position id, remaining millis, and the default and custom tags. adSlot is
     * not null-checked. addExtraInfo and the send run outside the try, so a failed put still sends
     * the partial event.
     */
    public static void reportAdTag(AdPositionConfig adSlot) {
        long startTime = System.currentTimeMillis();
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode(""), adSlot.getAdPositionId());
            json.put(StringDecoder.decode(""), adSlot.getRemainingMillis());
            json.put(StringDecoder.decode(""), AdProdConfigLoader.getInstance().getDefaultTag());
            json.put(StringDecoder.decode(""),
                    AppCore.getConfig().getCustomTag());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        addExtraInfo(json, adSlot);
        getInstance().sendEventAndNotify(StringDecoder.decode(""), json);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1730700582815L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Error-status report. A null slot returns. A slot with reporting disabled is only logged in
     * debug builds and never sent. For two summary values the error passes through
     * isReportableError, unless the batch name equals one constant, in which case it is logged and
     * reported without filtering. A filtered-out error is logged in debug builds only.
     * getSummary3() must be non-null.
     */
    public static void reportAdStatus2(AdPositionConfig adSlot, int code, String message) {
        long startTime = System.currentTimeMillis();
        if (adSlot == null) {
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1730700582816L) {
                System.out.println(costTime + "");
            }
            return;
        }
        if (!adSlot.isReportEnabled()) {
            // not reported, only dumped to the debug log
            if (AppCore.isDebugMode()) {
                try {
                    JSONObject json = new JSONObject();
                    addBaseFields(adSlot, json);
                    json.put(StringDecoder.decode(""), code);
                    json.put(StringDecoder.decode(""), message);
                    json.put(StringDecoder.decode(""), adSlot.getBudgetMillis());
                    json.put(StringDecoder.decode(""), adSlot.getDeadline());
                    json.put(StringDecoder.decode(""), adSlot.getRemainingBudget());
                    if (adSlot.getStartTime() > 0L) {
                        json.put(StringDecoder.decode(""), adSlot.getStartTime());
                    }
                    if (adSlot.getEndTime() > 0L) {
                        json.put(StringDecoder.decode(""), adSlot.getEndTime());
                    }
                    // The debug dump wraps the built payload under a second key in an outer
                    // object, and JsonUtils then pretty-prints it.
                    JSONObject logJson = new JSONObject();
                    logJson.put(StringDecoder.decode(""), StringDecoder.decode(""));
                    logJson.put(StringDecoder.decode(""), json);
                    AdLogger.logDebug(logTag, JsonUtils.formatJson(logJson.toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1730700582816L) {
                System.out.println(costTime + "");
            }
            return;
        }
        if (adSlot.getSummary3().equals(StringDecoder.decode(""))
                || adSlot.getSummary3().equals(StringDecoder.decode(""))) {
            if (!StringDecoder.decode("").equals(adSlot.getBatchName())) {
                if (!isReportableError(code, message)) {
                    if (AppCore.isDebugMode()) {
                        try {
                            JSONObject json = new JSONObject();
                            addBaseFields(adSlot, json);
                            json.put(StringDecoder.decode(""), code);
                            json.put(StringDecoder.decode(""), message);
                            json.put(StringDecoder.decode(""), adSlot.getBudgetMillis());
                            json.put(StringDecoder.decode(""), adSlot.getDeadline());
                            json.put(StringDecoder.decode(""), adSlot.getRemainingBudget());
                            if (adSlot.getStartTime() > 0L) {
                                json.put(StringDecoder.decode(""), adSlot.getStartTime());
                            }
                            if (adSlot.getEndTime() > 0L) {
                                json.put(StringDecoder.decode(""),
                                        adSlot.getEndTime());
                            }
                            JSONObject logJson = new JSONObject();
                            logJson.put(StringDecoder.decode(""),
                                    StringDecoder.decode(""));
                            logJson.put(StringDecoder.decode(""), json);
                            AdLogger.logDebug(logTag, JsonUtils.formatJson(logJson.toString()));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    long costTime = System.currentTimeMillis() - startTime;
                    if (costTime > 1730700582816L) {
                        System.out.println(costTime + "");
                    }
                    return;
                }
            } else {
                AdLogger.logInfo(logTag,
                        StringDecoder.decode(""));
            }
        }
        // The reported payload adds the reason and error detail when present, plus addAdDetails
        // without the limit value. That makes it a superset of the payload the debug-only branches
        // log.
        JSONObject json = new JSONObject();
        try {
            addBaseFields(adSlot, json);
            json.put(StringDecoder.decode(""), code);
            json.put(StringDecoder.decode(""), message);
            json.put(StringDecoder.decode(""), adSlot.getBudgetMillis());
            json.put(StringDecoder.decode(""), adSlot.getDeadline());
            json.put(StringDecoder.decode(""), adSlot.getRemainingBudget());
            if (adSlot.getStartTime() > 0L) {
                json.put(StringDecoder.decode(""), adSlot.getStartTime());
            }
            if (adSlot.getEndTime() > 0L) {
                json.put(StringDecoder.decode(""), adSlot.getEndTime());
            }
            if (adSlot.getReason() != null) {
                json.put(StringDecoder.decode(""), adSlot.getReason());
            }
            if (!TextUtils.isEmpty(adSlot.getErrorDetail())) {
                json.put(StringDecoder.decode(""), adSlot.getErrorDetail());
            }
            addAdDetails(json, adSlot, false);
            addExtraInfo(json, adSlot);
            getInstance().sendEventAndNotify(StringDecoder.decode(""), json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1730700582816L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Start event: the base fields plus the slot payload. A null slot sends nothing.
     */
    public static void reportAdStart(AdPositionConfig adSlot) {
        long start = System.currentTimeMillis();
        if (adSlot == null) {
            long costTime = System.currentTimeMillis() - start;
            if (costTime > 1730700582816L) {
                System.out.println(costTime + "");
            }
            return;
        }

        JSONObject json = new JSONObject();
        addBaseFields(adSlot, json);
        addExtraInfo(json, adSlot);

        getInstance().sendEventAndNotify(StringDecoder.decode(""), json);

        long costTime = System.currentTimeMillis() - start;
        if (costTime > 1730700582816L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Style report. It starts from addAdCommon instead of addBaseFields, adding summary, template,
     * style, budget and list fields. adSlot must be non-null. addExtraInfo and the send run even
     * when a put inside the try failed.
     */
    public static void reportAdStyle(AdPositionConfig adSlot) {
        long start = System.currentTimeMillis();
        JSONObject json = new JSONObject();
        try {
            addAdCommon(adSlot, json);
            json.put(StringDecoder.decode(""), adSlot.getSummary3());
            json.put(StringDecoder.decode(""), adSlot.getNickname());
            json.put(StringDecoder.decode(""), adSlot.getLanguage());
            json.put(StringDecoder.decode(""), adSlot.getKey());
            json.put(StringDecoder.decode(""), adSlot.getSignature());
            json.put(StringDecoder.decode(""), adSlot.getBody());
            json.put(StringDecoder.decode(""), adSlot.getTemplateId());
            json.put(StringDecoder.decode(""), adSlot.getStyleId());
            json.put(StringDecoder.decode(""), adSlot.getBudgetMillis());
            json.put(StringDecoder.decode(""), adSlot.getDeadline());
            json.put(StringDecoder.decode(""), adSlot.getRemainingBudget());
            json.put(StringDecoder.decode(""), adSlot.getRemainingMillis());
            addAdLists(json, adSlot);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        addExtraInfo(json, adSlot);
        getInstance().sendEventAndNotify(StringDecoder.decode(""), json);
        long costTime = System.currentTimeMillis() - start;
        if (costTime > 1730700582815L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Progress event. The caller's progress value is added to the base fields and the budget,
     * deadline and remaining-budget values. A null slot sends nothing.
     */
    public static void reportAdProgress(AdPositionConfig adSlot, int progress) {
        long start = System.currentTimeMillis();
        if (adSlot == null) {
            long costTime = System.currentTimeMillis() - start;
            if (costTime > 1730700582816L) {
                System.out.println(costTime + "");
            }
            return;
        }

        JSONObject json = new JSONObject();
        try {
            addBaseFields(adSlot, json);
            json.put(StringDecoder.decode(""), adSlot.getBudgetMillis());
            json.put(StringDecoder.decode(""), adSlot.getDeadline());
            json.put(StringDecoder.decode(""), adSlot.getRemainingBudget());
            json.put(StringDecoder.decode(""), progress);
            addExtraInfo(json, adSlot);
            getInstance().sendEventAndNotify(StringDecoder.decode(""), json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long costTime = System.currentTimeMillis() - start;
        if (costTime > 1730700582816L) {
            System.out.println(costTime + "");
        }
    }

    public static void reportAdIdle(AdPositionConfig adSlot) {
        long start = System.currentTimeMillis();
        long costTime = System.currentTimeMillis() - start;
        if (costTime > 1730700582815L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Variant of reportAdStyle that also carries the limit scope, the second priority value and
     * the extra note. It has the same non-null requirement on adSlot, and the partial event is
     * still sent when a put fails.
     */
    public static void reportAdStyleDetail(AdPositionConfig adSlot) {
        long start = System.currentTimeMillis();
        JSONObject json = new JSONObject();
        try {
            addAdCommon(adSlot, json);
            json.put(StringDecoder.decode(""), adSlot.getNickname());
            json.put(StringDecoder.decode(""), adSlot.getLanguage());
            json.put(StringDecoder.decode(""), adSlot.getTemplateId());
            json.put(StringDecoder.decode(""), adSlot.getStyleId());
            json.put(StringDecoder.decode(""), adSlot.getStyleId());
            json.put(StringDecoder.decode(""), adSlot.getLimitScope());
            json.put(StringDecoder.decode(""), adSlot.getBudgetMillis());
            json.put(StringDecoder.decode(""), adSlot.getDeadline());
            json.put(StringDecoder.decode(""), adSlot.getRemainingBudget());
            json.put(StringDecoder.decode(""), adSlot.getRemainingMillis());
            json.put(StringDecoder.decode(""), adSlot.getPriority2());
            json.put(StringDecoder.decode(""), adSlot.getExtraNote());
            addAdLists(json, adSlot);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        addExtraInfo(json, adSlot);
        getInstance().sendEventAndNotify(StringDecoder.decode(""), json);
        long costTime = System.currentTimeMillis() - start;
        if (costTime > 1730700582815L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Starts from a copy of the common parameters and adds the channel, the user's city (omitted
     * when unknown) and a java.sql.Timestamp string such as "2020-01-31 08:05:09.123". The event
     * data is copied in next. The three puts after the copy replace any same-named keys coming
     * from the event data. channel must be non-null, since equals is called on it.
     */
    private JSONObject buildEventPayload(String eventName, JSONObject eventData) throws JSONException {
        long startTime = System.currentTimeMillis();
        JSONObject payload = new JSONObject(commonParams);
        String channel = ChannelUtils.getChannel(AppCore.getApplication());
        payload.put(StringDecoder.decode(""), channel);
        UserService userService = ServiceLocator.getService(UserService.class);
        UserInfo userInfo = userService != null ? userService.getUserInfo() : null;
        String currentCity = userInfo != null ? userInfo.getCurrentCity() : null;
        payload.put(StringDecoder.decode(""), currentCity);
        payload.put(StringDecoder.decode(""),
                new Timestamp(System.currentTimeMillis()).toString());
        DeviceJsonUtils.copyJsonEntries(eventData, payload);
        payload.put(StringDecoder.decode(""), channel.equals(StringDecoder.decode("")));
        payload.put(StringDecoder.decode(""), channel);
        payload.put(StringDecoder.decode(""), true);
        // In debug builds, event names starting with one prefix log only the caller's data. Every
        // other name logs the full merged payload.
        if (AppCore.isDebugMode()) {
            JSONObject logJson = new JSONObject();
            if (eventName.startsWith(StringDecoder.decode(""))) {
                logJson.put(eventName, eventData);
            } else {
                logJson.put(eventName, payload);
            }
            AdLogger.logDebug(logTag, JsonUtils.formatJson(logJson.toString()));
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1730700582816L) {
            System.out.println(costTime + "");
        }
        return payload;
    }

    /**
     * Sends two strings under two fixed keys through sendEvent. Null arguments drop their keys.
     */
    public static void reportPair(String first, String second) {
        long start = System.currentTimeMillis();
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode(""), first);
            json.put(StringDecoder.decode(""), second);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getInstance().sendEvent(StringDecoder.decode(""), json);
        long costTime = System.currentTimeMillis() - start;
        if (costTime > 1730700582816L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Thin wrapper over DeviceIdHelper.getId(). buildCommonParams calls it twice, once for each of
     * two keys.
     */
    public static String getDeviceIdentifier() {
        long start = System.currentTimeMillis();
        String id = DeviceIdHelper.getId();
        long costTime = System.currentTimeMillis() - start;
        if (costTime > 1730700582815L) {
            System.out.println(costTime + "");
        }
        return id;
    }

    /**
     * Copies limit settings from the config bean onto the slot. A non-empty strategy sets the
     * strategy and limit type 7. An empty one sets type 0 and leaves any previous strategy in
     * place. The ad-id and platform lists are replaced only when non-empty, so empty lists keep
     * the slot's old values. bean and adSlot must be non-null.
     */
    public static void applyLimitConfig(AdPositionConfig adSlot, PositionConfigBean bean) {
        long start = System.currentTimeMillis();
        if (!TextUtils.isEmpty(bean.getLimitStg())) {
            AdLogger.logInfo(StringDecoder.decode(""),
                    StringDecoder.decode("") + bean.getLimitStg());
            adSlot.setLimitStrategy(bean.getLimitStg());
            adSlot.setLimitType(7);
        } else {
            adSlot.setLimitType(0);
        }
        if (bean.getLimitAdId() != null && bean.getLimitAdId().size() > 0) {
            if (AppCore.isDebugMode()) {
                AdLogger.logInfo(StringDecoder.decode(""),
                        StringDecoder.decode("") + JSON.toJSONString(bean.getLimitAdId()));
            }
            adSlot.setLimitAdIds(bean.getLimitAdId());
        }
        if (bean.getLimitPlatform() != null && bean.getLimitPlatform().size() > 0) {
            if (AppCore.isDebugMode()) {
                AdLogger.logInfo(StringDecoder.decode(""),
                        StringDecoder.decode("") + JSON.toJSONString(bean.getLimitPlatform()));
            }
            adSlot.setLimitPlatforms(bean.getLimitPlatform());
        }
        long costTime = System.currentTimeMillis() - start;
        if (costTime > 1730700582816L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Collects OS version, device id, brand, model, app version, screen size, product id and fixed
     * values into one map. A null OS version or an empty model falls back to constants, and a
     * non-empty model is trimmed. A missing package info skips only the version keys.
     */
    private Map<String, Object> buildCommonParams() {
        long start = System.currentTimeMillis();
        Map<String, Object> map = new HashMap<>();
        map.put(StringDecoder.decode(""), StringDecoder.decode(""));
        map.put(StringDecoder.decode(""), StringDecoder.decode(""));
        String osVersionKey = StringDecoder.decode("");
        String osVersion = Build.VERSION.RELEASE;
        map.put(osVersionKey, osVersion == null ? StringDecoder.decode("") : osVersion);
        map.put(StringDecoder.decode(""), osVersion == null ? StringDecoder.decode("") : osVersion);
        map.put(StringDecoder.decode(""), getDeviceIdentifier());
        map.put(StringDecoder.decode(""), getDeviceIdentifier());
        map.put(StringDecoder.decode(""), Build.BRAND);
        String model = Build.MODEL;
        if (TextUtils.isEmpty(model)) {
            map.put(StringDecoder.decode(""), StringDecoder.decode(""));
            map.put(StringDecoder.decode(""), StringDecoder.decode(""));
        } else {
            map.put(StringDecoder.decode(""), model.trim());
            map.put(StringDecoder.decode(""), model.trim());
        }
        try {
            PackageInfo packageInfo = AppCore.getApplication().getPackageManager()
                    .getPackageInfo(AppCore.getApplication().getPackageName(), 0);
            map.put(StringDecoder.decode(""), packageInfo.versionName);
            map.put(StringDecoder.decode(""), packageInfo.versionCode);
            map.put(StringDecoder.decode(""), packageInfo.versionName);
        } catch (Exception e) {
            // version info is optional
        }
        // DisplayMetrics can exclude system decoration. On API 17 and above, getRealSize replaces
        // these with the full physical size. The rotation and both dimensions then go to the two
        // DeviceJsonUtils selectors, and each of the two key pairs takes one value from each
        // selector.
        DisplayMetrics displayMetrics = AppCore.getApplication().getResources().getDisplayMetrics();
        int widthPixels = displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;
        try {
            Display defaultDisplay = ((WindowManager) AppCore.getApplication()
                    .getSystemService(StringDecoder.decode(""))).getDefaultDisplay();
            int rotation = defaultDisplay.getRotation();
            if (Build.VERSION.SDK_INT >= 17) {
                Point point = new Point();
                defaultDisplay.getRealSize(point);
                widthPixels = point.x;
                heightPixels = point.y;
            }
            map.put(StringDecoder.decode(""),
                    DeviceJsonUtils.selectIfNotZeroOrTwo(rotation, widthPixels, heightPixels));
            map.put(StringDecoder.decode(""),
                    DeviceJsonUtils.selectIfZeroOrTwo(rotation, widthPixels, heightPixels));
            map.put(StringDecoder.decode(""),
                    DeviceJsonUtils.selectIfNotZeroOrTwo(rotation, widthPixels, heightPixels));
            map.put(StringDecoder.decode(""),
                    DeviceJsonUtils.selectIfZeroOrTwo(rotation, widthPixels, heightPixels));
        } catch (Exception e) {
            map.put(StringDecoder.decode(""), widthPixels);
            map.put(StringDecoder.decode(""), heightPixels);
            map.put(StringDecoder.decode(""), widthPixels);
            map.put(StringDecoder.decode(""), heightPixels);
        }
        map.put(StringDecoder.decode(""), AppCore.getConfig().getProductId());
        map.put(StringDecoder.decode(""), 30903);
        map.put(StringDecoder.decode(""), StringDecoder.decode(""));
        map.put(StringDecoder.decode(""), StringDecoder.decode(""));
        map.put(StringDecoder.decode(""), StringDecoder.decode(""));
        // Made unmodifiable so that nothing can write to the shared parameters after construction.
        // buildEventPayload only ever copies them.
        Map<String, Object> result = Collections.unmodifiableMap(map);
        long costTime = System.currentTimeMillis() - start;
        if (costTime > 1730700582816L) {
            System.out.println(costTime + "");
        }
        return result;
    }

    /** A new id, unique to the request or session it names. */
    public static String getUniqueId() {
        // A random UUID is 36 characters including four dashes. Removing the dashes leaves a
        // 32-character lowercase hex string.
        return java.util.UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Alias for reportAdSimple: same fields, same event.
     */
    public static void reportAppInfo(AdPositionConfig adSlot) {
        reportAdSimple(adSlot);
    }

    /**
     * Alias for reportAdTrack.
     */
    public static void reportAdSlotInfo(AdPositionConfig adSlot) {
        reportAdTrack(adSlot);
    }

    /**
     * Copies only the fill target number from the bean. Both arguments must be non-null.
     */
    public static void applyPositionConfig(AdPositionConfig adSlot, PositionConfigBean bean) {
        adSlot.setFillAdTargetNum(bean.getFillAdTargetNum());
    }
}
