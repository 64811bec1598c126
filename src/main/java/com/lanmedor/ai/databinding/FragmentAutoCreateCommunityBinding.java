/*
 * Binds the fragment_auto_create_community layout, whose root is a CustomFrameLayout, to typed
 * fields. Both inflate methods produce the root view and hand it to bind, which looks up each
 * required descendant in a fixed order and builds the binding only when all fourteen are found.
 * The first absent id stops the lookups and is reported by name in a NullPointerException. After
 * construction the object exposes the root through getRoot and each child through a public final
 * field; unlike layouts that name their root, no child field here refers to the root.
 */
package com.lanmedor.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanmedor.ai.R;
import com.lanmedor.core.ui.customview.CircleImageView;
import com.lanmedor.core.ui.customview.CustomFrameLayout;
import com.lanmedor.core.ui.customview.CustomMaterialButton;
import com.lanmedor.core.ui.customview.CustomMaterialCardView;
import com.lanmedor.core.ui.customview.CustomTextView;
import com.facebook.shimmer.ShimmerFrameLayout;

public final class FragmentAutoCreateCommunityBinding implements ViewBinding {
  /**
   * The layout root; bind fills it by casting the view it was given, so a root of another type
   * fails with ClassCastException.
   */
  @NonNull
  private final CustomFrameLayout rootView;

  @NonNull
  public final CustomMaterialButton btnNext;

  @NonNull
  public final CustomMaterialCardView cardSelectedCategory;

  @NonNull
  public final CircleImageView ivBrandLogo;

  @NonNull
  public final LinearLayout llAICategories;

  @NonNull
  public final LinearLayout llAutoCreate;

  @NonNull
  public final LinearLayout llBrand;

  @NonNull
  public final LinearLayout llBrandWrapper;

  @NonNull
  public final LinearLayout llCategory;

  @NonNull
  public final LinearLayout llCommunityCategory;

  @NonNull
  public final RecyclerView rvCommunityCategories;

  /**
   * Typed as the Shimmer library's ShimmerFrameLayout, so callers can start or stop its
   * placeholder animation without a cast.
   */
  @NonNull
  public final ShimmerFrameLayout shimmerAICategories;

  @NonNull
  public final CustomTextView tvBrand;

  @NonNull
  public final CustomTextView tvCategoryAIDesc;

  @NonNull
  public final CustomTextView tvSelectedCategory;

