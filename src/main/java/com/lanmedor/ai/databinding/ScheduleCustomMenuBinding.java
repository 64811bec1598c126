/*
 * Wraps the schedule_custom_menu layout, exposing its daily, fortnightly, monthly and weekly cards
 * as typed fields. The inflate overloads build the view tree and pass its root to bind, which
 * resolves each card by ID and constructs the binding. bind also works on a root inflated
 * elsewhere. The root must be a CustomLinearLayout because it is cast to that type.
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
import com.lanmedor.core.ui.customview.CustomCardView;
import com.lanmedor.core.ui.customview.CustomLinearLayout;

public final class ScheduleCustomMenuBinding implements ViewBinding {
  @NonNull
  private final CustomLinearLayout rootView;

  @NonNull
  public final CustomCardView cardDaily;

  @NonNull
  public final CustomCardView cardFortnightly;

  @NonNull
  public final CustomCardView cardMonthly;

  @NonNull
  public final CustomCardView cardWeekly;

  private ScheduleCustomMenuBinding(@NonNull CustomLinearLayout rootView,
      @NonNull CustomCardView cardDaily, @NonNull CustomCardView cardFortnightly,
      @NonNull CustomCardView cardMonthly, @NonNull CustomCardView cardWeekly) {
    this.rootView = rootView;
    this.cardDaily = cardDaily;
    this.cardFortnightly = cardFortnightly;
    this.cardMonthly = cardMonthly;
    this.cardWeekly = cardWeekly;
  }

  @Override
  @NonNull
  public CustomLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScheduleCustomMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScheduleCustomMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that bind gets the menu's root and not the parent. The parent
    // is attached afterwards only when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.schedule_custom_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScheduleCustomMenuBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break out of this block leaves id
    // naming the first card not found. For example, if cardDaily and cardFortnightly exist but
    // cardMonthly does not, id is R.id.cardMonthly when the exception is built.
    missingId: {
      id = R.id.cardDaily;
      CustomCardView cardDaily = ViewBindings.findChildViewById(rootView, id);
      if (cardDaily == null) {
        break missingId;
      }

      id = R.id.cardFortnightly;
      CustomCardView cardFortnightly = ViewBindings.findChildViewById(rootView, id);
      if (cardFortnightly == null) {
        break missingId;
      }

      id = R.id.cardMonthly;
      CustomCardView cardMonthly = ViewBindings.findChildViewById(rootView, id);
      if (cardMonthly == null) {
        break missingId;
      }

      id = R.id.cardWeekly;
      CustomCardView cardWeekly = ViewBindings.findChildViewById(rootView, id);
      if (cardWeekly == null) {
        break missingId;
      }

      return new ScheduleCustomMenuBinding((CustomLinearLayout) rootView, cardDaily,
          cardFortnightly, cardMonthly, cardWeekly);
    }
    // The resource name turns the numeric ID into readable text for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
