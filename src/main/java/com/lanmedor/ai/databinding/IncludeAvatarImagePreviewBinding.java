/*
 * Gives typed access to the include_avatar_image_preview layout: a RelativeLayout root with
 * btnUpload, dpFaceAfter, llFaceAfterUpload and llFaceBeforeUpload. Views arrive in one of two
 * ways: an inflate overload builds the tree and passes it to bind, or a caller hands bind an
 * existing tree. bind resolves each ID in turn and calls the private constructor only after all
 * four are found. If any is missing, it throws with that view's resource name.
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
import com.lanmedor.core.common.DisplayPictureView;
import com.lanmedor.core.ui.customview.CustomLinearLayout;
import com.lanmedor.core.ui.customview.CustomMaterialButton;

public final class IncludeAvatarImagePreviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomMaterialButton btnUpload;

  @NonNull
  public final DisplayPictureView dpFaceAfter;

  @NonNull
  public final CustomLinearLayout llFaceAfterUpload;

  @NonNull
  public final CustomLinearLayout llFaceBeforeUpload;

  /**
   * Private, so every instance is built by bind, and each field is known to be non-null.
   */
  private IncludeAvatarImagePreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomMaterialButton btnUpload, @NonNull DisplayPictureView dpFaceAfter,
      @NonNull CustomLinearLayout llFaceAfterUpload, @NonNull CustomLinearLayout llFaceBeforeUpload) {
    this.rootView = rootView;
    this.btnUpload = btnUpload;
    this.dpFaceAfter = dpFaceAfter;
    this.llFaceAfterUpload = llFaceAfterUpload;
    this.llFaceBeforeUpload = llFaceBeforeUpload;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeAvatarImagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false: the root is returned unattached, with no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeAvatarImagePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to create the root's layout params; adding to it happens separately
    // and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.include_avatar_image_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeAvatarImagePreviewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Labeled block: the first null lookup exits early, and id then holds the ID reported below;
    // for example, a missing llFaceAfterUpload is reported before llFaceBeforeUpload is ever
    // checked.
    missingId: {
      id = R.id.btnUpload;
      CustomMaterialButton btnUpload = ViewBindings.findChildViewById(rootView, id);
      if (btnUpload == null) {
        break missingId;
      }

      id = R.id.dpFaceAfter;
      DisplayPictureView dpFaceAfter = ViewBindings.findChildViewById(rootView, id);
      if (dpFaceAfter == null) {
        break missingId;
      }

      id = R.id.llFaceAfterUpload;
      CustomLinearLayout llFaceAfterUpload = ViewBindings.findChildViewById(rootView, id);
      if (llFaceAfterUpload == null) {
        break missingId;
      }

      id = R.id.llFaceBeforeUpload;
      CustomLinearLayout llFaceBeforeUpload = ViewBindings.findChildViewById(rootView, id);
      if (llFaceBeforeUpload == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound root is not a RelativeLayout, even though all four
      // children were found.
      return new IncludeAvatarImagePreviewBinding((RelativeLayout) rootView, btnUpload, dpFaceAfter,
          llFaceAfterUpload, llFaceBeforeUpload);
    }
    // Converts the failing numeric ID into its package:id/entry name, so the NullPointerException
    // message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
