/*
 * Wraps the shimmer_ai_keywords layout. Since the layout has no child views with IDs to expose,
 * the binding holds only its root. Inflation goes through bind, which rejects a null root with a
 * NullPointerException and casts the rest to CustomLinearLayout.
 */
package com.lanmedor.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmedor.ai.R;
import com.lanmedor.core.ui.customview.CustomLinearLayout;

public final class ShimmerAiKeywordsBinding implements ViewBinding {
  @NonNull
  private final CustomLinearLayout rootView;

  private ShimmerAiKeywordsBinding(@NonNull CustomLinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CustomLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShimmerAiKeywordsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShimmerAiKeywordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created unattached and added to parent only when attachToParent is true, which
    // then requires a non-null parent.
    View root = inflater.inflate(R.layout.shimmer_ai_keywords, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShimmerAiKeywordsBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails this cast with a ClassCastException, so the layout root must
    // stay a CustomLinearLayout.
    return new ShimmerAiKeywordsBinding((CustomLinearLayout) rootView);
  }
}
