/*
 * Shows a list of feed stream items loaded through ExtractorHelper, with a horizontal strip of
 * subscribed channels above it that comes from a separate REST call. initViews inflates that
 * strip, wires its adapter and starts the subscriptions request. handleResult saves the id of the
 * first feed video to settings. reloadContent reruns the subscriptions request. The request's
 * subscription is kept in compositeDisposable, which onDestroy disposes. The strip is shown as the
 * list header only when at least one channel is found, and it is removed if the request fails.
 */
package com.aldator.app.fragments.subscription.feeds

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.annimon.stream.Stream
import com.aldator.app.R
import com.aldator.app.fragments.BackPressable
import com.aldator.app.fragments.list.BaseListInfoFragment
import com.aldator.app.fragments.subscription.AllSubscriptionsFragment
import com.aldator.app.fragments.subscription.subscriptions.SubscriptionsAdapter
import com.aldator.app.models.request.subscriptions.SubscriptionsRequest
import com.aldator.app.models.response.subscriptions.ItemsItem
import com.aldator.app.models.response.subscriptions.SubscriptionsResponse
import com.aldator.app.retrofit.Retrofit2
import com.aldator.app.util.ExtractorHelper
import com.aldator.app.util.NavigationHelper

import com.aldator.app.util.AnimationUtils
import io.reactivex.functions.Consumer
import io.reactivex.Single

import com.aldator.app.Utils
import org.schabi.newpipe.extractor.ListExtractor
import org.schabi.newpipe.extractor.stream.StreamInfoItem

import java.util.stream.Collectors

class FeedsFragment : BaseListInfoFragment<FeedsInfo>(), BackPressable {
    /**
     * These three fields are assigned in initViews; reading them before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var channelListContainer: View
    lateinit var btnAllSubscriptions: TextView
    lateinit var adapter: SubscriptionsAdapter

    /**
     * ButterKnife fills this in onCreateView.
     */
    @BindView(R.id.default_toolbar)
    lateinit var toolbar: Toolbar


    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * Fetches the subscription guide and turns it into the channel strip, updating the adapter and
     * the header from the response callback.
     */
    fun getSubscriptions() {
        val observable = Retrofit2.restApi().subscriptions(SubscriptionsRequest())
                .compose(Retrofit2.applySchedulers())
        observable.subscribe(Consumer { response: SubscriptionsResponse? ->
            if (response != null && response.items != null && response.items.isNotEmpty()) {
                // The section renderer is taken from the second item of the response, not the
                // first.
                val renderer = response.items[1].guideSubscriptionsSectionRenderer
                if (renderer != null) {
                    val channels: MutableList<ItemsItem>
                    // Keeps only plain guide entries; entries without a guideEntryRenderer are
                    // dropped.
                    channels = Stream.of(renderer.items).filter { it.guideEntryRenderer != null }.toList()
                    val collapsibleEntryRenderer = renderer.items[renderer.items.size - 1].guideCollapsibleEntryRenderer
                    // Example: a collapsible entry holding five expandable items adds the first
                    // four to the channels.
                    if (collapsibleEntryRenderer != null) {
                        // All expandable entries except the last one
                        channels.addAll(collapsibleEntryRenderer.expandableItems.stream().limit(collapsibleEntryRenderer.expandableItems.size - 1.toLong()).collect(Collectors.toList()))
                    }
                    adapter.items = channels
                    adapter.notifyDataSetChanged()
                    // Passing null removes the header, so an empty channel list shows no strip.
                    infoListAdapter.setHeader(if (channels.isEmpty()) null else channelListContainer)
                }
            }
        }, Consumer { infoListAdapter.setHeader(null) })
                .also {
                    // Tracked so that onDestroy can dispose the request if it is still pending.
                    compositeDisposable.add(it)
                }
    }

    override fun handleResult(info: FeedsInfo?) {
        super.handleResult(info)
        // The !! throws if the base class passes a null info.
        if (info!!.relatedItems.isNotEmpty()) {
            // The cast assumes the first related item is a StreamInfoItem; its url is turned into
            // the stored video id.
            val videoId: String = ExtractorHelper.getVideoId((info.relatedItems[0] as StreamInfoItem).url)
            val editor = Utils.getSettings().edit()
            editor.putString("last_stream_video_id", videoId)
            // commit writes to storage synchronously on the calling thread.
            editor.commit()
        }
    }

    override fun initExtraListeners() {
        super.initExtraListeners()
        // The all-subscriptions screen replaces fragment_holder and goes on the back stack, so
        // Back returns here; btnAllSubscriptions must already be set by initViews.
        btnAllSubscriptions.setOnClickListener {
            NavigationHelper.defaultTransaction(getFM())
                    .replace(R.id.fragment_holder, AllSubscriptionsFragment())
                    .addToBackStack(null)
                    .commit()
        }
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        super.initViews(view, savedInstanceState)
        // The toolbar becomes the support action bar, which onCreateOptionsMenu later configures
        // with an up arrow.
        activity.setSupportActionBar(toolbar)
        toolbar.setTitle(R.string.menu_subscriptions)
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        adapter = SubscriptionsAdapter(this)
        // With attachToRoot false the strip is not added to itemsList; it appears only once
        // getSubscriptions sets it as the header.
        channelListContainer = layoutInflater.inflate(R.layout.layout_channel_list, itemsList, false)
        btnAllSubscriptions = channelListContainer.findViewById(R.id.all_subscriptions)
        val channelList = channelListContainer.findViewById<RecyclerView>(R.id.channel_list)
        channelList.setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false))
        channelList.setAdapter(adapter)
        // Started only after the adapter and container exist, because the response callback uses
        // both.
        getSubscriptions()
    }

    override fun loadMoreItemsLogic(): Single<ListExtractor.InfoItemsPage<StreamInfoItem>> {
        // Asks for the page after currentNextPage for the same serviceId.
        return ExtractorHelper.getMoreFeedItems(serviceId, currentNextPage)
    }

    override fun loadResult(forceLoad: Boolean): Single<FeedsInfo> {
        return ExtractorHelper.getFeedInfo(serviceId)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_feeds, container, false)
        // Binds the toolbar field and the @OnClick handler to views in this layout.
        ButterKnife.bind(this, view)
        return view
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops a pending subscriptions callback from touching views after destruction.
        compositeDisposable.dispose()
        compositeDisposable.clear()
    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        val actionBar: ActionBar? = activity.supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.setDisplayShowTitleEnabled(true)
    }


    override fun showLoading() {
        super.showLoading()
        // In addition to the base loading state, itemsList is animated with a 100 ms duration.
        AnimationUtils.animateView(itemsList, false, 100L)
    }



    /**
     * Pops the back stack when a fragment manager exists, and reports the press as handled in
     * every case.
     */
    override fun onBackPressed(): Boolean {
        if (getFM() != null) {
            getFM().popBackStack()
        }
        return true
    }

    @OnClick
    fun onBackToTop() {
        // Jumps straight to the first item without smooth scrolling.
        itemsList.scrollToPosition(0)
    }

    override fun reloadContent() {
        super.reloadContent()
        // Refreshes the channel strip along with the feed reload.
        getSubscriptions()
    }
}
