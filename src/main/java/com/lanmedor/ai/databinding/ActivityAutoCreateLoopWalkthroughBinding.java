/*
 * Inflates the activity_auto_create_loop_walkthrough layout and binds nine required children,
 * including tvCreateNewLoop, into public final fields. Both inflate overloads inflate without
 * attaching, optionally add the root to the given parent, and then delegate to bind. bind searches
 * for each id in a fixed order and returns a binding only if all of them resolve. Otherwise it
 * throws a NullPointerException that carries the resource name of the first id it could not find.
 */
package com.lanmedor.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.lanmedor.ai.R;
import com.lanmedor.core.ui.customview.CircleImageView;
import com.lanmedor.core.ui.customview.CustomConstraintLayout;
import com.lanmedor.core.ui.customview.CustomImageView;
import com.lanmedor.core.ui.customview.CustomMaterialButton;
import com.lanmedor.core.ui.customview.CustomTextView;
import com.google.android.material.tabs.TabLayout;

public final class ActivityAutoCreateLoopWalkthroughBinding implements ViewBinding {
  /**
   * This root comes from bind's argument, cast to CustomConstraintLayout, so the layout's
   * top-level element must be that type.
   */
  @NonNull
  private final CustomConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomContainer;

  @NonNull
  public final CircleImageView brandLogo;

  @NonNull
  public final LinearLayout btnAutoCreate;

  @NonNull
  public final CustomMaterialButton btnCreateManually;

  @NonNull
  public final CustomImageView ivClose;

  @NonNull
  public final CustomImageView logo;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final CustomTextView tvCreateNewLoop;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityAutoCreateLoopWalkthroughBinding(@NonNull CustomConstraintLayout rootView,
      @NonNull ConstraintLayout bottomContainer, @NonNull CircleImageView brandLogo,
      @NonNull LinearLayout btnAutoCreate, @NonNull CustomMaterialButton btnCreateManually,
      @NonNull CustomImageView ivClose, @NonNull CustomImageView logo, @NonNull TabLayout tabs,
      @NonNull CustomTextView tvCreateNewLoop, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.bottomContainer = bottomContainer;
    this.brandLogo = brandLogo;
    this.btnAutoCreate = btnAutoCreate;
    this.btnCreateManually = btnCreateManually;
    this.ivClose = ivClose;
    this.logo = logo;
    this.tabs = tabs;
    this.tvCreateNewLoop = tvCreateNewLoop;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CustomConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAutoCreateLoopWalkthroughBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: the returned root is detached and the caller is responsible
    // for placing it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAutoCreateLoopWalkthroughBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching still uses the parent during inflation.
    // Passing attachToParent as true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_auto_create_loop_walkthrough, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after the optional addView, so the same lookups apply whether or not the
    // root was attached.
    return bind(root);
  }

  @NonNull
  public static ActivityAutoCreateLoopWalkthroughBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // The block exits normally only through the return below. Every break carries the id of the
    // first view that failed to resolve to the exception code after the block.
    missingId: {
      // The order matters for diagnostics. If only viewPager were absent, the first eight lookups
      // would succeed and id would hold R.id.viewPager when the break fires.
      id = R.id.bottomContainer;
      ConstraintLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.brandLogo;
      CircleImageView brandLogo = ViewBindings.findChildViewById(rootView, id);
      if (brandLogo == null) {
        break missingId;
      }

      id = R.id.btnAutoCreate;
      LinearLayout btnAutoCreate = ViewBindings.findChildViewById(rootView, id);
      if (btnAutoCreate == null) {
        break missingId;
      }

      id = R.id.btnCreateManually;
      CustomMaterialButton btnCreateManually = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateManually == null) {
        break missingId;
      }

      id = R.id.ivClose;
      CustomImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.logo;
      CustomImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      // This is the one view that is specific to this layout. Its id must exist in the layout, or
      // binding fails here.
      id = R.id.tvCreateNewLoop;
      CustomTextView tvCreateNewLoop = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateNewLoop == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned non-null views, which satisfies the
      // constructor's @NonNull parameters.
      return new ActivityAutoCreateLoopWalkthroughBinding((CustomConstraintLayout) rootView,
          bottomContainer, brandLogo, btnAutoCreate, btnCreateManually, ivClose, logo, tabs,
          tvCreateNewLoop, viewPager);
    }
    // Resolves the failing numeric id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
