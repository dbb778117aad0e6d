// Part of the stand-ins for the maker SDK's notice screens (com.yao.guang.pack.activity): the plain screen they share.
package com.yao.guang.pack.activity;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A plain screen with one message and an OK button that closes it. */
final class NoticeScreen {
    private NoticeScreen() {
    }

    static void show(Activity activity, int messageRes, int buttonRes) {
        int pad = (int) (24 * activity.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(pad, pad, pad, pad);
        TextView message = new TextView(activity);
        message.setText(messageRes);
        message.setGravity(Gravity.CENTER);
        root.addView(message);
        Button ok = new Button(activity);
        ok.setText(buttonRes);
        ok.setOnClickListener(v -> activity.finish());
        root.addView(ok);
        activity.setContentView(root);
    }
}
