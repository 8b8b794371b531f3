/*
 * Shows the home list. It inflates fragment_home, binds views with ButterKnife, and loads the
 * first result and each further page through Single callables built from serviceId. The search
 * action opens the search fragment for the selected service. showLoading adds an animation on
 * itemsList after the base loading state.
 */
package com.aldator.app.fragments.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aldator.app.R;
import com.aldator.app.fragments.list.BaseListInfoFragment;
import com.aldator.app.util.InfoLoadCallable;
import com.aldator.app.util.PageLoadCallable;
import com.aldator.app.util.ServiceHelper;
import com.aldator.app.util.NavigationHelper;

import com.aldator.app.util.AnimationUtils;
import io.reactivex.Single;

public class HomepageFragment extends BaseListInfoFragment<HomeInfo> {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        // Binding right after inflation sets the fields before the base class uses them.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @OnClick
    public void onSearch() {
        // Search opens with an empty query for the service currently selected in the activity.
        NavigationHelper.openSearchFragment(getFM(), ServiceHelper.getSelectedServiceId(activity), "");
    }

    @Override
    public final void showLoading() {
        super.showLoading();
        // Runs after the base loading state is shown, animating itemsList with false and 100L.
        AnimationUtils.animateView(this.itemsList, false, 100L);
    }

    @Override
    public final Single loadResult(boolean forceLoad) {
        // Nothing runs until the Single is subscribed; fromCallable then runs InfoLoadCallable for
        // serviceId with the number 2.
        return Single.fromCallable(new InfoLoadCallable(serviceId, 2));
    }

    @Override
    public final Single loadMoreItemsLogic() {
        // The next page is read when this is called and held by the callable, so later changes to
        // the field don't alter this request.
        return Single.fromCallable(new PageLoadCallable(serviceId, currentNextPage, 11));
    }
}
