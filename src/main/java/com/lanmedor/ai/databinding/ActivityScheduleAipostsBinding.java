/*
 * Gives typed, final references to the views of the activity_schedule_aiposts layout so callers
 * can reach them without repeated lookups. A caller either inflates the layout through one of the
 * two inflate methods, which both end in bind, or passes an already inflated root straight to
 * bind. bind looks up 27 child views by ID in a fixed order, and it builds the object only if
 * every one is found. The first view that is missing stops the search and becomes an exception
 * naming its resource. After construction the fields never change, so one binding stays tied to
 * one inflated view tree.
 */
package com.lanmedor.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanmedor.ai.R;
import com.lanmedor.core.common.DisplayPictureView;
import com.lanmedor.core.ui.customview.CircleImageView;
import com.lanmedor.core.ui.customview.CustomBgRelativeLayout;
import com.lanmedor.core.ui.customview.CustomImageView;
import com.lanmedor.core.ui.customview.CustomMaterialCardView;
import com.lanmedor.core.ui.customview.CustomTextView;
import com.facebook.shimmer.ShimmerFrameLayout;

/**
 * Implementing ViewBinding lets generic code ask any binding for its root through getRoot. Every
 * view reference is final and set once in the private constructor, which leaves bind as the only
 * way to create an instance.
 */
public final class ActivityScheduleAipostsBinding implements ViewBinding {
  /**
   * This is the top view of the inflated layout. bind stores the same RelativeLayout object here
   * and in main.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomMaterialCardView cardScheduleMenu;

  @NonNull
  public final CustomMaterialCardView cardSelectedKeyword;

  @NonNull
  public final CircleImageView ivAvatar;

  @NonNull
  public final CustomImageView ivCommunityPrivacy;

  @NonNull
  public final CustomImageView ivDot;

  @NonNull
  public final LinearLayout llAvatar;

  @NonNull
  public final LinearLayout llBack;

  @NonNull
  public final DisplayPictureView llCommunityDp;

  @NonNull
  public final LinearLayout llDeleteSchedule;

  @NonNull
  public final LinearLayout llKeyword;

  @NonNull
  public final LinearLayout llNoAvatar;

  /**
   * This view is not found by ID: bind casts the root itself into this field, so it is the same
   * object that getRoot returns.
   */
  @NonNull
  public final RelativeLayout main;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final CustomBgRelativeLayout rlHeader;

  /**
   * ShimmerFrameLayout comes from the Facebook shimmer library, and bind finds it by ID like the
   * other views.
   */
  @NonNull
  public final ShimmerFrameLayout shimmerAIKeywords;

  @NonNull
  public final ShimmerFrameLayout shimmerAvatar;

  @NonNull
  public final CustomTextView tvAvatarName;

  @NonNull
  public final CustomTextView tvBrandName;

  @NonNull
  public final CustomTextView tvCategory;

  @NonNull
  public final CustomTextView tvCommunityName;

  @NonNull
  public final CustomTextView tvDeleteSchedule;

  @NonNull
  public final CustomTextView tvLoopName;

  @NonNull
  public final CustomTextView tvSave;

  @NonNull
  public final CustomTextView tvScheduleHeader;

  @NonNull
  public final CustomTextView tvScheduleType;

  @NonNull
  public final CustomTextView tvSelectedKeyword;

  @NonNull
  public final CustomTextView tvTopic;

  /**
   * Typed as a plain View, so a view of any class carrying this ID satisfies the lookup.
   */
  @NonNull
  public final View viewHeader;

