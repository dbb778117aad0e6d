/*
 * Wraps the daily-recommendation item: a ConstraintLayout root with a cover image and two
 * TextViews for a date and an update count. bind finds the three children in order and builds the
 * binding only when all exist, and the first missing one aborts it with a NullPointerException
 * naming that id. Unlike the sibling bindings, the imported R here is this package's, and the two
 * TextView ids are taken from the other R class.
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

import com.dalritro.pipi.wallpaper.R;

import unnamed.StringDecoder;

public final class ItemHomtListRecommendEverydayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView updateNumText;

  private ItemHomtListRecommendEverydayBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ImageView coverImage, @NonNull TextView dateText, @NonNull TextView updateNumText) {
    this.rootLayout = rootLayout;
    this.coverImage = coverImage;
    this.dateText = dateText;
    this.updateNumText = updateNumText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ItemHomtListRecommendEverydayBinding inflate(@NonNull LayoutInflater inflater) {
    // Behaves like the three-argument form with no parent, so the root is neither attached nor
    // given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomtListRecommendEverydayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_homt_list_recommend_everyday, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomtListRecommendEverydayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cover image is found under img1 from the imported R.
      id = R.id.img1;
      ImageView coverImage = rootView.findViewById(id);
      if (coverImage == null) {
        break missingId;
      }

      id = com.thorough.ttbz.R.id.tvDate;
      TextView dateText = rootView.findViewById(id);
      if (dateText == null) {
        break missingId;
      }

      id = com.thorough.ttbz.R.id.tvUpdateNum;
      TextView updateNumText = rootView.findViewById(id);
      if (updateNumText == null) {
        break missingId;
      }

      // Requires the root element to be a ConstraintLayout, otherwise the cast throws.
      return new ItemHomtListRecommendEverydayBinding((ConstraintLayout) rootView, coverImage,
          dateText, updateNumText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
