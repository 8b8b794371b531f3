package com.aldator.app.fragments.notifications;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.aldator.app.R;
import com.aldator.app.base.BaseActivity;
import com.aldator.app.database.stream.StreamStatisticsEntry;
import com.aldator.app.dialogs.NotificationsMenuDialogFragment;
import com.aldator.app.fragments.BaseStateFragment;
import com.aldator.app.fragments.library.playlists.LibraryPlaylistsFragment;
import com.aldator.app.fragments.list.BaseListInfoFragment;
import com.aldator.app.fragments.list.playlist.PrivatePlaylistFragment;
import com.aldator.app.fragments.list.playlist.PrivatePlaylistInfo;
import com.aldator.app.fragments.subscription.AllSubscriptionsFragment;
import com.google.common.base.Ascii;
import com.google.common.base.MoreObjects;
import io.reactivex.Maybe;
import com.aldator.app.util.NavigationHelper;
import com.aldator.app.util.OnClickGesture;

import com.aldator.app.local.history.HistoryRecordManager;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.maybe.MaybeCallbackObserver;
import io.reactivex.internal.operators.maybe.MaybeFromCallable;
import io.reactivex.schedulers.Schedulers;


import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.channel.ChannelInfoItem;
import org.schabi.newpipe.extractor.playlist.PlaylistInfoItem;

/**
 * One listener class serves three fragments, and classId selects both the branch and the type that
 * owner is cast to.
 */
public final class NotificationFragment$1 extends OnClickGesture<Object> {
    // Selects which fragment this listener serves: 0 notifications, 1 library playlists, 2 subscriptions
    public final int classId;
    /**
     * owner must be the fragment type that matches classId, or the casts below throw
     * ClassCastException.
     */
    public final BaseStateFragment owner;

    public NotificationFragment$1(BaseStateFragment fragment, int classId) {
        super();
        this.classId = classId;
        this.owner = fragment;
    }

    /**
     * Only classId 0 opens an item menu; any other id does nothing.
     */
    public final void more(Object object, View view) {
        switch (classId) {
            case 0: {
                StreamStatisticsEntry entry = (StreamStatisticsEntry) object;
                // After the cast, this check only filters out null, because a non-entry object
                // already fails at the cast.
                if (entry instanceof StreamStatisticsEntry) {
                    NotificationsMenuDialogFragment dialog = new NotificationsMenuDialogFragment(entry.uploader,
                            new NotificationsMenuDialogFragment.Target(this, entry));
                    dialog.show(((NotificationFragment) this.owner).getFM(), "NotificationsMenuDialogFragment");
                }
                return;
            }
            default:
                return;
        }
    }

    public final void selected(Object object) {
        switch (classId) {
            case 0: {
                StreamStatisticsEntry entry = (StreamStatisticsEntry) object;
                if (entry instanceof StreamStatisticsEntry) {
                    InfoItem info = entry.toStreamInfoItem();
                    NotificationFragment fragment = (NotificationFragment) this.owner;
                    BaseActivity activity = fragment.activity;
                    // The detail screen opens first, and then the view is recorded in history on
                    // the IO thread.
                    NavigationHelper.openVideoDetailFragment(fragment.getFM(), info.getServiceId(), info.getUrl(), info.getName(), null, false);
                    HistoryRecordManager manager = fragment.recordManager;
                    // recordManager is null after onDestroy, so this call throws
                    // NullPointerException in that case. The result is ignored and the
                    // subscription is not kept, so nothing cancels it later.
                    manager.markAsViewed(entry.streamId).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()).onErrorComplete().subscribe();
                }
                return;
            }
            case 1: {
                InfoItem item = (PlaylistInfoItem) object;
                FragmentManager fm = ((LibraryPlaylistsFragment) this.owner).getFM();
                int serviceId = item.getServiceId();
                String url = item.getUrl();
                String name = item.getName();
                FragmentTransaction record = NavigationHelper.defaultTransaction(fm);
                // A null name becomes an empty title.
                String title = name == null ? "" : name;
                BaseListInfoFragment<PrivatePlaylistInfo> fragment = new PrivatePlaylistFragment();
                fragment.setInitialData(serviceId, url, title);
                record.replace(R.id.fragment_holder, fragment, null);
                record.addToBackStack(null);
                record.commit();
                return;
            }
            // This branch handles classId 2 and any other value, so owner must be an
            // AllSubscriptionsFragment.
            default: {
                InfoItem item = (ChannelInfoItem) object;
                // Any exception while opening the channel is caught, so the click then has no
                // effect.
                try {
                    NavigationHelper.openChannelFragment(((AllSubscriptionsFragment) this.owner).activity
                            .getSupportFragmentManager(), item.getServiceId(), item.getUrl(), item.getName());
                } catch (Exception e) {
                }
                return;
            }
        }
    }

    /**
     * Only classId 2 reloads its content.
     */
    public final void reloadData() {
        switch (classId) {
            case 2:
                ((AllSubscriptionsFragment) this.owner).reloadContent();
                return;
            default:
                return;
        }
    }
}
