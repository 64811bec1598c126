/*
 * Gives typed access to the three child views and the CustomFrameLayout root of the
 * fragment_retry_with_prompt layout. Either inflate overload builds the tree and passes it to
 * bind. bind checks btnGenerate, etAIDesc and tvDescCounter in that order. Only when all three are
 * found does it build the instance; otherwise it throws, naming the first absent ID.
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
import com.lanmedor.core.ui.customview.CustomEditText;
import com.lanmedor.core.ui.customview.CustomFrameLayout;
import com.lanmedor.core.ui.customview.CustomMaterialButton;
import com.lanmedor.core.ui.customview.CustomTextView;

public final class FragmentRetryWithPromptBinding implements ViewBinding {
  @NonNull
  private final CustomFrameLayout rootView;

  @NonNull
  public final CustomMaterialButton btnGenerate;

  @NonNull
  public final CustomEditText etAIDesc;

  @NonNull
  public final CustomTextView tvDescCounter;

  /**
   * Private, so only bind creates instances, after every view argument has been checked against
   * null.
   */
  private FragmentRetryWithPromptBinding(@NonNull CustomFrameLayout rootView,
      @NonNull CustomMaterialButton btnGenerate, @NonNull CustomEditText etAIDesc,
      @NonNull CustomTextView tvDescCounter) {
    this.rootView = rootView;
    this.btnGenerate = btnGenerate;
    this.etAIDesc = etAIDesc;
    this.tvDescCounter = tvDescCounter;
  }

  @Override
  @NonNull
  public CustomFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRetryWithPromptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRetryWithPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach set to false gives the root layout params without
    // adding it; adding happens only on request, and then parent must not be null.
    View root = inflater.inflate(R.layout.fragment_retry_with_prompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRetryWithPromptBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Any lookup that returns null jumps past the return to the throw, with id still holding the
    // ID that failed.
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

      id = R.id.tvDescCounter;
      CustomTextView tvDescCounter = ViewBindings.findChildViewById(rootView, id);
      if (tvDescCounter == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the bound root is not a CustomFrameLayout.
      return new FragmentRetryWithPromptBinding((CustomFrameLayout) rootView, btnGenerate, etAIDesc,
          tvDescCounter);
    }
    // The resource name turns the numeric ID into a readable package:id/entry string for the
    // error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
