/*
 * Wraps a hot-tag list card: a CardView root with a cover image and a name TextView. Both inflate
 * overloads end in bind, which locates the image, then the text. It throws on the first absent id,
 * appending that id's resource name to a decoded message prefix.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.thorough.ttbz.R;

import unnamed.StringDecoder;

public final class ItemHotTagItemListBinding implements ViewBinding {
  @NonNull
  private final CardView rootCard;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final TextView nameText;

  private ItemHotTagItemListBinding(@NonNull CardView rootCard, @NonNull ImageView coverImage,
      @NonNull TextView nameText) {
    this.rootCard = rootCard;
    this.coverImage = coverImage;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootCard;
  }

  @NonNull
  public static ItemHotTagItemListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHotTagItemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the card itself. When attachToParent is set, the
    // card is added to a parent that must not be null.
    View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.item_hot_tag_item_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHotTagItemListBinding bind(@NonNull View rootView) {
    int id;
    // With a layout missing only tvName, the image lookup succeeds, id becomes tvName,
    // findViewById returns null, and the break sends that id to the exception below.
    missingId: {
      id = R.id.imgCover;
      ImageView coverImage = rootView.findViewById(id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      return new ItemHotTagItemListBinding((CardView) rootView, coverImage, nameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
