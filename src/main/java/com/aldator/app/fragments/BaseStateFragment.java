/*
 * Runs a load-then-show screen over four optional views: the progress bar, an empty message, an
 * error panel and its text. onViewCreated adds the extra listeners and then starts the first load
 * through doInitialLoadLogic. startLoading sets isLoading and shows the progress bar. A subclass
 * ends the load with handleResult, showEmptyState or showError, and onError turns a Throwable into
 * showError. The retry button calls reloadContent, which starts again with forceLoad true.
 */
package com.aldator.app.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.aldator.app.R;
import com.aldator.app.base.BaseFragment;
import com.aldator.app.util.AnimationUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A screen that loads its content I: it shows a progress bar while loading, then the result, an
 * empty message or an error with a retry button (the views of layout state_views).
 */
public abstract class BaseStateFragment<I> extends BaseFragment {
    /**
     * Public and atomic. startLoading sets it true, and handleResult, showEmptyState and showError
     * set it false; isLoading() reads it.
     */
    public final AtomicBoolean isLoading = new AtomicBoolean(false);
    public boolean useAsFrontPage = false;

    /**
     * The four views are looked up in initViews and stay null when the layout lacks the id; show()
     * skips null views.
     */
    @Nullable
    protected View emptyStateView;
    @Nullable
    protected View loadingProgressBar;
    @Nullable
    protected View errorPanelRoot;
    @Nullable
    protected TextView errorTextView;

    @Override
    public void onViewCreated(@NonNull final View rootView, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // Extra listeners are added before doInitialLoadLogic, so they are in place before any
        // load starts.
        initExtraListeners();
        doInitialLoadLogic();
    }

    @Override
    public void initViews(final View rootView, final Bundle savedInstanceState) {
        super.initViews(rootView, savedInstanceState);
        emptyStateView = rootView.findViewById(R.id.empty_state_view);
        loadingProgressBar = rootView.findViewById(R.id.progress_bar);
        errorPanelRoot = rootView.findViewById(R.id.error_panel);
        errorTextView = rootView.findViewById(R.id.error_message_view);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // The retry button is searched only inside the error panel; with no panel, or no button in
        // it, no listener is set.
        final View retry = errorPanelRoot == null ? null : errorPanelRoot.findViewById(R.id.error_button_retry);
        if (retry != null) {
            retry.setOnClickListener(v -> reloadContent());
        }
    }

    /** Runs after initListeners(), once the screen's own listeners are in place. */
    public void initExtraListeners() {
    }

    /**
     * Subclasses override this to decide whether a load starts at all; the default always loads
     * and passes forceLoad true.
     */
    protected void doInitialLoadLogic() {
        startLoading(true);
    }

    public boolean isLoading() {
        return isLoading.get();
    }

    /**
     * Here forceLoad is ignored, and the method only flags and shows loading.
     * VideoDetailFragment's override calls this first and then starts the real fetch.
     */
    public void startLoading(final boolean forceLoad) {
        isLoading.set(true);
        showLoading();
    }

    public void reloadContent() {
        startLoading(true);
    }

    public void showLoading() {
        // The empty and error views are hidden before the progress bar shows, so only one state is
        // visible.
        show(emptyStateView, false);
        show(errorPanelRoot, false);
        show(loadingProgressBar, true);
    }

    public void hideLoading() {
        // Only hides the bar; isLoading is left as it is.
        show(loadingProgressBar, false);
    }

    public void showEmptyState() {
        isLoading.set(false);
        show(loadingProgressBar, false);
        show(errorPanelRoot, false);
        show(emptyStateView, true);
    }

    public void showError(final String message, final boolean showRetryButton) {
        isLoading.set(false);
        hideLoading();
        show(emptyStateView, false);
        if (errorTextView != null) {
            errorTextView.setText(message);
        }
        if (errorPanelRoot != null) {
            // The retry button's visibility is set on every call, since an earlier call may have
            // hidden it.
            errorPanelRoot.findViewById(R.id.error_button_retry)
                    .setVisibility(showRetryButton ? View.VISIBLE : View.GONE);
        }
        show(errorPanelRoot, true);
    }

    public void handleResult(final I result) {
        // Subclasses call super to end the loading state, then render the result.
        isLoading.set(false);
        hideLoading();
    }

    /** Shows the error state with a retry button; true as the error is handled here. */
    public boolean onError(final Throwable exception) {
        // With no view there is nothing to show, so the error is only reported as handled and
        // isLoading keeps its value.
        if (getView() == null) {
            return true;
        }
        showError(getString(R.string.general_error) + "\n" + exception.getMessage(), true);
        return true;
    }

    /**
     * Each change runs through AnimationUtils.animateView over 200 ms.
     */
    private static void show(@Nullable final View view, final boolean visible) {
        if (view != null) {
            AnimationUtils.animateView(view, visible, 200L);
        }
    }
}
