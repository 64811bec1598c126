/*
 * Binds the inflated activity_auto_video_create layout to typed fields, so callers reach its views
 * without repeated lookups. Either inflate overload inflates the layout and hands the root to
 * bind. bind resolves every required view by id and builds the instance through the private
 * constructor, and it can also be called directly on a root that is already in a hierarchy.
 * Lookups run in a fixed order and stop at the first absent id, so a returned binding has every
 * field set. The root view itself fills both getRoot() and the main field.
 */
package com.lanmedor.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.lanmedor.ai.R;
import com.lanmedor.core.common.DisplayPictureView;
import com.lanmedor.core.ui.customview.CircleImageView;
import com.lanmedor.core.ui.customview.CustomBgRelativeLayout;
import com.lanmedor.core.ui.customview.CustomImageView;
import com.lanmedor.core.ui.customview.CustomMaterialButton;
import com.lanmedor.core.ui.customview.CustomMaterialCardView;
import com.lanmedor.core.ui.customview.CustomTextView;
import com.facebook.shimmer.ShimmerFrameLayout;

public final class ActivityAutoVideoCreateBinding implements ViewBinding {
  /**
   * Top of the layout, returned by getRoot(); it is the same object as the public main field,
   * because bind passes the root into both parameters.
   */
  @NonNull
  private final CustomBgRelativeLayout rootView;

  @NonNull
  public final CustomMaterialButton btnDone;

  @NonNull
  public final CustomMaterialButton btnGenerate;

  @NonNull
  public final CustomMaterialCardView cardSelectedKeyword;

  @NonNull
  public final CircleImageView ivAvatar;

  @NonNull
  public final CustomImageView ivCommunityPrivacy;

  @NonNull
  public final CustomImageView ivDot;

  @NonNull
  public final LottieAnimationView lavLoader;

  @NonNull
  public final LinearLayout llAIKeywords;

  @NonNull
  public final LinearLayout llAvatar;

  @NonNull
  public final LinearLayout llBack;

  @NonNull
  public final LinearLayout llClose;

  @NonNull
  public final DisplayPictureView llCommunityDp;

  @NonNull
  public final LinearLayout llCommunityKeyword;

  @NonNull
  public final LinearLayout llKeyword;

  /**
   * Not found by an id lookup: bind casts the root view to this type, so this is rootView under a
   * public name.
   */
  @NonNull
  public final CustomBgRelativeLayout main;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final CustomBgRelativeLayout rlGenerateVideoDetails;

  @NonNull
  public final CustomBgRelativeLayout rlHeader;

  @NonNull
  public final RecyclerView rvCommunityKeywords;

  @NonNull
  public final ShimmerFrameLayout shimmerAIKeywords;

  @NonNull
  public final CustomTextView tvAvatarName;

  @NonNull
  public final CustomTextView tvBrandName;

  @NonNull
  public final CustomTextView tvCategory;

  @NonNull
  public final CustomTextView tvCommunityName;

  @NonNull
  public final CustomTextView tvCreateCommunityHeader;

  @NonNull
  public final CustomTextView tvKeywordAIDesc;

  @NonNull
  public final CustomTextView tvLoopName;

  @NonNull
  public final CustomTextView tvSelectedKeyword;

  @NonNull
  public final CustomTextView tvTopic;

  @NonNull
  public final View viewHeader;

