package com.obribex.weekly.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.obribex.weekly.interfaces.ActvHelper;

/**
 * Autocomplete field that tells its context, when that is an ActvHelper, to show the add button
 * while the typed text matches no suggestion, and to hide it when a suggestion matches or the text
 * is empty.
 */
public class CustomActv extends AppCompatAutoCompleteTextView {

    public CustomActv(Context context) {
        super(context);
        init();
    }

    public CustomActv(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomActv(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text long enough to filter is answered by onFilterComplete.
                if (s.length() == 0 || !enoughToFilter()) {
                    showActvButton(s.length() > 0);
                }
            }
        });
    }

    @Override
    public void onFilterComplete(int count) {
        super.onFilterComplete(count);
        if (enoughToFilter()) {
            showActvButton(count == 0);
        }
    }

    private void showActvButton(boolean show) {
        if (getContext() instanceof ActvHelper) {
            ((ActvHelper) getContext()).showActvButton(show);
        }
    }
}
