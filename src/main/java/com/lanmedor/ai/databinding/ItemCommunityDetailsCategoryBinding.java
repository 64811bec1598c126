/*
 * Holds the one text view of a category layout whose root is a material card. bind finds that
 * child by id and throws a NullPointerException naming the id when the layout lacks it. Both
 * inflate overloads end in bind.
 */
package com.lanmedor.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanmedor.ai.R;
import com.lanmedor.core.ui.customview.CustomMaterialCardView;
import com.lanmedor.core.ui.customview.CustomTextView;

public final class ItemCommunityDetailsCategoryBinding implements ViewBinding {
  @NonNull
  private final CustomMaterialCardView rootView;

  @NonNull
  public final CustomTextView tvCommunityCategory;

  private ItemCommunityDetailsCategoryBinding(@NonNull CustomMaterialCardView rootView,
      @NonNull CustomTextView tvCommunityCategory) {
    this.rootView = rootView;
    this.tvCommunityCategory = tvCommunityCategory;
  }

  @Override
  @NonNull
  public CustomMaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommunityDetailsCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root stays detached and its layout params are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommunityDetailsCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment waits for the explicit addView below, so bind always receives the inflated root
    // and not the parent. Passing attachToParent true with a null parent fails on addView.
    View root = inflater.inflate(R.layout.item_community_details_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommunityDetailsCategoryBinding bind(@NonNull View rootView) {
    // Each missing child breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // This is the only required child, so any failure message names tvCommunityCategory.
      id = R.id.tvCommunityCategory;
      CustomTextView tvCommunityCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvCommunityCategory == null) {
        break missingId;
      }

      // The root is cast without a check, so a layout whose root is not a CustomMaterialCardView
      // throws ClassCastException here.
      return new ItemCommunityDetailsCategoryBinding((CustomMaterialCardView) rootView,
          tvCommunityCategory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
