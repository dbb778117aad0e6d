/*
 * Binds the free-and-promotional layout, holding three views found under a ConstraintLayout root.
 * Inflate calls bind, which resolves each id in order and throws a NullPointerException naming the
 * first missing one instead of building a partial binding.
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
import androidx.viewbinding.ViewBinding;

import com.thorough.ttbz.R;

import unnamed.StringDecoder;

public final class LayoutFreeAndPromotionalBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView rewardsCloseImage;

    @NonNull
    public final TextView rewardsText;

    @NonNull
    public final ImageView videoImage;

    /**
     * Private, so every binding comes from bind with all three views already found.
     */
    private LayoutFreeAndPromotionalBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView rewardsCloseImage, @NonNull TextView rewardsText, @NonNull ImageView videoImage) {
        this.rootView = rootView;
        this.rewardsCloseImage = rewardsCloseImage;
        this.rewardsText = rewardsText;
        this.videoImage = videoImage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutFreeAndPromotionalBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutFreeAndPromotionalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // If attachToParent is true, parent must be non-null, since addView is then called on it.
        View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.layout_free_and_promotional, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutFreeAndPromotionalBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The field names differ from the layout ids: rewardsCloseImage is looked up as
            // freeRewardsClose, rewardsText as freeRewardsText and videoImage as videoImageView.
            id = R.id.freeRewardsClose;
            ImageView rewardsCloseImage = (ImageView) rootView.findViewById(id);
            if (rewardsCloseImage == null) {
                break missingId;
            }

            id = R.id.freeRewardsText;
            TextView rewardsText = (TextView) rootView.findViewById(id);
            if (rewardsText == null) {
                break missingId;
            }

            id = R.id.videoImageView;
            ImageView videoImage = (ImageView) rootView.findViewById(id);
            if (videoImage == null) {
                break missingId;
            }

            // Casting the root means the layout's top element must be a ConstraintLayout, or a
            // ClassCastException is thrown here.
            return new LayoutFreeAndPromotionalBinding((ConstraintLayout) rootView, rewardsCloseImage, rewardsText, videoImage);
        }
        // id still holds the lookup that failed, so its resource name identifies which view is
        // missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decode("").concat(missingId));
    }
}
