/*
 * Static helpers for Android WebViews: they splice arguments into JavaScript strings at a marker,
 * run scripts, apply one fixed set of WebSettings, open URLs through an Intent, post JSON bodies,
 * send WebEvent objects on the default EventBus and tear views down. configureWebView registers
 * each view it sets up in a shared list of weak references. setBlockNetworkImage later walks that
 * list to change every registered view that is still alive. Both methods that touch the list lock
 * on the class object. Every method times itself and prints the elapsed milliseconds only when
 * they pass a fixed threshold.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import wendu.dsbridge.DWebView;

/**
 * Holds only static state and methods. The list of weak references is created lazily on the first
 * registration and stays null until then, so readers must check for null.
 */
public class WebViewUtils {


    /**
     * webview对象引用缓存列表
     */
    private static ArrayList<WeakReference<WebView>> webViewRefs = null;

    /**
     * 构建插入参数后的js内容
     *
     * @param js
     * @param obj
     * @return
     */
    public static String insertArgument(String js, Object obj) {
        // Timing starts here and ends before the return, which leaves the returned string
        // unchanged.
        long start = System.currentTimeMillis();
        // A null or blank script, or a null argument, skips all work and comes back as the same
        // string that was passed in.
        if (js != null && !TextUtils.isEmpty(js.trim()) && obj != null) {
            // Only the first occurrence of the marker counts. Without a marker the script is
            // returned unchanged.
            final int index = js.indexOf(StringDecoder.decode(""));
            if (index != -1) { // 在js中已经含有拓展参数，添加新的参数到js参数中

                StringBuffer jsBuffer = new StringBuffer();

                // String arguments get a fixed text before and after them. Every other type is
                // appended through its toString form.
                if (obj instanceof String) {
                    obj = StringDecoder.decode("") + obj + StringDecoder.decode("");
                }

                // The split falls one character past the marker's start. For a marker at index 5,
                // characters 0 to 5 are kept, the argument follows, and the rest resumes at index
                // 6.
                jsBuffer.append(js.substring(0, index + 1));
                jsBuffer.append(obj);
                jsBuffer.append(js.substring(index + 1, js.length()));
                js = jsBuffer.toString();
            }
        }
        long totalTime = System.currentTimeMillis() - start;
        if (totalTime > 1730700582872L) System.out.println(totalTime + "");
        return js;
    }

