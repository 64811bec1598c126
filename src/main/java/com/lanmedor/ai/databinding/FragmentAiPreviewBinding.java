/*
 * Binds the views of the fragment_ai_preview layout to typed fields, so callers reach them without
 * repeated id lookups. A caller either inflates the layout through one of the two inflate methods,
 * which both end in bind, or passes an already inflated root straight to bind. bind resolves every
 * required child by id in a fixed order and builds the binding only once all of them exist;
 * otherwise it throws, naming the first absent id. The resulting object keeps the root
 * RelativeLayout, returned by getRoot, plus one public final field per view, and none of them is
 * reassigned after construction.
 */
package com.lanmedor.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanmedor.ai.R;
import com.lanmedor.core.ui.customview.CircleImageView;
import com.lanmedor.core.ui.customview.CustomCardView;
import com.lanmedor.core.ui.customview.CustomImageView;
import com.lanmedor.core.ui.customview.CustomLinearLayout;
import com.lanmedor.core.ui.customview.CustomMaterialButton;
import com.lanmedor.core.ui.customview.CustomTextView;

public final class FragmentAiPreviewBinding implements ViewBinding {
  /**
   * Holds the same object as rlMain; it is private because getRoot exposes it under the
   * ViewBinding contract.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomMaterialButton btnPublish;

  @NonNull
  public final CustomMaterialButton btnRegenerate;

  @NonNull
  public final CustomCardView cardView;

  @NonNull
  public final CustomImageView ivPrivacyType;

  @NonNull
  public final CircleImageView ivWaterMarkProfile;

  @NonNull
  public final CustomLinearLayout llBack;

  @NonNull
  public final CustomLinearLayout llHeader;

  @NonNull
  public final CustomLinearLayout llPrivateVideoMsg;

  @NonNull
  public final CustomLinearLayout llProgressBar;

  @NonNull
  public final CustomLinearLayout llVideoMergeDownload;

  @NonNull
  public final ProgressBar progressTimer;

  @NonNull
  public final RelativeLayout rlHeaderMain;

  /**
   * Not found by a child lookup: bind casts the root itself into this field, so it and getRoot()
   * return the same RelativeLayout.
   */
  @NonNull
  public final RelativeLayout rlMain;

  @NonNull
  public final CustomTextView tvBioWaterMark;

  @NonNull
  public final CustomTextView tvFromCameraRoll;

  @NonNull
  public final CustomTextView tvFromUserName;

  @NonNull
  public final CustomTextView tvFullNameWaterMark;

  @NonNull
  public final CustomTextView tvGenuinLogo;

  @NonNull
  public final CustomTextView tvPrivateMsg;

  @NonNull
  public final CustomTextView tvUserName;

  @NonNull
  public final CustomTextView tvUserNameWaterMark;

  @NonNull
  public final PlayerView videoView;

