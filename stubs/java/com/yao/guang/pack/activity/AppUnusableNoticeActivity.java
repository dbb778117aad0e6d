// Stand-in for the maker SDK's app-unusable notice screen (com.yao.guang.pack.activity.AppUnusableNoticeActivity), written from the callers.
package com.yao.guang.pack.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.yao.guang.R;

/** Tells the user that the app cannot be used at the moment. */
public class AppUnusableNoticeActivity extends Activity {

    public static void show(Application application) {
        Intent intent = new Intent(application, AppUnusableNoticeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        application.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NoticeScreen.show(this, R.string.yg_app_unusable, R.string.yg_ok);
    }
}