    /**
     * webview执行js方法
     *
     * @param webView
     * @param js
     */
    public static void evaluateJs(final DWebView webView, final String js) {
        long start = System.currentTimeMillis();
        // A null view, a null script or a script of only whitespace is skipped without error.
        if (webView != null && js != null) {
            if (!TextUtils.isEmpty(js.trim())) {
                try {
                    // Any exception thrown while the script runs is printed and swallowed, so
                    // callers get no signal that it failed.
                    webView.evaluateJavascript(js);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        long totalTime = System.currentTimeMillis() - start;
        if (totalTime > 1730700582872L) System.out.println(totalTime + "");
    }

    /**
     * 把webview对象引用设置到缓存列表中
     *
     * @param webView
     */
    public static void registerWebView(final WebView webView) {
        long start = System.currentTimeMillis();
        try {
            // A null view is ignored. The finally block still records the elapsed time.
            if (webView == null) {  //不是指定webview对象
                return;
            }

            boolean contained = false;
            // The class lock is shared with setBlockNetworkImage, so registration and traversal
            // never run at the same time.
            synchronized (WebViewUtils.class) {
                if (webViewRefs == null) {
                    webViewRefs = new ArrayList<WeakReference<WebView>>();
                }

                ArrayList<WeakReference<WebView>> remove = new ArrayList<WeakReference<WebView>>();
                // The scan collects null entries and entries whose view has been
                // garbage-collected, and stops as soon as it finds the same instance. Matching is
                // by identity, not equals.
                for (WeakReference<WebView> weakReference : webViewRefs) {
                    if (weakReference == null) {
                        remove.add(weakReference);
                        continue;
                    }

                    WebView temp = weakReference.get();
                    if (temp == null) {
                        remove.add(weakReference);
                        continue;
                    }

                    if (temp == webView) {
                        contained = true;
                        break;
                    }
                }
                // Pruning happens only when a new view is added. If the view is already present,
                // the partial removal list is discarded and the list stays unchanged.
                if (!contained) {
                    webViewRefs.removeAll(remove);
                    webViewRefs.add(new WeakReference<WebView>(webView));
                }
            }
        } finally {
            long totalTime = System.currentTimeMillis() - start;
            if (totalTime > 1730700582872L) System.out.println(totalTime + "");
        }
    }

    /**
     * 在API 17以下移除三个javascript接口
     *
     * @param webView
     */
    public static void removeJavascriptInterfaces(final WebView webView) {
        long start = System.currentTimeMillis();
        // Only below API 17 are the three named interfaces taken off the view. On newer releases
        // the method does nothing.
        if (webView != null && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)) {
            webView.removeJavascriptInterface(StringDecoder.decode(""));
            webView.removeJavascriptInterface(StringDecoder.decode(""));
            webView.removeJavascriptInterface(StringDecoder.decode(""));
        }
        long totalTime = System.currentTimeMillis() - start;
        if (totalTime > 1730700582872L) System.out.println(totalTime + "");
    }

    /**
     * 构建插入参数后的js内容
     *
     * @param js
     * @param objs
     * @return
     */
    public static String insertArguments(String js, Object... objs) {
        long start = System.currentTimeMillis();
        // The guards match insertArgument, except that the varargs array itself must be non-null.
        if (js != null && !TextUtils.isEmpty(js.trim()) && objs != null) {
            final int index = js.indexOf(StringDecoder.decode(""));
            if (index != -1) { // 在js中已经含有拓展参数，添加新的参数到js参数中

                // count tracks only the arguments actually appended, so skipped nulls never
                // produce an extra separator.
                int count = 0;
                StringBuffer jsBuffer = new StringBuffer();
                jsBuffer.append(js.substring(0, index + 1));
                for (Object obj : objs) {
                    if (obj == null) {  //为空拓展参数
                        continue;
                    }

                    if (obj instanceof String) {
                        obj = StringDecoder.decode("") + obj + StringDecoder.decode("");
                    }

                    // The separator goes before every appended argument except the first. For the
                    // arguments 1, null, 2 the result is "1", the separator, "2".
                    if (count == 0) {
                        jsBuffer.append(obj);
                    } else {
                        jsBuffer.append(StringDecoder.decode(""));
                        jsBuffer.append(obj);
                    }

                    count++;
                }
                // When every argument is null, the script is rebuilt unchanged around the split
                // point.
                jsBuffer.append(js.substring(index + 1, js.length()));
                js = jsBuffer.toString();
            }
        }
        long totalTime = System.currentTimeMillis() - start;
        if (totalTime > 1730700582872L) System.out.println(totalTime + "");
        return js;
    }

    /**
     * 在webview中执行由js构建的比较，并回调结果
     *
     * @param webView
     * @param js
     * @param callback
     */
    public static void checkJsEquals(WebView webView, final String js, final ValueCallback<Boolean> callback) {
        long start = System.currentTimeMillis();
        try {
            // A null or empty script reports false at once, and no JavaScript runs.
            if (TextUtils.isEmpty(js)) {
                if (callback != null) {
                    callback.onReceiveValue(false);
                }
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                try {
                    // replaceAll treats both decoded patterns as regular expressions and removes
                    // every match before the cleaned script is placed into the template.
                    String result = js.replaceAll(StringDecoder.decode(""), "");
                    result = result.replaceAll(StringDecoder.decode(""), "");
                    // The cleaned script fills both placeholders of the format template. The
                    // callback later receives the WebView's string result on its own, after this
                    // method has returned.
                    webView.evaluateJavascript(String.format(StringDecoder.decode(""), result, result), value -> {

                        long start1 = System.currentTimeMillis();
                        if (callback != null) {
                            // The callback receives true only when the script's returned value
                            // exactly equals the fixed expected text. Any other value, including
                            // null, gives false.
                            callback.onReceiveValue(TextUtils.equals(StringDecoder.decode(""), value));
                        }
                        long totalTime1 = System.currentTimeMillis() - start1;
                        if (totalTime1 > 1730700582872L) System.out.println(totalTime1 + "");
                    });
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onReceiveValue(true);
                    }
                }
            } else {
                // Before KitKat evaluateJavascript is unavailable, so the result is always true
                // and no check runs.
                if (callback != null) {
                    callback.onReceiveValue(true);
                }
            }
        } finally {
            long totalTime = System.currentTimeMillis() - start;
            if (totalTime > 1730700582872L) System.out.println(totalTime + "");
        }
    }

    /**
     * 配置webview
     *
     * @param context
     * @param webView
     * @param enableDebugger
     */
    @SuppressLint("SetJavaScriptEnabled")
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void configureWebView(Context context, WebView webView, boolean enableDebugger) {
        long start = System.currentTimeMillis();
        try {
            // With a null view or context nothing is configured or registered.
            if (webView == null || context == null) {  //不是指定webview对象
                return;
            }

            Context applicationContext = context.getApplicationContext();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // This flag is static on WebView, so it turns debugging on or off for every
                // WebView in the process, not just this one.
                WebView.setWebContentsDebuggingEnabled(enableDebugger);
            }

            webView.setWebChromeClient(new WebChromeClient());

            WebSettings webSettings = webView.getSettings();
            // With null settings the method stops before registration, so such a view never joins
            // the shared list.
            if (webSettings == null) {
                return;
            }

            // 配置webview信息
            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

            webSettings.setAppCacheEnabled(true); //缓存机制

            webSettings.setDomStorageEnabled(true); //本地数据机制

            webSettings.setUseWideViewPort(true); //支持视图广域模式

            webSettings.setLoadWithOverviewMode(true); //支持布局适配模式

            webSettings.setSupportZoom(true); //设置缩放工具

            webSettings.setBuiltInZoomControls(true);

            webSettings.setDisplayZoomControls(false);

            // Plain file access stays on, while the two lines after the database setup turn off
            // script access from file URLs both to other files and to any origin.
            webSettings.setAllowFileAccess(true); //支持文件访问模式

            webSettings.setLoadsImagesAutomatically(true); //支持自动加载图片模式

            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

            webSettings.setSupportMultipleWindows(false);

            webSettings.setDatabaseEnabled(true);
            // The database lives in an app-private directory named by the decoded string, which
            // getDir creates if it is missing.
            String databasePath = applicationContext.getDir(StringDecoder.decode(""), Context.MODE_PRIVATE).getPath();
            webSettings.setDatabasePath(databasePath);
            webSettings.setGeolocationEnabled(true);
            webSettings.setTextZoom(100);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            webSettings.setAllowFileAccessFromFileURLs(false);

            // 注册webview
            registerWebView(webView);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW); //不允许混合内容
            }

