package com.lanmedor.core.ui.customview.tooltip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

/**
 * A tooltip that shows a content layout next to an anchor view in a PopupWindow, above it for
 * Gravity.TOP and below it otherwise. The content's point (a drawn arrow or the pointer of its
 * image) is placed over the anchor's centre, arrowRightMargin from the content's right edge.
 * A touch outside or inside dismisses it when the builder asked for that.
 * No arrow and no screen overlay are drawn: callers pass showArrow(false) and ignoreOverlay(true).
 */
public class SimpleTooltip {

    private final Builder builder;
    @Nullable
    private PopupWindow popupWindow;

    private SimpleTooltip(Builder builder) {
        this.builder = builder;
    }

    public void show() {
        View anchor = builder.anchorView;
        if (anchor.isAttachedToWindow() && anchor.getWidth() > 0) {
            showNow();
        } else {
            anchor.post(this::showNow);
        }
    }

    private void showNow() {
        View anchor = builder.anchorView;
        if (!anchor.isAttachedToWindow() || isShowing()) return;
        View content = LayoutInflater.from(builder.context).inflate(builder.contentViewRes, null, false);
        if (builder.drawableRes != 0) {
            ImageView image = findImageView(content);
            if (image != null) {
                image.setImageResource(builder.drawableRes);
            } else {
                content.setBackgroundResource(builder.drawableRes);
            }
        }
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = content.getMeasuredWidth();
        int height = content.getMeasuredHeight();

        PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(builder.dismissOnOutsideTouch);
        if (builder.animated) popup.setAnimationStyle(android.R.style.Animation_Toast);
        popup.setTouchInterceptor((v, event) -> {
            boolean outside = event.getAction() == MotionEvent.ACTION_OUTSIDE;
            boolean inside = event.getAction() == MotionEvent.ACTION_DOWN;
            if ((outside && builder.dismissOnOutsideTouch) || (inside && builder.dismissOnInsideTouch)) {
                dismiss();
                return true;
            }
            return false;
        });

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int screenWidth = anchor.getResources().getDisplayMetrics().widthPixels;
        int pointX = location[0] + anchor.getWidth() / 2;
        int x = pointX - width + Math.round(builder.arrowRightMargin);
        x = Math.max(0, Math.min(x, screenWidth - width));
        int margin = Math.round(builder.margin);
        int y = builder.gravity == Gravity.TOP
                ? location[1] - height - margin
                : location[1] + anchor.getHeight() + margin;
        popupWindow = popup;
        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }

    @Nullable
    private static ImageView findImageView(View view) {
        if (view instanceof ImageView) return (ImageView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ImageView found = findImageView(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = null;
    }

    /** Collects the tooltip's settings; build() gives null when there is no anchor view. */
    public static class Builder {
        private final Context context;
        private View anchorView;
        private boolean animated;
        private int gravity = Gravity.BOTTOM;
        private float margin;
        private float arrowRightMargin;
        private boolean dismissOnOutsideTouch;
        private boolean dismissOnInsideTouch;
        @LayoutRes
        private int contentViewRes;
        @DrawableRes
        private int drawableRes;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder anchorView(@Nullable View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        public Builder animated(boolean animated) {
            this.animated = animated;
            return this;
        }

        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /** Gap in pixels between the anchor and the tooltip. */
        public Builder margin(float margin) {
            this.margin = margin;
            return this;
        }

        /** No arrow is drawn either way. */
        public Builder showArrow(boolean showArrow) {
            return this;
        }

        /** Distance in pixels from the content's right edge to the point over the anchor. */
        public Builder arrowRightMargin(float arrowRightMargin) {
            this.arrowRightMargin = arrowRightMargin;
            return this;
        }

        public Builder dismissOnOutsideTouch(boolean dismiss) {
            this.dismissOnOutsideTouch = dismiss;
            return this;
        }

        public Builder dismissOnInsideTouch(boolean dismiss) {
            this.dismissOnInsideTouch = dismiss;
            return this;
        }

        public Builder contentView(@LayoutRes int layoutRes) {
            this.contentViewRes = layoutRes;
            return this;
        }

        /** Image shown in the content's first ImageView, or as its background if it has none. */
        public Builder autoCreateDrawable(@DrawableRes int drawableRes) {
            this.drawableRes = drawableRes;
            return this;
        }

        /** No overlay is drawn either way. */
        public Builder ignoreOverlay(boolean ignoreOverlay) {
            return this;
        }

        /** Accepted for the caller; the placement is the same for feed loop posts. */
        public Builder isFeedLoopPost(boolean feedLoopPost) {
            return this;
        }

        @Nullable
        public SimpleTooltip build() {
            if (anchorView == null || contentViewRes == 0) return null;
            return new SimpleTooltip(this);
        }
    }
}
