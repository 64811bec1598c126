/*
 * Binds a selectable trait card: a checkbox and a shimmer container found inside the card root,
 * with the root itself also exposed as cvMain. bind looks the children up in a fixed order and
 * stops at the first absent one, reporting its resource name. inflate creates the tree first and
 * then delegates to bind.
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
import com.lanmedor.core.ui.customview.CustomCheckBox;
import com.lanmedor.core.ui.customview.CustomMaterialCardView;
import com.facebook.shimmer.ShimmerFrameLayout;

public final class ItemPersonaTraitBinding implements ViewBinding {
  @NonNull
  private final CustomMaterialCardView rootView;

  @NonNull
  public final CustomCheckBox checkBox;

  /**
   * Same object as the root returned by getRoot, exposed under a public name.
   */
  @NonNull
  public final CustomMaterialCardView cvMain;

  @NonNull
  public final ShimmerFrameLayout shimmer;

  private ItemPersonaTraitBinding(@NonNull CustomMaterialCardView rootView,
      @NonNull CustomCheckBox checkBox, @NonNull CustomMaterialCardView cvMain,
      @NonNull ShimmerFrameLayout shimmer) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.cvMain = cvMain;
    this.shimmer = shimmer;
  }

  @Override
  @NonNull
  public CustomMaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPersonaTraitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPersonaTraitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False here means the inflated root, not the parent, is what bind sees. Attaching afterwards
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_persona_trait, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPersonaTraitBinding bind(@NonNull View rootView) {
    // Each missing child breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // checkBox is looked up first, so when both it and shimmer are absent, the message names
      // checkBox.
      id = R.id.checkBox;
      CustomCheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      // Taken from the root by cast rather than by lookup, so it can never be missing. It sits
      // between the lookups without touching id.
      CustomMaterialCardView cvMain = (CustomMaterialCardView) rootView;

      id = R.id.shimmer;
      ShimmerFrameLayout shimmer = ViewBindings.findChildViewById(rootView, id);
      if (shimmer == null) {
        break missingId;
      }

      // Both casts require the same root type, so a wrong root type surfaces at the earlier cast,
      // once checkBox has been found.
      return new ItemPersonaTraitBinding((CustomMaterialCardView) rootView, checkBox, cvMain,
          shimmer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
