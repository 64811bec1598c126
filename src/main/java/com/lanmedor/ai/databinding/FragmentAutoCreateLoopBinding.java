/*
 * Wraps the view tree inflated from layout fragment_auto_create_loop and exposes the root plus
 * twenty-two of its descendants as typed final fields. Both inflate overloads end in bind. bind
 * looks up every required child by id in a fixed order and passes the results to the private
 * constructor, so an instance exists only when every lookup succeeded. The first id that cannot be
 * found stops binding with a NullPointerException that names that id. A root of the wrong class
 * fails the cast in bind. Instances hold no state beyond these references, which are set once and
 * never reassigned.
 */
package com.lanmedor.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanmedor.ai.R;
import com.lanmedor.core.common.DisplayPictureView;
import com.lanmedor.core.ui.customview.CustomBgRelativeLayout;
import com.lanmedor.core.ui.customview.CustomImageView;
import com.lanmedor.core.ui.customview.CustomMaterialButton;
import com.lanmedor.core.ui.customview.CustomMaterialCardView;
import com.lanmedor.core.ui.customview.CustomTextView;
import com.facebook.shimmer.ShimmerFrameLayout;

// Generated from layout/fragment_auto_create_loop.xml
public final class FragmentAutoCreateLoopBinding implements ViewBinding {
    /**
     * Outermost view of the layout, returned by getRoot. bind gets it by casting the view it was
     * given, not by an id lookup.
     */
    @NonNull
    private final CustomBgRelativeLayout rootView;

    @NonNull
    public final CustomMaterialButton btnNext;

    @NonNull
    public final CustomMaterialCardView cardSelectedTopic;

    @NonNull
    public final CustomImageView ivCommunityPrivacy;

    @NonNull
    public final CustomImageView ivDot;

    @NonNull
    public final LinearLayout llAITopics;

    @NonNull
    public final LinearLayout llAutoCreate;

    @NonNull
    public final LinearLayout llBack;

    @NonNull
    public final LinearLayout llClose;

    @NonNull
    public final LinearLayout llCommunityCategory;

    @NonNull
    public final DisplayPictureView llCommunityDp;

    @NonNull
    public final LinearLayout llCommunityWrapper;

    @NonNull
    public final LinearLayout llTopic;

    @NonNull
    public final RelativeLayout rlAutoCreate;

    @NonNull
    public final RecyclerView rvCommunityTopics;

    @NonNull
    public final ShimmerFrameLayout shimmerAITopics;

    @NonNull
    public final CustomTextView tvBrandName;

    @NonNull
    public final CustomTextView tvCategory;

    @NonNull
    public final CustomTextView tvCommunityName;

    @NonNull
    public final CustomTextView tvCreateLoopTitle;

    @NonNull
    public final CustomTextView tvSelectedTopic;

    @NonNull
    public final CustomTextView tvTopicAIDesc;

    /**
     * Bound as a plain View, so only base View methods are available on it without a cast.
     */
    @NonNull
    public final View viewAutoCreate;

    /**
     * Private, so instances come only from bind, which passes a non-null reference for every
     * parameter after all lookups succeed. The argument order in bind must match this list
     * exactly: several parameters share a type, such as the seven LinearLayouts and six
     * CustomTextViews, so a swapped pair would still compile.
     */
    private FragmentAutoCreateLoopBinding(@NonNull CustomBgRelativeLayout rootView,
            @NonNull CustomMaterialButton btnNext, @NonNull CustomMaterialCardView cardSelectedTopic,
            @NonNull CustomImageView ivCommunityPrivacy, @NonNull CustomImageView ivDot,
            @NonNull LinearLayout llAITopics, @NonNull LinearLayout llAutoCreate, @NonNull LinearLayout llBack,
            @NonNull LinearLayout llClose, @NonNull LinearLayout llCommunityCategory,
            @NonNull DisplayPictureView llCommunityDp, @NonNull LinearLayout llCommunityWrapper,
            @NonNull LinearLayout llTopic, @NonNull RelativeLayout rlAutoCreate,
            @NonNull RecyclerView rvCommunityTopics, @NonNull ShimmerFrameLayout shimmerAITopics,
            @NonNull CustomTextView tvBrandName, @NonNull CustomTextView tvCategory,
            @NonNull CustomTextView tvCommunityName, @NonNull CustomTextView tvCreateLoopTitle,
            @NonNull CustomTextView tvSelectedTopic, @NonNull CustomTextView tvTopicAIDesc,
            @NonNull View viewAutoCreate) {
        this.rootView = rootView;
        this.btnNext = btnNext;
        this.cardSelectedTopic = cardSelectedTopic;
        this.ivCommunityPrivacy = ivCommunityPrivacy;
        this.ivDot = ivDot;
        this.llAITopics = llAITopics;
        this.llAutoCreate = llAutoCreate;
        this.llBack = llBack;
        this.llClose = llClose;
        this.llCommunityCategory = llCommunityCategory;
        this.llCommunityDp = llCommunityDp;
        this.llCommunityWrapper = llCommunityWrapper;
        this.llTopic = llTopic;
        this.rlAutoCreate = rlAutoCreate;
        this.rvCommunityTopics = rvCommunityTopics;
        this.shimmerAITopics = shimmerAITopics;
        this.tvBrandName = tvBrandName;
        this.tvCategory = tvCategory;
        this.tvCommunityName = tvCommunityName;
        this.tvCreateLoopTitle = tvCreateLoopTitle;
        this.tvSelectedTopic = tvSelectedTopic;
        this.tvTopicAIDesc = tvTopicAIDesc;
        this.viewAutoCreate = viewAutoCreate;
    }

