/*
 * Binds a step row built on a relative layout, combining plain views with three nested bindings
 * for the face, persona and voice previews. bind runs ten lookups in a fixed order and turns each
 * included sub-layout into its own binding by passing the found view to that binding's bind. The
 * first absent top-level child stops the process, and its resource name goes into the thrown
 * message. The root itself is also exposed as rlMain.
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
import com.lanmedor.core.ui.customview.CustomImageView;
import com.lanmedor.core.ui.customview.CustomMaterialCardView;
import com.lanmedor.core.ui.customview.CustomTextView;

public final class RowAvatarStepBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomMaterialCardView cvId;

  @NonNull
  public final CustomMaterialCardView cvMain;

  /**
   * A nested binding, not a view: its own root is the view found here under the facePreview id.
   */
  @NonNull
  public final IncludeAvatarImagePreviewBinding facePreview;

  @NonNull
  public final CustomImageView ivArrow;

  @NonNull
  public final CustomImageView ivTick;

  /**
   * Wraps the included persona sub-layout. Its getRoot is the view found under the personaPreview
   * id, which that binding casts to CustomCardView.
   */
  @NonNull
  public final IncludePersonaAvatarExtraViewBinding personaPreview;

  /**
   * Same object as rootView.
   */
  @NonNull
  public final RelativeLayout rlMain;

  @NonNull
  public final CustomTextView tvDesc;

  @NonNull
  public final CustomTextView tvId;

  @NonNull
  public final CustomTextView tvTitle;

  @NonNull
  public final IncludeAvatarAudioPreviewBinding voicePreview;

  private RowAvatarStepBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomMaterialCardView cvId, @NonNull CustomMaterialCardView cvMain,
      @NonNull IncludeAvatarImagePreviewBinding facePreview, @NonNull CustomImageView ivArrow,
      @NonNull CustomImageView ivTick, @NonNull IncludePersonaAvatarExtraViewBinding personaPreview,
      @NonNull RelativeLayout rlMain, @NonNull CustomTextView tvDesc, @NonNull CustomTextView tvId,
      @NonNull CustomTextView tvTitle, @NonNull IncludeAvatarAudioPreviewBinding voicePreview) {
    this.rootView = rootView;
    this.cvId = cvId;
    this.cvMain = cvMain;
    this.facePreview = facePreview;
    this.ivArrow = ivArrow;
    this.ivTick = ivTick;
    this.personaPreview = personaPreview;
    this.rlMain = rlMain;
    this.tvDesc = tvDesc;
    this.tvId = tvId;
    this.tvTitle = tvTitle;
    this.voicePreview = voicePreview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowAvatarStepBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowAvatarStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the RelativeLayout root as the view passed to bind. With
    // attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.row_avatar_step, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowAvatarStepBinding bind(@NonNull View rootView) {
    // Each missing child breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.cvId;
      CustomMaterialCardView cvId = ViewBindings.findChildViewById(rootView, id);
      if (cvId == null) {
        break missingId;
      }

      id = R.id.cvMain;
      CustomMaterialCardView cvMain = ViewBindings.findChildViewById(rootView, id);
      if (cvMain == null) {
        break missingId;
      }

      id = R.id.facePreview;
      // Found as a plain View, because only the nested binding's bind needs its concrete type.
      View facePreview = ViewBindings.findChildViewById(rootView, id);
      if (facePreview == null) {
        break missingId;
      }
      // Runs only after the null check, so the nested bind always gets a non-null root. Any
      // exception it throws passes straight out of this method and does not go through the
      // missingId path.
      IncludeAvatarImagePreviewBinding binding_facePreview = IncludeAvatarImagePreviewBinding.bind(facePreview);

      id = R.id.ivArrow;
      CustomImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.ivTick;
      CustomImageView ivTick = ViewBindings.findChildViewById(rootView, id);
      if (ivTick == null) {
        break missingId;
      }

      id = R.id.personaPreview;
      View personaPreview = ViewBindings.findChildViewById(rootView, id);
      if (personaPreview == null) {
        break missingId;
      }
      // This call casts personaPreview to CustomCardView and looks for tvDescription and tvName
      // beneath it. Those ids must therefore live inside the included layout. If one is missing,
      // the exception names that inner id, not personaPreview.
      IncludePersonaAvatarExtraViewBinding binding_personaPreview = IncludePersonaAvatarExtraViewBinding.bind(personaPreview);

      // Obtained by casting the root, so it never triggers the missing-view path. It leaves id at
      // personaPreview's value until the next lookup.
      RelativeLayout rlMain = (RelativeLayout) rootView;

      id = R.id.tvDesc;
      CustomTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvId;
      CustomTextView tvId = ViewBindings.findChildViewById(rootView, id);
      if (tvId == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      // tvTitle is checked after tvDesc and tvId, so if all three are missing, only tvDesc is
      // reported.
      CustomTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.voicePreview;
      View voicePreview = ViewBindings.findChildViewById(rootView, id);
      if (voicePreview == null) {
        break missingId;
      }
      IncludeAvatarAudioPreviewBinding binding_voicePreview = IncludeAvatarAudioPreviewBinding.bind(voicePreview);

      // rootView and rlMain are the same RelativeLayout. A root of any other type would already
      // have failed at the cast above.
      return new RowAvatarStepBinding((RelativeLayout) rootView, cvId, cvMain, binding_facePreview,
          ivArrow, ivTick, binding_personaPreview, rlMain, tvDesc, tvId, tvTitle,
          binding_voicePreview);
    }
    // Example: if ivTick is absent but cvId, cvMain, facePreview and ivArrow exist, id holds
    // R.id.ivTick when the block breaks. The message then ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
