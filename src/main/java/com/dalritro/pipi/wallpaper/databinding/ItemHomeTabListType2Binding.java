/*
 * Wraps the second ad card variant: a CardView root holding a FrameLayout found by the flAd id.
 * Creating it through either inflate overload runs bind, which either returns the binding or
 * throws with the resource name when the container is absent.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.thorough.ttbz.R;

import unnamed.StringDecoder;

public final class ItemHomeTabListType2Binding implements ViewBinding {
  @NonNull
  private final CardView rootCard;

  @NonNull
  public final FrameLayout adContainer;

  private ItemHomeTabListType2Binding(@NonNull CardView rootCard,
      @NonNull FrameLayout adContainer) {
    this.rootCard = rootCard;
    this.adContainer = adContainer;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootCard;
  }

  @NonNull
  public static ItemHomeTabListType2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeTabListType2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent lets the inflater derive layout params for the root even when it is not
    // attached. Attachment happens only through the explicit addView.
    View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.item_home_tab_list_type2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeTabListType2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.flAd;
      FrameLayout adContainer = rootView.findViewById(id);
      if (adContainer == null) {
        break missingId;
      }

      return new ItemHomeTabListType2Binding((CardView) rootView, adContainer);
    }
    // Reached only after the lookup above returned null, and the id is turned into its resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
