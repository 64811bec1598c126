/*
 * Binds the activity_auto_video_preview layout, whose root is a CustomLinearLayout holding one
 * FrameLayout with id content. inflate follows the same detach-then-add pattern as the other
 * bindings, then calls bind, which throws if content is absent.
 */
package com.lanmedor.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanmedor.ai.R;
import com.lanmedor.core.ui.customview.CustomLinearLayout;

public final class ActivityAutoVideoPreviewBinding implements ViewBinding {
  @NonNull
  private final CustomLinearLayout rootView;

  @NonNull
  public final FrameLayout content;

  private ActivityAutoVideoPreviewBinding(@NonNull CustomLinearLayout rootView,
      @NonNull FrameLayout content) {
    this.rootView = rootView;
    this.content = content;
  }

  @Override
  @NonNull
  public CustomLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAutoVideoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAutoVideoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, so that bind receives the root rather than parent.
    View root = inflater.inflate(R.layout.activity_auto_video_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAutoVideoPreviewBinding bind(@NonNull View rootView) {
    int id;
    // With one lookup, the block either returns the binding or breaks with id set to R.id.content.
    missingId: {
      id = R.id.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      return new ActivityAutoVideoPreviewBinding((CustomLinearLayout) rootView, content);
    }
    // The message carries content's full resource name, for example when a layout variant omits
    // that FrameLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
