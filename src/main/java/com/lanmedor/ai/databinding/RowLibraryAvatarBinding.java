/*
 * Binds a library avatar row: a material card root, reused as cvMain, containing five required
 * children, among them a display picture view and a shimmer container. inflate builds the tree and
 * passes it to bind. bind checks the children in a fixed order and throws a NullPointerException
 * naming the first one absent.
 */
package com.lanmedor.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanmedor.ai.R;
import com.lanmedor.core.common.DisplayPictureView;
import com.lanmedor.core.ui.customview.CustomLinearLayout;
import com.lanmedor.core.ui.customview.CustomMaterialCardView;
import com.lanmedor.core.ui.customview.CustomTextView;
import com.facebook.shimmer.ShimmerFrameLayout;

public final class RowLibraryAvatarBinding implements ViewBinding {
  @NonNull
  private final CustomMaterialCardView rootView;

  /**
   * Same object as rootView.
   */
  @NonNull
  public final CustomMaterialCardView cvMain;

  @NonNull
  public final DisplayPictureView llDp;

  @NonNull
  public final CustomLinearLayout llMain;

  @NonNull
  public final ShimmerFrameLayout shimmer;

  @NonNull
  public final CustomTextView tvExpertise;

  @NonNull
  public final CustomTextView tvName;

  private RowLibraryAvatarBinding(@NonNull CustomMaterialCardView rootView,
      @NonNull CustomMaterialCardView cvMain, @NonNull DisplayPictureView llDp,
      @NonNull CustomLinearLayout llMain, @NonNull ShimmerFrameLayout shimmer,
      @NonNull CustomTextView tvExpertise, @NonNull CustomTextView tvName) {
    this.rootView = rootView;
    this.cvMain = cvMain;
    this.llDp = llDp;
    this.llMain = llMain;
    this.shimmer = shimmer;
    this.tvExpertise = tvExpertise;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public CustomMaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowLibraryAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowLibraryAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes bind receive the card root directly. Attaching is done separately and
    // requires a non-null parent when requested.
    View root = inflater.inflate(R.layout.row_library_avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowLibraryAvatarBinding bind(@NonNull View rootView) {
    // Each missing child breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // Because cvMain comes from the root, this cast runs before any lookup. A root of the wrong
      // type fails with ClassCastException before id is ever assigned.
      CustomMaterialCardView cvMain = (CustomMaterialCardView) rootView;

      id = R.id.llDp;
      // The generic lookup casts to DisplayPictureView on assignment, so a child with this id of
      // another class gives ClassCastException.
      DisplayPictureView llDp = ViewBindings.findChildViewById(rootView, id);
      if (llDp == null) {
        break missingId;
      }

      id = R.id.llMain;
      CustomLinearLayout llMain = ViewBindings.findChildViewById(rootView, id);
      if (llMain == null) {
        break missingId;
      }

      id = R.id.shimmer;
      ShimmerFrameLayout shimmer = ViewBindings.findChildViewById(rootView, id);
      if (shimmer == null) {
        break missingId;
      }

      // Checked after shimmer, so if shimmer, tvExpertise and tvName are all missing, the message
      // names shimmer only.
      id = R.id.tvExpertise;
      CustomTextView tvExpertise = ViewBindings.findChildViewById(rootView, id);
      if (tvExpertise == null) {
        break missingId;
      }

      id = R.id.tvName;
      CustomTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The cast on rootView here repeats the one at the start of the block and cannot fail once
      // that one has passed.
      return new RowLibraryAvatarBinding((CustomMaterialCardView) rootView, cvMain, llDp, llMain,
          shimmer, tvExpertise, tvName);
    }
    // When reached, id always holds the last lookup id that was assigned, because the root cast
    // assigns nothing to it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