  /**
   * Private, so only bind can build an instance, and only after all its lookups succeed. It stores
   * each argument as given.
   */
  private ActivityScheduleAipostsBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomMaterialCardView cardScheduleMenu,
      @NonNull CustomMaterialCardView cardSelectedKeyword, @NonNull CircleImageView ivAvatar,
      @NonNull CustomImageView ivCommunityPrivacy, @NonNull CustomImageView ivDot,
      @NonNull LinearLayout llAvatar, @NonNull LinearLayout llBack,
      @NonNull DisplayPictureView llCommunityDp, @NonNull LinearLayout llDeleteSchedule,
      @NonNull LinearLayout llKeyword, @NonNull LinearLayout llNoAvatar,
      @NonNull RelativeLayout main, @NonNull NestedScrollView nestedScrollView,
      @NonNull CustomBgRelativeLayout rlHeader, @NonNull ShimmerFrameLayout shimmerAIKeywords,
      @NonNull ShimmerFrameLayout shimmerAvatar, @NonNull CustomTextView tvAvatarName,
      @NonNull CustomTextView tvBrandName, @NonNull CustomTextView tvCategory,
      @NonNull CustomTextView tvCommunityName, @NonNull CustomTextView tvDeleteSchedule,
      @NonNull CustomTextView tvLoopName, @NonNull CustomTextView tvSave,
      @NonNull CustomTextView tvScheduleHeader, @NonNull CustomTextView tvScheduleType,
      @NonNull CustomTextView tvSelectedKeyword, @NonNull CustomTextView tvTopic,
      @NonNull View viewHeader) {
    this.rootView = rootView;
    this.cardScheduleMenu = cardScheduleMenu;
    this.cardSelectedKeyword = cardSelectedKeyword;
    this.ivAvatar = ivAvatar;
    this.ivCommunityPrivacy = ivCommunityPrivacy;
    this.ivDot = ivDot;
    this.llAvatar = llAvatar;
    this.llBack = llBack;
    this.llCommunityDp = llCommunityDp;
    this.llDeleteSchedule = llDeleteSchedule;
    this.llKeyword = llKeyword;
    this.llNoAvatar = llNoAvatar;
    this.main = main;
    this.nestedScrollView = nestedScrollView;
    this.rlHeader = rlHeader;
    this.shimmerAIKeywords = shimmerAIKeywords;
    this.shimmerAvatar = shimmerAvatar;
    this.tvAvatarName = tvAvatarName;
    this.tvBrandName = tvBrandName;
    this.tvCategory = tvCategory;
    this.tvCommunityName = tvCommunityName;
    this.tvDeleteSchedule = tvDeleteSchedule;
    this.tvLoopName = tvLoopName;
    this.tvSave = tvSave;
    this.tvScheduleHeader = tvScheduleHeader;
    this.tvScheduleType = tvScheduleType;
    this.tvSelectedKeyword = tvSelectedKeyword;
    this.tvTopic = tvTopic;
    this.viewHeader = viewHeader;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout, so callers need no cast to reach the
   * layout's root.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScheduleAipostsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no layout params from a container
    // until someone adds it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScheduleAipostsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false on purpose. With a parent given, LayoutInflater still uses
    // that parent to build the root's layout params, and it returns the inflated root rather than
    // the parent, which is the view bind needs.
    View root = inflater.inflate(R.layout.activity_schedule_aiposts, parent, false);
    // When attachToParent is true, addView is called on parent, so that case needs a non-null
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root is attached, so if a view is missing the exception is thrown with
    // the root already added to the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityScheduleAipostsBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out and its ID is reported.
    int id;
    // Labeled block: each step writes the ID into id before the lookup, so a break leaves id
    // holding the view that failed. For example, if ivDot is absent the search stops there, and
    // the error names ivDot even if later views are also missing.
    missingId: {
      id = R.id.cardScheduleMenu;
      // findChildViewById searches the views under rootView for this ID and returns null when none
      // matches. Its result type is taken from the variable it is assigned to, so a view of
      // another class with this ID fails with ClassCastException instead of a break.
      CustomMaterialCardView cardScheduleMenu = ViewBindings.findChildViewById(rootView, id);
      if (cardScheduleMenu == null) {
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

      id = R.id.llCommunityDp;
      DisplayPictureView llCommunityDp = ViewBindings.findChildViewById(rootView, id);
      if (llCommunityDp == null) {
        break missingId;
      }

      id = R.id.llDeleteSchedule;
      LinearLayout llDeleteSchedule = ViewBindings.findChildViewById(rootView, id);
      if (llDeleteSchedule == null) {
        break missingId;
      }

      id = R.id.llKeyword;
      LinearLayout llKeyword = ViewBindings.findChildViewById(rootView, id);
      if (llKeyword == null) {
        break missingId;
      }

      id = R.id.llNoAvatar;
      LinearLayout llNoAvatar = ViewBindings.findChildViewById(rootView, id);
      if (llNoAvatar == null) {
        break missingId;
      }

      // The root is used as main without any lookup, so this step can never break the block. A
      // root that is not a RelativeLayout fails here with ClassCastException.
      RelativeLayout main = (RelativeLayout) rootView;

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.rlHeader;
      CustomBgRelativeLayout rlHeader = ViewBindings.findChildViewById(rootView, id);
      if (rlHeader == null) {
        break missingId;
      }

      id = R.id.shimmerAIKeywords;
      ShimmerFrameLayout shimmerAIKeywords = ViewBindings.findChildViewById(rootView, id);
      if (shimmerAIKeywords == null) {
        break missingId;
      }

      id = R.id.shimmerAvatar;
      ShimmerFrameLayout shimmerAvatar = ViewBindings.findChildViewById(rootView, id);
      if (shimmerAvatar == null) {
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

      id = R.id.tvDeleteSchedule;
      CustomTextView tvDeleteSchedule = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteSchedule == null) {
        break missingId;
      }

      id = R.id.tvLoopName;
      CustomTextView tvLoopName = ViewBindings.findChildViewById(rootView, id);
      if (tvLoopName == null) {
        break missingId;
      }

      id = R.id.tvSave;
      CustomTextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.tvScheduleHeader;
      CustomTextView tvScheduleHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvScheduleHeader == null) {
        break missingId;
      }

      id = R.id.tvScheduleType;
      CustomTextView tvScheduleType = ViewBindings.findChildViewById(rootView, id);
      if (tvScheduleType == null) {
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

      // Reached only when all 27 lookups succeeded. The root is cast the same way as for main, so
      // both arguments refer to one object.
      return new ActivityScheduleAipostsBinding((RelativeLayout) rootView, cardScheduleMenu,
          cardSelectedKeyword, ivAvatar, ivCommunityPrivacy, ivDot, llAvatar, llBack,
          llCommunityDp, llDeleteSchedule, llKeyword, llNoAvatar, main, nestedScrollView, rlHeader,
          shimmerAIKeywords, shimmerAvatar, tvAvatarName, tvBrandName, tvCategory, tvCommunityName,
          tvDeleteSchedule, tvLoopName, tvSave, tvScheduleHeader, tvScheduleType, tvSelectedKeyword,
          tvTopic, viewHeader);
    }
    // getResourceName turns the numeric ID into its full resource name, in the form
    // package:type/entry, to make the message readable. It throws Resources.NotFoundException if
    // the ID has no name.
    String missingId = rootView.getResources().getResourceName(id);
    // The layout file and this class must declare the same IDs, or every bind call on that layout
    // ends here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