  /**
   * Private, so instances only come from bind, which guarantees every argument is non-null before
   * this runs.
   */
  private FragmentAutoCreateCommunityBinding(@NonNull CustomFrameLayout rootView,
      @NonNull CustomMaterialButton btnNext, @NonNull CustomMaterialCardView cardSelectedCategory,
      @NonNull CircleImageView ivBrandLogo, @NonNull LinearLayout llAICategories,
      @NonNull LinearLayout llAutoCreate, @NonNull LinearLayout llBrand,
      @NonNull LinearLayout llBrandWrapper, @NonNull LinearLayout llCategory,
      @NonNull LinearLayout llCommunityCategory, @NonNull RecyclerView rvCommunityCategories,
      @NonNull ShimmerFrameLayout shimmerAICategories, @NonNull CustomTextView tvBrand,
      @NonNull CustomTextView tvCategoryAIDesc, @NonNull CustomTextView tvSelectedCategory) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.cardSelectedCategory = cardSelectedCategory;
    this.ivBrandLogo = ivBrandLogo;
    this.llAICategories = llAICategories;
    this.llAutoCreate = llAutoCreate;
    this.llBrand = llBrand;
    this.llBrandWrapper = llBrandWrapper;
    this.llCategory = llCategory;
    this.llCommunityCategory = llCommunityCategory;
    this.rvCommunityCategories = rvCommunityCategories;
    this.shimmerAICategories = shimmerAICategories;
    this.tvBrand = tvBrand;
    this.tvCategoryAIDesc = tvCategoryAIDesc;
    this.tvSelectedCategory = tvSelectedCategory;
  }

  /**
   * Narrows the return type to CustomFrameLayout for callers that need the custom root type.
   */
  @Override
  @NonNull
  public CustomFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAutoCreateCommunityBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated without a parent, so it gets no container layout params until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAutoCreateCommunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from the parent without
    // attaching, so the returned root is always the layout's own root view.
    View root = inflater.inflate(R.layout.fragment_auto_create_community, parent, false);
    // When true, parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup below stores its id before searching, so when one comes back null the label block
   * exits with id naming exactly that view.
   */
  @NonNull
  public static FragmentAutoCreateCommunityBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; `id` then holds the id that was not found.
    int id;
    missingId: {
      id = R.id.btnNext;
      // Returns null rather than throwing when no descendant has this id; a view found with the id
      // but of another type throws ClassCastException at this assignment instead.
      CustomMaterialButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.cardSelectedCategory;
      CustomMaterialCardView cardSelectedCategory = ViewBindings.findChildViewById(rootView, id);
      if (cardSelectedCategory == null) {
        break missingId;
      }

      id = R.id.ivBrandLogo;
      CircleImageView ivBrandLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivBrandLogo == null) {
        break missingId;
      }

      id = R.id.llAICategories;
      LinearLayout llAICategories = ViewBindings.findChildViewById(rootView, id);
      if (llAICategories == null) {
        break missingId;
      }

      id = R.id.llAutoCreate;
      LinearLayout llAutoCreate = ViewBindings.findChildViewById(rootView, id);
      if (llAutoCreate == null) {
        break missingId;
      }

      id = R.id.llBrand;
      LinearLayout llBrand = ViewBindings.findChildViewById(rootView, id);
      if (llBrand == null) {
        break missingId;
      }

      id = R.id.llBrandWrapper;
      LinearLayout llBrandWrapper = ViewBindings.findChildViewById(rootView, id);
      if (llBrandWrapper == null) {
        break missingId;
      }

      id = R.id.llCategory;
      LinearLayout llCategory = ViewBindings.findChildViewById(rootView, id);
      if (llCategory == null) {
        break missingId;
      }

      id = R.id.llCommunityCategory;
      LinearLayout llCommunityCategory = ViewBindings.findChildViewById(rootView, id);
      if (llCommunityCategory == null) {
        break missingId;
      }

      id = R.id.rvCommunityCategories;
      RecyclerView rvCommunityCategories = ViewBindings.findChildViewById(rootView, id);
      if (rvCommunityCategories == null) {
        break missingId;
      }

      id = R.id.shimmerAICategories;
      ShimmerFrameLayout shimmerAICategories = ViewBindings.findChildViewById(rootView, id);
      if (shimmerAICategories == null) {
        break missingId;
      }

      id = R.id.tvBrand;
      CustomTextView tvBrand = ViewBindings.findChildViewById(rootView, id);
      if (tvBrand == null) {
        break missingId;
      }

      id = R.id.tvCategoryAIDesc;
      CustomTextView tvCategoryAIDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryAIDesc == null) {
        break missingId;
      }

      id = R.id.tvSelectedCategory;
      CustomTextView tvSelectedCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedCategory == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded.
      return new FragmentAutoCreateCommunityBinding((CustomFrameLayout) rootView, btnNext,
          cardSelectedCategory, ivBrandLogo, llAICategories, llAutoCreate, llBrand, llBrandWrapper,
          llCategory, llCommunityCategory, rvCommunityCategories, shimmerAICategories, tvBrand,
          tvCategoryAIDesc, tvSelectedCategory);
    }
    // Resolves the failing id to its resource name, of the form package:id/entry; for example, a
    // missing tvBrand after the earlier views were found yields the tvBrand entry.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException for a layout that lacks a required view, even though nothing
    // was dereferenced.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
