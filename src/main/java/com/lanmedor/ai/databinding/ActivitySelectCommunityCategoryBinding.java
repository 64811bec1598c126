/*
 * Gives typed, final references to the views of the activity_select_community_category layout.
 * Both inflate methods end in bind, which looks up seven child views by ID in order and throws,
 * naming the first missing ID, if any of them is absent. The root, a CustomLinearLayout, is stored
 * both as rootView and as main.
 */
package com.lanmedor.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanmedor.ai.R;
import com.lanmedor.core.ui.customview.CustomEditText;
import com.lanmedor.core.ui.customview.CustomLinearLayout;
import com.lanmedor.core.ui.customview.CustomTextView;

/**
 * Instances come only from bind, and their fields never change after construction.
 */
public final class ActivitySelectCommunityCategoryBinding implements ViewBinding {
  @NonNull
  private final CustomLinearLayout rootView;

  @NonNull
  public final CustomLinearLayout llCancel;

  @NonNull
  public final LinearLayout llClose;

  @NonNull
  public final CustomLinearLayout llNoResult;

  /**
   * This is the root itself, taken without an ID lookup, so it is the same object that getRoot
   * returns.
   */
  @NonNull
  public final CustomLinearLayout main;

  @NonNull
  public final RecyclerView rvCategoryList;

  @NonNull
  public final CustomEditText searchView;

  @NonNull
  public final CustomTextView tvNoResult;

  @NonNull
  public final View view;

  private ActivitySelectCommunityCategoryBinding(@NonNull CustomLinearLayout rootView,
      @NonNull CustomLinearLayout llCancel, @NonNull LinearLayout llClose,
      @NonNull CustomLinearLayout llNoResult, @NonNull CustomLinearLayout main,
      @NonNull RecyclerView rvCategoryList, @NonNull CustomEditText searchView,
      @NonNull CustomTextView tvNoResult, @NonNull View view) {
    this.rootView = rootView;
    this.llCancel = llCancel;
    this.llClose = llClose;
    this.llNoResult = llNoResult;
    this.main = main;
    this.rvCategoryList = rvCategoryList;
    this.searchView = searchView;
    this.tvNoResult = tvNoResult;
    this.view = view;
  }

  @Override
  @NonNull
  public CustomLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectCommunityCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectCommunityCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout's own root for bind. A parent,
    // if given, still supplies the root's layout params.
    View root = inflater.inflate(R.layout.activity_select_community_category, parent, false);
    // A true attachToParent calls addView on parent, so it requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectCommunityCategoryBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out and its ID is reported.
    int id;
    // id is set before each lookup, so a break leaves it holding the ID of the first view not
    // found. For example, if tvNoResult is absent, the error names tvNoResult.
    missingId: {
      id = R.id.llCancel;
      CustomLinearLayout llCancel = ViewBindings.findChildViewById(rootView, id);
      if (llCancel == null) {
        break missingId;
      }

      id = R.id.llClose;
      LinearLayout llClose = ViewBindings.findChildViewById(rootView, id);
      if (llClose == null) {
        break missingId;
      }

      id = R.id.llNoResult;
      CustomLinearLayout llNoResult = ViewBindings.findChildViewById(rootView, id);
      if (llNoResult == null) {
        break missingId;
      }

      // The cast comes before the later lookups and cannot break the block. A root of another
      // class fails here with ClassCastException.
      CustomLinearLayout main = (CustomLinearLayout) rootView;

      id = R.id.rvCategoryList;
      RecyclerView rvCategoryList = ViewBindings.findChildViewById(rootView, id);
      if (rvCategoryList == null) {
        break missingId;
      }

      id = R.id.searchView;
      CustomEditText searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.tvNoResult;
      CustomTextView tvNoResult = ViewBindings.findChildViewById(rootView, id);
      if (tvNoResult == null) {
        break missingId;
      }

      // Typed as a plain View, so any view class with this ID passes.
      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      return new ActivitySelectCommunityCategoryBinding((CustomLinearLayout) rootView, llCancel,
          llClose, llNoResult, main, rvCategoryList, searchView, tvNoResult, view);
    }
    // Converts the failing ID into its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
