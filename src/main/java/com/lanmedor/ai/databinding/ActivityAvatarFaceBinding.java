/*
 * Binds the avatar-face activity layout to typed fields, so callers reach its views without
 * repeated lookups. Both inflate methods build the view tree and end in bind, and a caller can
 * also pass a root inflated elsewhere straight to bind. bind looks up each required view in a
 * fixed order and wraps the included community preview in its own binding. It builds an instance
 * only when every lookup succeeds, and otherwise throws naming the first id it could not find.
 */
package com.lanmedor.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.lanmedor.ai.R;
import com.lanmedor.core.ui.customview.CustomBgRelativeLayout;
import com.lanmedor.core.ui.customview.CustomCardView;
import com.lanmedor.core.ui.customview.CustomImageView;
import com.lanmedor.core.ui.customview.CustomLinearLayout;
import com.lanmedor.core.ui.customview.CustomMaterialButton;
import com.lanmedor.core.ui.customview.CustomTextView;
import com.lanmedor.ui.databinding.IncludeCommunityPreviewBinding;

/**
 * Instances are created only through bind, so every public field is non-null once a caller holds
 * one.
 */
public final class ActivityAvatarFaceBinding implements ViewBinding {
  /**
   * This is the same object as main, and getRoot returns it typed as the layout's root class, so
   * callers need no cast.
   */
  @NonNull
  private final CustomBgRelativeLayout rootView;

  @NonNull
  public final CustomMaterialButton btnCancel;

  @NonNull
  public final CustomMaterialButton btnTryAgain;

  @NonNull
  public final CustomMaterialButton btnUpload;

  @NonNull
  public final CustomCardView cvCreatedCommunity;

  @NonNull
  public final FrameLayout flFailureClose;

  @NonNull
  public final CustomImageView image;

  /**
   * Holds a nested binding built from the view found under this id, not the view itself.
   */
  @NonNull
  public final IncludeCommunityPreviewBinding includeCreatedCommunity;

  @NonNull
  public final CustomImageView ivClose;

  @NonNull
  public final CustomImageView ivPlaceholder;

  @NonNull
  public final CustomImageView ivSuccessClose;

  @NonNull
  public final LottieAnimationView lavLoader;

  @NonNull
  public final LottieAnimationView lavUploadSuccess;

  @NonNull
  public final CustomLinearLayout llMain;

  /**
   * Refers to the same instance as rootView, because bind casts the root rather than searching for
   * it.
   */
  @NonNull
  public final CustomBgRelativeLayout main;

  @NonNull
  public final RelativeLayout rlFailure;

  @NonNull
  public final RelativeLayout rlUploading;

  @NonNull
  public final CustomTextView tvFailure;

  @NonNull
  public final CustomTextView tvLoadingMessage;