  /**
   * Private so that instances come only from bind, which checks every view before calling this; no
   * field can be null afterwards.
   */
  private ActivityAutoVideoCreateBinding(@NonNull CustomBgRelativeLayout rootView,
      @NonNull CustomMaterialButton btnDone, @NonNull CustomMaterialButton btnGenerate,
      @NonNull CustomMaterialCardView cardSelectedKeyword, @NonNull CircleImageView ivAvatar,
      @NonNull CustomImageView ivCommunityPrivacy, @NonNull CustomImageView ivDot,
      @NonNull LottieAnimationView lavLoader, @NonNull LinearLayout llAIKeywords,
      @NonNull LinearLayout llAvatar, @NonNull LinearLayout llBack, @NonNull LinearLayout llClose,
      @NonNull DisplayPictureView llCommunityDp, @NonNull LinearLayout llCommunityKeyword,
      @NonNull LinearLayout llKeyword, @NonNull CustomBgRelativeLayout main,
      @NonNull NestedScrollView nestedScrollView,
      @NonNull CustomBgRelativeLayout rlGenerateVideoDetails,
      @NonNull CustomBgRelativeLayout rlHeader, @NonNull RecyclerView rvCommunityKeywords,
      @NonNull ShimmerFrameLayout shimmerAIKeywords, @NonNull CustomTextView tvAvatarName,
      @NonNull CustomTextView tvBrandName, @NonNull CustomTextView tvCategory,
      @NonNull CustomTextView tvCommunityName, @NonNull CustomTextView tvCreateCommunityHeader,
      @NonNull CustomTextView tvKeywordAIDesc, @NonNull CustomTextView tvLoopName,
      @NonNull CustomTextView tvSelectedKeyword, @NonNull CustomTextView tvTopic,
      @NonNull View viewHeader) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.btnGenerate = btnGenerate;
    this.cardSelectedKeyword = cardSelectedKeyword;
    this.ivAvatar = ivAvatar;
    this.ivCommunityPrivacy = ivCommunityPrivacy;
    this.ivDot = ivDot;
    this.lavLoader = lavLoader;
    this.llAIKeywords = llAIKeywords;
    this.llAvatar = llAvatar;
    this.llBack = llBack;
    this.llClose = llClose;
    this.llCommunityDp = llCommunityDp;
    this.llCommunityKeyword = llCommunityKeyword;
    this.llKeyword = llKeyword;
    this.main = main;
    this.nestedScrollView = nestedScrollView;
    this.rlGenerateVideoDetails = rlGenerateVideoDetails;
    this.rlHeader = rlHeader;
    this.rvCommunityKeywords = rvCommunityKeywords;
    this.shimmerAIKeywords = shimmerAIKeywords;
    this.tvAvatarName = tvAvatarName;
    this.tvBrandName = tvBrandName;
    this.tvCategory = tvCategory;
    this.tvCommunityName = tvCommunityName;
    this.tvCreateCommunityHeader = tvCreateCommunityHeader;
    this.tvKeywordAIDesc = tvKeywordAIDesc;
    this.tvLoopName = tvLoopName;
    this.tvSelectedKeyword = tvSelectedKeyword;
    this.tvTopic = tvTopic;
    this.viewHeader = viewHeader;
  }

  /**
   * Narrows the ViewBinding return type to CustomBgRelativeLayout, so callers can use the root's
   * own methods without a cast, for example when passing it to setContentView.
   */
  @Override
  @NonNull
  public CustomBgRelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form for an activity: the layout is inflated with no parent and left detached, so
   * the caller decides where the root goes.
   */
  @NonNull
  public static ActivityAutoVideoCreateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is then called on it;
   * with false, parent may be null and only affects how the root is inflated.
   */
  @NonNull
  public static ActivityAutoVideoCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach false still gives the root layout params built from
    // that parent, and the call returns the root itself rather than the parent, which bind needs.
    View root = inflater.inflate(R.layout.activity_auto_video_create, parent, false);
    // Attaching by hand after inflation keeps root as the object passed to bind; the root is added
    // as the parent's last child.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing child id makes bind throw, so an inflated but unbound root never reaches the
    // caller.
    return bind(root);
  }

  /**
   * Fails with NullPointerException naming the first absent id, or ClassCastException if a found
   * view or the root has a different type than its field.
   */
  @NonNull
  public static ActivityAutoVideoCreateBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it below.
    int id;
    missingId: {
      // id is reassigned before each lookup, so at a break it holds the id that failed. For
      // example, if btnDone is found but btnGenerate is not, id equals R.id.btnGenerate, and no
      // later views are searched.
      id = R.id.btnDone;
      CustomMaterialButton btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.btnGenerate;
      CustomMaterialButton btnGenerate = ViewBindings.findChildViewById(rootView, id);
      if (btnGenerate == null) {
        break missingId;
      }

      id = R.id.cardSelectedKeyword;
      CustomMaterialCardView cardSelectedKeyword = ViewBindings.findChildViewById(rootView, id);
      if (cardSelectedKeyword == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      CircleImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivCommunityPrivacy;
      CustomImageView ivCommunityPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (ivCommunityPrivacy == null) {
        break missingId;
      }

      id = R.id.ivDot;
      CustomImageView ivDot = ViewBindings.findChildViewById(rootView, id);
      if (ivDot == null) {
        break missingId;
      }

      id = R.id.lavLoader;
      LottieAnimationView lavLoader = ViewBindings.findChildViewById(rootView, id);
      if (lavLoader == null) {
        break missingId;
      }

      id = R.id.llAIKeywords;
      LinearLayout llAIKeywords = ViewBindings.findChildViewById(rootView, id);
      if (llAIKeywords == null) {
        break missingId;
      }

      id = R.id.llAvatar;
      LinearLayout llAvatar = ViewBindings.findChildViewById(rootView, id);
      if (llAvatar == null) {
        break missingId;
      }

      id = R.id.llBack;
      LinearLayout llBack = ViewBindings.findChildViewById(rootView, id);
      if (llBack == null) {
        break missingId;
      }

      id = R.id.llClose;
      LinearLayout llClose = ViewBindings.findChildViewById(rootView, id);
      if (llClose == null) {
        break missingId;
      }

      id = R.id.llCommunityDp;
      DisplayPictureView llCommunityDp = ViewBindings.findChildViewById(rootView, id);
      if (llCommunityDp == null) {
        break missingId;
      }

      id = R.id.llCommunityKeyword;
      LinearLayout llCommunityKeyword = ViewBindings.findChildViewById(rootView, id);
      if (llCommunityKeyword == null) {
        break missingId;
      }

      id = R.id.llKeyword;
      LinearLayout llKeyword = ViewBindings.findChildViewById(rootView, id);
      if (llKeyword == null) {
        break missingId;
      }

      // The root is not searched for by id; it is cast directly, so a layout whose top element is
      // another type fails here with ClassCastException instead of reaching the missing-id report.
      CustomBgRelativeLayout main = (CustomBgRelativeLayout) rootView;

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.rlGenerateVideoDetails;
      CustomBgRelativeLayout rlGenerateVideoDetails = ViewBindings.findChildViewById(rootView, id);
      if (rlGenerateVideoDetails == null) {
        break missingId;
      }

      id = R.id.rlHeader;
      CustomBgRelativeLayout rlHeader = ViewBindings.findChildViewById(rootView, id);
      if (rlHeader == null) {
        break missingId;
      }

      id = R.id.rvCommunityKeywords;
      RecyclerView rvCommunityKeywords = ViewBindings.findChildViewById(rootView, id);
      if (rvCommunityKeywords == null) {
        break missingId;
      }

      id = R.id.shimmerAIKeywords;
      ShimmerFrameLayout shimmerAIKeywords = ViewBindings.findChildViewById(rootView, id);
      if (shimmerAIKeywords == null) {
        break missingId;
      }

      id = R.id.tvAvatarName;
      CustomTextView tvAvatarName = ViewBindings.findChildViewById(rootView, id);
      if (tvAvatarName == null) {
        break missingId;
      }

      id = R.id.tvBrandName;
      CustomTextView tvBrandName = ViewBindings.findChildViewById(rootView, id);
      if (tvBrandName == null) {
        break missingId;
      }

      id = R.id.tvCategory;
      CustomTextView tvCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvCategory == null) {
        break missingId;
      }

      id = R.id.tvCommunityName;
      CustomTextView tvCommunityName = ViewBindings.findChildViewById(rootView, id);
      if (tvCommunityName == null) {
        break missingId;
      }

      id = R.id.tvCreateCommunityHeader;
      CustomTextView tvCreateCommunityHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateCommunityHeader == null) {
        break missingId;
      }

      id = R.id.tvKeywordAIDesc;
      CustomTextView tvKeywordAIDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvKeywordAIDesc == null) {
        break missingId;
      }

      id = R.id.tvLoopName;
      CustomTextView tvLoopName = ViewBindings.findChildViewById(rootView, id);
      if (tvLoopName == null) {
        break missingId;
      }

      id = R.id.tvSelectedKeyword;
      CustomTextView tvSelectedKeyword = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedKeyword == null) {
        break missingId;
      }

      id = R.id.tvTopic;
      CustomTextView tvTopic = ViewBindings.findChildViewById(rootView, id);
      if (tvTopic == null) {
        break missingId;
      }

      id = R.id.viewHeader;
      View viewHeader = ViewBindings.findChildViewById(rootView, id);
      if (viewHeader == null) {
        break missingId;
      }

      // Reached only when all thirty lookups succeeded; the root is passed twice, once as rootView
      // and once as main.
      return new ActivityAutoVideoCreateBinding((CustomBgRelativeLayout) rootView, btnDone,
          btnGenerate, cardSelectedKeyword, ivAvatar, ivCommunityPrivacy, ivDot, lavLoader,
          llAIKeywords, llAvatar, llBack, llClose, llCommunityDp, llCommunityKeyword, llKeyword,
          main, nestedScrollView, rlGenerateVideoDetails, rlHeader, rvCommunityKeywords,
          shimmerAIKeywords, tvAvatarName, tvBrandName, tvCategory, tvCommunityName,
          tvCreateCommunityHeader, tvKeywordAIDesc, tvLoopName, tvSelectedKeyword, tvTopic,
          viewHeader);
    }
    // Runs only after a break, so id is the failing id; getResourceName turns it into its full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException so that callers see it as a failed
    // non-null lookup.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
