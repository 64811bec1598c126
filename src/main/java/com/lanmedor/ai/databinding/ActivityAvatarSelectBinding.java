/*
 * Gives typed access to the views of the avatar-select activity layout, including a
 * DisplayPictureView and a RecyclerView of avatars. Both inflate methods end in bind, which finds
 * every required view in a fixed order. It builds an instance only when none is missing, and
 * otherwise throws with the name of the first missing id. The result holds final references only
 * and never re-reads the layout.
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
import com.lanmedor.core.common.DisplayPictureView;
import com.lanmedor.core.ui.customview.CustomBgRelativeLayout;
import com.lanmedor.core.ui.customview.CustomImageView;
import com.lanmedor.core.ui.customview.CustomLinearLayout;
import com.lanmedor.core.ui.customview.CustomMaterialCardView;
import com.lanmedor.core.ui.customview.CustomTextView;

public final class ActivityAvatarSelectBinding implements ViewBinding {
  @NonNull
  private final CustomBgRelativeLayout rootView;

  @NonNull
  public final CustomMaterialCardView cvCustomAvatar;

  @NonNull
  public final CustomImageView ivClose;

  @NonNull
  public final LinearLayout llCustomAvatar;

  @NonNull
  public final DisplayPictureView llDp;

  @NonNull
  public final CustomLinearLayout llMain;

  /**
   * Set by bind to the root view, so it is the same object getRoot returns.
   */
  @NonNull
  public final CustomBgRelativeLayout main;

  @NonNull
  public final RecyclerView rvAvatars;

  @NonNull
  public final CustomTextView tvExpertise;

  @NonNull
  public final CustomTextView tvHeader;

  @NonNull
  public final CustomTextView tvName;

  /**
   * Reachable only from bind, and relies on every argument having been checked there.
   */
  private ActivityAvatarSelectBinding(@NonNull CustomBgRelativeLayout rootView,
      @NonNull CustomMaterialCardView cvCustomAvatar, @NonNull CustomImageView ivClose,
      @NonNull LinearLayout llCustomAvatar, @NonNull DisplayPictureView llDp,
      @NonNull CustomLinearLayout llMain, @NonNull CustomBgRelativeLayout main,
      @NonNull RecyclerView rvAvatars, @NonNull CustomTextView tvExpertise,
      @NonNull CustomTextView tvHeader, @NonNull CustomTextView tvName) {
    this.rootView = rootView;
    this.cvCustomAvatar = cvCustomAvatar;
    this.ivClose = ivClose;
    this.llCustomAvatar = llCustomAvatar;
    this.llDp = llDp;
    this.llMain = llMain;
    this.main = main;
    this.rvAvatars = rvAvatars;
    this.tvExpertise = tvExpertise;
    this.tvHeader = tvHeader;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public CustomBgRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAvatarSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater sees parent only for layout parameters and never attaches. Attaching is done
   * here, so a true attachToParent needs a non-null parent.
   */
  @NonNull
  public static ActivityAvatarSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_avatar_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so a missing view throws with the root already inside parent.
    return bind(root);
  }

  /**
   * Each step stores the id it is about to search for, then breaks on null. After the block, id is
   * therefore the id of the first missing view in the order below. If llDp and tvName were both
   * missing, only llDp would be reported.
   */
  @NonNull
  public static ActivityAvatarSelectBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cvCustomAvatar;
      CustomMaterialCardView cvCustomAvatar = ViewBindings.findChildViewById(rootView, id);
      if (cvCustomAvatar == null) {
        break missingId;
      }

      id = R.id.ivClose;
      CustomImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.llCustomAvatar;
      LinearLayout llCustomAvatar = ViewBindings.findChildViewById(rootView, id);
      if (llCustomAvatar == null) {
        break missingId;
      }

      id = R.id.llDp;
      DisplayPictureView llDp = ViewBindings.findChildViewById(rootView, id);
      if (llDp == null) {
        break missingId;
      }

      id = R.id.llMain;
      CustomLinearLayout llMain = ViewBindings.findChildViewById(rootView, id);
      if (llMain == null) {
        break missingId;
      }

      // The root is cast instead of searched for; a root of another class throws
      // ClassCastException rather than the missing-view exception.
      CustomBgRelativeLayout main = (CustomBgRelativeLayout) rootView;

      id = R.id.rvAvatars;
      RecyclerView rvAvatars = ViewBindings.findChildViewById(rootView, id);
      if (rvAvatars == null) {
        break missingId;
      }

      id = R.id.tvExpertise;
      CustomTextView tvExpertise = ViewBindings.findChildViewById(rootView, id);
      if (tvExpertise == null) {
        break missingId;
      }

      id = R.id.tvHeader;
      CustomTextView tvHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      id = R.id.tvName;
      CustomTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new ActivityAvatarSelectBinding((CustomBgRelativeLayout) rootView, cvCustomAvatar,
          ivClose, llCustomAvatar, llDp, llMain, main, rvAvatars, tvExpertise, tvHeader, tvName);
    }
    // Only reachable through break; the resource name of the failed id goes into the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
