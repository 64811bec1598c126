/*
 * Wraps the shimmer_ai_categories layout, which exposes no child views, so the binding holds just
 * its root. The inflate overloads create the tree and pass the root to bind, which checks it for
 * null and casts it to CustomLinearLayout.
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

public final class ShimmerAiCategoriesBinding implements ViewBinding {
  @NonNull
  private final CustomLinearLayout rootView;

  private ShimmerAiCategoriesBinding(@NonNull CustomLinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CustomLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShimmerAiCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShimmerAiCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the binding's root is always the layout root. With
    // attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.shimmer_ai_categories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShimmerAiCategoriesBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails this cast with a ClassCastException.
    return new ShimmerAiCategoriesBinding((CustomLinearLayout) rootView);
  }
}
