package com.aldator.app.fragments.home;

import android.view.View;
import butterknife.internal.DebouncingOnClickListener;

import com.aldator.app.base.BaseFragment;
import com.aldator.app.fragments.discover.ExploreFragment;
import com.aldator.app.fragments.login.PreLoginFragment;
import com.aldator.app.fragments.notifications.NotificationFragment;
import com.aldator.app.fragments.subscription.feeds.FeedsFragment;

/**
 * One listener class serves several fragments. methodId selects the handler, and target must be the
 * fragment type that case casts to, or the click fails with a ClassCastException.
 */
public final class FragmentClickListener extends DebouncingOnClickListener {
    public final int methodId;
    public final BaseFragment target;

    public FragmentClickListener(BaseFragment target, int methodId) {
        this.methodId = methodId;
        this.target = target;
    }

    @Override // butterknife.internal.DebouncingOnClickListener
    public final void doClick(View v) {
        // Any methodId outside 0 to 3 falls to the FeedsFragment branch, so a wrong id with another
        // fragment throws instead of doing nothing.
        switch (this.methodId) {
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
