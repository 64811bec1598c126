/*
 * Gives typed access to one walkthrough item's card, image and two text views. Inflation creates
 * the tree detached from any parent unless asked to attach, then passes the root to bind. bind
 * finds the four children under the root and wraps them, together with the root, in an instance. A
 * missing child stops binding with an exception that names the first absent id.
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
import com.lanmedor.core.ui.customview.CustomConstraintLayout;
import com.lanmedor.core.ui.customview.CustomImageView;
import com.lanmedor.core.ui.customview.CustomMaterialCardView;
import com.lanmedor.core.ui.customview.CustomTextView;

/**
 * ViewBinding class for the {@code autocreate_community_walkthrough_item.xml} layout.
 * This class implements {@link ViewBinding} and provides direct access to views within
 * the layout file, such as the card view, the title and description text views, and the
 * onboard image.
 *
 * @see R.layout#autocreate_community_walkthrough_item
 */
public final class AutocreateCommunityWalkthroughItemBinding implements ViewBinding {
  /**
   * Root of the item; bind casts the given view to this type, so it must be the layout's top-level
   * view.
   */
  @NonNull
  private final CustomConstraintLayout rootView;

  @NonNull
  public final CustomMaterialCardView cardview;

  @NonNull
  public final CustomTextView description;

  @NonNull
  public final CustomImageView onboardImg;

  @NonNull
  public final CustomTextView title1;

  private AutocreateCommunityWalkthroughItemBinding(@NonNull CustomConstraintLayout rootView,
      @NonNull CustomMaterialCardView cardview, @NonNull CustomTextView description,
      @NonNull CustomImageView onboardImg, @NonNull CustomTextView title1) {
    this.rootView = rootView;
    this.cardview = cardview;
    this.description = description;
    this.onboardImg = onboardImg;
    this.title1 = title1;
  }

  @Override
  @NonNull
  public CustomConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AutocreateCommunityWalkthroughItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AutocreateCommunityWalkthroughItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only to produce the root's layout parameters; addView below does the
    // attach, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.autocreate_community_walkthrough_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AutocreateCommunityWalkthroughItemBinding bind(@NonNull View rootView) {
    int id;
    // If several ids are absent, only the earliest in this order (cardview, description,
    // onboard_img, title_1) is reported, because id is overwritten before each search.
    missingId: {
      id = R.id.cardview;
      CustomMaterialCardView cardview = ViewBindings.findChildViewById(rootView, id);
      if (cardview == null) {
        break missingId;
      }

      id = R.id.description;
      CustomTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.onboard_img;
      CustomImageView onboardImg = ViewBindings.findChildViewById(rootView, id);
      if (onboardImg == null) {
        break missingId;
      }

      id = R.id.title_1;
      CustomTextView title1 = ViewBindings.findChildViewById(rootView, id);
      if (title1 == null) {
        break missingId;
      }

      // Reached only when all four lookups returned views; the cast fails with ClassCastException
      // if rootView is not a CustomConstraintLayout.
      return new AutocreateCommunityWalkthroughItemBinding((CustomConstraintLayout) rootView,
          cardview, description, onboardImg, title1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
