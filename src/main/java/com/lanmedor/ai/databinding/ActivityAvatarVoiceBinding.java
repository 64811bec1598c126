/*
 * Gives typed access to the views of the avatar voice screen, so callers look each view up once
 * instead of on every use. A caller gets an instance from either inflate overload, which inflates
 * R.layout.activity_avatar_voice and passes the root to bind, or by calling bind on a view that is
 * already inflated. bind finds every required child by ID and then calls the private constructor,
 * so a built object never holds a null view. The root must be a CustomBgRelativeLayout, and the
 * same object is returned by getRoot() and stored in main.
 */
package com.lanmedor.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanmedor.ai.R;
import com.lanmedor.core.ui.customview.CustomBgRelativeLayout;
import com.lanmedor.core.ui.customview.CustomCardView;
import com.lanmedor.core.ui.customview.CustomImageView;
import com.lanmedor.core.ui.customview.CustomLinearLayout;
import com.lanmedor.core.ui.customview.CustomMaterialButton;
import com.lanmedor.core.ui.customview.CustomMaterialCardView;
import com.lanmedor.core.ui.customview.CustomTextView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class ActivityAvatarVoiceBinding implements ViewBinding {
  @NonNull
  private final CustomBgRelativeLayout rootView;

  @NonNull
  public final CustomMaterialButton btnContinue;

  @NonNull
  public final CustomMaterialCardView btnCreateVoice;

  @NonNull
  public final CustomCardView cvCustomAudio;

  @NonNull
  public final CustomMaterialCardView cvCustomVoice;

  @NonNull
  public final CustomImageView ivClose;

  @NonNull
  public final CustomImageView ivCustomAudio;

  @NonNull
  public final CustomImageView ivVoiceNext;

  @NonNull
  public final CustomLinearLayout llMain;

  /**
   * Filled from the root view itself rather than by an ID lookup, so this is the same object
   * getRoot() returns.
   */
  @NonNull
  public final CustomBgRelativeLayout main;

  @NonNull
  public final CircularProgressIndicator progressCustomVoice;

  @NonNull
  public final RecyclerView rvVoices;

  @NonNull
  public final CustomTextView tvCustomVoiceName;

  @NonNull
  public final CustomTextView tvCustomVoiceSubtext;

  @NonNull
  public final CustomTextView tvHeader;

  @NonNull
  public final CustomTextView tvVoiceName;

  @NonNull
  public final CustomTextView tvYourVoice;

  /**
   * The constructor is private, so instances come only from bind, which has already checked every
   * argument for null.
   */
  private ActivityAvatarVoiceBinding(@NonNull CustomBgRelativeLayout rootView,
      @NonNull CustomMaterialButton btnContinue, @NonNull CustomMaterialCardView btnCreateVoice,
      @NonNull CustomCardView cvCustomAudio, @NonNull CustomMaterialCardView cvCustomVoice,
      @NonNull CustomImageView ivClose, @NonNull CustomImageView ivCustomAudio,
      @NonNull CustomImageView ivVoiceNext, @NonNull CustomLinearLayout llMain,
      @NonNull CustomBgRelativeLayout main, @NonNull CircularProgressIndicator progressCustomVoice,
      @NonNull RecyclerView rvVoices, @NonNull CustomTextView tvCustomVoiceName,
      @NonNull CustomTextView tvCustomVoiceSubtext, @NonNull CustomTextView tvHeader,
      @NonNull CustomTextView tvVoiceName, @NonNull CustomTextView tvYourVoice) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.btnCreateVoice = btnCreateVoice;
    this.cvCustomAudio = cvCustomAudio;
    this.cvCustomVoice = cvCustomVoice;
    this.ivClose = ivClose;
    this.ivCustomAudio = ivCustomAudio;
    this.ivVoiceNext = ivVoiceNext;
    this.llMain = llMain;
    this.main = main;
    this.progressCustomVoice = progressCustomVoice;
    this.rvVoices = rvVoices;
    this.tvCustomVoiceName = tvCustomVoiceName;
    this.tvCustomVoiceSubtext = tvCustomVoiceSubtext;
    this.tvHeader = tvHeader;
    this.tvVoiceName = tvVoiceName;
    this.tvYourVoice = tvYourVoice;
  }

  @Override
  @NonNull
  public CustomBgRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAvatarVoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no LayoutParams from a parent, and the caller has to
    // attach the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAvatarVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attach, and the view is added below instead. The parent
    // still supplies LayoutParams for the root. If attachToParent is true, parent must be
    // non-null, or addView is called on null and throws.
    View root = inflater.inflate(R.layout.activity_avatar_voice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAvatarVoiceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its ID in id before searching. A break out of this block therefore leaves
    // id naming the first view not found. Checks run in the written order: with btnContinue
    // present and both btnCreateVoice and ivClose absent, the error names btnCreateVoice.
    missingId: {
      id = R.id.btnContinue;
      // The search covers only the children below rootView. The result is cast to the declared
      // type, so a view with this ID but another class fails here with ClassCastException.
      CustomMaterialButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.btnCreateVoice;
      CustomMaterialCardView btnCreateVoice = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateVoice == null) {
        break missingId;
      }

      id = R.id.cvCustomAudio;
      CustomCardView cvCustomAudio = ViewBindings.findChildViewById(rootView, id);
      if (cvCustomAudio == null) {
        break missingId;
      }

      id = R.id.cvCustomVoice;
      CustomMaterialCardView cvCustomVoice = ViewBindings.findChildViewById(rootView, id);
      if (cvCustomVoice == null) {
        break missingId;
      }

      id = R.id.ivClose;
      CustomImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivCustomAudio;
      CustomImageView ivCustomAudio = ViewBindings.findChildViewById(rootView, id);
      if (ivCustomAudio == null) {
        break missingId;
      }

      id = R.id.ivVoiceNext;
      CustomImageView ivVoiceNext = ViewBindings.findChildViewById(rootView, id);
      if (ivVoiceNext == null) {
        break missingId;
      }

      id = R.id.llMain;
      CustomLinearLayout llMain = ViewBindings.findChildViewById(rootView, id);
      if (llMain == null) {
        break missingId;
      }

      // This cast throws ClassCastException when the inflated root is not a
      // CustomBgRelativeLayout. It is checked only after the first eight lookups succeed.
      CustomBgRelativeLayout main = (CustomBgRelativeLayout) rootView;

      id = R.id.progressCustomVoice;
      CircularProgressIndicator progressCustomVoice = ViewBindings.findChildViewById(rootView, id);
      if (progressCustomVoice == null) {
        break missingId;
      }

      id = R.id.rvVoices;
      RecyclerView rvVoices = ViewBindings.findChildViewById(rootView, id);
      if (rvVoices == null) {
        break missingId;
      }

      id = R.id.tvCustomVoiceName;
      CustomTextView tvCustomVoiceName = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomVoiceName == null) {
        break missingId;
      }

      id = R.id.tvCustomVoiceSubtext;
      CustomTextView tvCustomVoiceSubtext = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomVoiceSubtext == null) {
        break missingId;
      }

      id = R.id.tvHeader;
      CustomTextView tvHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      id = R.id.tvVoiceName;
      CustomTextView tvVoiceName = ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceName == null) {
        break missingId;
      }

      id = R.id.tvYourVoice;
      CustomTextView tvYourVoice = ViewBindings.findChildViewById(rootView, id);
      if (tvYourVoice == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups found a view. The root is cast again for the
      // rootView field.
      return new ActivityAvatarVoiceBinding((CustomBgRelativeLayout) rootView, btnContinue,
          btnCreateVoice, cvCustomAudio, cvCustomVoice, ivClose, ivCustomAudio, ivVoiceNext, llMain,
          main, progressCustomVoice, rvVoices, tvCustomVoiceName, tvCustomVoiceSubtext, tvHeader,
          tvVoiceName, tvYourVoice);
    }
    // getResourceName turns the numeric ID into a name of the form package:id/entry. A missing
    // ivClose gives a message ending in ":id/ivClose". The caller sees a NullPointerException, not
    // a resources error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
