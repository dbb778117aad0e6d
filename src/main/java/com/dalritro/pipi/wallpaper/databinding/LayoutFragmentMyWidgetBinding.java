/*
 * Binds the my-widget layout: finds four views under a ConstraintLayout root and keeps them in
 * final fields. Inflate calls bind, which checks each id in order and either builds the binding or
 * throws a NullPointerException naming the first id it could not find.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;

import unnamed.StringDecoder;

public final class LayoutFragmentMyWidgetBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView label2;

    @NonNull
    public final LinearLayout llEmpty;

    @NonNull
    public final RecyclerView rvWidget;

    @NonNull
    public final TextView tvGoToAdd;

    /**
     * Private, so instances come only from bind after all four lookups succeeded.
     */
    private LayoutFragmentMyWidgetBinding(@NonNull ConstraintLayout rootView, @NonNull TextView label2, @NonNull LinearLayout llEmpty, @NonNull RecyclerView rvWidget, @NonNull TextView tvGoToAdd) {
        this.rootView = rootView;
        this.label2 = label2;
        this.llEmpty = llEmpty;
        this.rvWidget = rvWidget;
        this.tvGoToAdd = tvGoToAdd;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutFragmentMyWidgetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutFragmentMyWidgetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies LayoutParams only; attaching is done here so that bind always gets
        // the inflated root. If attachToParent is true, parent must not be null.
        View root = inflater.inflate(R.layout.layout_fragment_my_widget, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutFragmentMyWidgetBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // label2 uses this package's R, while the three ids after it come from
            // com.thorough.ttbz.R.
            id = R.id.label2;
            TextView label2 = (TextView) rootView.findViewById(id);
            if (label2 == null) {
                break missingId;
            }

            id = com.thorough.ttbz.R.id.llEmpty;
            LinearLayout llEmpty = (LinearLayout) rootView.findViewById(id);
            if (llEmpty == null) {
                break missingId;
            }

            id = com.thorough.ttbz.R.id.rvWidget;
            RecyclerView rvWidget = (RecyclerView) rootView.findViewById(id);
            if (rvWidget == null) {
                break missingId;
            }

            id = com.thorough.ttbz.R.id.tvGoToAdd;
            TextView tvGoToAdd = (TextView) rootView.findViewById(id);
            if (tvGoToAdd == null) {
                break missingId;
            }

            // The cast requires the layout's top element to be a ConstraintLayout; otherwise
            // ClassCastException is thrown here.
            return new LayoutFragmentMyWidgetBinding((ConstraintLayout) rootView, label2, llEmpty,
                    rvWidget, tvGoToAdd);
        }
        // Turns the int held in id into its full resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decode("").concat(missingId));
    }
}
