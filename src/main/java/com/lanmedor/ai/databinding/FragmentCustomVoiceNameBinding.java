/*
 * Holds direct references to nine views of one inflated fragment_custom_voice_name layout, so
 * callers use fields instead of repeated id lookups. Both inflate methods build the view tree and
 * pass it to bind. bind looks up eight children by id, reuses the root as main, and throws as soon
 * as one lookup fails. The constructor is private, so bind is the only way to get an instance, and
 * every instance has each field set.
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
import com.lanmedor.core.ui.customview.CustomBgRelativeLayout;
import com.lanmedor.core.ui.customview.CustomEditTextWithError;
import com.lanmedor.core.ui.customview.CustomImageView;
import com.lanmedor.core.ui.customview.CustomLinearLayout;
import com.lanmedor.core.ui.customview.CustomMaterialButton;
import com.lanmedor.core.ui.customview.CustomTextView;

public final class FragmentCustomVoiceNameBinding implements ViewBinding {
  /**
   * Same object as main; getRoot returns it typed as the layout's root class.
   */
  @NonNull
  private final CustomBgRelativeLayout rootView;

  @NonNull
  public final CustomMaterialButton btnContinue;

  @NonNull
  public final CustomMaterialButton btnDeleteVoice;

  @NonNull
  public final CustomEditTextWithError etVoiceName;

  @NonNull
  public final CustomImageView ivClose;

  @NonNull
  public final CustomImageView ivHeader;

  @NonNull
  public final CustomLinearLayout llMain;

  @NonNull
  public final CustomBgRelativeLayout main;

  @NonNull
  public final CustomTextView tvHeader;

  @NonNull
  public final View viewWeight;

  private FragmentCustomVoiceNameBinding(@NonNull CustomBgRelativeLayout rootView,
      @NonNull CustomMaterialButton btnContinue, @NonNull CustomMaterialButton btnDeleteVoice,
      @NonNull CustomEditTextWithError etVoiceName, @NonNull CustomImageView ivClose,
      @NonNull CustomImageView ivHeader, @NonNull CustomLinearLayout llMain,
      @NonNull CustomBgRelativeLayout main, @NonNull CustomTextView tvHeader,
      @NonNull View viewWeight) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.btnDeleteVoice = btnDeleteVoice;
    this.etVoiceName = etVoiceName;
    this.ivClose = ivClose;
    this.ivHeader = ivHeader;
    this.llMain = llMain;
    this.main = main;
    this.tvHeader = tvHeader;
    this.viewWeight = viewWeight;
  }

  @Override
  @NonNull
  public CustomBgRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomVoiceNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so that parent still supplies layout params, then adds the
   * view itself. attachToParent true needs a non-null parent, because addView is called on it.
   */
  @NonNull
  public static FragmentCustomVoiceNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_custom_voice_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a CustomBgRelativeLayout, or the casts throw ClassCastException. A found
   * child whose class differs from its local variable's type fails the same way at assignment.
   */
  @NonNull
  public static FragmentCustomVoiceNameBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    missingId: {
      // Lookups run in this fixed order and id is overwritten before each one, so only the first
      // missing view is reported. For example, if btnContinue is found but btnDeleteVoice is not,
      // id still holds R.id.btnDeleteVoice after the break.
      id = R.id.btnContinue;
      CustomMaterialButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.btnDeleteVoice;
      CustomMaterialButton btnDeleteVoice = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteVoice == null) {
        break missingId;
      }

      id = R.id.etVoiceName;
      CustomEditTextWithError etVoiceName = ViewBindings.findChildViewById(rootView, id);
      if (etVoiceName == null) {
        break missingId;
      }

      id = R.id.ivClose;
      CustomImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivHeader;
      CustomImageView ivHeader = ViewBindings.findChildViewById(rootView, id);
      if (ivHeader == null) {
        break missingId;
      }

      id = R.id.llMain;
      CustomLinearLayout llMain = ViewBindings.findChildViewById(rootView, id);
      if (llMain == null) {
        break missingId;
      }

      // The root is cast and reused rather than searched for by id, so main and getRoot() return
      // the same view.
      CustomBgRelativeLayout main = (CustomBgRelativeLayout) rootView;

      id = R.id.tvHeader;
      CustomTextView tvHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      id = R.id.viewWeight;
      View viewWeight = ViewBindings.findChildViewById(rootView, id);
      if (viewWeight == null) {
        break missingId;
      }

      return new FragmentCustomVoiceNameBinding((CustomBgRelativeLayout) rootView, btnContinue,
          btnDeleteVoice, etVoiceName, ivClose, ivHeader, llMain, main, tvHeader, viewWeight);
    }
    // getResourceName turns the int id into its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
