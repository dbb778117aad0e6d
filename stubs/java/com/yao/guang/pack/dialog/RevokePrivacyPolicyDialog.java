// Stand-in for the maker SDK's withdraw-consent dialog (com.yao.guang.pack.dialog.RevokePrivacyPolicyDialog), written from the callers.
package com.yao.guang.pack.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.yao.guang.R;

/** Asks the user to confirm withdrawing the privacy consent: a plain dialog with cancel and withdraw buttons. */
public final class RevokePrivacyPolicyDialog {
    private RevokePrivacyPolicyDialog() {
    }

    /** {@code onCancel} runs when the user keeps the consent, {@code onRevoke} when the user withdraws it. */
    public static void show(Activity activity, Runnable onCancel, Runnable onRevoke) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.yg_revoke_title)
                .setMessage(R.string.yg_revoke_message)
                .setCancelable(false)
                .setNegativeButton(R.string.yg_cancel, (dialog, which) -> {
                    if (onCancel != null) {
                        onCancel.run();
                    }
                })
                .setPositiveButton(R.string.yg_withdraw, (dialog, which) -> {
                    if (onRevoke != null) {
                        onRevoke.run();
                    }
                })
                .show();
    }
}
