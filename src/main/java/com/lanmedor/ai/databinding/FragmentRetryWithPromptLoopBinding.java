/*
 * Gives typed access to the views of the fragment_retry_with_prompt_loop layout: btnGenerate,
 * etAIDesc, llClose, rlAutoCreate and tvDescCounter, under a CustomBgRelativeLayout root. Views
 * arrive in one of two ways: an inflate overload builds the tree and passes it to bind, or a
 * caller hands bind an existing tree. bind looks up the five views in order and builds the
 * instance through the private constructor only when all are present. The instance holds only
 * these final references, so it stays tied to the one tree it was bound to.
 */
package com.lanmedor.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanmedor.ai.R;
import com.lanmedor.core.ui.customview.CustomBgRelativeLayout;
import com.lanmedor.core.ui.customview.CustomEditText;
import com.lanmedor.core.ui.customview.CustomMaterialButton;
import com.lanmedor.core.ui.customview.CustomTextView;

public final class FragmentRetryWithPromptLoopBinding implements ViewBinding {
  @NonNull
  private final CustomBgRelativeLayout rootView;

  @NonNull
  public final CustomMaterialButton btnGenerate;

  @NonNull
  public final CustomEditText etAIDesc;

  @NonNull
  public final LinearLayout llClose;

  @NonNull
  public final RelativeLayout rlAutoCreate;

  @NonNull
  public final CustomTextView tvDescCounter;

  /**
   * Private, so every instance comes from bind, and each field is known to be non-null.
   */
  private FragmentRetryWithPromptLoopBinding(@NonNull CustomBgRelativeLayout rootView,
      @NonNull CustomMaterialButton btnGenerate, @NonNull CustomEditText etAIDesc,
      @NonNull LinearLayout llClose, @NonNull RelativeLayout rlAutoCreate,
      @NonNull CustomTextView tvDescCounter) {
    this.rootView = rootView;
    this.btnGenerate = btnGenerate;
    this.etAIDesc = etAIDesc;
    this.llClose = llClose;
    this.rlAutoCreate = rlAutoCreate;
    this.tvDescCounter = tvDescCounter;
  }

  @Override
  @NonNull
  public CustomBgRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRetryWithPromptLoopBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is neither sized for a container nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRetryWithPromptLoopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here; attaching is done below with addView,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_retry_with_prompt_loop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRetryWithPromptLoopBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Labeled block: the first lookup that fails ends the block early, leaving id set to that
    // view's ID for the error. For example, if llClose is missing, btnGenerate and etAIDesc are
    // found first and the error names llClose.
    missingId: {
      id = R.id.btnGenerate;
      CustomMaterialButton btnGenerate = ViewBindings.findChildViewById(rootView, id);
      if (btnGenerate == null) {
        break missingId;
      }

      id = R.id.etAIDesc;
      CustomEditText etAIDesc = ViewBindings.findChildViewById(rootView, id);
      if (etAIDesc == null) {
        break missingId;
      }

      id = R.id.llClose;
      LinearLayout llClose = ViewBindings.findChildViewById(rootView, id);
      if (llClose == null) {
        break missingId;
      }

      id = R.id.rlAutoCreate;
      RelativeLayout rlAutoCreate = ViewBindings.findChildViewById(rootView, id);
      if (rlAutoCreate == null) {
        break missingId;
      }

      id = R.id.tvDescCounter;
      CustomTextView tvDescCounter = ViewBindings.findChildViewById(rootView, id);
      if (tvDescCounter == null) {
        break missingId;
      }

      // Casting to CustomBgRelativeLayout throws ClassCastException if the tree's root is some
      // other view type.
      return new FragmentRetryWithPromptLoopBinding((CustomBgRelativeLayout) rootView, btnGenerate,
          etAIDesc, llClose, rlAutoCreate, tvDescCounter);
    }
    // Turns the failing ID into its package:id/entry name, so the NullPointerException message
    // says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
