/*
 * Holds direct references to the views of one inflated fragment_custom_voice_record layout: 31
 * public view fields plus the private root. Both inflate methods build the view tree and pass it
 * to bind. bind looks up 30 children by id in a fixed order, casts the root itself for main, and
 * builds the instance only when every lookup succeeds. Otherwise it throws a NullPointerException
 * naming the first id it could not find. The constructor is private, so every instance comes from
 * bind with all fields set.
 */
package com.lanmedor.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.lanmedor.ai.R;
import com.lanmedor.core.ui.customview.CustomBgRelativeLayout;
import com.lanmedor.core.ui.customview.CustomCardView;
import com.lanmedor.core.ui.customview.CustomImageView;
import com.lanmedor.core.ui.customview.CustomLinearLayout;
import com.lanmedor.core.ui.customview.CustomMaterialButton;
import com.lanmedor.core.ui.customview.CustomTextView;
import com.lanmedor.ui.ui.customview.audiorecordview.AudioRecordView;
import com.lanmedor.ui.ui.customview.waveformseekbar.WaveformSeekBar;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class FragmentCustomVoiceRecordBinding implements ViewBinding {
  /**
   * Same object as main, returned by getRoot typed as the layout's root class.
   */
  @NonNull
  private final CustomBgRelativeLayout rootView;

  @NonNull
  public final AudioRecordView audioRecordView;

  @NonNull
  public final CustomMaterialButton btnDone;

  @NonNull
  public final CustomMaterialButton btnTryAgain;

  @NonNull
  public final ConstraintLayout clPreview;

  @NonNull
  public final CustomCardView cvPlayStop;

  @NonNull
  public final FrameLayout flRecordButton;

  @NonNull
  public final FrameLayout flRecordMain;

  /**
   * The field name is the camel-case form of the id frm_camera_record used in bind. Renaming one
   * means updating the lookup so they stay in step.
   */
  @NonNull
  public final FrameLayout frmCameraRecord;

  /**
   * Looked up through the id img_circle2, whose name differs in form from this field.
   */
  @NonNull
  public final CustomImageView imgCircle2;

  @NonNull
  public final CustomImageView ivAudioBlank;

  @NonNull
  public final CustomImageView ivClose;

  @NonNull
  public final CustomImageView ivCustomIcon;

  @NonNull
  public final CustomImageView ivPlayStop;

  /**
   * Typed as CircularProgressIndicator despite its prefix. The element in the layout must be that
   * class, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final CircularProgressIndicator ivProgressBar;

  @NonNull
  public final LottieAnimationView lavLoader;

  @NonNull
  public final CustomLinearLayout llMain;

  @NonNull
  public final CustomLinearLayout llRecordScreen;

  @NonNull
  public final CustomLinearLayout loadingScreen;

  /**
   * Not found by id: bind casts the root to fill this field, so it is the same view as rootView.
   */
  @NonNull
  public final CustomBgRelativeLayout main;

  @NonNull
  public final RelativeLayout rlAudioPlaceholder;

  @NonNull
  public final RelativeLayout rlFailure;

  @NonNull
  public final CustomTextView tvAllDone;

  @NonNull
  public final CustomTextView tvCounter;

  @NonNull
  public final CustomTextView tvFailDesc;

  @NonNull
  public final CustomTextView tvFailTitle;

  @NonNull
  public final CustomTextView tvListening;

  @NonNull
  public final CustomTextView tvPhrase;

  @NonNull
  public final CustomTextView tvPlayStop;

  @NonNull
  public final CustomTextView tvPreview;

  @NonNull
  public final CustomTextView tvTimer;

  @NonNull
  public final WaveformSeekBar waveSeekBar;

  /**
   * Many parameters share a type, such as the nine CustomTextView ones. Swapping two of them here
   * or in the call in bind would still compile but would wire the wrong views, so the order must
   * match field for field.
   */
  private FragmentCustomVoiceRecordBinding(@NonNull CustomBgRelativeLayout rootView,
      @NonNull AudioRecordView audioRecordView, @NonNull CustomMaterialButton btnDone,
      @NonNull CustomMaterialButton btnTryAgain, @NonNull ConstraintLayout clPreview,
      @NonNull CustomCardView cvPlayStop, @NonNull FrameLayout flRecordButton,
      @NonNull FrameLayout flRecordMain, @NonNull FrameLayout frmCameraRecord,
      @NonNull CustomImageView imgCircle2, @NonNull CustomImageView ivAudioBlank,
      @NonNull CustomImageView ivClose, @NonNull CustomImageView ivCustomIcon,
      @NonNull CustomImageView ivPlayStop, @NonNull CircularProgressIndicator ivProgressBar,
      @NonNull LottieAnimationView lavLoader, @NonNull CustomLinearLayout llMain,
      @NonNull CustomLinearLayout llRecordScreen, @NonNull CustomLinearLayout loadingScreen,
      @NonNull CustomBgRelativeLayout main, @NonNull RelativeLayout rlAudioPlaceholder,
      @NonNull RelativeLayout rlFailure, @NonNull CustomTextView tvAllDone,
      @NonNull CustomTextView tvCounter, @NonNull CustomTextView tvFailDesc,
      @NonNull CustomTextView tvFailTitle, @NonNull CustomTextView tvListening,
      @NonNull CustomTextView tvPhrase, @NonNull CustomTextView tvPlayStop,
      @NonNull CustomTextView tvPreview, @NonNull CustomTextView tvTimer,
      @NonNull WaveformSeekBar waveSeekBar) {
    this.rootView = rootView;
    this.audioRecordView = audioRecordView;
    this.btnDone = btnDone;
    this.btnTryAgain = btnTryAgain;
    this.clPreview = clPreview;
    this.cvPlayStop = cvPlayStop;
    this.flRecordButton = flRecordButton;
    this.flRecordMain = flRecordMain;
    this.frmCameraRecord = frmCameraRecord;
    this.imgCircle2 = imgCircle2;
    this.ivAudioBlank = ivAudioBlank;
    this.ivClose = ivClose;
    this.ivCustomIcon = ivCustomIcon;
    this.ivPlayStop = ivPlayStop;
    this.ivProgressBar = ivProgressBar;
    this.lavLoader = lavLoader;
    this.llMain = llMain;
    this.llRecordScreen = llRecordScreen;
    this.loadingScreen = loadingScreen;
    this.main = main;
    this.rlAudioPlaceholder = rlAudioPlaceholder;
    this.rlFailure = rlFailure;
    this.tvAllDone = tvAllDone;
    this.tvCounter = tvCounter;
    this.tvFailDesc = tvFailDesc;
    this.tvFailTitle = tvFailTitle;
    this.tvListening = tvListening;
    this.tvPhrase = tvPhrase;
    this.tvPlayStop = tvPlayStop;
    this.tvPreview = tvPreview;
    this.tvTimer = tvTimer;
    this.waveSeekBar = waveSeekBar;
  }

  /**
   * Returns the view bind received, which is also the view the inflate methods created.
   */
  @Override
  @NonNull
  public CustomBgRelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes have no parent to produce layout params, so the
   * caller must set or supply them when adding the view.
   */
  @NonNull
  public static FragmentCustomVoiceRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomVoiceRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // without adding the view yet.
    View root = inflater.inflate(R.layout.fragment_custom_voice_record, parent, false);
    // The view is added after inflation. If attachToParent is true, parent must not be null, since
    // addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a CustomBgRelativeLayout, or the cast for main throws ClassCastException.
   * That cast runs only after the first eighteen lookups succeed. Each child is assigned to its
   * declared type, so a layout element of another class fails at assignment, not at use.
   */
  @NonNull
  public static FragmentCustomVoiceRecordBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    missingId: {
      // id is overwritten before each lookup, so after a break it names the first view not found.
      // For example, if audioRecordView and btnDone are present but btnTryAgain is not, id holds
      // R.id.btnTryAgain and the later 27 lookups never run.
      id = R.id.audioRecordView;
      AudioRecordView audioRecordView = ViewBindings.findChildViewById(rootView, id);
      if (audioRecordView == null) {
        break missingId;
      }

      id = R.id.btnDone;
      CustomMaterialButton btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.btnTryAgain;
      CustomMaterialButton btnTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (btnTryAgain == null) {
        break missingId;
      }

      id = R.id.clPreview;
      ConstraintLayout clPreview = ViewBindings.findChildViewById(rootView, id);
      if (clPreview == null) {
        break missingId;
      }

      id = R.id.cvPlayStop;
      CustomCardView cvPlayStop = ViewBindings.findChildViewById(rootView, id);
      if (cvPlayStop == null) {
        break missingId;
      }

      id = R.id.flRecordButton;
      FrameLayout flRecordButton = ViewBindings.findChildViewById(rootView, id);
      if (flRecordButton == null) {
        break missingId;
      }

      id = R.id.flRecordMain;
      FrameLayout flRecordMain = ViewBindings.findChildViewById(rootView, id);
      if (flRecordMain == null) {
        break missingId;
      }

      // The id uses snake case, unlike the other ids looked up here, though frmCameraRecord
      // receives the result.
      id = R.id.frm_camera_record;
      FrameLayout frmCameraRecord = ViewBindings.findChildViewById(rootView, id);
      if (frmCameraRecord == null) {
        break missingId;
      }

      id = R.id.img_circle2;
      CustomImageView imgCircle2 = ViewBindings.findChildViewById(rootView, id);
      if (imgCircle2 == null) {
        break missingId;
      }

      id = R.id.ivAudioBlank;
      CustomImageView ivAudioBlank = ViewBindings.findChildViewById(rootView, id);
      if (ivAudioBlank == null) {
        break missingId;
      }

      id = R.id.ivClose;
      CustomImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivCustomIcon;
      CustomImageView ivCustomIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCustomIcon == null) {
        break missingId;
      }

      id = R.id.ivPlayStop;
      CustomImageView ivPlayStop = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayStop == null) {
        break missingId;
      }

      // The declared type here must match the ivProgressBar field, because the value is passed
      // straight to the constructor.
      id = R.id.ivProgressBar;
      CircularProgressIndicator ivProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (ivProgressBar == null) {
        break missingId;
      }

      id = R.id.lavLoader;
      LottieAnimationView lavLoader = ViewBindings.findChildViewById(rootView, id);
      if (lavLoader == null) {
        break missingId;
      }

      id = R.id.llMain;
      CustomLinearLayout llMain = ViewBindings.findChildViewById(rootView, id);
      if (llMain == null) {
        break missingId;
      }

      id = R.id.llRecordScreen;
      CustomLinearLayout llRecordScreen = ViewBindings.findChildViewById(rootView, id);
      if (llRecordScreen == null) {
        break missingId;
      }

      id = R.id.loadingScreen;
      CustomLinearLayout loadingScreen = ViewBindings.findChildViewById(rootView, id);
      if (loadingScreen == null) {
        break missingId;
      }

      // The root is not searched by id but reused as main. The lookups that follow still run
      // against the same rootView.
      CustomBgRelativeLayout main = (CustomBgRelativeLayout) rootView;

      // Lookups continue after main. A missing view from here on is still reported by its own id,
      // never as the root's.
      id = R.id.rlAudioPlaceholder;
      RelativeLayout rlAudioPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (rlAudioPlaceholder == null) {
        break missingId;
      }

      id = R.id.rlFailure;
      RelativeLayout rlFailure = ViewBindings.findChildViewById(rootView, id);
      if (rlFailure == null) {
        break missingId;
      }

      id = R.id.tvAllDone;
      CustomTextView tvAllDone = ViewBindings.findChildViewById(rootView, id);
      if (tvAllDone == null) {
        break missingId;
      }

      id = R.id.tvCounter;
      CustomTextView tvCounter = ViewBindings.findChildViewById(rootView, id);
      if (tvCounter == null) {
        break missingId;
      }

      id = R.id.tvFailDesc;
      CustomTextView tvFailDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvFailDesc == null) {
        break missingId;
      }

      id = R.id.tvFailTitle;
      CustomTextView tvFailTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFailTitle == null) {
        break missingId;
      }

      id = R.id.tvListening;
      CustomTextView tvListening = ViewBindings.findChildViewById(rootView, id);
      if (tvListening == null) {
        break missingId;
      }

      id = R.id.tvPhrase;
      CustomTextView tvPhrase = ViewBindings.findChildViewById(rootView, id);
      if (tvPhrase == null) {
        break missingId;
      }

      id = R.id.tvPlayStop;
      CustomTextView tvPlayStop = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayStop == null) {
        break missingId;
      }

      id = R.id.tvPreview;
      CustomTextView tvPreview = ViewBindings.findChildViewById(rootView, id);
      if (tvPreview == null) {
        break missingId;
      }

      id = R.id.tvTimer;
      CustomTextView tvTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvTimer == null) {
        break missingId;
      }

      // Last lookup. Reaching the return means all 30 ids resolved to non-null views of the
      // expected types.
      id = R.id.waveSeekBar;
      WaveformSeekBar waveSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (waveSeekBar == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once through main. Both fields therefore
      // refer to one view.
      return new FragmentCustomVoiceRecordBinding((CustomBgRelativeLayout) rootView, audioRecordView,
          btnDone, btnTryAgain, clPreview, cvPlayStop, flRecordButton, flRecordMain,
          frmCameraRecord, imgCircle2, ivAudioBlank, ivClose, ivCustomIcon, ivPlayStop,
          ivProgressBar, lavLoader, llMain, llRecordScreen, loadingScreen, main, rlAudioPlaceholder,
          rlFailure, tvAllDone, tvCounter, tvFailDesc, tvFailTitle, tvListening, tvPhrase,
          tvPlayStop, tvPreview, tvTimer, waveSeekBar);
    }
    // getResourceName gives the package:type/entry form of the id captured at the break, which
    // becomes the message of the NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
