/*
 * Swaps fragments into two containers. List, channel, search and login screens go into
 * R.id.fragment_holder, each adding a back-stack entry, while the video detail screen goes into
 * R.id.fragment_player_holder without one. The Discover and search entries carry the tag constants
 * as back-stack names, which gotoFeatureFragment later pops to. playOnMainPlayer needs the
 * transaction of openVideoDetailFragment run at once, and getPlayerIntent passes a play queue by a
 * SerializedCache key.
 */
package com.aldator.app.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.aldator.app.R;
import com.aldator.app.fragments.channel.ChannelPagerFragment;
import com.aldator.app.fragments.detail.VideoDetailFragment;
import com.aldator.app.fragments.discover.DiscoverFragment;
import com.aldator.app.fragments.list.playlist.PlaylistFragment;
import com.aldator.app.fragments.list.search.SearchFragment;
import com.aldator.app.fragments.login.LoginFragment;
import com.aldator.app.fragments.login.PreLoginFragment;
import com.aldator.app.player.PlayerService;
import com.aldator.app.player.playqueue.PlayQueue;
import com.aldator.app.player.playqueue.PlayQueueItem;

/** Opens the app's screens: fragments in MainActivity's holders, and the player service. */
public final class NavigationHelper {
    /**
     * Back-stack entry name of the Discover screen; popping to it with flag 0 keeps that entry and
     * removes those above it.
     */
    public static final String MAIN_FRAGMENT_TAG = "main_fragment_tag";
    public static final String SEARCH_FRAGMENT_TAG = "search_fragment_tag";

    private NavigationHelper() {
    }

    public static FragmentTransaction defaultTransaction(final FragmentManager fm) {
        return fm.beginTransaction();
    }

    /** Back to the Discover screen if it is on the back stack, else opens it. */
    public static void gotoFeatureFragment(final FragmentManager fm) {
        // popBackStackImmediate returns false when no entry has the name, and only then is a new
        // Discover screen pushed.
        if (!fm.popBackStackImmediate(MAIN_FRAGMENT_TAG, 0)) {
            openFeatureFragment(fm);
        }
    }

    public static void openFeatureFragment(final FragmentManager fm) {
        replace(fm, new DiscoverFragment(), MAIN_FRAGMENT_TAG);
    }

    public static void openLoginFragment(final FragmentManager fm) {
        replace(fm, new LoginFragment(), null);
    }

    public static void openPreLoginFragment(final FragmentManager fm) {
        replace(fm, new PreLoginFragment(), null);
    }

    /**
     * serviceId is not read; the channel screen gets only url and name.
     */
    public static void openChannelFragment(final FragmentManager fm, final int serviceId,
                                           final String url, final String name) {
        final ChannelPagerFragment fragment = new ChannelPagerFragment();
        fragment.url = url;
        fragment.name = name;
        replace(fm, fragment, null);
    }

    public static void openPlaylistFragment(final FragmentManager fm, final int serviceId,
                                            final String url, final String name) {
        final PlaylistFragment fragment = new PlaylistFragment();
        fragment.setInitialData(serviceId, url, name);
        replace(fm, fragment, null);
    }

    public static void openSearchFragment(final FragmentManager fm, final int serviceId,
                                          final String query) {
        replace(fm, SearchFragment.getInstance(serviceId, query), SEARCH_FRAGMENT_TAG);
    }

    /** Shows the stream in the detail screen of MainActivity's player sheet. */
    public static void openVideoDetailFragment(final FragmentManager fm, final int serviceId,
                                               final String url, final String title,
                                               final PlayQueue playQueue,
                                               final boolean switchingPlayers) {
        // A visible detail screen already in the player holder loads the new stream in place;
        // otherwise a new one replaces whatever is there. switchingPlayers is not read.
        final Fragment fragment = fm.findFragmentById(R.id.fragment_player_holder);
        if (fragment instanceof VideoDetailFragment && fragment.isVisible()) {
            ((VideoDetailFragment) fragment).selectAndLoadVideo(serviceId, url, title, playQueue);
            return;
        }
        final VideoDetailFragment detail = VideoDetailFragment.getInstance(serviceId, url, title, playQueue);
        // Not added to the back stack, so Back does not undo this swap.
        defaultTransaction(fm).replace(R.id.fragment_player_holder, detail).commit();
    }

    /** Opens the detail screen on the queue's stream, which then plays the whole queue; an empty queue plays nothing. */
    public static void playOnMainPlayer(final AppCompatActivity activity, final PlayQueue playQueue,
                                        final boolean switchingPlayers) {
        final PlayQueueItem item = playQueue.getItem();
        // With no current item, the call ends before any fragment changes.
        if (item == null) {
            return;
        }
        final FragmentManager fm = activity.getSupportFragmentManager();
        openVideoDetailFragment(fm, item.getServiceId(), item.getUrl(), item.getTitle(), playQueue, switchingPlayers);
        // commit only schedules the transaction; running it now puts the detail fragment in the
        // holder, so the lookup below finds it and the cast holds.
        fm.executePendingTransactions();
        ((VideoDetailFragment) fm.findFragmentById(R.id.fragment_player_holder)).autoPlayEnabled = true;
    }

    /** The intent that starts the player service on the queue (handed over by key). */
    public static Intent getPlayerIntent(final Context context, final Class<?> targetClazz,
                                         final PlayQueue playQueue, final boolean resumePlayback) {
        final Intent intent = new Intent(context, targetClazz);
        if (playQueue != null) {
            // Only the key travels in the intent, and the receiver must take the queue from
            // SerializedCache by it; a null queue leaves the extra out.
            intent.putExtra(PlayerService.PLAY_QUEUE_KEY, SerializedCache.put(playQueue));
        }
        intent.putExtra(PlayerService.RESUME_PLAYBACK, resumePlayback);
        return intent;
    }

    public static FragmentManager getFragmentManager(final Context context) {
        Context c = context;
        // Unwraps ContextWrapper layers until a FragmentActivity is reached; a chain that ends
        // elsewhere fails at the cast or the call below.
        while (c instanceof ContextWrapper && !(c instanceof FragmentActivity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return ((FragmentActivity) c).getSupportFragmentManager();
    }

    private static void replace(final FragmentManager fm, final Fragment fragment, final String name) {
        // Each call adds one back-stack entry, named for Discover and search and unnamed
        // otherwise, so Back returns to the previous screen.
        defaultTransaction(fm).replace(R.id.fragment_holder, fragment).addToBackStack(name).commit();
    }
}
