/*
 * Binds a voice row whose root is a material card holding six required children of mixed types,
 * among them a circular progress indicator and a shimmer container. Both inflate overloads create
 * the tree and call bind. bind finds the children in a fixed order and breaks out at the first one
 * missing, so the error names exactly that id. The root card is also exposed as cvVoice.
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
import com.lanmedor.core.ui.customview.CustomCardView;
import com.lanmedor.core.ui.customview.CustomImageView;
import com.lanmedor.core.ui.customview.CustomLinearLayout;
import com.lanmedor.core.ui.customview.CustomMaterialCardView;
import com.lanmedor.core.ui.customview.CustomTextView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class RowAvatarVoiceBinding implements ViewBinding {
  @NonNull
  private final CustomMaterialCardView rootView;

  @NonNull
  public final CustomCardView cvAudio;

  /**
   * Alias of the root card, not a separate child.
   */
  @NonNull
  public final CustomMaterialCardView cvVoice;

  @NonNull
  public final CustomImageView ivAudio;

  @NonNull
  public final CustomLinearLayout llMain;

  @NonNull
  public final CircularProgressIndicator progressVoice;

  @NonNull
  public final ShimmerFrameLayout shimmer;

  @NonNull
  public final CustomTextView tvVoiceName;

  private RowAvatarVoiceBinding(@NonNull CustomMaterialCardView rootView,
      @NonNull CustomCardView cvAudio, @NonNull CustomMaterialCardView cvVoice,
      @NonNull CustomImageView ivAudio, @NonNull CustomLinearLayout llMain,
      @NonNull CircularProgressIndicator progressVoice, @NonNull ShimmerFrameLayout shimmer,
      @NonNull CustomTextView tvVoiceName) {
    this.rootView = rootView;
    this.cvAudio = cvAudio;
    this.cvVoice = cvVoice;
    this.ivAudio = ivAudio;
    this.llMain = llMain;
    this.progressVoice = progressVoice;
    this.shimmer = shimmer;
    this.tvVoiceName = tvVoiceName;
  }

  @Override
  @NonNull
  public CustomMaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowAvatarVoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowAvatarVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so bind gets the card itself. A later addView handles
    // attaching, which needs a non-null parent.
    View root = inflater.inflate(R.layout.row_avatar_voice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowAvatarVoiceBinding bind(@NonNull View rootView) {
    // Each missing child breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.cvAudio;
      // findChildViewById is generic, so the declared variable type fixes the cast. A child with
      // this id but a different class fails with ClassCastException instead of the missing-view
      // message.
      CustomCardView cvAudio = ViewBindings.findChildViewById(rootView, id);
      if (cvAudio == null) {
        break missingId;
      }

      // A cast instead of a lookup, so it cannot trigger the missing path. A root that is not a
      // CustomMaterialCardView throws ClassCastException, but only once cvAudio has been found.
      CustomMaterialCardView cvVoice = (CustomMaterialCardView) rootView;

      id = R.id.ivAudio;
      CustomImageView ivAudio = ViewBindings.findChildViewById(rootView, id);
      if (ivAudio == null) {
        break missingId;
      }

      id = R.id.llMain;
      CustomLinearLayout llMain = ViewBindings.findChildViewById(rootView, id);
      if (llMain == null) {
        break missingId;
      }

      id = R.id.progressVoice;
      // Assigned as the Material Components CircularProgressIndicator, so the child under this id
      // must be that class or a subclass.
      CircularProgressIndicator progressVoice = ViewBindings.findChildViewById(rootView, id);
      if (progressVoice == null) {
        break missingId;
      }

      id = R.id.shimmer;
      // The lookup is scoped to this row's root, so only the shimmer inside this layout is
      // returned, even though other layouts use the same id name.
      ShimmerFrameLayout shimmer = ViewBindings.findChildViewById(rootView, id);
      if (shimmer == null) {
        break missingId;
      }

      id = R.id.tvVoiceName;
      CustomTextView tvVoiceName = ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceName == null) {
        break missingId;
      }

      // cvVoice and the private root hold the same card, while the other six fields come from the
      // lookups made in the order above.
      return new RowAvatarVoiceBinding((CustomMaterialCardView) rootView, cvAudio, cvVoice, ivAudio,
          llMain, progressVoice, shimmer, tvVoiceName);
    }
    // getResourceName returns the package:type/name form, so the message gives the fully qualified
    // id of the first absent child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
