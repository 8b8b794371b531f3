/*
 * Shows a channel's live videos in a BaseListInfoFragment, with list items in the mini adapter
 * variant. The first load wraps an InfoLoadCallable built from serviceId, the value 8 and
 * channelUrl; each further page wraps a PageLoadCallable with currentNextPage, as read when
 * loadMoreItemsLogic is called, and the value 9.
 */
package com.aldator.app.fragments.channel.live;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aldator.app.R;
import com.aldator.app.fragments.home.HomeInfo;
import com.aldator.app.fragments.list.BaseListInfoFragment;
import com.aldator.app.util.InfoLoadCallable;
import com.aldator.app.util.PageLoadCallable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.operators.maybe.MaybeToSingle;

import com.aldator.app.util.AnimationUtils;
import io.reactivex.Single;

import org.schabi.newpipe.extractor.Page;

public class ChannelLiveFragment extends BaseListInfoFragment<HomeInfo> {
  @BindView(R.id.empty_message) TextView emptyMessage;

  public String channelUrl;

  @Override
  public Single loadResult(boolean forceLoad) {
    InfoLoadCallable loader = new InfoLoadCallable(serviceId, 8, channelUrl);
    return Single.fromCallable(loader);
  }

  @Override
  public Single loadMoreItemsLogic() {
    // currentNextPage is captured when this method runs, not when the returned Single is
    // subscribed.
    Page nextPage = currentNextPage;
    PageLoadCallable loader = new PageLoadCallable(serviceId, channelUrl, nextPage, 9);
    return Single.fromCallable(loader);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    final View root = inflater.inflate(R.layout.fragment_channel_live, container, false);
    ButterKnife.bind(this, root);
    return root;
  }

  @Override
  public void initViews(View view, Bundle savedInstanceState) {
    super.initViews(view, savedInstanceState);
    infoListAdapter.useMiniVariant = true;

    emptyMessage.setText(R.string.channel_live_videos_empty);
  }

  @Override
  public void showLoading() {
    super.showLoading();
    // Runs after the base loading state is shown, so itemsList is animated with false over 100 ms
    // each time loading starts.
    AnimationUtils.animateView(itemsList, false, 100L);
  }

  @Override
  public void onSaveInstanceState(Bundle bundle) {
    super.onSaveInstanceState(bundle);
    // Saved under "URL" so onRestoreInstanceState can put the URL back; a restore without that key
    // leaves channelUrl as an empty string.
    bundle.putString("URL", channelUrl);
  }

  @Override
  public void onRestoreInstanceState(Bundle savedState) {
    super.onRestoreInstanceState(savedState);
    channelUrl = savedState.getString("URL", "");
  }
}
