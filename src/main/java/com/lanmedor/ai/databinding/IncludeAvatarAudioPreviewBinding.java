/*
 * Gives typed access to the include_avatar_audio_preview layout: a RelativeLayout root holding a
 * select button, two card views, an image, three CustomLinearLayout containers and a voice-name
 * text view. Both inflate overloads build the view tree and pass it to bind. bind finds the eight
 * children by ID in a fixed order and builds the instance only when all eight exist. Otherwise it
 * throws, naming the first ID it could not find. The object stores nothing besides these final
 * view references.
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
import com.lanmedor.core.ui.customview.CustomMaterialButton;
import com.lanmedor.core.ui.customview.CustomMaterialCardView;
import com.lanmedor.core.ui.customview.CustomTextView;

public final class IncludeAvatarAudioPreviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomMaterialButton btnSelect;

  @NonNull
  public final CustomCardView cvAudio;

  @NonNull
  public final CustomMaterialCardView cvVoice;

  @NonNull
  public final CustomImageView ivAudio;

  @NonNull
  public final CustomLinearLayout llAudioAfterUpload;

  @NonNull
  public final CustomLinearLayout llAudioBeforeUpload;

  @NonNull
  public final CustomLinearLayout llMain;

  @NonNull
  public final CustomTextView tvVoiceName;

  /**
   * Private, so instances can only come from bind, which hands over the root and all eight
   * children after checking each against null.
   */
  private IncludeAvatarAudioPreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomMaterialButton btnSelect, @NonNull CustomCardView cvAudio,
      @NonNull CustomMaterialCardView cvVoice, @NonNull CustomImageView ivAudio,
      @NonNull CustomLinearLayout llAudioAfterUpload, @NonNull CustomLinearLayout llAudioBeforeUpload,
      @NonNull CustomLinearLayout llMain, @NonNull CustomTextView tvVoiceName) {
    this.rootView = rootView;
    this.btnSelect = btnSelect;
    this.cvAudio = cvAudio;
    this.cvVoice = cvVoice;
    this.ivAudio = ivAudio;
    this.llAudioAfterUpload = llAudioAfterUpload;
    this.llAudioBeforeUpload = llAudioBeforeUpload;
    this.llMain = llMain;
    this.tvVoiceName = tvVoiceName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeAvatarAudioPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent or attaching; the caller decides where the returned root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeAvatarAudioPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent, the inflater can build layout params matching it; the false keeps it from
    // attaching, so attaching happens only through the addView below.
    View root = inflater.inflate(R.layout.include_avatar_audio_preview, parent, false);
    // A true flag with a null parent fails here with a NullPointerException before any binding
    // takes place.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeAvatarAudioPreviewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Labeled block: a null from any lookup breaks straight to the throw below. For example, if
    // cvVoice is missing, btnSelect and cvAudio have already been found, the loop stops at
    // cvVoice, and the error names it; later IDs are never checked.
    missingId: {
      id = R.id.btnSelect;
      CustomMaterialButton btnSelect = ViewBindings.findChildViewById(rootView, id);
      if (btnSelect == null) {
        break missingId;
      }

      id = R.id.cvAudio;
      CustomCardView cvAudio = ViewBindings.findChildViewById(rootView, id);
      if (cvAudio == null) {
        break missingId;
      }

      id = R.id.cvVoice;
      CustomMaterialCardView cvVoice = ViewBindings.findChildViewById(rootView, id);
      if (cvVoice == null) {
        break missingId;
      }

      id = R.id.ivAudio;
      CustomImageView ivAudio = ViewBindings.findChildViewById(rootView, id);
      if (ivAudio == null) {
        break missingId;
      }

      id = R.id.llAudioAfterUpload;
      CustomLinearLayout llAudioAfterUpload = ViewBindings.findChildViewById(rootView, id);
      if (llAudioAfterUpload == null) {
        break missingId;
      }

      id = R.id.llAudioBeforeUpload;
      CustomLinearLayout llAudioBeforeUpload = ViewBindings.findChildViewById(rootView, id);
      if (llAudioBeforeUpload == null) {
        break missingId;
      }

      id = R.id.llMain;
      CustomLinearLayout llMain = ViewBindings.findChildViewById(rootView, id);
      if (llMain == null) {
        break missingId;
      }

      id = R.id.tvVoiceName;
      CustomTextView tvVoiceName = ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceName == null) {
        break missingId;
      }

      // The root cast assumes a RelativeLayout; any other root type fails with ClassCastException
      // after all eight lookups have passed.
      return new IncludeAvatarAudioPreviewBinding((RelativeLayout) rootView, btnSelect, cvAudio,
          cvVoice, ivAudio, llAudioAfterUpload, llAudioBeforeUpload, llMain, tvVoiceName);
    }
    // getResourceName maps the numeric ID to its package:id/entry name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