  /**
   * Private, so instances only come from bind, which has already checked every argument for null;
   * the assignments just store them, and rootView and rlMain receive the same view.
   */
  private FragmentAiPreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomMaterialButton btnPublish, @NonNull CustomMaterialButton btnRegenerate,
      @NonNull CustomCardView cardView, @NonNull CustomImageView ivPrivacyType,
      @NonNull CircleImageView ivWaterMarkProfile, @NonNull CustomLinearLayout llBack,
      @NonNull CustomLinearLayout llHeader, @NonNull CustomLinearLayout llPrivateVideoMsg,
      @NonNull CustomLinearLayout llProgressBar, @NonNull CustomLinearLayout llVideoMergeDownload,
      @NonNull ProgressBar progressTimer, @NonNull RelativeLayout rlHeaderMain,
      @NonNull RelativeLayout rlMain, @NonNull CustomTextView tvBioWaterMark,
      @NonNull CustomTextView tvFromCameraRoll, @NonNull CustomTextView tvFromUserName,
      @NonNull CustomTextView tvFullNameWaterMark, @NonNull CustomTextView tvGenuinLogo,
      @NonNull CustomTextView tvPrivateMsg, @NonNull CustomTextView tvUserName,
      @NonNull CustomTextView tvUserNameWaterMark, @NonNull PlayerView videoView) {
    this.rootView = rootView;
    this.btnPublish = btnPublish;
    this.btnRegenerate = btnRegenerate;
    this.cardView = cardView;
    this.ivPrivacyType = ivPrivacyType;
    this.ivWaterMarkProfile = ivWaterMarkProfile;
    this.llBack = llBack;
    this.llHeader = llHeader;
    this.llPrivateVideoMsg = llPrivateVideoMsg;
    this.llProgressBar = llProgressBar;
    this.llVideoMergeDownload = llVideoMergeDownload;
    this.progressTimer = progressTimer;
    this.rlHeaderMain = rlHeaderMain;
    this.rlMain = rlMain;
    this.tvBioWaterMark = tvBioWaterMark;
    this.tvFromCameraRoll = tvFromCameraRoll;
    this.tvFromUserName = tvFromUserName;
    this.tvFullNameWaterMark = tvFullNameWaterMark;
    this.tvGenuinLogo = tvGenuinLogo;
    this.tvPrivateMsg = tvPrivateMsg;
    this.tvUserName = tvUserName;
    this.tvUserNameWaterMark = tvUserNameWaterMark;
    this.videoView = videoView;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout, so callers need no cast when adding or
   * laying out the root.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAiPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container, and the caller
    // must add it to a view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAiPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching is requested, so the inflater uses parent only to build
    // layout params for the root; attaching happens separately below, and the returned root is
    // always the layout's own RelativeLayout, never the parent.
    View root = inflater.inflate(R.layout.fragment_ai_preview, parent, false);
    // attachToParent true needs a non-null parent, since parent.addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also works on a view inflated elsewhere, as long as its root is a RelativeLayout and it
   * contains all 21 child ids; lookups run in this order, so the first absent one is the one
   * reported.
   */
  @NonNull
  public static FragmentAiPreviewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; `id` then holds the id that was not found.
    int id;
    missingId: {
      id = R.id.btnPublish;
      // findChildViewById searches the root's descendants and returns null when the id is absent;
      // if a view with this id exists but has another type, the assignment throws
      // ClassCastException instead of reaching the missing-id path.
      CustomMaterialButton btnPublish = ViewBindings.findChildViewById(rootView, id);
      if (btnPublish == null) {
        break missingId;
      }

      id = R.id.btnRegenerate;
      CustomMaterialButton btnRegenerate = ViewBindings.findChildViewById(rootView, id);
      if (btnRegenerate == null) {
        break missingId;
      }

      id = R.id.cardView;
      CustomCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.ivPrivacyType;
      CustomImageView ivPrivacyType = ViewBindings.findChildViewById(rootView, id);
      if (ivPrivacyType == null) {
        break missingId;
      }

      id = R.id.ivWaterMarkProfile;
      CircleImageView ivWaterMarkProfile = ViewBindings.findChildViewById(rootView, id);
      if (ivWaterMarkProfile == null) {
        break missingId;
      }

      id = R.id.llBack;
      CustomLinearLayout llBack = ViewBindings.findChildViewById(rootView, id);
      if (llBack == null) {
        break missingId;
      }

      id = R.id.llHeader;
      CustomLinearLayout llHeader = ViewBindings.findChildViewById(rootView, id);
      if (llHeader == null) {
        break missingId;
      }

      id = R.id.llPrivateVideoMsg;
      CustomLinearLayout llPrivateVideoMsg = ViewBindings.findChildViewById(rootView, id);
      if (llPrivateVideoMsg == null) {
        break missingId;
      }

      id = R.id.llProgressBar;
      CustomLinearLayout llProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (llProgressBar == null) {
        break missingId;
      }

      id = R.id.llVideoMergeDownload;
      CustomLinearLayout llVideoMergeDownload = ViewBindings.findChildViewById(rootView, id);
      if (llVideoMergeDownload == null) {
        break missingId;
      }

      id = R.id.progressTimer;
      ProgressBar progressTimer = ViewBindings.findChildViewById(rootView, id);
      if (progressTimer == null) {
        break missingId;
      }

      id = R.id.rlHeaderMain;
      RelativeLayout rlHeaderMain = ViewBindings.findChildViewById(rootView, id);
      if (rlHeaderMain == null) {
        break missingId;
      }

      // The root is cast rather than looked up, because a search of descendants would not match
      // the root; id is not updated here, so a root that is not a RelativeLayout fails with
      // ClassCastException, not the missing-view message.
      RelativeLayout rlMain = (RelativeLayout) rootView;

      id = R.id.tvBioWaterMark;
      CustomTextView tvBioWaterMark = ViewBindings.findChildViewById(rootView, id);
      if (tvBioWaterMark == null) {
        break missingId;
      }

      id = R.id.tvFromCameraRoll;
      CustomTextView tvFromCameraRoll = ViewBindings.findChildViewById(rootView, id);
      if (tvFromCameraRoll == null) {
        break missingId;
      }

      id = R.id.tvFromUserName;
      CustomTextView tvFromUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvFromUserName == null) {
        break missingId;
      }

      id = R.id.tvFullNameWaterMark;
      CustomTextView tvFullNameWaterMark = ViewBindings.findChildViewById(rootView, id);
      if (tvFullNameWaterMark == null) {
        break missingId;
      }

      id = R.id.tvGenuinLogo;
      CustomTextView tvGenuinLogo = ViewBindings.findChildViewById(rootView, id);
      if (tvGenuinLogo == null) {
        break missingId;
      }

      id = R.id.tvPrivateMsg;
      CustomTextView tvPrivateMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivateMsg == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      CustomTextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.tvUserNameWaterMark;
      CustomTextView tvUserNameWaterMark = ViewBindings.findChildViewById(rootView, id);
      if (tvUserNameWaterMark == null) {
        break missingId;
      }

      id = R.id.videoView;
      PlayerView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root is cast again for the private rootView
      // field.
      return new FragmentAiPreviewBinding((RelativeLayout) rootView, btnPublish, btnRegenerate,
          cardView, ivPrivacyType, ivWaterMarkProfile, llBack, llHeader, llPrivateVideoMsg,
          llProgressBar, llVideoMergeDownload, progressTimer, rlHeaderMain, rlMain, tvBioWaterMark,
          tvFromCameraRoll, tvFromUserName, tvFullNameWaterMark, tvGenuinLogo, tvPrivateMsg,
          tvUserName, tvUserNameWaterMark, videoView);
    }
    // Turns the numeric id into its resource name of the form package:id/entry; for example, if
    // btnPublish is found but btnRegenerate is not, the message names the btnRegenerate entry.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is signalled as NullPointerException even though nothing was dereferenced, so a
    // caller catching by type must catch that class.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
