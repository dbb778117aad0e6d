/*
 * Builds JSON business events from ad ids, task and event names and optional maps, and hands them
 * to the reporting provider held by ProviderHolder. Every public report method except
 * requestAndReport funnels into buildAndPostEvent, which assembles the body and then calls
 * postEvent. There the integer type picks the event name, and nested properties are flattened
 * before delivery, so the same integer sets both a body field and the name choice.
 * requestAndReport submits through an EventStore instead. One instance per process is shared,
 * created lazily with the application context.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.yao.guang.base.beans.UserInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件上报器，用于收集和上报各种类型的业务事件数据。
 * 单例模式实现。
 */
public class EventReporter5 {

  /**
   * volatile makes the double-checked creation in getInstance publish a fully built instance to
   * other threads.
   */
  private static volatile EventReporter5 instance;
  private EventStore eventStore;
  private Context appContext;

  private EventReporter5(Context context) {
    // The application context is kept so the singleton holds no Activity.
    appContext = context.getApplicationContext();
    eventStore = new EventStore(context.getApplicationContext());
  }

  /**
   * 按事件类型选出事件名，展开附加属性后交给上报方处理。
   *
   * @param value     事件数据
   * @param eventType 事件类型
   */
  private void postEvent(@NonNull JSONObject value, int eventType) {
    String eventName = "";
    // Only types 0 to 6 get a name; any other type leaves it empty and the event is dropped below.
    switch (eventType) {
      case 0:
        eventName = StringDecoder.decode("");
        break;
      case 1:
        eventName = StringDecoder.decode("");
        break;
      case 2:
        eventName = StringDecoder.decode("");
        break;
      case 3:
        eventName = StringDecoder.decode("");
        break;
      case 4:
        eventName = StringDecoder.decode("");
        break;
      case 5:
        eventName = StringDecoder.decode("");
        break;
      case 6:
        eventName = StringDecoder.decode("");
        break;
      default:
        break;
    }
    if (TextUtils.isEmpty(eventName)) {
      return;
    }
    // A nested object under a fixed key is removed and its entries copied to the top level,
    // overwriting any same-named top-level field; a JSONException midway leaves a partial merge.
    JSONObject adPropertiesObj = value.optJSONObject(StringDecoder.decode(""));
    if (adPropertiesObj != null) {
      value.remove(StringDecoder.decode(""));
      try {
        Iterator<String> keys = adPropertiesObj.keys();
        while (keys.hasNext()) {
          String key = keys.next();
          value.put(key, adPropertiesObj.opt(key));
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    // 委托上报
    ProviderHolder.getInstance().report(appContext, eventName, value);
  }

  /**
   * 获取 EventReporter5 单例实例。
   *
   * @param context Android Context（只在第一次调用时生效）
   * @return EventReporter5 单例
   */
  public static EventReporter5 getInstance(Context context) {
    // The unlocked check skips synchronization once created; the second check inside the lock
    // stops two threads from both creating an instance.
    if (instance == null) {
      synchronized (EventReporter5.class) {
        if (instance == null) {
          instance = new EventReporter5(context);
        }
      }
    }
    return instance;
  }

  private void reportEvent(String adId, String taskName, String eventName,
      int eventCount, int wallType, AdPoolSpec ttFullVideoAd, Map<String, Object> extraParams) {
    // No extra fields are passed, so the nested object ends up holding only the city entry.
    buildAndPostEvent(adId, taskName, eventName, eventCount, wallType, ttFullVideoAd, extraParams,
        null);
  }

  private void buildAndPostEvent(String adId, String taskName, String eventName, int eventCount,
      int wallType, AdPoolSpec ttFullVideoAd, Map<String, Object> extraParams,
      Map<String, Object> extraFields) {
    JSONObject jsonBody = new JSONObject();
    // A non-numeric id such as "abc" is sent as -1, while "1024" becomes 1024.
    int adIdInt = -1;
    try {
      adIdInt = Integer.parseInt(adId);
    } catch (Exception ignored) {
    }
    try {
      jsonBody.put(StringDecoder.decode(""), adIdInt);
      jsonBody.put(StringDecoder.decode(""), taskName);
      jsonBody.put(StringDecoder.decode(""), wallType);
      jsonBody.put(StringDecoder.decode(""), eventName);
      // A count of 0 or less is sent as a blank string instead of a number, while 3 becomes "3".
      jsonBody.put(StringDecoder.decode(""), eventCount > 0 ? String.valueOf(eventCount) : "");
      // The value here is picked by comparing taskName with a fixed decoded name.
      jsonBody.put(StringDecoder.decode(""),
          StringDecoder.decode(TextUtils.equals(taskName, StringDecoder.decode("")) ? "" : ""));
      if (extraParams != null) {
        for (Map.Entry<String, Object> entry : extraParams.entrySet()) {
          jsonBody.put(entry.getKey(), entry.getValue());
        }
      }
      if (extraFields == null) {
        // A map passed in is not copied: the city entry below is written into the caller's own
        // map.
        extraFields = new HashMap<>();
      }
      // 获取当前城市名
      UserService users = ServiceLocator.get(UserService.class);
      // A missing user service or user info leaves the city null rather than failing.
      UserInfo userService = users != null ? users.getUserInfo() : null;
      String currentCityName = (userService != null) ? userService.getCurrentCity() : null;
      // 将城市名添加到额外字段
      extraFields.put(StringDecoder.decode(""), currentCityName);
      JSONObject jsonObject = new JSONObject(extraFields);
      jsonBody.put(StringDecoder.decode(""), jsonObject);
      CacheService svc = ServiceLocator.get(
          CacheService.class);
      int pendingCount = svc.getPendingCount(appContext);
      // Pending count and size are added only when positive, so a zero leaves the field out.
      if (pendingCount > 0) {
        jsonBody.put(StringDecoder.decode(""), pendingCount);
      }
      int pendingSize = svc.getPendingSize(appContext);
      if (pendingSize > 0) {
        jsonBody.put(StringDecoder.decode(""), pendingSize);
      }
    } catch (JSONException e) {
      // On a JSON error the fields put so far are still posted, since postEvent runs after the
      // catch.
      e.printStackTrace();
    }
    postEvent(jsonBody, wallType);
  }

  /**
   * 上报任务事件（类型1）
   */
  public void reportWithTask(AdPoolSpec ttFullVideoAd, String task, String event, int prizeId,
      Map<String, Object> extraParams) {
    // The spec's space id serves as the ad id, so a null spec throws here.
    reportEvent(ttFullVideoAd.getSpaceId(), task, event, prizeId, 1,
        ttFullVideoAd, extraParams);
  }

  /**
   * 上报简单事件（类型2）
   */
  public void reportSimple(String adId, String task, String event, int prizeId,
      Map<String, Object> extraParams) {
    reportEvent(adId, task, event, prizeId, 2, null,
        extraParams);
  }

  /**
   * 上报带额外字段的任务事件（类型6）
   */
  public void reportTaskWithExtras(AdPoolSpec ttFullVideoAd, String task,
      String event, int prizeId, Map<String, Object> extraParams,
      Map<String, Object> extraFields) {
    buildAndPostEvent(ttFullVideoAd.getSpaceId(), task, event, prizeId,
        6, ttFullVideoAd, extraParams, extraFields);
  }

  /**
   * 上报带额外字段的任务事件（类型1）
   */
  public void reportTaskWithUserExtras(AdPoolSpec ttFullVideoAd, String task,
      String event, int prizeId, Map<String, Object> extraParams,
      Map<String, Object> extraFields) {
    buildAndPostEvent(ttFullVideoAd.getSpaceId(), task, event, prizeId,
        1, ttFullVideoAd, extraParams, extraFields);
  }

  /**
   * 上报类型为4的事件
   */
  public void reportEventType4(String adId, String task, String event,
      int prizeId, Map<String, Object> extraParams) {
    reportEvent(adId, task, event, prizeId, 4, null,
        extraParams);
  }

  /**
   * 上报类型为0的事件
   */
  public void reportEventType0(AdPoolSpec ttFullVideoAd, String task, String event,
      int prizeId, Map<String, Object> extraParams) {
    reportEvent(ttFullVideoAd.getSpaceId(), task, event, prizeId,
        0, ttFullVideoAd, extraParams);
  }

  /**
   * 上报类型为3的事件
   */
  public void reportEventType3(String adId, String task, String event,
      int prizeId, Map<String, Object> extraParams) {
    reportEvent(adId, task, event, prizeId, 3, null,
        extraParams);
  }

  /**
   * 上报带额外字段的任务事件（类型0）
   */
  public void reportTaskWithExtrasAndFields(AdPoolSpec ttFullVideoAd,
      String task, String event, int prizeId, Map<String, Object> extraParams,
      Map<String, Object> extraFields) {
    buildAndPostEvent(ttFullVideoAd.getSpaceId(), task, event, prizeId,
        0, ttFullVideoAd, extraParams, extraFields);
  }

  /**
   * 通过 EventStore 提交事件，并记录成功或失败
   */
  public void requestAndReport(int eventType, String event, String eventName,
      String eventValue, String eventId) {
    // The outcome is only logged; nothing is retried or returned to the caller.
    eventStore.submit(eventType, event, eventName, eventValue, eventId, response -> {
      AdLogger.logInfo(null, StringDecoder.decode(""));
    }, error -> {
      AdLogger.logError(null, StringDecoder.decode("") + error.getMessage());
    });
  }

  /**
   * 上报类型为5的事件
   */
  public void reportEventType5(String adId, String event, int eventType,
      Map<String, Object> extraFields) {
    // The int argument fills the count slot and the map is merged as top-level params rather than
    // nested extra fields; the task name is a fixed decoded value.
    reportEvent(adId, StringDecoder.decode(""), event, eventType, 5, null,
        extraFields);
  }
}
