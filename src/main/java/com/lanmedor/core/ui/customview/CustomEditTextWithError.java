/*
 * Builds its children in code as a vertical stack: a hidden label, the inner AppCompatEditText,
 * and a row holding the error line and the counter. A text watcher and a focus listener on the
 * inner field forward their events to the one optional listener. After each edit the watcher marks
 * the field edited and recomputes the error, as setTextRequired also does, so the error depends
 * both on the required flag and on whether any edit has happened. The counter shows only what
 * setTextCounter is given.
 */
package com.lanmedor.core.ui.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

/**
 * A text field with a label above it and, below it, an error line and a character counter.
 * A required field shows its error while its trimmed text is empty after an edit.
 * From XML it takes android:hint and android:maxLength for the inner field.
 */
public class CustomEditTextWithError extends LinearLayout {

    /** Receives the inner field's text and focus changes. */
    public interface CustomEditTextWithErrorListeners {
        void afterTextChange(Editable s);

        void beforeTextChange(CharSequence s, int start, int count, int after);

        void onTextChange(CharSequence s, int start, int before, int count);

        void setOnFocusChangeListener(View v, boolean hasFocus);
    }

    /**
     * Order matters: obtainStyledAttributes returns the values at these indices, read below as 0
     * for the hint and 1 for maxLength.
     */
    private static final int[] ATTRS = {android.R.attr.hint, android.R.attr.maxLength};

    private final TextView tvLabel;
    private final AppCompatEditText editText;
    private final TextView tvError;
    private final TextView tvCounter;
    private boolean textRequired;
    /**
     * Set on the first text change and never cleared, so an untouched required field shows no
     * error.
     */
    private boolean edited;
    @Nullable
    private CustomEditTextWithErrorListeners listener;

    public CustomEditTextWithError(Context context) {
        this(context, null);
    }

    public CustomEditTextWithError(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomEditTextWithError(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);

        tvLabel = new TextView(context);
        tvLabel.setVisibility(GONE);
        addView(tvLabel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        editText = new AppCompatEditText(context);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setOrientation(HORIZONTAL);
        tvError = new TextView(context);
        tvError.setTextColor(Color.RED);
        // INVISIBLE rather than GONE keeps the error line's space, so the counter does not shift
        // when the error appears.
        tvError.setVisibility(INVISIBLE);
        // Zero width with weight 1 gives the error line all the width the counter leaves free.
        bottom.addView(tvError, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        tvCounter = new TextView(context);
        tvCounter.setGravity(Gravity.END);
        bottom.addView(tvCounter, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        editText.setHint(a.getText(0));
        // -1 stands for an absent android:maxLength, in which case no length filter is installed;
        // setFilters replaces any filters the inner field had.
        int maxLength = a.getInt(1, -1);
        a.recycle();
        if (maxLength >= 0) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (listener != null) listener.beforeTextChange(s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null) listener.onTextChange(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Set before updateError so the very edit that empties a required field already
                // shows the error.
                edited = true;
                updateError();
                if (listener != null) listener.afterTextChange(s);
            }
        });
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (listener != null) listener.setOnFocusChangeListener(v, hasFocus);
        });
    }

    /** The field's current text, never null. */
    @NonNull
    public CharSequence getText() {
        Editable text = editText.getText();
        // An inner field with no Editable yields an empty string.
        return text == null ? "" : text;
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    public void setLabel(String label) {
        tvLabel.setText(label);
        // A null or empty label hides the label row entirely.
        tvLabel.setVisibility(TextUtils.isEmpty(label) ? GONE : VISIBLE);
    }

    public void setTextCounter(String counter) {
        tvCounter.setText(counter);
    }

    public void setTextRequired(boolean required) {
        textRequired = required;
        updateError();
    }

    public void setOnTextChangeListener(CustomEditTextWithErrorListeners listener) {
        // Only one listener is kept; a later call replaces it and null stops the forwarding.
        this.listener = listener;
    }

    private void updateError() {
        // Trimming counts whitespace-only text as empty: with required set and after an edit, "
        // " shows "Required", while "a" hides it.
        boolean showError = textRequired && edited && TextUtils.isEmpty(getText().toString().trim());
        tvError.setText(showError ? "Required" : null);
        tvError.setVisibility(showError ? VISIBLE : INVISIBLE);
    }
}
