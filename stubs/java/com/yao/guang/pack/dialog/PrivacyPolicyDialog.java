// Stand-in for the maker SDK's privacy consent dialog (com.yao.guang.pack.dialog.PrivacyPolicyDialog), written from the callers.
package com.yao.guang.pack.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.yao.guang.R;

/** Asks the user to agree to the privacy policy: a plain dialog with agree and disagree buttons that can't be dismissed otherwise. */
public class PrivacyPolicyDialog {
    private final Activity activity;

    public PrivacyPolicyDialog(Activity activity) {
        this.activity = activity;
    }

    /** Shows the dialog; {@code onAgree} or {@code onDisagree} runs once the user chooses. */
    public void show(Runnable onAgree, Runnable onDisagree) {
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.yg_privacy_title)
                .setMessage(R.string.yg_privacy_message)
                .setCancelable(false)
                .setPositiveButton(R.string.yg_agree, (dialog, which) -> {
                    if (onAgree != null) {
                        onAgree.run();
                    }
                })
                .setNegativeButton(R.string.yg_disagree, (dialog, which) -> {
                    if (onDisagree != null) {
                        onDisagree.run();
                    }
                })
                .show();
    }
}
