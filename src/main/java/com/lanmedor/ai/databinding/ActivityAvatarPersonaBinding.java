/*
 * Gives typed access to the views of the avatar-persona activity layout. inflate builds the view
 * tree and hands its root to bind, and bind can also take a root inflated elsewhere. bind searches
 * for each required view in a fixed order and constructs the binding only when all are present.
 * Otherwise it throws with the first missing id, so a held instance never has a null field.
 */
package com.lanmedor.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanmedor.ai.R;
import com.lanmedor.core.ui.customview.CustomBgRelativeLayout;
import com.lanmedor.core.ui.customview.CustomEditTextWithError;
import com.lanmedor.core.ui.customview.CustomImageView;
import com.lanmedor.core.ui.customview.CustomMaterialButton;
import com.lanmedor.core.ui.customview.CustomRadioButton;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class ActivityAvatarPersonaBinding implements ViewBinding {
  /**
   * Returned by getRoot and identical to main.
   */
  @NonNull
  private final CustomBgRelativeLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CustomMaterialButton btnContinue;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final CustomEditTextWithError etExpertise;

  @NonNull
  public final CustomEditTextWithError etHeadline;

  @NonNull
  public final CustomEditTextWithError etName;

  @NonNull
  public final CustomImageView ivClose;

  /**
   * Not a child view: bind assigns the root itself, so it equals getRoot().
   */
  @NonNull
  public final CustomBgRelativeLayout main;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final CustomRadioButton rb1;

  @NonNull
  public final CustomRadioButton rb2;

  @NonNull
  public final RecyclerView rvTraits;

  /**
   * Only bind calls this, passing views it has already checked for null.
   */
  private ActivityAvatarPersonaBinding(@NonNull CustomBgRelativeLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CustomMaterialButton btnContinue,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull CoordinatorLayout coordinator,
      @NonNull CustomEditTextWithError etExpertise, @NonNull CustomEditTextWithError etHeadline,
      @NonNull CustomEditTextWithError etName, @NonNull CustomImageView ivClose,
      @NonNull CustomBgRelativeLayout main, @NonNull RadioGroup radioGroup,
      @NonNull CustomRadioButton rb1, @NonNull CustomRadioButton rb2,
      @NonNull RecyclerView rvTraits) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.btnContinue = btnContinue;
    this.collapsingToolbar = collapsingToolbar;
    this.coordinator = coordinator;
    this.etExpertise = etExpertise;
    this.etHeadline = etHeadline;
    this.etName = etName;
    this.ivClose = ivClose;
    this.main = main;
    this.radioGroup = radioGroup;
    this.rb1 = rb1;
    this.rb2 = rb2;
    this.rvTraits = rvTraits;
  }

  @Override
  @NonNull
  public CustomBgRelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and no attaching.
   */
  @NonNull
  public static ActivityAvatarPersonaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAvatarPersonaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater itself is always told not to attach. The layout is added to parent by hand
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_avatar_persona, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup overwrites id before it runs, so when a lookup returns null the break leaves id
   * naming that view, and views later in the order are not searched. With rb1 missing, for
   * instance, the message names rb1 even if rvTraits is missing too.
   */
  @NonNull
  public static ActivityAvatarPersonaBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.btnContinue;
      CustomMaterialButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.collapsingToolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.coordinator;
      CoordinatorLayout coordinator = ViewBindings.findChildViewById(rootView, id);
      if (coordinator == null) {
        break missingId;
      }

      id = R.id.etExpertise;
      CustomEditTextWithError etExpertise = ViewBindings.findChildViewById(rootView, id);
      if (etExpertise == null) {
        break missingId;
      }

      id = R.id.etHeadline;
      CustomEditTextWithError etHeadline = ViewBindings.findChildViewById(rootView, id);
      if (etHeadline == null) {
        break missingId;
      }

      id = R.id.etName;
      CustomEditTextWithError etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.ivClose;
      CustomImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      // main is the root, cast rather than looked up; a root that is not a CustomBgRelativeLayout
      // throws ClassCastException here.
      CustomBgRelativeLayout main = (CustomBgRelativeLayout) rootView;

      // Each radio button is searched from the root as well, so bind does not check that rb1 and
      // rb2 sit inside radioGroup.
      id = R.id.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.rb1;
      CustomRadioButton rb1 = ViewBindings.findChildViewById(rootView, id);
      if (rb1 == null) {
        break missingId;
      }

      id = R.id.rb2;
      CustomRadioButton rb2 = ViewBindings.findChildViewById(rootView, id);
      if (rb2 == null) {
        break missingId;
      }

      id = R.id.rvTraits;
      RecyclerView rvTraits = ViewBindings.findChildViewById(rootView, id);
      if (rvTraits == null) {
        break missingId;
      }

      // The root is cast again for the rootView argument, so rootView and main are the same
      // object.
      return new ActivityAvatarPersonaBinding((CustomBgRelativeLayout) rootView, appBarLayout,
          btnContinue, collapsingToolbar, coordinator, etExpertise, etHeadline, etName, ivClose,
          main, radioGroup, rb1, rb2, rvTraits);
    }
    // getResourceName resolves the failed id to its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
