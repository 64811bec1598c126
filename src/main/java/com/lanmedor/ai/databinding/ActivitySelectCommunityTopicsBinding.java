/*
 * Holds typed references to the views of the topic-selection layout, so callers do not repeat view
 * lookups. Both inflate overloads build the view tree and hand its root to bind. bind looks up
 * each required child by id and stops at the first id it cannot find. Otherwise it packs the views
 * into an instance whose fields are set once in the private constructor, and getRoot returns the
 * same top-level view that main refers to.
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
 * ViewBinding class for the activity_select_community_topics layout.
 * This class provides type-safe access to the views defined in the layout XML.
 *
 * @see R.layout#activity_select_community_topics
 */
public final class ActivitySelectCommunityTopicsBinding implements ViewBinding {
  /**
   * Top-level view of the layout, returned by getRoot; it is the same object stored in main.
   */
  @NonNull
  private final CustomLinearLayout rootView;

  @NonNull
  public final CustomLinearLayout llCancel;

  @NonNull
  public final LinearLayout llClose;

  @NonNull
  public final CustomLinearLayout llNoResult;

  @NonNull
  public final CustomLinearLayout main;

  @NonNull
  public final RecyclerView rvTopicList;

  @NonNull
  public final CustomEditText searchView;

  @NonNull
  public final CustomTextView tvNoResult;

  @NonNull
  public final View view;

  /**
   * Private, so bind is the only way to create an instance, and it does so only after every lookup
   * has succeeded.
   */
  private ActivitySelectCommunityTopicsBinding(@NonNull CustomLinearLayout rootView,
      @NonNull CustomLinearLayout llCancel, @NonNull LinearLayout llClose,
      @NonNull CustomLinearLayout llNoResult, @NonNull CustomLinearLayout main,
      @NonNull RecyclerView rvTopicList, @NonNull CustomEditText searchView,
      @NonNull CustomTextView tvNoResult, @NonNull View view) {
    this.rootView = rootView;
    this.llCancel = llCancel;
    this.llClose = llClose;
    this.llNoResult = llNoResult;
    this.main = main;
    this.rvTopicList = rvTopicList;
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
  public static ActivitySelectCommunityTopicsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectCommunityTopicsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached, but passing parent still lets the root's layout parameters be
    // generated for that parent; the attach is done by hand below.
    View root = inflater.inflate(R.layout.activity_select_community_topics, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectCommunityTopicsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching, so breaking out of this block leaves id
    // naming the first view not found, in the order checked here.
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

      // The root itself is this view, so it is cast rather than searched for; a root of another
      // type throws ClassCastException here.
      CustomLinearLayout main = (CustomLinearLayout) rootView;

      id = R.id.rvTopicList;
      RecyclerView rvTopicList = ViewBindings.findChildViewById(rootView, id);
      if (rvTopicList == null) {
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

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      return new ActivitySelectCommunityTopicsBinding((CustomLinearLayout) rootView, llCancel,
          llClose, llNoResult, main, rvTopicList, searchView, tvNoResult, view);
    }
    // Turns the numeric id into its resource name; for example, a missing rvTopicList gives a
    // message ending in id/rvTopicList.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