            // This runs last and does nothing on API 17 and above.
            removeJavascriptInterfaces(webView);
        } finally {
            long totalTime = System.currentTimeMillis() - start;
            if (totalTime > 1730700582872L) System.out.println(totalTime + "");
        }
    }

    /**
     * 利用intent打开地址
     *
     * @param context
     * @param url
     */
    public static boolean openUrl(Context context, String url) {
        long start = System.currentTimeMillis();
        try {
            // 以这两种前缀开头的地址不在此处理
            if (url.startsWith(StringDecoder.decode("")) || url.startsWith(StringDecoder.decode(""))) {
                return false;
            }

            // 特殊地址直接视为已处理
            if (isSpecialUrl(url)) {
                return true;
            }

            try {
                // The Intent's action comes from a decoded string. A failed launch, such as when
                // no activity can handle it, is silently ignored and still reports the URL as
                // handled.
                context.startActivity(new Intent(StringDecoder.decode(""), Uri.parse(url)));
            } catch (Exception e) {

            }

            return true;
        } finally {
            long totalTime = System.currentTimeMillis() - start;
            if (totalTime > 1730700582872L) System.out.println(totalTime + "");
        }
    }

    /**
     * 开启或者关闭网络图片拦截
     *
     * @param mode
     */
    public static void setBlockNetworkImage(boolean mode) {
        long start = System.currentTimeMillis();
        try {
            // The lock matches registerWebView. Each live view gets the same setting, and dead or
            // null references are pruned after the loop so that the list being iterated is never
            // changed mid-loop.
            synchronized (WebViewUtils.class) {
                if (webViewRefs != null) {
                    ArrayList<WeakReference<WebView>> remove = new ArrayList<WeakReference<WebView>>();
                    for (WeakReference<WebView> weakReference : webViewRefs) {
                        if (weakReference == null) {
                            remove.add(weakReference);
                            continue;
                        }

                        WebView temp = weakReference.get();
                        if (temp == null) {
                            remove.add(weakReference);
                            continue;
                        }

                        WebSettings webSettings = temp.getSettings();
                        if (webSettings != null) {
                            webSettings.setBlockNetworkImage(mode);
                        }
                    }
                    webViewRefs.removeAll(remove);
                }
            }
        } finally {
            long totalTime = System.currentTimeMillis() - start;
            if (totalTime > 1730700582872L) System.out.println(totalTime + "");
        }
    }

    /**
     * 启动事件通知
     *
     * @param webviewId
     * @param data
     */
    public static void postEvent(int webviewId, String data) {
        long start = System.currentTimeMillis();
        // A null payload is dropped, and no event is posted.
        if (data == null) {
            long totalTime = System.currentTimeMillis() - start;
            if (totalTime > 1730700582872L) System.out.println(totalTime + "");
            return;
        }
        WebEvent event = new WebEvent(webviewId, data);
        // The event goes to whatever subscribers are registered on the default EventBus. The
        // webviewId lets them tell which view it came from.
        EventBus.getDefault().post(event);
        long totalTime = System.currentTimeMillis() - start;
        if (totalTime > 1730700582872L) System.out.println(totalTime + "");
    }

    /**
     * 提交json
     *
     * @param webView
     * @param url
     * @param jsonObject
     */
    public static void postJson(WebView webView, String url, JSONObject jsonObject) {
        long start = System.currentTimeMillis();
        JSONObject postObject = new JSONObject();
        try {
            // The body wraps the payload in an object with two integer fields set to 0. If a put
            // fails, the error is printed and the partial object is still sent.
            postObject.put(StringDecoder.decode(""), 0);
            postObject.put(StringDecoder.decode(""), 0);
            postObject.put(StringDecoder.decode(""), jsonObject);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // getBytes without an argument encodes with the platform's default charset. webView must
        // be non-null here.
        webView.postUrl(url, postObject.toString().getBytes());
        long totalTime = System.currentTimeMillis() - start;
        if (totalTime > 1730700582872L) System.out.println(totalTime + "");
    }

    /**
     * 释放webview
     *
     * @param webView
     */
    public static void destroyWebView(WebView webView) {
        long start = System.currentTimeMillis();
        if (webView != null) {
            // On API 15 and above the view is first detached from its parent so the layout no
            // longer holds it. After that its children are removed and it is destroyed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                ViewGroup viewGroup = (ViewGroup) webView.getParent();
                if (viewGroup != null) {
                    viewGroup.removeView(webView);
                }
            }

            webView.removeAllViews();
            // The shared list is not changed here. The weak entry is pruned only after the view
            // has been collected.
            webView.destroy();
        }
        long totalTime = System.currentTimeMillis() - start;
        if (totalTime > 1730700582872L) System.out.println(totalTime + "");
    }

    /**
     * 判断是否需要是特殊跳转地址
     *
     * @param url
     * @return
     */
    private static boolean isSpecialUrl(String url) {
        long start = System.currentTimeMillis();
        try {
            // A null URL counts as special, so openUrl would report it as handled, though openUrl
            // itself calls startsWith before it gets here.
            if (url == null) {
                return true;
            }

            // Any of four fixed prefixes marks the URL as special. All other URLs fall through to
            // false.
            if (url.startsWith(StringDecoder.decode(""))) {
                return true;
            } else if (url.startsWith(StringDecoder.decode(""))) {
                return true;
            } else if (url.startsWith(StringDecoder.decode(""))) {
                return true;
            } else if (url.startsWith(StringDecoder.decode(""))) {
                return true;
            }

            return false;
        } finally {
            long totalTime = System.currentTimeMillis() - start;
            if (totalTime > 1730700582872L) System.out.println(totalTime + "");
        }
    }
}