  /**
   * Private so that only bind, after checking every view, can create an instance; the arguments
   * are stored without further checks.
   */
  private ActivityAvatarFaceBinding(@NonNull CustomBgRelativeLayout rootView,
      @NonNull CustomMaterialButton btnCancel, @NonNull CustomMaterialButton btnTryAgain,
      @NonNull CustomMaterialButton btnUpload, @NonNull CustomCardView cvCreatedCommunity,
      @NonNull FrameLayout flFailureClose, @NonNull CustomImageView image,
      @NonNull IncludeCommunityPreviewBinding includeCreatedCommunity,
      @NonNull CustomImageView ivClose, @NonNull CustomImageView ivPlaceholder,
      @NonNull CustomImageView ivSuccessClose, @NonNull LottieAnimationView lavLoader,
      @NonNull LottieAnimationView lavUploadSuccess, @NonNull CustomLinearLayout llMain,
      @NonNull CustomBgRelativeLayout main, @NonNull RelativeLayout rlFailure,
      @NonNull RelativeLayout rlUploading, @NonNull CustomTextView tvFailure,
      @NonNull CustomTextView tvLoadingMessage) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnTryAgain = btnTryAgain;
    this.btnUpload = btnUpload;
    this.cvCreatedCommunity = cvCreatedCommunity;
    this.flFailureClose = flFailureClose;
    this.image = image;
    this.includeCreatedCommunity = includeCreatedCommunity;
    this.ivClose = ivClose;
    this.ivPlaceholder = ivPlaceholder;
    this.ivSuccessClose = ivSuccessClose;
    this.lavLoader = lavLoader;
    this.lavUploadSuccess = lavUploadSuccess;
    this.llMain = llMain;
    this.main = main;
    this.rlFailure = rlFailure;
    this.rlUploading = rlUploading;
    this.tvFailure = tvFailure;
    this.tvLoadingMessage = tvLoadingMessage;
  }

  @Override
  @NonNull
  public CustomBgRelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ActivityAvatarFaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAvatarFaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so it can build matching layout parameters. Attaching
    // is done by hand below, so attachToParent true needs a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.activity_avatar_face, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so a missing view still throws even though the root has
    // already been added to parent.
    return bind(root);
  }

  /**
   * Walks the required ids in a fixed order, keeping the current one in id. The first null lookup
   * breaks out of the labelled block to the error path, so later views are never searched. If both
   * btnUpload and tvFailure were absent, the message would name only btnUpload.
   */
  @NonNull
  public static ActivityAvatarFaceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnCancel;
      CustomMaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnTryAgain;
      CustomMaterialButton btnTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (btnTryAgain == null) {
        break missingId;
      }

      id = R.id.btnUpload;
      CustomMaterialButton btnUpload = ViewBindings.findChildViewById(rootView, id);
      if (btnUpload == null) {
        break missingId;
      }

      id = R.id.cvCreatedCommunity;
      CustomCardView cvCreatedCommunity = ViewBindings.findChildViewById(rootView, id);
      if (cvCreatedCommunity == null) {
        break missingId;
      }

      id = R.id.flFailureClose;
      FrameLayout flFailureClose = ViewBindings.findChildViewById(rootView, id);
      if (flFailureClose == null) {
        break missingId;
      }

      id = R.id.image;
      CustomImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.includeCreatedCommunity;
      // Fetched as a plain View because it is only passed on to
      // IncludeCommunityPreviewBinding.bind, and that call's result is stored instead of the view.
      View includeCreatedCommunity = ViewBindings.findChildViewById(rootView, id);
      if (includeCreatedCommunity == null) {
        break missingId;
      }
      IncludeCommunityPreviewBinding binding_includeCreatedCommunity = IncludeCommunityPreviewBinding.bind(includeCreatedCommunity);

      id = R.id.ivClose;
      CustomImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivPlaceholder;
      CustomImageView ivPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (ivPlaceholder == null) {
        break missingId;
      }

      id = R.id.ivSuccessClose;
      CustomImageView ivSuccessClose = ViewBindings.findChildViewById(rootView, id);
      if (ivSuccessClose == null) {
        break missingId;
      }

      id = R.id.lavLoader;
      LottieAnimationView lavLoader = ViewBindings.findChildViewById(rootView, id);
      if (lavLoader == null) {
        break missingId;
      }

      id = R.id.lavUploadSuccess;
      LottieAnimationView lavUploadSuccess = ViewBindings.findChildViewById(rootView, id);
      if (lavUploadSuccess == null) {
        break missingId;
      }

      id = R.id.llMain;
      CustomLinearLayout llMain = ViewBindings.findChildViewById(rootView, id);
      if (llMain == null) {
        break missingId;
      }

      // main is the root itself, cast rather than searched for. A root of another class fails here
      // with ClassCastException and never reaches the missing-id path.
      CustomBgRelativeLayout main = (CustomBgRelativeLayout) rootView;

      id = R.id.rlFailure;
      RelativeLayout rlFailure = ViewBindings.findChildViewById(rootView, id);
      if (rlFailure == null) {
        break missingId;
      }

      id = R.id.rlUploading;
      RelativeLayout rlUploading = ViewBindings.findChildViewById(rootView, id);
      if (rlUploading == null) {
        break missingId;
      }

      id = R.id.tvFailure;
      CustomTextView tvFailure = ViewBindings.findChildViewById(rootView, id);
      if (tvFailure == null) {
        break missingId;
      }

      id = R.id.tvLoadingMessage;
      CustomTextView tvLoadingMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadingMessage == null) {
        break missingId;
      }

      return new ActivityAvatarFaceBinding((CustomBgRelativeLayout) rootView, btnCancel,
          btnTryAgain, btnUpload, cvCreatedCommunity, flFailureClose, image,
          binding_includeCreatedCommunity, ivClose, ivPlaceholder, ivSuccessClose, lavLoader,
          lavUploadSuccess, llMain, main, rlFailure, rlUploading, tvFailure, tvLoadingMessage);
    }
    // Reached only through break, while id still holds the lookup that failed. getResourceName
    // turns it into the full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
