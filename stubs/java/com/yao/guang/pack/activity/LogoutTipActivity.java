// Stand-in for the maker SDK's signed-out notice screen (com.yao.guang.pack.activity.LogoutTipActivity), written from the callers.
package com.yao.guang.pack.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.yao.guang.R;

/** Tells the user that withdrawing the privacy consent signed them out. */
public class LogoutTipActivity extends Activity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, LogoutTipActivity.class));
    }

    public static void show(Application application) {
        Intent intent = new Intent(application, LogoutTipActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        application.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NoticeScreen.show(this, R.string.yg_logout_tip, R.string.yg_ok);
    }
}
