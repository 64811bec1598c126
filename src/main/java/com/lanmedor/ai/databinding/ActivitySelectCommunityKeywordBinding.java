/*
 * Gives typed, final references to the views of the activity_select_community_keyword layout. Both
 * inflate methods end in bind, which looks up five child views by ID in order. If any of them is
 * missing, bind throws with the resource name of the first absent one. The CustomLinearLayout root
 * is kept both as rootView and as main.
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

public final class ActivitySelectCommunityKeywordBinding implements ViewBinding {
  @NonNull
  private final CustomLinearLayout rootView;

  @NonNull
  public final CustomLinearLayout llCancel;

  @NonNull
  public final LinearLayout llClose;

  /**
   * This is the root itself, cast in bind without an ID lookup, so it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final CustomLinearLayout main;

  @NonNull
  public final RecyclerView rvKeywordList;

  @NonNull
  public final CustomEditText searchView;

  @NonNull
  public final View view;

  private ActivitySelectCommunityKeywordBinding(@NonNull CustomLinearLayout rootView,
      @NonNull CustomLinearLayout llCancel, @NonNull LinearLayout llClose,
      @NonNull CustomLinearLayout main, @NonNull RecyclerView rvKeywordList,
      @NonNull CustomEditText searchView, @NonNull View view) {
    this.rootView = rootView;
    this.llCancel = llCancel;
    this.llClose = llClose;
    this.main = main;
    this.rvKeywordList = rvKeywordList;
    this.searchView = searchView;
    this.view = view;
  }

  @Override
  @NonNull
  public CustomLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectCommunityKeywordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectCommunityKeywordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root that bind expects. The
    // parent only supplies layout params, and attachToParent then adds the root to it by hand,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_select_community_keyword, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectCommunityKeywordBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out and its ID is reported.
    int id;
    // Each step records its ID in id before the lookup, so after a break id names the first
    // missing view. For example, a layout without rvKeywordList fails with that ID even if
    // searchView is also missing.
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

      // Cannot break the block; a root of another class throws ClassCastException here.
      CustomLinearLayout main = (CustomLinearLayout) rootView;

      id = R.id.rvKeywordList;
      RecyclerView rvKeywordList = ViewBindings.findChildViewById(rootView, id);
      if (rvKeywordList == null) {
        break missingId;
      }

      id = R.id.searchView;
      CustomEditText searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Runs only once all five lookups have found their views.
      return new ActivitySelectCommunityKeywordBinding((CustomLinearLayout) rootView, llCancel,
          llClose, main, rvKeywordList, searchView, view);
    }
    // getResourceName builds the package:type/entry name for the message and throws
    // Resources.NotFoundException if the ID is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
