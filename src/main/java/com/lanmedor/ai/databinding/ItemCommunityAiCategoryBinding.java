/*
 * Wraps a category item whose root is a material card, exposing the card itself and its single
 * text view as fields. Inflating always ends in bind, which looks up the one required child and
 * throws with its resource name if it is absent.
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

public final class ItemCommunityAiCategoryBinding implements ViewBinding {
  @NonNull
  private final CustomMaterialCardView rootView;

  /**
   * Refers to the same object as the private root, not to a separate child view.
   */
  @NonNull
  public final CustomMaterialCardView cardMain;

  @NonNull
  public final CustomTextView tvCommunityCategory;

  private ItemCommunityAiCategoryBinding(@NonNull CustomMaterialCardView rootView,
      @NonNull CustomMaterialCardView cardMain, @NonNull CustomTextView tvCommunityCategory) {
    this.rootView = rootView;
    this.cardMain = cardMain;
    this.tvCommunityCategory = tvCommunityCategory;
  }

  @Override
  @NonNull
  public CustomMaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommunityAiCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommunityAiCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root as the returned view. When attachToParent is true it
    // is added to parent afterwards, so parent must then be non-null.
    View root = inflater.inflate(R.layout.item_community_ai_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommunityAiCategoryBinding bind(@NonNull View rootView) {
    // Each missing child breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // The root itself fills this field without a lookup, so id is not set yet. The only break
      // happens after id is set to tvCommunityCategory, so the error message always names that
      // view.
      CustomMaterialCardView cardMain = (CustomMaterialCardView) rootView;

      id = R.id.tvCommunityCategory;
      CustomTextView tvCommunityCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvCommunityCategory == null) {
        break missingId;
      }

      // Both the root and cardMain come from the same object. A root that is not a
      // CustomMaterialCardView fails at the earlier cast with ClassCastException, before any
      // lookup.
      return new ItemCommunityAiCategoryBinding((CustomMaterialCardView) rootView, cardMain,
          tvCommunityCategory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
