/*
 * Binds a small footer layout that has a single TextView under a ConstraintLayout root. Inflate
 * calls bind, which either wraps the found view or throws a NullPointerException naming the
 * missing resource.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.thorough.ttbz.R;

import unnamed.StringDecoder;

/**
 * 游客模式foot view
 */
public final class LayoutGuestModeFootViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView tvGetMore;

    private LayoutGuestModeFootViewBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvGetMore) {
        this.rootView = rootView;
        this.tvGetMore = tvGetMore;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutGuestModeFootViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutGuestModeFootViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attach set to false, the parent only shapes the root's LayoutParams; a true
        // attachToParent with a null parent fails at addView.
        View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.layout_guest_mode_foot_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutGuestModeFootViewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // There is only one lookup, so a failure here always reports tvGetMore.
            id = R.id.tvGetMore;
            TextView tvGetMore = (TextView) rootView.findViewById(id);
            if (tvGetMore == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws ClassCastException.
            return new LayoutGuestModeFootViewBinding((ConstraintLayout) rootView, tvGetMore);
        }
        // getResourceName turns the failed id into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decode("").concat(missingId));
    }
}
