/*
 * Wraps the row_select_suggested_category layout so callers reach its tick image, category text
 * and divider as typed fields instead of repeated lookups. Either inflate overload creates the
 * views and hands the root to bind, which looks up each child by ID and builds the instance. bind
 * can also be called directly on a row that is already inflated. The root itself serves as both
 * rootView and llMain, so the layout's root must be a LinearLayout.
 */
package com.lanmedor.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanmedor.ai.R;
import com.lanmedor.core.ui.customview.CustomImageView;
import com.lanmedor.core.ui.customview.CustomTextView;

public final class RowSelectSuggestedCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomImageView ivAITick;

  @NonNull
  public final LinearLayout llMain;

  @NonNull
  public final CustomTextView tvCommunityCategory;

  @NonNull
  public final View viewDivider;

  private RowSelectSuggestedCategoryBinding(@NonNull LinearLayout rootView,
      @NonNull CustomImageView ivAITick, @NonNull LinearLayout llMain,
      @NonNull CustomTextView tvCommunityCategory, @NonNull View viewDivider) {
    this.rootView = rootView;
    this.ivAITick = ivAITick;
    this.llMain = llMain;
    this.tvCommunityCategory = tvCommunityCategory;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowSelectSuggestedCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowSelectSuggestedCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params suited to it. Attaching is done
    // below, so bind always receives the row's own root. With attachToParent true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.row_select_suggested_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowSelectSuggestedCategoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivAITick;
      CustomImageView ivAITick = ViewBindings.findChildViewById(rootView, id);
      if (ivAITick == null) {
        break missingId;
      }

      // There is no lookup here: llMain is the root view itself, cast rather than searched for, so
      // it can never be the missing view.
      LinearLayout llMain = (LinearLayout) rootView;

      id = R.id.tvCommunityCategory;
      CustomTextView tvCommunityCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvCommunityCategory == null) {
        break missingId;
      }

      id = R.id.viewDivider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      return new RowSelectSuggestedCategoryBinding((LinearLayout) rootView, ivAITick, llMain,
          tvCommunityCategory, viewDivider);
    }
    // This line is reached only through a break, and id then holds the ID of the first child that
    // was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
