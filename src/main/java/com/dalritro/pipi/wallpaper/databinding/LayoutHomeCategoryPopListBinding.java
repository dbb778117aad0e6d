/*
 * Binds a pop-up list layout with a close image, a RecyclerView and a text view under a
 * ConstraintLayout root. Both inflate overloads end in bind, which looks up the three ids in
 * order, builds the binding only when all are present, and otherwise throws a NullPointerException
 * naming the first missing resource.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.thorough.ttbz.R;

import unnamed.StringDecoder;

public final class LayoutHomeCategoryPopListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView imgHomeCategoryClose;

    @NonNull
    public final RecyclerView listHomeCategoryPop;

    @NonNull
    public final TextView tv1;

    private LayoutHomeCategoryPopListBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgHomeCategoryClose, @NonNull RecyclerView listHomeCategoryPop, @NonNull TextView tv1) {
        this.rootView = rootView;
        this.imgHomeCategoryClose = imgHomeCategoryClose;
        this.listHomeCategoryPop = listHomeCategoryPop;
        this.tv1 = tv1;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutHomeCategoryPopListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutHomeCategoryPopListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build LayoutParams for the root; attaching
        // happens in the next step.
        View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.layout_home_category_pop_list, parent, false);
        if (attachToParent) {
            // This needs a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutHomeCategoryPopListBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The lookups run in field order, so if both the close image and the list were absent,
            // only imgHomeCategoryClose would be reported.
            id = R.id.imgHomeCategoryClose;
            ImageView imgHomeCategoryClose = (ImageView) rootView.findViewById(id);
            if (imgHomeCategoryClose == null) {
                break missingId;
            }

            id = R.id.listHomeCategoryPop;
            RecyclerView listHomeCategoryPop = (RecyclerView) rootView.findViewById(id);
            if (listHomeCategoryPop == null) {
                break missingId;
            }

            id = R.id.tv1;
            TextView tv1 = (TextView) rootView.findViewById(id);
            if (tv1 == null) {
                break missingId;
            }

            // Reached only when all three views were found; the root must also be a
            // ConstraintLayout for the cast to succeed.
            return new LayoutHomeCategoryPopListBinding((ConstraintLayout) rootView,
                    imgHomeCategoryClose, listHomeCategoryPop, tv1);
        }
        // Converts the id left over from the failed lookup into its resource name, which ends the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decode("").concat(missingId));
    }
}
