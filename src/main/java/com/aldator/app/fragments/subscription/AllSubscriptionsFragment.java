/*
 * Lists the user's subscriptions as a full-screen page built on BaseListInfoFragment. loadResult
 * fetches the first page for serviceId, and loadMoreItemsLogic fetches each later page from
 * currentNextPage. The toolbar's navigation button, the back key and the list's header callback
 * all pop the back stack. Items use the adapter's mini variant, and the content is reloaded on
 * every resume.
 */
package com.aldator.app.fragments.subscription;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aldator.app.R;
import com.aldator.app.fragments.BackPressable;
import com.aldator.app.fragments.list.BaseListInfoFragment;
import com.aldator.app.util.ExtractorHelper;

import io.reactivex.Single;
import com.aldator.app.util.AnimationUtils;

import org.schabi.newpipe.extractor.ListExtractor;

public class AllSubscriptionsFragment extends BaseListInfoFragment<SubscriptionInfo>
        implements BackPressable {
    @BindView(R.id.default_toolbar)
    Toolbar toolbar;

    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_subscriptions, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Tapping the list header does the same as back and pops this fragment.
        this.infoListAdapter.infoItemBuilder.headers = () -> {
            if (getFM() != null) {
                getFM().popBackStack();
            }
        };
    }

    public void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);

        // Installs the toolbar as the activity's support action bar, so onCreateOptionsMenu's
        // getSupportActionBar finds it and can enable the up arrow and title.
        activity.getDelegate().setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.all_subscriptions);
        toolbar.setNavigationOnClickListener((v) -> onBackPressed());

        infoListAdapter.useMiniVariant = true;
    }

    /**
     * Always returns true, so back is consumed even when getFM() is null and nothing is popped.
     */
    public boolean onBackPressed() {
        if (getFM() != null) {
            getFM().popBackStack();
        }
        return true;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull final Menu menu,
                                    final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        ActionBar supportActionBar = activity.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowTitleEnabled(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Calls reloadContent on every resume, not only the first one.
        reloadContent();
    }

    public void showLoading() {
        super.showLoading();

        // After the base loading state, hides the item list over 100 ms.
        AnimationUtils.animateView(itemsList, false, 100L);
    }

    @Override
    public Single<ListExtractor.InfoItemsPage> loadMoreItemsLogic() {
        // currentNextPage is the continuation from the previously loaded page.
        return ExtractorHelper.getMoreSubscriptionsInfo(this.serviceId, this.currentNextPage);
    }

    @Override
    public Single<SubscriptionInfo> loadResult(boolean forceLoad) {
        return ExtractorHelper.getSubscriptionsInfo(this.serviceId);
    }

    public void handleResult(final SubscriptionInfo result) {
        super.handleResult(result);
    }
}
