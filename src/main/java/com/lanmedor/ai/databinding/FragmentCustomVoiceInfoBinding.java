/*
 * Wraps the view tree inflated from layout fragment_custom_voice_info and exposes three looked-up
 * children plus the root, which appears twice: as getRoot's result and as the field main. inflate
 * passes the inflated tree to bind, which finds btnContinue, ivClose and llMain by id and fails on
 * the first one missing. The root must be a CustomBgRelativeLayout, or the cast in bind throws.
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
import com.lanmedor.core.ui.customview.CustomBgRelativeLayout;
import com.lanmedor.core.ui.customview.CustomImageView;
import com.lanmedor.core.ui.customview.CustomLinearLayout;
import com.lanmedor.core.ui.customview.CustomMaterialButton;

// Generated from layout/fragment_custom_voice_info.xml
public final class FragmentCustomVoiceInfoBinding implements ViewBinding {
    @NonNull
    private final CustomBgRelativeLayout rootView;

    @NonNull
    public final CustomMaterialButton btnContinue;

    @NonNull
    public final CustomImageView ivClose;

    @NonNull
    public final CustomLinearLayout llMain;

    /**
     * Same object as rootView: the layout's root itself carries the id main.
     */
    @NonNull
    public final CustomBgRelativeLayout main;

    /**
     * Private; bind passes the same reference for rootView and main.
     */
    private FragmentCustomVoiceInfoBinding(@NonNull CustomBgRelativeLayout rootView,
            @NonNull CustomMaterialButton btnContinue, @NonNull CustomImageView ivClose,
            @NonNull CustomLinearLayout llMain, @NonNull CustomBgRelativeLayout main) {
        this.rootView = rootView;
        this.btnContinue = btnContinue;
        this.ivClose = ivClose;
        this.llMain = llMain;
        this.main = main;
    }

    @Override
    @NonNull
    public CustomBgRelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCustomVoiceInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCustomVoiceInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is done below, so bind always receives this root rather than the parent.
        View root = inflater.inflate(R.layout.fragment_custom_voice_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Requires a CustomBgRelativeLayout root whose subtree holds btnContinue, ivClose and llMain.
     */
    @NonNull
    public static FragmentCustomVoiceInfoBinding bind(@NonNull View rootView) {
        // Each lookup keeps its id so a missing view can be reported by resource name.
        int id;
        // A break leaves id set to the failed lookup; for example, if llMain is absent, id is
        // R.id.llMain.
        missingId: {
            id = R.id.btnContinue;
            CustomMaterialButton btnContinue = ViewBindings.findChildViewById(rootView, id);
            if (btnContinue == null) {
                break missingId;
            }

            id = R.id.ivClose;
            CustomImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.llMain;
            CustomLinearLayout llMain = ViewBindings.findChildViewById(rootView, id);
            if (llMain == null) {
                break missingId;
            }

            // findChildViewById searches only below the root, so the root's own id is not looked
            // up; the root is cast directly instead.
            CustomBgRelativeLayout main = (CustomBgRelativeLayout) rootView;

            return new FragmentCustomVoiceInfoBinding((CustomBgRelativeLayout) rootView, btnContinue,
                    ivClose, llMain, main);
        }
        // Only btnContinue, ivClose or llMain can be named here, since main never goes through a
        // lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
