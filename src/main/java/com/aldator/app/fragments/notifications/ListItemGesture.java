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
 * One listener class serves three fragments, and kind selects both the branch and the type that
 * owner is cast to.
 */
public final class ListItemGesture extends OnClickGesture<Object> {
    // Selects which fragment this listener serves: 0 notifications, 1 library playlists, 2 subscriptions
    public final int kind;
    /**
     * owner must be the fragment type that matches kind, or the casts below throw
     * ClassCastException.
     */
    public final BaseStateFragment owner;

    public ListItemGesture(BaseStateFragment fragment, int kind) {
        super();
        this.kind = kind;
        this.owner = fragment;
    }

    /**
     * Only kind 0 opens an item menu; any other id does nothing.
     */
    public final void more(Object object, View view) {
        switch (kind) {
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
        switch (kind) {
            case 0: {
                StreamStatisticsEntry entry = (StreamStatisticsEntry) object;
                if (entry instanceof StreamStatisticsEntry) {
                    InfoItem info = entry.toStreamInfoItem();
                    NotificationFragment fragment = (NotificationFragment) this.owner;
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
                FragmentTransaction transaction = NavigationHelper.defaultTransaction(fm);
                // A null name becomes an empty title.
                String title = name == null ? "" : name;
                BaseListInfoFragment<PrivatePlaylistInfo> fragment = new PrivatePlaylistFragment();
                fragment.setInitialData(serviceId, url, title);
                transaction.replace(R.id.fragment_holder, fragment, null);
                transaction.addToBackStack(null);
                transaction.commit();
                return;
            }
            // This branch handles kind 2 and any other value, so owner must be an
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
     * Only kind 2 reloads its content.
     */
    public final void reloadData() {
        switch (kind) {
            case 2:
                ((AllSubscriptionsFragment) this.owner).reloadContent();
                return;
            default:
                return;
        }
    }
}
