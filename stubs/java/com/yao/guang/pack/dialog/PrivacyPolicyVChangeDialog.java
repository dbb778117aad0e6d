// Stand-in for the maker SDK's privacy-policy-changed notice (com.yao.guang.pack.dialog.PrivacyPolicyVChangeDialog), written from the callers.
package com.yao.guang.pack.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.yao.guang.R;

/** Tells the user that the privacy policy changed on the given date: a plain dialog with one button. */
public final class PrivacyPolicyVChangeDialog {
    private PrivacyPolicyVChangeDialog() {
    }

    public static void show(Activity activity, String date) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.yg_privacy_title)
                .setMessage(activity.getString(R.string.yg_privacy_changed, date == null ? "" : date))
                .setPositiveButton(R.string.yg_ok, null)
                .show();
    }
}
