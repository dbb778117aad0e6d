/*
 * Shows the view of the CSJSplashAd held by the shared ClickEyeManager singleton inside the
 * activity's content container. showSplashAd first asks the manager whether showing is allowed,
 * then has showSplashView build the view, and finally registers a SplashClickEyeHolder as the ad's
 * listener so that closing removes the view. Each method times itself and prints the elapsed
 * milliseconds only above a fixed threshold.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.CSJSplashAd;

import java.lang.ref.SoftReference;

public class SplashAdLauncher {

    /**
     * This activity's content container hosts the view, and onReady reads it back through
     * getActivity.
     */
    private final Activity activity;

    public SplashAdLauncher(Activity act) {

        activity = act;

    }

    private View showSplashView() {

        long bcCur = System.currentTimeMillis();

        final ClickEyeManager manager = ClickEyeManager.getInstance();

        final CSJSplashAd splashAd = manager.getSplashAd();

        // With no ad stored in the manager no view is built, and showSplashAd returns without
        // touching the transition.
        if (splashAd == null) {

            long cost = System.currentTimeMillis() - bcCur;

            if (cost > 1730700580000L) {

                System.out.println(cost + "ms)");

            }

            return null;

        }

        ViewGroup container = (ViewGroup) activity.findViewById(android.R.id.content);

        // onReady shows the ad's view in the activity's content container and then resets the
        // manager; onShow only times itself.
        ViewGroup splashClickEyeView = manager.createClickEyeView(container, new ClickEyeManager.ClickEyeCallback() {

            @Override

            public void onReady() {

                long bcCur = System.currentTimeMillis();

                Activity atd = getActivity(SplashAdLauncher.this);

                ViewGroup container = (ViewGroup) atd.findViewById(android.R.id.content);

                splashAd.showSplashClickEyeView(container);

                manager.reset();

                long cost = System.currentTimeMillis() - bcCur;

                if (cost > 1730700580000L) {

                    System.out.println(cost + "ms)");

                }

            }

            @Override

            public void onShow(int width) {

                long bcCur = System.currentTimeMillis();

                long cost = System.currentTimeMillis() - bcCur;

                if (cost > 1730700580000L) {

                    System.out.println(cost + "ms)");

                }

            }

        });

        long cost = System.currentTimeMillis() - bcCur;

        if (cost > 1730700580000L) {

            System.out.println(cost + "ms)");

        }

        return splashClickEyeView;

    }

    public void showSplashAd() {

        long bcCur = System.currentTimeMillis();

        ClickEyeManager manager = ClickEyeManager.getInstance();

        boolean canShowClickEye = manager.canShowClickEye();

        // When showing is not allowed, the manager is reset and nothing is shown.
        if (!canShowClickEye) {

            manager.reset();

            long cost = System.currentTimeMillis() - bcCur;

            if (cost > 1730700580000L) {

                System.out.println(cost + "ms)");

            }

            return;

        }

        View view = showSplashView();

        if (view == null) {

            long cost = System.currentTimeMillis() - bcCur;

            if (cost > 1730700580000L) {

                System.out.println(cost + "ms)");

            }

            return;

        }

        // Passing 0 for both animations turns off the activity transition animation.
        activity.overridePendingTransition(0, 0);

        CSJSplashAd splashAd = manager.getSplashAd();

        SplashClickEyeHolder holder = new SplashClickEyeHolder(view, splashAd);

        // The holder is built even when the manager no longer returns an ad, but it is registered
        // as a listener only on a non-null ad.
        if (splashAd != null) {

            splashAd.setSplashClickEyeListener(holder);

        }

        long cost = System.currentTimeMillis() - bcCur;

        if (cost > 1730700580000L) {

            System.out.println(cost + "ms)");

        }

    }

    /**
     * This static accessor gives the anonymous callback access to the launcher's private activity.
     */
    public static Activity getActivity(SplashAdLauncher launcher) {

        long bcCur = System.currentTimeMillis();

        Activity activity = launcher.activity;

        // Prints the elapsed time when it exceeds the fixed threshold
        long cost = System.currentTimeMillis() - bcCur;

        if (cost > 1730700580000L) {

            System.out.println(cost + "ms)");

        }

        return activity;

    }

    /**
     * Holds the view and the ad only through SoftReferences, so either can be collected under
     * memory pressure while the listener stays registered.
     */
    public static class SplashClickEyeHolder implements CSJSplashAd.SplashClickEyeListener {

        private SoftReference<View> viewRef;

        private SoftReference<CSJSplashAd> adRef;

        public SplashClickEyeHolder(View view, CSJSplashAd ad) {

            viewRef = new SoftReference<View>(view);

            adRef = new SoftReference<>(ad);

        }

        @Override

        public void onSplashClickEyeClick() {

            long bcCur = System.currentTimeMillis();

            long cost = System.currentTimeMillis() - bcCur;

            if (cost > 1730700580000L) {

                System.out.println(cost + "ms)");

            }

        }

        @Override

        public void onSplashClickEyeClose() {

            long bcCur = System.currentTimeMillis();

            // The view is hidden and detached once; clearing both references makes a repeated
            // close, or a close after collection, only reset the manager.
            if (viewRef != null && viewRef.get() != null) {

                viewRef.get().setVisibility(View.GONE);

                ScreenUtils2.removeFromParent(viewRef.get());

                viewRef = null;

                adRef = null;

            }

            // The manager is reset on every close, whether or not a view was removed.
            ClickEyeManager.getInstance().reset();

            long cost = System.currentTimeMillis() - bcCur;

            if (cost > 1730700580000L) {

                System.out.println(cost + "ms)");

            }

        }

        @Override

        public void onSplashClickEyeReadyToShow(CSJSplashAd ad) {

            long bcCur = System.currentTimeMillis();

            long cost = System.currentTimeMillis() - bcCur;

            if (cost > 1730700580000L) {

                System.out.println(cost + "ms)");

            }

        }

    }

}
