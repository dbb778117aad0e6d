/*
 * Wraps the keywords list item layout, whose root is a ConstraintLayout holding one RecyclerView.
 * Both inflate overloads lead into bind, which looks up the child by id and then either builds the
 * binding or throws an exception naming the missing resource.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.thorough.ttbz.R;

import unnamed.StringDecoder;

public final class ItemHomeTabListKeywordsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final RecyclerView keywordsRecyclerView;

  private ItemHomeTabListKeywordsBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull RecyclerView keywordsRecyclerView) {
    this.rootLayout = rootLayout;
    this.keywordsRecyclerView = keywordsRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ItemHomeTabListKeywordsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeTabListKeywordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while still inflating with attachToRoot false lets the inflater size the root
    // with the parent's layout params. Attaching is done by hand below, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.item_home_tab_list_keywords, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeTabListKeywordsBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block exits early on the first failed lookup, and id keeps that lookup's value
    // so the exception after the block names the right view.
    missingId: {
      id = R.id.homeKeywordsRecyclerView;
      RecyclerView keywordsRecyclerView = rootView.findViewById(id);
      if (keywordsRecyclerView == null) {
        break missingId;
      }

      return new ItemHomeTabListKeywordsBinding((ConstraintLayout) rootView, keywordsRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
