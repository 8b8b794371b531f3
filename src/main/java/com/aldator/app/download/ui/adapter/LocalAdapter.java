/*
 * Supplies the fragments and tab titles for a view pager, picking one of two fixed tab sets by
 * type. Type 0 gives three local tabs: download missions, songs and local videos. Any other type
 * gives five tabs: home, trending and three explore pages. getCount, getItem and getPageTitle must
 * agree on positions. Out-of-range positions get a blank Fragment and an empty title.
 */
package com.aldator.app.download.ui.adapter;

import android.content.Context;
import org.schabi.newpipe.extractor.NewPipe;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.aldator.app.App;
import com.aldator.app.R;
import com.aldator.app.download.ui.MissionsFragment;
import com.aldator.app.download.ui.songs.SongsFragment;
import com.aldator.app.download.ui.videos.LocalVideosFragment;
import com.aldator.app.fragments.discover.ExploreFragment;
import com.aldator.app.fragments.home.HomepageFragment;
import com.aldator.app.fragments.list.BaseListInfoFragment;
import com.aldator.app.fragments.list.main.TrendingFragment;
import com.aldator.app.util.Constants;
import com.google.common.base.MoreObjects;

import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.kiosk.KioskInfo;
import org.schabi.newpipe.extractor.kiosk.KioskList;

public final class LocalAdapter extends FragmentStatePagerAdapter {
    /**
     * 0 selects the local tab set, and every other value selects the five-tab set.
     */
    private final int type;
    /**
     * Used for title strings here and for the explore tabs. The trending tab reads its title
     * through App.applicationContext instead.
     */
    private final Context context;

    public LocalAdapter(final FragmentManager fm, Context context, int type) {
        super(fm);
        this.type = type;
        this.context = context;
    }

    @Override
    public int getCount() {
        // These counts must match the cases handled in getItem and getPageTitle: 3 for type 0 and
        // 5 otherwise.
        switch (type) {
            case 0:
                return 3;
            default:
                return 5;
        }
    }

    @Override
    public Fragment getItem(final int position) {
        switch (type) {
            case 0:
                switch (position) {
                    case 0:
                        return new MissionsFragment();
                    case 1:
                        return new SongsFragment();
                    case 2:
                        return new LocalVideosFragment();
                    default:
                        // A blank fragment, so an unexpected position still yields a page.
                        return new Fragment();
                }
            default:
                switch (position) {
                    case 0:
                        return new HomepageFragment();
                    case 1: {
                        Fragment fragment;
                        // The trending tab is always built for the single service id defined in
                        // Constants.
                        final int serviceId = Constants.YOUTUBE_SERVICE_ID;

                        try {
                            BaseListInfoFragment<KioskInfo> trendingFragment = new TrendingFragment();
                            // The URL comes from the kiosk whose type and id are both "Trending".
                            // The fragment's title is the explore string, while the tab label uses
                            // the trending string.
                            trendingFragment.setInitialData(serviceId,
                                    NewPipe.getService(serviceId).getKioskList()
                                            .getListLinkHandlerFactoryByType("Trending").fromId("Trending").getUrl(),
                                    App.applicationContext.getString(R.string.explore));
                            fragment = trendingFragment;
                        } catch (final ExtractionException e) {
                            // If the service or kiosk lookup throws, a TrendingFragment without
                            // initial data is returned, so the tab still exists.
                            fragment = new TrendingFragment();
                        }

                        return fragment;
                    }
                    case 2:
                        // Each explore tab is created from a fixed id and a localized title, and
                        // that title is the same string getPageTitle uses for the position.
                        return ExploreFragment.getInstance("4gINGgt5dG1hX2NoYXJ0cw", context.getString(R.string.music));
                    case 3:
                        return ExploreFragment.getInstance("4gIcGhpnYW1pbmdfY29ycHVzX21vc3RfcG9wdWxhcg", context.getString(R.string.gaming));
                    case 4:
                        return ExploreFragment.getInstance("4gIKGgh0cmFpbGVycw", context.getString(R.string.films));
                    default:
                        return new Fragment();
                }
        }
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        // Titles follow the positions in getItem. For example, type 1 at position 3 gives the
        // gaming fragment and the gaming title.
        switch (type) {
            case 0:
                switch (position) {
                    case 0:
                        return context.getString(R.string.download);
                    case 1:
                        return context.getString(R.string.songs);
                    case 2:
                        return context.getString(R.string.videos);
                    default:
                        // An empty title pairs with the blank fragment that getItem returns for
                        // the same out-of-range position.
                        return "";
                }
            default:
                switch (position) {
                    case 0:
                        return context.getString(R.string.home);
                    case 1:
                        return context.getString(R.string.trending);
                    case 2:
                        return context.getString(R.string.music);
                    case 3:
                        return context.getString(R.string.gaming);
                    case 4:
                        return context.getString(R.string.films);
                    default:
                        return "";
                }
        }
    }
}
