/*
 * Gives typed access to the views of the fragment_face_preview layout, so callers avoid repeated
 * ID lookups and casts. Both inflate overloads build the view tree and pass it to bind. Callers
 * that already have an inflated tree call bind directly. bind finds fifteen child views by ID and
 * hands them, with the root, to the private constructor. The object keeps only these final
 * references and no other state. A missing view stops binding with an exception that names its ID,
 * so a partly filled object is never returned.
 */
package com.lanmedor.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.lanmedor.ai.R;
import com.lanmedor.core.ui.customview.CustomBgRelativeLayout;
import com.lanmedor.core.ui.customview.CustomMaterialButton;
import com.lanmedor.core.ui.customview.CustomTextView;

/**
 * Instances are created only by bind, so every public field points to a view that was present when
 * binding ran.
 */
public final class FragmentFacePreviewBinding implements ViewBinding {
  /**
   * Root of the bound tree, exposed through getRoot with its concrete RelativeLayout type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomMaterialButton btnCancel;

  @NonNull
  public final CustomMaterialButton btnNext;

  @NonNull
  public final CustomMaterialButton btnRetake;

  @NonNull
  public final CustomMaterialButton btnTryAgain;

  @NonNull
  public final CustomMaterialButton btnUploadAnotherPhoto;

  @NonNull
  public final ConstraintLayout clMain;

  @NonNull
  public final ImageView ivPreviewImage;

  @NonNull
  public final LottieAnimationView lavLoader;

  @NonNull
  public final LinearLayout llClose;

  @NonNull
  public final LinearLayout llCloseDummy;

  @NonNull
  public final RelativeLayout rlFaceNotDetected;

  @NonNull
  public final CustomBgRelativeLayout rlUploadFailure;

  @NonNull
  public final CustomBgRelativeLayout rlUploading;

  @NonNull
  public final CustomTextView tvFailure;

  @NonNull
  public final CustomTextView tvLoadingMessage;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked each
   * argument against null.
   */
  private FragmentFacePreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomMaterialButton btnCancel, @NonNull CustomMaterialButton btnNext,
      @NonNull CustomMaterialButton btnRetake, @NonNull CustomMaterialButton btnTryAgain,
      @NonNull CustomMaterialButton btnUploadAnotherPhoto, @NonNull ConstraintLayout clMain,
      @NonNull ImageView ivPreviewImage, @NonNull LottieAnimationView lavLoader,
      @NonNull LinearLayout llClose, @NonNull LinearLayout llCloseDummy,
      @NonNull RelativeLayout rlFaceNotDetected, @NonNull CustomBgRelativeLayout rlUploadFailure,
      @NonNull CustomBgRelativeLayout rlUploading, @NonNull CustomTextView tvFailure,
      @NonNull CustomTextView tvLoadingMessage) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnNext = btnNext;
    this.btnRetake = btnRetake;
    this.btnTryAgain = btnTryAgain;
    this.btnUploadAnotherPhoto = btnUploadAnotherPhoto;
    this.clMain = clMain;
    this.ivPreviewImage = ivPreviewImage;
    this.lavLoader = lavLoader;
    this.llClose = llClose;
    this.llCloseDummy = llCloseDummy;
    this.rlFaceNotDetected = rlFaceNotDetected;
    this.rlUploadFailure = rlUploadFailure;
    this.rlUploading = rlUploading;
    this.tvFailure = tvFailure;
    this.tvLoadingMessage = tvLoadingMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no container layout params and is not attached
   * anywhere; the caller must place it.
   */
  @NonNull
  public static FragmentFacePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFacePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params suited to it, while false stops the
    // inflater from attaching; attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_face_preview, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException; the one-argument overload avoids this by passing false.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attaching, so if a view is missing the exception comes after root has
    // already been added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentFacePreviewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Labeled block: any lookup that finds nothing breaks out to the throw below, and only a run
    // where all fifteen lookups succeed reaches the return. Lookups run in this fixed order, so if
    // btnNext and tvFailure are both missing, the error names btnNext.
    missingId: {
      id = R.id.btnCancel;
      CustomMaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnNext;
      CustomMaterialButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btnRetake;
      CustomMaterialButton btnRetake = ViewBindings.findChildViewById(rootView, id);
      if (btnRetake == null) {
        break missingId;
      }

      id = R.id.btnTryAgain;
      CustomMaterialButton btnTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (btnTryAgain == null) {
        break missingId;
      }

      id = R.id.btnUploadAnotherPhoto;
      CustomMaterialButton btnUploadAnotherPhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnUploadAnotherPhoto == null) {
        break missingId;
      }

      id = R.id.clMain;
      ConstraintLayout clMain = ViewBindings.findChildViewById(rootView, id);
      if (clMain == null) {
        break missingId;
      }

      id = R.id.ivPreviewImage;
      ImageView ivPreviewImage = ViewBindings.findChildViewById(rootView, id);
      if (ivPreviewImage == null) {
        break missingId;
      }

      id = R.id.lavLoader;
      LottieAnimationView lavLoader = ViewBindings.findChildViewById(rootView, id);
      if (lavLoader == null) {
        break missingId;
      }

      id = R.id.llClose;
      LinearLayout llClose = ViewBindings.findChildViewById(rootView, id);
      if (llClose == null) {
        break missingId;
      }

      id = R.id.llCloseDummy;
      LinearLayout llCloseDummy = ViewBindings.findChildViewById(rootView, id);
      if (llCloseDummy == null) {
        break missingId;
      }

      id = R.id.rlFaceNotDetected;
      RelativeLayout rlFaceNotDetected = ViewBindings.findChildViewById(rootView, id);
      if (rlFaceNotDetected == null) {
        break missingId;
      }

      id = R.id.rlUploadFailure;
      CustomBgRelativeLayout rlUploadFailure = ViewBindings.findChildViewById(rootView, id);
      if (rlUploadFailure == null) {
        break missingId;
      }

      id = R.id.rlUploading;
      CustomBgRelativeLayout rlUploading = ViewBindings.findChildViewById(rootView, id);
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

      // The cast assumes the layout root is a RelativeLayout; binding any other view type fails
      // with ClassCastException, even when every child was found.
      return new FragmentFacePreviewBinding((RelativeLayout) rootView, btnCancel, btnNext, btnRetake,
          btnTryAgain, btnUploadAnotherPhoto, clMain, ivPreviewImage, lavLoader, llClose,
          llCloseDummy, rlFaceNotDetected, rlUploadFailure, rlUploading, tvFailure,
          tvLoadingMessage);
    }
    // getResourceName returns the package-qualified name in the form package:id/entry, so the
    // message points to the exact ID that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    // An exception is thrown instead of returning null, so no caller ever gets a binding with an
    // unset field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
