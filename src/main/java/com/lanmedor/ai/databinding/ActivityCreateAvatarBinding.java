/*
 * Gives typed access to the views of the create avatar screen. inflate builds the view tree from
 * R.layout.activity_create_avatar and passes the root to bind. bind resolves seven children by ID,
 * casts the root for main, and only then builds the object. The root must be a CustomLinearLayout,
 * and it is both getRoot() and main.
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
import com.lanmedor.core.ui.customview.CustomImageView;
import com.lanmedor.core.ui.customview.CustomLinearLayout;
import com.lanmedor.core.ui.customview.CustomMaterialButton;
import com.lanmedor.core.ui.customview.CustomTextView;

public final class ActivityCreateAvatarBinding implements ViewBinding {
  @NonNull
  private final CustomLinearLayout rootView;

  @NonNull
  public final CustomMaterialButton btnAutoCreate;

  @NonNull
  public final CustomImageView ivBack;

  @NonNull
  public final CustomImageView ivClose;

  /**
   * Declared as a plain LinearLayout, unlike the custom view types used for the other fields.
   */
  @NonNull
  public final LinearLayout llDeleteAvatar;

  @NonNull
  public final CustomLinearLayout main;

  @NonNull
  public final RecyclerView rvAvatarSteps;

  @NonNull
  public final CustomTextView tvDeleteAvatar;

  @NonNull
  public final CustomTextView tvHeader;

  private ActivityCreateAvatarBinding(@NonNull CustomLinearLayout rootView,
      @NonNull CustomMaterialButton btnAutoCreate, @NonNull CustomImageView ivBack,
      @NonNull CustomImageView ivClose, @NonNull LinearLayout llDeleteAvatar,
      @NonNull CustomLinearLayout main, @NonNull RecyclerView rvAvatarSteps,
      @NonNull CustomTextView tvDeleteAvatar, @NonNull CustomTextView tvHeader) {
    this.rootView = rootView;
    this.btnAutoCreate = btnAutoCreate;
    this.ivBack = ivBack;
    this.ivClose = ivClose;
    this.llDeleteAvatar = llDeleteAvatar;
    this.main = main;
    this.rvAvatarSteps = rvAvatarSteps;
    this.tvDeleteAvatar = tvDeleteAvatar;
    this.tvHeader = tvHeader;
  }

  @Override
  @NonNull
  public CustomLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the caller attaches the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached during inflation. The parent only supplies LayoutParams, and
    // addView attaches it afterwards. Passing attachToParent true with a null parent makes addView
    // run on null.
    View root = inflater.inflate(R.layout.activity_create_avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateAvatarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the ID of the lookup in progress, so breaking out reports the first view
    // that is missing, in the written order.
    missingId: {
      id = R.id.btnAutoCreate;
      CustomMaterialButton btnAutoCreate = ViewBindings.findChildViewById(rootView, id);
      if (btnAutoCreate == null) {
        break missingId;
      }

      id = R.id.ivBack;
      CustomImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivClose;
      CustomImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.llDeleteAvatar;
      LinearLayout llDeleteAvatar = ViewBindings.findChildViewById(rootView, id);
      if (llDeleteAvatar == null) {
        break missingId;
      }

      // The root stands in for main without an ID lookup. This cast throws ClassCastException if
      // the layout root is another class, and it runs only after the first four views were found.
      CustomLinearLayout main = (CustomLinearLayout) rootView;

      id = R.id.rvAvatarSteps;
      RecyclerView rvAvatarSteps = ViewBindings.findChildViewById(rootView, id);
      if (rvAvatarSteps == null) {
        break missingId;
      }

      id = R.id.tvDeleteAvatar;
      CustomTextView tvDeleteAvatar = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteAvatar == null) {
        break missingId;
      }

      id = R.id.tvHeader;
      CustomTextView tvHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      // Reached only when every lookup returned a non-null view, so no field is ever null.
      return new ActivityCreateAvatarBinding((CustomLinearLayout) rootView, btnAutoCreate, ivBack,
          ivClose, llDeleteAvatar, main, rvAvatarSteps, tvDeleteAvatar, tvHeader);
    }
    // The numeric ID is turned into its full resource name, such as one ending in ":id/tvHeader",
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
