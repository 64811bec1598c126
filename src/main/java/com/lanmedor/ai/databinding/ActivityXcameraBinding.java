package com.lanmedor.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmedor.ai.R;

/**
 * ViewBinding class for the {@code activity_xcamera.xml} layout file.
 * This class implements {@link ViewBinding} and is responsible for providing
 * type-safe access to the views defined in the XML layout.
 *
 * <p>This class binds the following views:</p>
 * <ul>
 *     <li>{@code @+id/flMain} - A {@link FrameLayout} that is the root of the layout.</li>
 * </ul>
 *
 * @see R.layout#activity_xcamera
 */
public final class ActivityXcameraBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flMain;

  private ActivityXcameraBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flMain) {
    this.rootView = rootView;
    this.flMain = flMain;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityXcameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityXcameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching happens below, so the inflated root is
    // what gets bound.
    View root = inflater.inflate(R.layout.activity_xcamera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityXcameraBinding bind(@NonNull View rootView) {
    // Fails fast with the argument name, because no child lookup follows that would otherwise
    // surface a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The layout has no children to bind, so flMain is the root itself. The cast throws if the
    // root is not a FrameLayout.
    FrameLayout flMain = (FrameLayout) rootView;

    return new ActivityXcameraBinding((FrameLayout) rootView, flMain);
  }
}
