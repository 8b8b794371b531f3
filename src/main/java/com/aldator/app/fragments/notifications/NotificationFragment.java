/*
 * Shows the signed-in user's stream statistics as a notification list, or a sign-in prompt when no
 * one is logged in. startLoading subscribes a NotificationListSubscriber to the history manager's
 * statistics stream; that subscriber stores its Subscription in databaseSubscription, fills
 * itemListAdapter and requests each next list. onCreate builds the HistoryRecordManager and
 * onDestroy drops it. onDestroyView cancels the stream and detaches the ListItemGesture of kind 0
 * that initExtraListeners installs.
 */
package com.aldator.app.fragments.notifications;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.work.WorkManager;
import com.aldator.app.util.AccountHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aldator.app.R;
import com.aldator.app.database.stream.StreamStatisticsEntry;
import com.aldator.app.fragments.BackPressable;
import com.aldator.app.local.BaseLocalListFragment;
import com.google.common.base.Ascii;
import io.reactivex.Scheduler;
import com.aldator.app.util.NavigationHelper;

import com.aldator.app.local.history.HistoryRecordManager;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.flowable.FlowableObserveOn;
import io.reactivex.internal.operators.flowable.FlowableSubscribeOn;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import okhttp3.Request;


import org.reactivestreams.Subscription;

public class NotificationFragment
        extends BaseLocalListFragment<List<StreamStatisticsEntry>, Void>
        implements BackPressable {
    @BindView(R.id.default_toolbar)
    Toolbar toolbar;

    @BindView(R.id.sign_in_state_view)
    View signInStateView;

    /**
     * Created in onCreate and set to null in onDestroy; ListItemGesture reads it directly to mark
     * a tapped entry as viewed.
     */
    public HistoryRecordManager recordManager;
    /**
     * Set by NotificationListSubscriber.onSubscribe and used by its onNext to request the next
     * list; cancelled in onDestroyView and resetFragment.
     */
    public Subscription databaseSubscription;

    // Constructors and lifecycle
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recordManager = new HistoryRecordManager(activity);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        final View rootView = inflater.inflate(R.layout.fragment_notifications, container, false);
        // Fills toolbar and signInStateView and wires the sign-in button; both fields stay null
        // until this runs.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    public void onDestroy() {
        super.onDestroy();
        recordManager = null;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow appears because initViews makes the toolbar the action bar; it leaves the
        // fragment by popping the back stack.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return false;
    }

    // Fragment Views
    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        super.initViews(rootView, savedInstanceState);
        // Once the toolbar is the activity's support action bar, its home item reaches
        // onOptionsItemSelected.
        activity.setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.notifications);
    }

    public void onResume() {
        super.onResume();
        // The title is set again on each resume as well as in initViews and on every list the
        // subscriber receives.
        toolbar.setTitle(R.string.notifications);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (itemListAdapter != null) {
            // Drops the listener that initExtraListeners installed, so the adapter no longer reaches
            // this fragment once its views are gone.
            itemListAdapter.localItemBuilder.onItemSelectedListener = null;
        }
        // Cancelling stops the database stream. Nulling the field afterwards means a late onNext
        // requests nothing more and the next onSubscribe has nothing to cancel.
        if (databaseSubscription != null) {
            databaseSubscription.cancel();
        }
        databaseSubscription = null;
    }

    // Resource handling
    @Override
    public void resetFragment() {
        super.resetFragment();
        if (databaseSubscription != null) {
            // Stops the current stream so no more lists reach the adapter after the reset.
            databaseSubscription.cancel();
        }
    }

    // Listeners and listener implementations
    @Override
    public void initExtraListeners() {
        super.initExtraListeners();
        // kind 0 makes the shared listener take its notification branches, with this fragment
        // as owner.
        itemListAdapter.localItemBuilder.onItemSelectedListener = new ListItemGesture(this, 0);
    }

    public boolean onBackPressed() {
        // Returning true tells the caller the back press was consumed here.
        getFM().popBackStack();
        return true;
    }

    @OnClick
    public void onSignIn() {
        NavigationHelper.openLoginFragment(getFM());
    }

    // Load and handle
    @Override
    public void startLoading(boolean forceLoad) {
        // The base class is always told to force a load.
        super.startLoading(true);

        // Only a logged-in user gets a query; otherwise only the sign-in view is shown.
        if (AccountHelper.isLoggedIn()) {
            signInStateView.setVisibility(View.GONE);

            // start new subscription
            // A write to either table re-runs the query and emits a fresh list. The query runs on
            // the IO scheduler and results arrive on the main thread, because the subscriber
            // updates views.
            recordManager.getStreamStatistics()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new NotificationListSubscriber(this));
        } else {
            signInStateView.setVisibility(View.VISIBLE);
        }
    }
}
