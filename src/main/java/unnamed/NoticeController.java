/*
 * Singleton that decides, for each requestNotice call, whether to launch the unusable-notice
 * screen or the logout-tip screen and answers the PayCallback with true when a screen is shown or
 * false otherwise. While no accepted SourceInfo exists, callbacks can wait in pendingCallbacks
 * until onResponse stores the result, persists it, applies its flags through configure, shows the
 * matching screen and answers every waiting callback at once. Callbacks answered through the
 * logout tip while keepOnClear is set go to retainedCallbacks, and reset later resolves them. It
 * resolves them either through the Activity and listener saved by attach or by calling onDismiss
 * on each one.
 */
package unnamed;

import android.app.Activity;

import com.yao.guang.pack.activity.AppUnusableNoticeActivity;
import com.yao.guang.pack.activity.LogoutTipActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class NoticeController {
  private static final String logTag = StringDecoder.decode("");
  /**
   * Created lazily by getInstance and never replaced afterwards.
   */
  private static NoticeController instance;
  /**
   * True selects the unusable-notice path. It is restored from preferences in the constructor and
   * updated only by persistSettings, and requestNotice and attach check it first.
   */
  private boolean loading = false;
  /**
   * Set to true whenever either screen is launched. Only setNoticeShown can turn it back to false.
   */
  private boolean noticeShown = false;
  /**
   * Holds the last SourceInfo with status 200. While it is null, requestNotice may queue callbacks
   * instead of answering.
   */
  private SourceInfo response;
  /**
   * Both flags start from preferences and are overwritten by configure, including when onResponse
   * applies a server result.
   */
  private boolean cacheEnabled;
  private boolean keepOnClear;
  /**
   * Set together by attach and consumed and cleared together by reset.
   */
  private Activity activity;
  private ActivityListener callback;
  /**
   * Callbacks waiting for onResponse. They are answered and emptied only by flushPending.
   */
  private List<PayCallback> pendingCallbacks;
  /**
   * Callbacks already answered true via the logout tip while keepOnClear held. They stay here
   * until reset handles them.
   */
  private List<PayCallback> retainedCallbacks;

  /**
   * loading comes from one PrefStore and the two privacy flags from a second one, all defaulting
   * to false, so a first run starts on the plain path.
   */
  private NoticeController() {
    this.loading =
        new PrefStore(AppCore.getApplication(), StringDecoder.decode(""))
            .getBoolean(StringDecoder.decode(""), false);
    PrefStore privacyPref =
        new PrefStore(AppCore.getApplication(), StringDecoder.decode(""));
    this.cacheEnabled = privacyPref.getBoolean(StringDecoder.decode(""), false);
    this.keepOnClear = privacyPref.getBoolean(StringDecoder.decode(""), false);
    this.pendingCallbacks = Collections.synchronizedList(new ArrayList<PayCallback>());
    this.retainedCallbacks = Collections.synchronizedList(new ArrayList<PayCallback>());
  }

  /**
   * Delivers the same flag to every queued callback in list order and then empties the list, so a
   * later onResponse cannot answer them a second time.
   */
  private void flushPending(boolean flag1) {
    long tStart = System.currentTimeMillis();
    Iterator<PayCallback> iterator = pendingCallbacks.iterator();
    while (iterator.hasNext()) {
      PayCallback payCallback = iterator.next();
      payCallback.onResult(flag1);
    }

    pendingCallbacks.clear();
    long elapsed = System.currentTimeMillis() - tStart;
    if (elapsed > 1730700582886L) {
      System.out.println(elapsed + "");
    }
  }

  /**
   * noticeShown is set before the Activity starts, and the screen is launched from the application
   * context rather than a visible Activity.
   */
  private void showUnusableNotice() {
    long tStart = System.currentTimeMillis();
    AdLogger.log(logTag, StringDecoder.decode(""));
    noticeShown = true;
    AppUnusableNoticeActivity.show(AppCore.getApplication());
    long elapsed = System.currentTimeMillis() - tStart;
    if (elapsed > 1730700582886L) {
      System.out.println(elapsed + "");
    }
  }

  private void showLogoutTip() {
    long tStart = System.currentTimeMillis();
    AdLogger.log(logTag, StringDecoder.decode(""));
    noticeShown = true;
    LogoutTipActivity.show(AppCore.getApplication());
    long elapsed = System.currentTimeMillis() - tStart;
    if (elapsed > 1730700582886L) {
      System.out.println(elapsed + "");
    }
  }

  /**
   * Mirrors flag1 into loading and writes it with the response's userId and sessionToken. response
   * must already be non-null, which onResponse guarantees by assigning it just before the call.
   */
  private void persistSettings(boolean flag1) {
    long tStart = System.currentTimeMillis();
    this.loading = flag1;
    PrefStore prefStore =
        new PrefStore(AppCore.getApplication(), StringDecoder.decode(""));
    prefStore.putBoolean(StringDecoder.decode(""), flag1);
    prefStore.put(StringDecoder.decode(""), this.response.userId);
    prefStore.put(StringDecoder.decode(""), this.response.sessionToken);
    long elapsed = System.currentTimeMillis() - tStart;
    if (elapsed > 1730700582886L) {
      System.out.println(elapsed + "");
    }
  }

  public static NoticeController getInstance() {
    long tStart = System.currentTimeMillis();
    // double-checked lazy initialisation
    if (instance == null) {
      synchronized (NoticeController.class) {
        if (instance == null) {
          instance = new NoticeController();
        }
      }
    }
    NoticeController result = instance;
    long elapsed = System.currentTimeMillis() - tStart;
    if (elapsed > 1730700582886L) {
      System.out.println(elapsed + "");
    }
    return result;
  }

  /**
   * A null expireTime is passed to configure as 0L.
   */
  private void applyConfig(SourceInfo config) {
    long tStart = System.currentTimeMillis();
    this.configure(
        config.cacheEnabled,
        config.keepOnClear,
        config.expireTime != null ? config.expireTime.longValue() : 0L);
    long elapsed = System.currentTimeMillis() - tStart;
    if (elapsed > 1730700582886L) {
      System.out.println(elapsed + "");
    }
  }

  /**
   * Checks run in a fixed order: loading, then cacheEnabled, then the account mark, then the queue
   * condition, and the first match decides. For example, with loading false and cacheEnabled and
   * keepOnClear both true, the callback is retained, the tip is shown and it receives true.
   */
  public void requestNotice(PayCallback callback) {
    long tStart = System.currentTimeMillis();
    AdLogger.log(logTag, StringDecoder.decode("") + loading);
    if (loading) {
      showUnusableNotice();
      callback.onResult(true);
      long elapsed = System.currentTimeMillis() - tStart;
      if (elapsed > 1730700582886L) {
        System.out.println(elapsed + "");
      }
      return;
    }

    if (cacheEnabled) {
      if (keepOnClear) {
        retainedCallbacks.add(callback);
      }

      showLogoutTip();
      callback.onResult(true);
      long elapsed = System.currentTimeMillis() - tStart;
      if (elapsed > 1730700582886L) {
        System.out.println(elapsed + "");
      }
      return;
    }

    // An account already marked as shown gets false and no screen.
    if (AccountStateManager.getInstance().isMarkedShown()) {
      AdLogger.log(
          logTag,
          StringDecoder.decode(""));
      callback.onResult(false);
      long elapsed = System.currentTimeMillis() - tStart;
      if (elapsed > 1730700582886L) {
        System.out.println(elapsed + "");
      }
      return;
    }

    // no answer yet: keep the callback until onResponse delivers one
    if (DeviceInfo2.isNetworkConnected(AppCore.getApplication().getApplicationContext())
        && response == null
        && !PrivacyPolicyManager.getInstance().isAgreed()) {
      // The callback is queued only when the network is connected, no response is stored and the
      // privacy policy is not agreed. Any other combination falls through to an immediate false.
      pendingCallbacks.add(callback);
      AdLogger.log(logTag, StringDecoder.decode(""));
      long elapsed = System.currentTimeMillis() - tStart;
      if (elapsed > 1730700582886L) {
        System.out.println(elapsed + "");
      }
      return;
    }

    AdLogger.log(logTag, StringDecoder.decode(""));
    callback.onResult(false);
    long elapsed = System.currentTimeMillis() - tStart;
    if (elapsed > 1730700582886L) {
      System.out.println(elapsed + "");
    }
  }

  public boolean isNoticeShown() {
    long tStart = System.currentTimeMillis();
    boolean result = noticeShown;
    long elapsed = System.currentTimeMillis() - tStart;
    if (elapsed > 1730700582886L) {
      System.out.println(elapsed + "");
    }
    return result;
  }

  /**
   * With shouldRetain and an attached Activity, the saved listener goes to the privacy-policy
   * check and the retained callbacks get no onDismiss. Without an Activity, each retained callback
   * gets onDismiss. Passing false simply discards them.
   */
  public void reset(boolean shouldRetain) {
    long tStart = System.currentTimeMillis();
    if (shouldRetain) {
      if (activity != null) {
        PrivacyPolicyManager.getInstance().checkPrivacyPolicy(activity, callback);
      } else {
        Iterator<PayCallback> iterator = retainedCallbacks.iterator();
        while (iterator.hasNext()) {
          PayCallback payCallback = iterator.next();
          payCallback.onDismiss();
        }
      }
    }
    retainedCallbacks.clear();
    activity = null;
    callback = null;
    long elapsed = System.currentTimeMillis() - tStart;
    if (elapsed > 1730700582886L) {
      System.out.println(elapsed + "");
    }
  }

  /**
   * Only a non-null result with statusCode 200 is accepted. Anything else answers all pending
   * callbacks with false and leaves response and the flags untouched.
   */
  public void onResponse(SourceInfo result) {
    long tStart = System.currentTimeMillis();
    AdLogger.log(logTag, StringDecoder.decode(""));
    if (result == null || result.statusCode != 200) {
      flushPending(false);
      AdLogger.log(
          logTag, StringDecoder.decode("") + (result != null ? result.statusCode : null));
      long elapsed = System.currentTimeMillis() - tStart;
      if (elapsed > 1730700582886L) {
        System.out.println(elapsed + "");
      }
      return;
    }

    this.response = result;
    this.persistSettings(this.response.unusable);
    // This call updates keepOnClear before the branch below reads it, so the new server value
    // decides whether the pending callbacks are retained.
    this.applyConfig(result);
    // Screens appear only when someone is waiting, and unusable takes priority over cacheEnabled.
    // For example, unusable false, cacheEnabled true, keepOnClear true and two pending callbacks
    // means both are copied to retained, the tip is shown once and both receive true.
    if (pendingCallbacks != null && pendingCallbacks.size() > 0) {
      if (result.unusable) {
        showUnusableNotice();
      } else if (result.cacheEnabled) {
        if (keepOnClear) {
          Iterator<PayCallback> iterator = pendingCallbacks.iterator();
          while (iterator.hasNext()) {
            PayCallback payCallback1 = iterator.next();
            retainedCallbacks.add(payCallback1);
          }
        }
        showLogoutTip();
      }
      flushPending(result.unusable || result.cacheEnabled);
    }
    long elapsed = System.currentTimeMillis() - tStart;
    if (elapsed > 1730700582886L) {
      System.out.println(elapsed + "");
    }
  }

  /**
   * True exactly when requestNotice would currently launch a screen on one of its first two paths.
   */
  public boolean isActive() {
    long tStart = System.currentTimeMillis();
    boolean result = loading || cacheEnabled;
    long elapsed = System.currentTimeMillis() - tStart;
    if (elapsed > 1730700582886L) {
      System.out.println(elapsed + "");
    }
    return result;
  }

  /**
   * Updates the in-memory flags and forwards them with expireTime to UserSettingsManager, which is
   * used here as the persistent record.
   */
  public void configure(boolean enabled, boolean keepData, long expireTime) {
    long tStart = System.currentTimeMillis();
    this.cacheEnabled = enabled;
    this.keepOnClear = keepData;
    UserSettingsManager.getInstance(AppCore.getApplication())
        .savePrivacyState(enabled, keepData, expireTime);
    long elapsed = System.currentTimeMillis() - tStart;
    if (elapsed > 1730700582886L) {
      System.out.println(elapsed + "");
    }
  }

  public void setNoticeShown(boolean shown) {
    long tStart = System.currentTimeMillis();
    this.noticeShown = shown;
    long elapsed = System.currentTimeMillis() - tStart;
    if (elapsed > 1730700582886L) {
      System.out.println(elapsed + "");
    }
  }

  /**
   * The pair is stored only when loading is false and keepOnClear is true. Otherwise the call is
   * ignored, and reset then falls back to calling onDismiss on each retained callback.
   */
  public void attach(Activity act, ActivityListener listener) {
    long tStart = System.currentTimeMillis();
    if (loading) {
      long elapsed = System.currentTimeMillis() - tStart;
      if (elapsed > 1730700582886L) {
        System.out.println(elapsed + "");
      }
      return;
    }
    if (!keepOnClear) {
      long elapsed = System.currentTimeMillis() - tStart;
      if (elapsed > 1730700582886L) {
        System.out.println(elapsed + "");
      }
      return;
    }
    this.activity = act;
    this.callback = listener;
    long elapsed = System.currentTimeMillis() - tStart;
    if (elapsed > 1730700582886L) {
      System.out.println(elapsed + "");
    }
  }
}
