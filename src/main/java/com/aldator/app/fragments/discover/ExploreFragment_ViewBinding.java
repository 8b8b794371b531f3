/*
 * Finds each view the explore fragment needs in the inflated source view, casts it to its field's
 * type and stores it on the fragment. ButterKnife's required lookups throw if an id is missing or
 * a view has the wrong class. The retry button also gets a click listener that forwards to the
 * fragment. unbind clears nothing, so the fields and the listener stay set.
 */
package com.aldator.app.fragments.discover;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldator.app.R;
import com.aldator.app.fragments.home.FragmentClickListener;

public class ExploreFragment_ViewBinding implements Unbinder {
    /**
     * Holds the retry button that received the click listener; it is found with the same required
     * lookup as the fields.
     */
    public final View retryView;

    public ExploreFragment_ViewBinding(ExploreFragment target, View source) {
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.progressBar = Utils.castView(Utils.findRequiredView(source, R.id.progress_bar, "field 'progressBar'"), R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        target.emptyView = Utils.findRequiredView(source, R.id.empty_state_view, "field 'emptyView'");
        target.errorView = Utils.findRequiredView(source, R.id.error_panel, "field 'errorView'");
        target.errorMessageView = Utils.castView(Utils.findRequiredView(source, R.id.error_message_view, "field 'errorMessageView'"), R.id.error_message_view, "field 'errorMessageView'", TextView.class);
        target.swipeRefreshLayout = Utils.castView(Utils.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'"), R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);

        retryView = Utils.findRequiredView(source, R.id.error_button_retry, "method 'onRetry'");
        // FragmentClickListener is given the fragment and the number 1 and handles the retry
        // click.
        retryView.setOnClickListener(new FragmentClickListener(target, 1));
    }

    @Override
    public void unbind() {
    }
}
