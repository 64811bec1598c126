package com.lanmedor.ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.lanmedor.core.ui.customview.CustomLinearLayout;

/**
 * Binds include_community_preview (bound through its include in activity_avatar_face). No view
 * inside it is used, so it holds only the root, which must be a CustomLinearLayout.
 */
public final class IncludeCommunityPreviewBinding implements ViewBinding {
  @NonNull
  private final CustomLinearLayout rootView;

  private IncludeCommunityPreviewBinding(@NonNull CustomLinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CustomLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeCommunityPreviewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The cast throws ClassCastException if the root view is not a CustomLinearLayout.
    return new IncludeCommunityPreviewBinding((CustomLinearLayout) rootView);
  }
}
