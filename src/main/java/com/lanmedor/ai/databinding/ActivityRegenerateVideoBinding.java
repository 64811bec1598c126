/*
 * Gives typed access to the views of the regenerate video screen: the buttons, the description
 * field, its counter and the loading animation. inflate builds the tree from
 * R.layout.activity_regenerate_video and passes the root to bind. bind resolves eight children by
 * ID before the constructor runs. Unlike the other screens, this binding has no main field. The
 * root is cast to CustomBgRelativeLayout only when the object is built, and it is reachable only
 * through getRoot().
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

import com.airbnb.lottie.LottieAnimationView;
import com.lanmedor.ai.R;
import com.lanmedor.core.ui.customview.CustomBgRelativeLayout;
import com.lanmedor.core.ui.customview.CustomEditText;
import com.lanmedor.core.ui.customview.CustomImageView;
import com.lanmedor.core.ui.customview.CustomMaterialButton;
import com.lanmedor.core.ui.customview.CustomTextView;

public final class ActivityRegenerateVideoBinding implements ViewBinding {
  @NonNull
  private final CustomBgRelativeLayout rootView;

  @NonNull
  public final CustomMaterialButton btnDone;

  @NonNull
  public final CustomMaterialButton btnGenerate;

  @NonNull
  public final CustomEditText etAIDesc;

  @NonNull
  public final CustomImageView ivClose;

  @NonNull
  public final LottieAnimationView lavLoader;

  @NonNull
  public final LinearLayout llMain;

  /**
   * Found by ID among the children, so this is a different view from the root, even though both
   * are CustomBgRelativeLayout.
   */
  @NonNull
  public final CustomBgRelativeLayout rlGenerateVideoDetails;

  @NonNull
  public final CustomTextView tvDescCounter;

  private ActivityRegenerateVideoBinding(@NonNull CustomBgRelativeLayout rootView,
      @NonNull CustomMaterialButton btnDone, @NonNull CustomMaterialButton btnGenerate,
      @NonNull CustomEditText etAIDesc, @NonNull CustomImageView ivClose,
      @NonNull LottieAnimationView lavLoader, @NonNull LinearLayout llMain,
      @NonNull CustomBgRelativeLayout rlGenerateVideoDetails, @NonNull CustomTextView tvDescCounter) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.btnGenerate = btnGenerate;
    this.etAIDesc = etAIDesc;
    this.ivClose = ivClose;
    this.lavLoader = lavLoader;
    this.llMain = llMain;
    this.rlGenerateVideoDetails = rlGenerateVideoDetails;
    this.tvDescCounter = tvDescCounter;
  }

  @Override
  @NonNull
  public CustomBgRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegenerateVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing null as the parent leaves attaching the root to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegenerateVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. The parent only shapes the root's LayoutParams, and the addView
    // below does the attaching. With attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_regenerate_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegenerateVideoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup first writes its ID to id, so the code after this block can name the view that
    // broke out. Lookups run in the order written, and the first missing one ends the search.
    missingId: {
      id = R.id.btnDone;
      CustomMaterialButton btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.btnGenerate;
      CustomMaterialButton btnGenerate = ViewBindings.findChildViewById(rootView, id);
      if (btnGenerate == null) {
        break missingId;
      }

      id = R.id.etAIDesc;
      CustomEditText etAIDesc = ViewBindings.findChildViewById(rootView, id);
      if (etAIDesc == null) {
        break missingId;
      }

      id = R.id.ivClose;
      CustomImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.lavLoader;
      // A LottieAnimationView from the Lottie library. Like the other views, it is only looked up
      // and cast here, not configured.
      LottieAnimationView lavLoader = ViewBindings.findChildViewById(rootView, id);
      if (lavLoader == null) {
        break missingId;
      }

      id = R.id.llMain;
      LinearLayout llMain = ViewBindings.findChildViewById(rootView, id);
      if (llMain == null) {
        break missingId;
      }

      id = R.id.rlGenerateVideoDetails;
      CustomBgRelativeLayout rlGenerateVideoDetails = ViewBindings.findChildViewById(rootView, id);
      if (rlGenerateVideoDetails == null) {
        break missingId;
      }

      id = R.id.tvDescCounter;
      CustomTextView tvDescCounter = ViewBindings.findChildViewById(rootView, id);
      if (tvDescCounter == null) {
        break missingId;
      }

      // This is the only place the root is cast. A missing child is therefore reported before a
      // root of the wrong class, which then fails with ClassCastException here.
      return new ActivityRegenerateVideoBinding((CustomBgRelativeLayout) rootView, btnDone,
          btnGenerate, etAIDesc, ivClose, lavLoader, llMain, rlGenerateVideoDetails,
          tvDescCounter);
    }
    // getResourceName expands the ID into a name of the form package:id/entry. A missing etAIDesc
    // gives a message ending in ":id/etAIDesc".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
