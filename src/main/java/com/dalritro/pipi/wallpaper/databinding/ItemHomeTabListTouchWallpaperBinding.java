/*
 * Wraps a touch-wallpaper list card: a CardView root with the item image, a type image and a name
 * TextView. bind resolves the three children one after another and builds the binding only if all
 * are present. Otherwise it throws with the resource name of the first id not found. The inflate
 * overloads create the view and hand it straight to bind.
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

public final class ItemHomeTabListTouchWallpaperBinding implements ViewBinding {
  @NonNull
  private final CardView rootCard;

  @NonNull
  public final ImageView listItemImage;

  @NonNull
  public final ImageView wallpaperTypeImage;

  @NonNull
  public final TextView wallpaperNameText;

  private ItemHomeTabListTouchWallpaperBinding(@NonNull CardView rootCard,
      @NonNull ImageView listItemImage, @NonNull ImageView wallpaperTypeImage,
      @NonNull TextView wallpaperNameText) {
    this.rootCard = rootCard;
    this.listItemImage = listItemImage;
    this.wallpaperTypeImage = wallpaperTypeImage;
    this.wallpaperNameText = wallpaperNameText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootCard;
  }

  @NonNull
  public static ItemHomeTabListTouchWallpaperBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, leaving the root without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeTabListTouchWallpaperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, and attaching through parent.addView afterwards keeps the
    // inflated root, not the parent, as the value passed to bind.
    View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.item_home_tab_list_touch_wallpaper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeTabListTouchWallpaperBinding bind(@NonNull View rootView) {
    int id;
    // If only the name TextView is missing, both image lookups succeed first and id ends as
    // tvWallpaperName, which the thrown message then names.
    missingId: {
      id = R.id.imgHomeTabListItem;
      ImageView listItemImage = rootView.findViewById(id);
      if (listItemImage == null) {
        break missingId;
      }

      id = R.id.imgWallpaperType;
      ImageView wallpaperTypeImage = rootView.findViewById(id);
      if (wallpaperTypeImage == null) {
        break missingId;
      }

      id = R.id.tvWallpaperName;
      TextView wallpaperNameText = rootView.findViewById(id);
      if (wallpaperNameText == null) {
        break missingId;
      }

      return new ItemHomeTabListTouchWallpaperBinding((CardView) rootView, listItemImage,
          wallpaperTypeImage, wallpaperNameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
