package com.dallaro.android.component;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ProgressBar;

/**
 * An AutoCompleteTextView that asks its adapter's filter only once typing has paused, so a lookup
 * is not sent for every key. The loading indicator, when set, shows while a lookup runs.
 */
public class DelayAutoCompleteTextView extends AutoCompleteTextView {

    private static final long FILTER_DELAY_MS = 750;

    private ProgressBar loadingIndicator;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private CharSequence pendingText;
    private int pendingKeyCode;

    private final Runnable filterRunnable = new Runnable() {
        @Override
        public void run() {
            if (loadingIndicator != null) {
                loadingIndicator.setVisibility(View.VISIBLE);
            }
            DelayAutoCompleteTextView.super.performFiltering(pendingText, pendingKeyCode);
        }
    };

    public DelayAutoCompleteTextView(Context context) {
        super(context);
    }

    public DelayAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DelayAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLoadingIndicator(ProgressBar loadingIndicator) {
        this.loadingIndicator = loadingIndicator;
    }

    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        // Each key restarts the pause; only the text standing at its end is looked up.
        handler.removeCallbacks(filterRunnable);
        pendingText = text;
        pendingKeyCode = keyCode;
        handler.postDelayed(filterRunnable, FILTER_DELAY_MS);
    }

    @Override
    public void onFilterComplete(int count) {
        // Text cut below the threshold is no longer looked up.
        if (!enoughToFilter()) {
            handler.removeCallbacks(filterRunnable);
        }
        if (loadingIndicator != null) {
            loadingIndicator.setVisibility(View.GONE);
        }
        super.onFilterComplete(count);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(filterRunnable);
        super.onDetachedFromWindow();
    }
}