    /**
     * Narrows the ViewBinding return type to CustomBgRelativeLayout, so callers can use that
     * class's methods on the root without casting.
     */
    @Override
    @NonNull
    public CustomBgRelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root's layout_ attributes are not turned into LayoutParams
     * until it is added to some container.
     */
    @NonNull
    public static FragmentAutoCreateLoopBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAutoCreateLoopBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build LayoutParams for the root from its
        // layout_ attributes. Attachment is done separately below, so bind always gets the
        // inflated root; inflating with attachToRoot true would return the parent instead.
        View root = inflater.inflate(R.layout.fragment_auto_create_loop, parent, false);
        // attachToParent true needs a non-null parent, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after attachment, so if a view is missing it throws even though the root has
        // already been added to the parent.
        return bind(root);
    }

    /**
     * Works on any view whose subtree holds every required id, not only one produced by inflate.
     * The root must be a CustomBgRelativeLayout, or the cast in the return statement throws
     * ClassCastException.
     */
    @NonNull
    public static FragmentAutoCreateLoopBinding bind(@NonNull View rootView) {
        // Each lookup keeps its id so a missing view can be reported by resource name.
        int id;
        // Labeled block: each failed lookup breaks out with id still holding the id that failed,
        // which skips the return and reaches the throw below. For example, if btnNext is found but
        // cardSelectedTopic is not, id equals R.id.cardSelectedTopic when the block exits.
        missingId: {
            id = R.id.btnNext;
            // findChildViewById searches the root's descendants, not the root itself, and returns
            // a single match, so a second view with the same id is never bound.
            CustomMaterialButton btnNext = ViewBindings.findChildViewById(rootView, id);
            if (btnNext == null) {
                break missingId;
            }

            id = R.id.cardSelectedTopic;
            // The generic result is cast to the declared type at this assignment. A view with the
            // right id but an unrelated class throws ClassCastException here, not the missing-view
            // error.
            CustomMaterialCardView cardSelectedTopic = ViewBindings.findChildViewById(rootView, id);
            if (cardSelectedTopic == null) {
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

            id = R.id.llAITopics;
            LinearLayout llAITopics = ViewBindings.findChildViewById(rootView, id);
            if (llAITopics == null) {
                break missingId;
            }

            id = R.id.llAutoCreate;
            LinearLayout llAutoCreate = ViewBindings.findChildViewById(rootView, id);
            if (llAutoCreate == null) {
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

            id = R.id.llCommunityCategory;
            LinearLayout llCommunityCategory = ViewBindings.findChildViewById(rootView, id);
            if (llCommunityCategory == null) {
                break missingId;
            }

            id = R.id.llCommunityDp;
            DisplayPictureView llCommunityDp = ViewBindings.findChildViewById(rootView, id);
            if (llCommunityDp == null) {
                break missingId;
            }

            id = R.id.llCommunityWrapper;
            LinearLayout llCommunityWrapper = ViewBindings.findChildViewById(rootView, id);
            if (llCommunityWrapper == null) {
                break missingId;
            }

            id = R.id.llTopic;
            LinearLayout llTopic = ViewBindings.findChildViewById(rootView, id);
            if (llTopic == null) {
                break missingId;
            }

            id = R.id.rlAutoCreate;
            RelativeLayout rlAutoCreate = ViewBindings.findChildViewById(rootView, id);
            if (rlAutoCreate == null) {
                break missingId;
            }

            id = R.id.rvCommunityTopics;
            RecyclerView rvCommunityTopics = ViewBindings.findChildViewById(rootView, id);
            if (rvCommunityTopics == null) {
                break missingId;
            }

            id = R.id.shimmerAITopics;
            ShimmerFrameLayout shimmerAITopics = ViewBindings.findChildViewById(rootView, id);
            if (shimmerAITopics == null) {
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

            id = R.id.tvCreateLoopTitle;
            CustomTextView tvCreateLoopTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvCreateLoopTitle == null) {
                break missingId;
            }

            id = R.id.tvSelectedTopic;
            CustomTextView tvSelectedTopic = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectedTopic == null) {
                break missingId;
            }

            id = R.id.tvTopicAIDesc;
            CustomTextView tvTopicAIDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvTopicAIDesc == null) {
                break missingId;
            }

            id = R.id.viewAutoCreate;
            // Declared as View, so a view of any class carrying this id satisfies the lookup.
            View viewAutoCreate = ViewBindings.findChildViewById(rootView, id);
            if (viewAutoCreate == null) {
                break missingId;
            }

            // Reached only when every lookup above returned non-null.
            return new FragmentAutoCreateLoopBinding((CustomBgRelativeLayout) rootView, btnNext,
                    cardSelectedTopic, ivCommunityPrivacy, ivDot, llAITopics, llAutoCreate, llBack,
                    llClose, llCommunityCategory, llCommunityDp, llCommunityWrapper, llTopic,
                    rlAutoCreate, rvCommunityTopics, shimmerAITopics, tvBrandName, tvCategory,
                    tvCommunityName, tvCreateLoopTitle, tvSelectedTopic, tvTopicAIDesc,
                    viewAutoCreate);
        }
        // getResourceName returns the full name in package:type/entry form, so the message ends in
        // something like id/cardSelectedTopic. It throws Resources.NotFoundException itself if the
        // id is unknown to these resources.
        String missingId = rootView.getResources().getResourceName(id);
        // Unchecked, so callers need not declare it. The message names only the first missing id,
        // even if later ones are also absent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
