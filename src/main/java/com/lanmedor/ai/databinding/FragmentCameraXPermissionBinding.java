/*
 * Wraps the view tree inflated from layout fragment_camera_x_permission and exposes its
 * LinearLayout root plus twelve descendants as typed final fields. inflate builds the tree and
 * hands it to bind, which checks each required id in turn and constructs the binding only after
 * all are found. A missing id ends binding with a NullPointerException naming the first one that
 * failed.
 */
package com.lanmedor.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanmedor.ai.R;
import com.lanmedor.core.ui.customview.CustomImageView;
import com.lanmedor.core.ui.customview.CustomLinearLayout;
import com.lanmedor.core.ui.customview.CustomMaterialButton;
import com.lanmedor.core.ui.customview.CustomTextView;

// Generated from layout/fragment_camera_x_permission.xml
public final class FragmentCameraXPermissionBinding implements ViewBinding {
    /**
     * The layout's root, obtained in bind by casting rather than lookup; a root of another class
     * makes that cast throw.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CustomMaterialButton btnGivePermissions;

    /**
     * Bound from the snake_case id frame_camera_switch; the field name is its camelCase form, so
     * renaming the id in the layout renames this field.
     */
    @NonNull
    public final FrameLayout frameCameraSwitch;

    @NonNull
    public final CustomImageView imgSwitchBg;

    /**
     * Also bound from a snake_case id, img_switch_camera, unlike most ids here.
     */
    @NonNull
    public final CustomImageView imgSwitchCamera;

    @NonNull
    public final CustomImageView ivFlash;

    @NonNull
    public final CustomImageView ivPermission;

    @NonNull
    public final CustomImageView ivPermissionClose;

    @NonNull
    public final CustomLinearLayout llPermissionView;

    @NonNull
    public final CustomLinearLayout llSwitchCamera;

    @NonNull
    public final RelativeLayout rlBottomButtons;

    @NonNull
    public final CustomTextView tvPermissionMsg;

    @NonNull
    public final CustomTextView tvRecordVideos;

    /**
     * Private, so only bind creates instances, and each argument is already non-null. Seven
     * parameters are CustomImageViews or CustomLinearLayouts, so the call in bind must keep this
     * exact order.
     */
    private FragmentCameraXPermissionBinding(@NonNull LinearLayout rootView,
            @NonNull CustomMaterialButton btnGivePermissions, @NonNull FrameLayout frameCameraSwitch,
            @NonNull CustomImageView imgSwitchBg, @NonNull CustomImageView imgSwitchCamera,
            @NonNull CustomImageView ivFlash, @NonNull CustomImageView ivPermission,
            @NonNull CustomImageView ivPermissionClose, @NonNull CustomLinearLayout llPermissionView,
            @NonNull CustomLinearLayout llSwitchCamera, @NonNull RelativeLayout rlBottomButtons,
            @NonNull CustomTextView tvPermissionMsg, @NonNull CustomTextView tvRecordVideos) {
        this.rootView = rootView;
        this.btnGivePermissions = btnGivePermissions;
        this.frameCameraSwitch = frameCameraSwitch;
        this.imgSwitchBg = imgSwitchBg;
        this.imgSwitchCamera = imgSwitchCamera;
        this.ivFlash = ivFlash;
        this.ivPermission = ivPermission;
        this.ivPermissionClose = ivPermissionClose;
        this.llPermissionView = llPermissionView;
        this.llSwitchCamera = llSwitchCamera;
        this.rlBottomButtons = rlBottomButtons;
        this.tvPermissionMsg = tvPermissionMsg;
        this.tvRecordVideos = tvRecordVideos;
    }

    /**
     * Returns the root typed as LinearLayout, narrowing ViewBinding's View return type.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCameraXPermissionBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root gets no LayoutParams from its layout_ attributes at this
        // point.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCameraXPermissionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is done separately so bind receives the inflated root; inflating with
        // attachToRoot true would return the parent instead.
        View root = inflater.inflate(R.layout.fragment_camera_x_permission, parent, false);
        // A true flag with a null parent fails here, because addView is called on parent directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root passed in must be a LinearLayout, and its subtree must hold all twelve ids.
     */
    @NonNull
    public static FragmentCameraXPermissionBinding bind(@NonNull View rootView) {
        // Each lookup keeps its id so a missing view can be reported by resource name.
        int id;
        // Each break leaves id set to the lookup that failed. For example, if ivFlash is absent,
        // id is R.id.ivFlash when the throw below runs.
        missingId: {
            id = R.id.btnGivePermissions;
            CustomMaterialButton btnGivePermissions = ViewBindings.findChildViewById(rootView, id);
            if (btnGivePermissions == null) {
                break missingId;
            }

            // The id constant keeps the layout's snake_case spelling, while the local and field
            // use camelCase.
            id = R.id.frame_camera_switch;
            FrameLayout frameCameraSwitch = ViewBindings.findChildViewById(rootView, id);
            if (frameCameraSwitch == null) {
                break missingId;
            }

            id = R.id.imgSwitchBg;
            CustomImageView imgSwitchBg = ViewBindings.findChildViewById(rootView, id);
            if (imgSwitchBg == null) {
                break missingId;
            }

            id = R.id.img_switch_camera;
            CustomImageView imgSwitchCamera = ViewBindings.findChildViewById(rootView, id);
            if (imgSwitchCamera == null) {
                break missingId;
            }

            id = R.id.ivFlash;
            CustomImageView ivFlash = ViewBindings.findChildViewById(rootView, id);
            if (ivFlash == null) {
                break missingId;
            }

            id = R.id.ivPermission;
            CustomImageView ivPermission = ViewBindings.findChildViewById(rootView, id);
            if (ivPermission == null) {
                break missingId;
            }

            id = R.id.ivPermissionClose;
            CustomImageView ivPermissionClose = ViewBindings.findChildViewById(rootView, id);
            if (ivPermissionClose == null) {
                break missingId;
            }

            id = R.id.llPermissionView;
            CustomLinearLayout llPermissionView = ViewBindings.findChildViewById(rootView, id);
            if (llPermissionView == null) {
                break missingId;
            }

            id = R.id.llSwitchCamera;
            CustomLinearLayout llSwitchCamera = ViewBindings.findChildViewById(rootView, id);
            if (llSwitchCamera == null) {
                break missingId;
            }

            id = R.id.rlBottomButtons;
            RelativeLayout rlBottomButtons = ViewBindings.findChildViewById(rootView, id);
            if (rlBottomButtons == null) {
                break missingId;
            }

            id = R.id.tvPermissionMsg;
            CustomTextView tvPermissionMsg = ViewBindings.findChildViewById(rootView, id);
            if (tvPermissionMsg == null) {
                break missingId;
            }

            id = R.id.tvRecordVideos;
            CustomTextView tvRecordVideos = ViewBindings.findChildViewById(rootView, id);
            if (tvRecordVideos == null) {
                break missingId;
            }

            // Reached only after all twelve lookups succeed.
            return new FragmentCameraXPermissionBinding((LinearLayout) rootView, btnGivePermissions,
                    frameCameraSwitch, imgSwitchBg, imgSwitchCamera, ivFlash, ivPermission,
                    ivPermissionClose, llPermissionView, llSwitchCamera, rlBottomButtons,
                    tvPermissionMsg, tvRecordVideos);
        }
        // The resource name has package:type/entry form, which makes the message readable where
        // the raw integer id is not.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
