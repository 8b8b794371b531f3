/*
 * Builds the channel screen's tab pages on demand for a ViewPager: getItem creates a new fragment
 * for a position and hands it the adapter's current channel URL, while getPageTitle supplies the
 * matching localized label. FragmentStatePagerAdapter decides when pages are created or destroyed,
 * so a page may be built later with whatever URL the adapter holds at that moment.
 */
package com.aldator.app.fragments.channel;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.aldator.app.App;
import com.aldator.app.R;
import com.aldator.app.fragments.channel.channels.SubChannelFragment;
import com.aldator.app.fragments.channel.live.ChannelLiveFragment;
import com.aldator.app.fragments.channel.playlists.ChannelPlaylistsFragment;
import com.aldator.app.fragments.channel.shorts.ChannelShortsFragment;
import com.aldator.app.fragments.channel.videos.ChannelVideosFragment;

/**
 * Has five fixed channel tabs, and each page gets the same channel URL. getItem and getPageTitle
 * must list positions in the same order.
 */
public final class ChannelViewPagerAdapter extends FragmentStatePagerAdapter {

    // Members
    public final Context context;
    /**
     * Read only when getItem builds a page; a page keeps the URL it was given when it was created.
     */
    public String channelUrl;

    public ChannelViewPagerAdapter(FragmentManager fm, String channelUrl) {
        super(fm);
        // The application context is used only to resolve tab title strings, so no fragment or
        // activity context is held here.
        this.context = App.applicationContext;
        this.channelUrl = channelUrl;
    }

    /**
     * Changing the URL does not touch pages that already exist; only fragments built afterwards
     * receive the new value.
     */
    public void setChannelUrl(final String channelUrl) {
        this.channelUrl = channelUrl;
    }

    @Override
    public int getCount() {
        // Must equal the number of cases handled in getItem and getPageTitle; raising it without
        // adding cases yields blank pages with empty titles.
        return 5;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0: {
                ChannelVideosFragment fragment = new ChannelVideosFragment();
                fragment.channelUrl = channelUrl;
                return fragment;
            }
            case 1: {
                ChannelShortsFragment fragment = new ChannelShortsFragment();
                fragment.channelUrl = channelUrl;
                return fragment;
            }

            case 2: {
                ChannelLiveFragment fragment = new ChannelLiveFragment();
                fragment.channelUrl = channelUrl;
                return fragment;
            }
            case 3: {
                ChannelPlaylistsFragment fragment = new ChannelPlaylistsFragment();
                fragment.channelUrl = channelUrl;
                return fragment;
            }
            case 4: {
                SubChannelFragment fragment = new SubChannelFragment();
                fragment.channelUrl = channelUrl;
                return fragment;
            }
            // Only reached for a position outside 0 to 4, which a count of 5 keeps the pager from
            // asking for; it returns a plain empty Fragment rather than throwing.
            default:
                return new Fragment();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return context.getString(R.string.videos);
            case 1:
                return context.getString(R.string.shorts);
            case 2:
                return context.getString(R.string.live);
            case 3:
                return context.getString(R.string.playlists);
            case 4:
                return context.getString(R.string.channel_tab_channels);
            default:
                return "";
        }
    }
}
