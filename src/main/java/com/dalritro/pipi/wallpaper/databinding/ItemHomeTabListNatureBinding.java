/*
 * Wraps the card used for a wallpaper list entry: a CardView root holding an ad container, the
 * main image, three further images and a tag RecyclerView. bind checks the six children in a fixed
 * order and stops at the first that is missing, so the binding is only built when every field can
 * be non-null. inflate always goes through bind, so a layout lacking any of these ids fails at
 * inflation time and not later in an adapter.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.thorough.ttbz.R;

import unnamed.StringDecoder;

public final class ItemHomeTabListNatureBinding implements ViewBinding {
  @NonNull
  private final CardView rootCard;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final ImageView listItemImage;

  @NonNull
  public final ImageView textLockImage;

  @NonNull
  public final ImageView wallpaperTypeImage;

  @NonNull
  public final ImageView wechatImage;

  @NonNull
  public final RecyclerView tagRecyclerView;

  private ItemHomeTabListNatureBinding(@NonNull CardView rootCard,
      @NonNull FrameLayout adContainer, @NonNull ImageView listItemImage,
      @NonNull ImageView textLockImage, @NonNull ImageView wallpaperTypeImage,
      @NonNull ImageView wechatImage, @NonNull RecyclerView tagRecyclerView) {
    this.rootCard = rootCard;
    this.adContainer = adContainer;
    this.listItemImage = listItemImage;
    this.textLockImage = textLockImage;
    this.wallpaperTypeImage = wallpaperTypeImage;
    this.wechatImage = wechatImage;
    this.tagRecyclerView = tagRecyclerView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootCard;
  }

  @NonNull
  public static ItemHomeTabListNatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeTabListNatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and added by hand, so callers must pass a parent whenever
    // attachToParent is true.
    View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.item_home_tab_list_nature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeTabListNatureBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and id is reassigned before each one, so after a break it still
    // holds the id that returned null. For example, if imgTextLock is absent, the first two
    // lookups pass and the message names imgTextLock.
    missingId: {
      id = R.id.flHomeListItemAd;
      FrameLayout adContainer = rootView.findViewById(id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.imgHomeTabListItem;
      ImageView listItemImage = rootView.findViewById(id);
      if (listItemImage == null) {
        break missingId;
      }

      id = R.id.imgTextLock;
      ImageView textLockImage = rootView.findViewById(id);
      if (textLockImage == null) {
        break missingId;
      }

      id = R.id.imgWallpaperType;
      ImageView wallpaperTypeImage = rootView.findViewById(id);
      if (wallpaperTypeImage == null) {
        break missingId;
      }

      id = R.id.imgWechat;
      ImageView wechatImage = rootView.findViewById(id);
      if (wechatImage == null) {
        break missingId;
      }

      // This id is resolved through the fully qualified R class, while the other five come from
      // the imported R.
      id = com.dalritro.pipi.wallpaper.R.id.rcvListTag;
      RecyclerView tagRecyclerView = rootView.findViewById(id);
      if (tagRecyclerView == null) {
        break missingId;
      }

      // Casting assumes the root element is a CardView.
      return new ItemHomeTabListNatureBinding((CardView) rootView, adContainer, listItemImage,
          textLockImage, wallpaperTypeImage, wechatImage, tagRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
