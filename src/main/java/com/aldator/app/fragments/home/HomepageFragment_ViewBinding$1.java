package com.aldator.app.fragments.home;

import android.view.View;
import butterknife.internal.DebouncingOnClickListener;

import com.aldator.app.base.BaseFragment;
import com.aldator.app.fragments.discover.ExploreFragment;
import com.aldator.app.fragments.login.PreLoginFragment;
import com.aldator.app.fragments.notifications.NotificationFragment;
import com.aldator.app.fragments.subscription.feeds.FeedsFragment;

/**
 * One listener class serves several fragments. classId selects the handler, and target must be the
 * fragment type that case casts to, or the click fails with a ClassCastException.
 */
public final class HomepageFragment_ViewBinding$1 extends DebouncingOnClickListener {
    public final int classId;
    public final BaseFragment target;

    public HomepageFragment_ViewBinding$1(BaseFragment baseFragment, int i) {
        this.classId = i;
        this.target = baseFragment;
    }

    @Override // butterknife.internal.DebouncingOnClickListener
    public final void doClick(View v) {
        // Any classId outside 0 to 3 falls to the FeedsFragment branch, so a wrong id with another
        // fragment throws instead of doing nothing.
        switch (this.classId) {
            case 0:
                ((HomepageFragment) this.target).onSearch();
                return;
            case 1:
                ((ExploreFragment) this.target).onRetry();
                return;
            case 2:
                ((PreLoginFragment) this.target).onSignIn();
                return;
            case 3:
                ((NotificationFragment) this.target).onSignIn();
                return;
            default:
                ((FeedsFragment) this.target).onBackToTop();
                return;
        }
    }
}
