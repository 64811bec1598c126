/*
 * Gives typed access to the avatar-face bottom sheet's cards, rows, icons, close control and
 * member-name label. Inflation builds the tree, optionally attaches it to a parent, and passes its
 * root to bind. bind treats that root as the bottomSheet view and searches below it for twelve
 * children in a fixed order. The first child not found ends binding with a NullPointerException
 * naming its id. Otherwise all thirteen references go into an instance whose final fields do not
 * change afterward.
 */
package com.lanmedor.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanmedor.ai.R;
import com.lanmedor.core.ui.customview.CustomCardView;
import com.lanmedor.core.ui.customview.CustomImageView;
import com.lanmedor.core.ui.customview.CustomLinearLayout;
import com.lanmedor.core.ui.customview.CustomTextView;

/**
 * ViewBinding class for the {@code bottom_sheet_avatar_face.xml} layout.
 * This class implements {@link ViewBinding} and provides direct access to views within
 * the layout file.
 *
 * @see R.layout#bottom_sheet_avatar_face
 */
public final class BottomSheetAvatarFaceBinding implements ViewBinding {
  /**
   * Same object as bottomSheet; both are set from the view passed to bind.
   */
  @NonNull
  private final CustomLinearLayout rootView;

  /**
   * Not looked up by id: bind takes the root itself, so code using bottomSheet acts on the whole
   * sheet.
   */
  @NonNull
  public final CustomLinearLayout bottomSheet;

  @NonNull
  public final CustomCardView cardComingSoon;

  @NonNull
  public final CustomCardView cardRecordVideo;

  @NonNull
  public final CustomCardView cardTakePhoto;

  @NonNull
  public final CustomCardView cardUploadPhoto;

  @NonNull
  public final CustomImageView ivForward2;

  @NonNull
  public final CustomImageView ivForward3;

  @NonNull
  public final CustomImageView ivRTVideo;

  @NonNull
  public final CustomLinearLayout llClose;

  @NonNull
  public final RelativeLayout rlRecordVideo;

  @NonNull
  public final RelativeLayout rlTakePhoto;

  @NonNull
  public final RelativeLayout rlUploadPhoto;

  @NonNull
  public final CustomTextView tvMemberName;

  /**
   * Private; bind passes rootView twice, as rootView and as bottomSheet, and the other views in
   * declaration order.
   */
  private BottomSheetAvatarFaceBinding(@NonNull CustomLinearLayout rootView,
      @NonNull CustomLinearLayout bottomSheet, @NonNull CustomCardView cardComingSoon,
      @NonNull CustomCardView cardRecordVideo, @NonNull CustomCardView cardTakePhoto,
      @NonNull CustomCardView cardUploadPhoto, @NonNull CustomImageView ivForward2,
      @NonNull CustomImageView ivForward3, @NonNull CustomImageView ivRTVideo,
      @NonNull CustomLinearLayout llClose, @NonNull RelativeLayout rlRecordVideo,
      @NonNull RelativeLayout rlTakePhoto, @NonNull RelativeLayout rlUploadPhoto,
      @NonNull CustomTextView tvMemberName) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.cardComingSoon = cardComingSoon;
    this.cardRecordVideo = cardRecordVideo;
    this.cardTakePhoto = cardTakePhoto;
    this.cardUploadPhoto = cardUploadPhoto;
    this.ivForward2 = ivForward2;
    this.ivForward3 = ivForward3;
    this.ivRTVideo = ivRTVideo;
    this.llClose = llClose;
    this.rlRecordVideo = rlRecordVideo;
    this.rlTakePhoto = rlTakePhoto;
    this.rlUploadPhoto = rlUploadPhoto;
    this.tvMemberName = tvMemberName;
  }

  @Override
  @NonNull
  public CustomLinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating without a parent, so the root gets no parent-generated layout
   * parameters and is never attached.
   */
  @NonNull
  public static BottomSheetAvatarFaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetAvatarFaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so that the root view, not the parent, is returned and handed
    // to bind.
    View root = inflater.inflate(R.layout.bottom_sheet_avatar_face, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetAvatarFaceBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the view being searched so the failure path can report it; the label lets any
    // failed lookup skip straight past the return.
    missingId: {
      // Cast before any lookup, so a root that is not a CustomLinearLayout throws
      // ClassCastException before any missing-id check runs.
      CustomLinearLayout bottomSheet = (CustomLinearLayout) rootView;

      id = R.id.cardComingSoon;
      // findChildViewById searches below rootView, so a view with this id outside that subtree is
      // not matched.
      CustomCardView cardComingSoon = ViewBindings.findChildViewById(rootView, id);
      if (cardComingSoon == null) {
        break missingId;
      }

      id = R.id.cardRecordVideo;
      CustomCardView cardRecordVideo = ViewBindings.findChildViewById(rootView, id);
      if (cardRecordVideo == null) {
        break missingId;
      }

      id = R.id.cardTakePhoto;
      CustomCardView cardTakePhoto = ViewBindings.findChildViewById(rootView, id);
      if (cardTakePhoto == null) {
        break missingId;
      }

      id = R.id.cardUploadPhoto;
      CustomCardView cardUploadPhoto = ViewBindings.findChildViewById(rootView, id);
      if (cardUploadPhoto == null) {
        break missingId;
      }

      id = R.id.ivForward2;
      CustomImageView ivForward2 = ViewBindings.findChildViewById(rootView, id);
      if (ivForward2 == null) {
        break missingId;
      }

      id = R.id.ivForward3;
      CustomImageView ivForward3 = ViewBindings.findChildViewById(rootView, id);
      if (ivForward3 == null) {
        break missingId;
      }

      id = R.id.ivRTVideo;
      CustomImageView ivRTVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivRTVideo == null) {
        break missingId;
      }

      id = R.id.llClose;
      CustomLinearLayout llClose = ViewBindings.findChildViewById(rootView, id);
      if (llClose == null) {
        break missingId;
      }

      id = R.id.rlRecordVideo;
      RelativeLayout rlRecordVideo = ViewBindings.findChildViewById(rootView, id);
      if (rlRecordVideo == null) {
        break missingId;
      }

      id = R.id.rlTakePhoto;
      RelativeLayout rlTakePhoto = ViewBindings.findChildViewById(rootView, id);
      if (rlTakePhoto == null) {
        break missingId;
      }

      id = R.id.rlUploadPhoto;
      RelativeLayout rlUploadPhoto = ViewBindings.findChildViewById(rootView, id);
      if (rlUploadPhoto == null) {
        break missingId;
      }

      id = R.id.tvMemberName;
      CustomTextView tvMemberName = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberName == null) {
        break missingId;
      }

      // Reached only after all twelve lookups returned non-null views.
      return new BottomSheetAvatarFaceBinding((CustomLinearLayout) rootView, bottomSheet,
          cardComingSoon, cardRecordVideo, cardTakePhoto, cardUploadPhoto, ivForward2, ivForward3,
          ivRTVideo, llClose, rlRecordVideo, rlTakePhoto, rlUploadPhoto, tvMemberName);
    }
    // Example: if ivForward3 is absent but ivForward2 was found, id still holds R.id.ivForward3
    // and the message ends with id/ivForward3.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers of bind need no throws clause.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
