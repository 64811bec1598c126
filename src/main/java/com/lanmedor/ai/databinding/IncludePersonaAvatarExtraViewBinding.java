/*
 * Binds a layout whose root is a card holding two text views, exposing them as typed fields so
 * callers skip repeated lookups. Both inflate overloads build the view tree and then hand its root
 * to bind. bind resolves each child by id and fails fast with the resource name of the first one
 * it cannot find.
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
import com.lanmedor.core.ui.customview.CustomTextView;

public final class IncludePersonaAvatarExtraViewBinding implements ViewBinding {
  @NonNull
  private final CustomCardView rootView;

  @NonNull
  public final CustomTextView tvDescription;

  @NonNull
  public final CustomTextView tvName;

  private IncludePersonaAvatarExtraViewBinding(@NonNull CustomCardView rootView,
      @NonNull CustomTextView tvDescription, @NonNull CustomTextView tvName) {
    this.rootView = rootView;
    this.tvDescription = tvDescription;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public CustomCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludePersonaAvatarExtraViewBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form passes a null parent, so the inflated root gets no layout params from
    // a container and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludePersonaAvatarExtraViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false so that bind receives the layout's own root rather than the
    // parent. Attaching happens afterwards by hand, so attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.include_persona_avatar_extra_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludePersonaAvatarExtraViewBinding bind(@NonNull View rootView) {
    // Each missing child breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.tvDescription;
      CustomTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvName;
      CustomTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a CustomCardView. Any other root type raises
      // ClassCastException here instead of the missing-view error.
      return new IncludePersonaAvatarExtraViewBinding((CustomCardView) rootView, tvDescription,
          tvName);
    }
    // Lookup order decides which id is reported: if both children are absent, the message names
    // tvDescription, because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
