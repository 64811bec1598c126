/*
 * Binds the activity_avatar_custom_voice layout, whose only exposed view is its root
 * CustomFrameLayout. Because no child ids are looked up, bind fails only on a null root or a root
 * of another type, never on a missing view.
 */
package com.lanmedor.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmedor.ai.R;
import com.lanmedor.core.ui.customview.CustomFrameLayout;

public final class ActivityAvatarCustomVoiceBinding implements ViewBinding {
  @NonNull
  private final CustomFrameLayout rootView;

  @NonNull
  public final CustomFrameLayout flMain;

  private ActivityAvatarCustomVoiceBinding(@NonNull CustomFrameLayout rootView,
      @NonNull CustomFrameLayout flMain) {
    this.rootView = rootView;
    this.flMain = flMain;
  }

  @Override
  @NonNull
  public CustomFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAvatarCustomVoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAvatarCustomVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_avatar_custom_voice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAvatarCustomVoiceBinding bind(@NonNull View rootView) {
    // A null root is rejected up front, because no lookup would otherwise catch it before the
    // cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // flMain is the root itself, cast to CustomFrameLayout, so getRoot() and flMain return the
    // same view.
    CustomFrameLayout flMain = (CustomFrameLayout) rootView;

    return new ActivityAvatarCustomVoiceBinding((CustomFrameLayout) rootView, flMain);
  }
}
