/*
 * Builds a focusable, full-width popup menu of four schedule-interval cards and reports the card
 * the user taps. The constructor inflates the menu, wires one click handler per card through
 * initViews, and then tints the card that matches the starting interval. Each tap stores the
 * chosen interval, notifies the optional listener and closes the window. The tint is applied only
 * once, in the constructor. Callers open the menu with one of the show overloads and can close it
 * early with dismiss.
 */
package com.lanmedor.ai.common;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.lanmedor.ai.R;
import com.lanmedor.core.common.Utility;
import com.lanmedor.core.core.enums.BEColorType;
import com.lanmedor.core.ui.customview.CustomCardView;
import com.lanmedor.ui.core.enums.ScheduleIntervalType;

import java.util.Objects;

public class PopupMenuSchedule {
    private final PopupWindow popupWindow;
    private final View popupView;
    private final Context context;
    private CustomCardView cardDaily;
    private CustomCardView cardWeekly;
    private CustomCardView cardMonthly;
    private CustomCardView cardFortnightly;
    /**
     * Holds the constructor's interval until a card is tapped and is then replaced by that card's
     * interval. The highlight switch reads it only during construction.
     */
    private ScheduleIntervalType scheduleIntervalType;
    private PopupMenuScheduleOnClickListener onClickListener;

    public PopupMenuSchedule(Context context, ScheduleIntervalType scheduleIntervalType,
                             PopupMenuScheduleOnClickListener onClickListener) {
        this.context = context;
        this.scheduleIntervalType = scheduleIntervalType;
        this.onClickListener = onClickListener;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popupView = inflater.inflate(R.layout.schedule_custom_menu, null);

        // The width spans the parent and the height wraps the menu's content. The final true makes
        // the window focusable.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setElevation(10);

        // This must run before setScheduleIntervalType, which writes to the card fields and would
        // hit null cards if the order were reversed.
        initViews();
        setScheduleIntervalType();
    }

    private void initViews() {
        // The cast assumes the inflated layout's root is a LinearLayout; any other root type
        // throws ClassCastException here.
        LinearLayout menuLayout = (LinearLayout) popupView;

        cardDaily = menuLayout.findViewById(R.id.cardDaily);
        cardWeekly = menuLayout.findViewById(R.id.cardWeekly);
        cardMonthly = menuLayout.findViewById(R.id.cardMonthly);
        cardFortnightly = menuLayout.findViewById(R.id.cardFortnightly);

        // Each card passes its own fixed interval, so a tap on cardWeekly always reports WEEKLY,
        // whatever the current value is.
        cardDaily.setOnClickListener(view -> setScheduleAndDismiss(ScheduleIntervalType.DAILY));
        cardWeekly.setOnClickListener(view -> setScheduleAndDismiss(ScheduleIntervalType.WEEKLY));
        cardMonthly.setOnClickListener(view -> setScheduleAndDismiss(ScheduleIntervalType.MONTHLY));
        cardFortnightly.setOnClickListener(view -> setScheduleAndDismiss(ScheduleIntervalType.FORTNIGHTLY));
    }

    private void setScheduleAndDismiss(ScheduleIntervalType type) {
        scheduleIntervalType = type;
        // The listener may be null. In that case the tap still updates the stored interval and
        // closes the window.
        if(onClickListener!=null){
            onClickListener.onClick(scheduleIntervalType);
        }
        popupWindow.dismiss();
    }

    private void setScheduleIntervalType() {
        // A null starting interval throws NullPointerException during construction. A value
        // outside these four cases leaves every card untinted.
        switch (Objects.requireNonNull(scheduleIntervalType)) {
            case DAILY:
                cardDaily.setCardBackgroundColor(BEColorType.Companion.parsedColor(BEColorType.PRIMARY_100.getValue()));
                break;

            case WEEKLY:
                cardWeekly.setCardBackgroundColor(BEColorType.Companion.parsedColor(BEColorType.PRIMARY_100.getValue()));
                break;

            case MONTHLY:
                cardMonthly.setCardBackgroundColor(BEColorType.Companion.parsedColor(BEColorType.PRIMARY_100.getValue()));
                break;

            case FORTNIGHTLY:
                cardFortnightly.setCardBackgroundColor(BEColorType.Companion.parsedColor(BEColorType.PRIMARY_100.getValue()));
                break;
        }
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public void setAnimationStyle(int animationStyle) {
        popupWindow.setAnimationStyle(animationStyle);
    }

    public void show() {
        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
    }

    public void show(View anchorView) {
        // Drops the menu below the anchor view, shifted down by 8 dp converted to pixels for the
        // device's density.
        popupWindow.showAsDropDown(anchorView, 0, (int) Utility.dpToPx(8, context));
    }

    /**
     * Receives the interval the user picked, just before the popup is dismissed.
     */
    public interface PopupMenuScheduleOnClickListener {
        void onClick(ScheduleIntervalType scheduleIntervalType);
    }

}
