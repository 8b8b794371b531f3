/*
 * Shared base for the app's list screens: it builds a RecyclerView backed by an InfoListAdapter,
 * wires tap and overflow-menu handlers for streams, channels, playlists and comments, and asks
 * subclasses for more items when the user scrolls near the end. Stream overflow actions send
 * watch-later and private-playlist requests through Retrofit2, with ListActionResultConsumer and
 * ListActionSuccessConsumer turning the replies into toasts and reloads; their subscriptions live
 * in compositeDisposable until onDestroy. The adapter's item list is saved through writeTo and
 * readFrom. It is kept in StateSaver.stateObjectsHolder under a key during configuration changes
 * or serialized to a file in the cache dir otherwise, and savedState remembers which.
 */
package com.aldator.app.fragments.list

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.SupportMenuInflater
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aldator.app.ads.AdManager
import com.aldator.app.R
import com.aldator.app.adsmanager.nativead.AdMobNativeAdAdapter
import com.aldator.app.fragments.BaseStateFragment
import com.aldator.app.fragments.OnScrollBelowItemsListener
import com.aldator.app.fragments.channel.videos.ChannelVideosFragment
import com.aldator.app.fragments.detail.RelatedVideosFragment
import com.aldator.app.fragments.home.HomepageFragment
import com.aldator.app.fragments.library.history.WatchHistoryFragment
import com.aldator.app.fragments.library.watchlater.WatchLaterFragment
import com.aldator.app.fragments.list.main.TrendingFragment
import com.aldator.app.fragments.list.playlist.PlaylistFragment
import com.aldator.app.fragments.list.playlist.PrivatePlaylistFragment
import com.aldator.app.fragments.list.search.SearchFragment
import com.aldator.app.fragments.subscription.feeds.FeedsFragment
import com.aldator.app.info_list.InfoListAdapter
import com.aldator.app.models.request.watchlater.AddWatchLaterRequest
import com.aldator.app.models.request.watchlater.WatchLaterRequest
import com.aldator.app.models.request.playlists.PrivatePlaylistRequest
import com.aldator.app.stream.PlaylistVideoItem
import com.aldator.app.retrofit.Retrofit2
import com.aldator.app.util.StateSaver
import com.google.common.base.Ascii
import com.google.common.base.MoreObjects
import androidx.appcompat.app.ActionBar
import com.aldator.app.util.NavigationHelper
import com.aldator.app.util.OnClickGesture
import android.view.MenuItem
import com.livefront.bridge.Bridge
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.exceptions.Exceptions
import com.aldator.app.util.AnimationUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.util.LinkedList
import java.util.Queue
import org.schabi.newpipe.extractor.InfoItem
import org.schabi.newpipe.extractor.channel.ChannelInfoItem
import org.schabi.newpipe.extractor.comments.CommentsInfoItem
import org.schabi.newpipe.extractor.playlist.PlaylistInfoItem
import org.schabi.newpipe.extractor.services.youtube.linkHandler.YoutubeStreamLinkHandlerFactory
import org.schabi.newpipe.extractor.stream.StreamInfoItem

/**
 * Subclasses supply loadMoreItems and hasMoreItems for paging and may override getListHeader and
 * onItemSelected; infoListAdapter is created in onAttach, before initViews and initListeners use
 * it.
 */
abstract class BaseListFragment<I, N> : BaseStateFragment<I>(), StateSaver.WriteRead {

    /**
     * Holds the network subscriptions started from the stream overflow menu; onDestroy disposes
     * and clears it.
     */
    val compositeDisposable = CompositeDisposable()

    /**
     * Key and file path of the last saved list state, set by onSaveInstanceState and
     * onRestoreInstanceState and read by onDestroy for cleanup; null means nothing was saved or
     * the restore failed.
     */
    var savedState: StateSaver.SavedState? = null
    lateinit var infoListAdapter: InfoListAdapter
    /**
     * Bound in initViews, so hideLoading, showError and showListFooter must not run before the
     * view exists.
     */
    lateinit var itemsList: RecyclerView

    override fun hideLoading() {
        super.hideLoading()
        // Makes the list visible again through AnimationUtils once loading ends.
        AnimationUtils.animateView(itemsList, true, 200L)
    }

    override fun initListeners() {
        super.initListeners()

        infoListAdapter.run {
            // Stream taps: more opens the overflow popup and selected opens the video detail
            // screen.
            infoItemBuilder.setStreamsOptionsListener(object : OnClickGesture<Any>() {
                override fun more(selectedItem: Any, view: View) {
                    // The cast throws ClassCastException if a non-stream item is ever routed to
                    // this listener.
                    val item: StreamInfoItem = selectedItem as StreamInfoItem
                    val activity: AppCompatActivity? = this@BaseListFragment.activity
                    // Without an attached activity there is no context for the popup, so the tap
                    // is ignored.
                    if (activity == null || activity.resources == null || this@BaseListFragment.getActivity() == null) {
                        return
                    }
                    // The fragment currently in fragment_holder, which may be this one or another,
                    // decides which menu entries are shown and is later handed to the click
                    // handler.
                    val currentFragment: Fragment? = activity.supportFragmentManager.findFragmentById(R.id.fragment_holder)
                    val popupMenu = PopupMenu(activity, view, Gravity.END, 0, R.style.mPopupMenu)
                    val inflater: MenuInflater = SupportMenuInflater(activity)
                    inflater.inflate(R.menu.menu_popup, popupMenu.getMenu())
                    // Inside watch later the save entry is hidden and the remove entry shown;
                    // otherwise visibility stays as menu_popup defines it.
                    if (currentFragment is WatchLaterFragment) {
                        popupMenu.getMenu().findItem(R.id.action_save_to_watch_later).setVisible(false)
                        popupMenu.getMenu().findItem(R.id.action_remove_from_watch_later).setVisible(true)
                    }
                    if (currentFragment is PrivatePlaylistFragment) {
                        popupMenu.getMenu().findItem(R.id.action_save_to_watch_later).setVisible(true)
                        // Removal from a private playlist is offered only when that playlist is
                        // editable.
                        popupMenu.getMenu().findItem(R.id.action_remove_from_private_playlist).setVisible(currentFragment.isEditable)
                    }
                    popupMenu.show()
                    // Setting the listener after show() still works because it is consulted only
                    // when an entry is clicked.
                    popupMenu.setOnMenuItemClickListener {
                        onStreamMenuItemClick(
                            it,
                            item,
                            currentFragment
                        )
                    }
                }

                override fun selected(selectedItem: Any) {
                    val streamInfo = selectedItem as StreamInfoItem
                    // Navigation is passed as the callback of showAd, so onItemSelected and the
                    // detail screen run only when AdManager invokes that callback.
                    AdManager.getInstance().showAd(
                        this@BaseListFragment.activity
                    ) {
                        onItemSelected()
                        NavigationHelper.openVideoDetailFragment(getFM(), streamInfo.serviceId, streamInfo.url, streamInfo.name, null, false)
                    }
                }
            })
            infoItemBuilder.run {
                setOnChannelSelectedListener(object : OnClickGesture<Any>() {
                    override fun more(selectedItem: Any, view: View) {}

                    override fun selected(selectedItem: Any) {
                        val item: InfoItem = selectedItem as ChannelInfoItem
                        // Any exception from navigation is swallowed, so a failed open leaves the
                        // user on this list.
                        try {
                            onItemSelected()
                            NavigationHelper.openChannelFragment(
                                getFM(),
                                item.serviceId,
                                item.url,
                                item.name
                            )
                        } catch (_: Exception) {
                        }
                    }
                })
                setOnPlaylistSelectedListener(object : OnClickGesture<Any>() {
                    override fun more(selectedItem: Any, view: View) {}

                    override fun selected(selectedItem: Any) {
                        val item: InfoItem = selectedItem as PlaylistInfoItem
                        try {
                            onItemSelected()
                            NavigationHelper.openPlaylistFragment(
                                getFM(),
                                item.serviceId,
                                item.url,
                                item.name
                            )
                        } catch (_: Exception) {
                        }
                    }
                })
                setCommentsOptionsListener(object : OnClickGesture<Any>() {
                    override fun more(selectedItem: Any, view: View) {}

                    override fun selected(selectedItem: Any) {
                        val item: CommentsInfoItem = selectedItem as CommentsInfoItem
                        // Comment taps only trigger onItemSelected; no screen is opened.
                        onItemSelected()
                    }
                })
            }
        }
        itemsList.run {
            // Removing earlier scroll listeners keeps repeated initListeners calls from stacking
            // duplicate paging triggers.
            clearOnScrollListeners()
            addOnScrollListener(object: OnScrollBelowItemsListener(){
                override fun onScrolledDown(recyclerView: RecyclerView?) {
                        // The isLoading check stops a second page request while one runs, and
                        // hasMoreItems stops requests past the last page; the footer is shown
                        // before loadMoreItems so it appears while the page loads.
                        if (!isLoading() && hasMoreItems()) {
                            infoListAdapter.showFooter(true)
                            loadMoreItems()
                        }
                    }
            })
        }
    }


    override fun initViews(view: View, bundle: Bundle?) {
        super.initViews(view, bundle)

        itemsList = view.findViewById(R.id.items_list)
        itemsList.setLayoutManager(LinearLayoutManager(activity))

        infoListAdapter.run{
            // Inflated with itemsList as parent but not attached, so it gets the list's layout
            // params while the adapter decides where it goes.
            footer =
                activity.getLayoutInflater().inflate(R.layout.pignate_footer, itemsList, false)
            // The default getListHeader passes null; subclasses that override it supply their
            // header here.
            setHeader(getListHeader())
        }

        // Main lists get medium native ads, secondary lists small ones, the rest none
        if (this is HomepageFragment
            || this is SearchFragment
            || this is FeedsFragment
            || this is TrendingFragment) {
            // Only the wrapper is set on itemsList; the item data stays in infoListAdapter, which
            // paging, saving and restoring keep using.
            val adOptional =
                AdMobNativeAdAdapter.Builder.with(infoListAdapter, "medium").param
            itemsList.setAdapter(AdMobNativeAdAdapter(adOptional))
        } else if (this is ChannelVideosFragment
            || this is PrivatePlaylistFragment
            || this is PlaylistFragment
            || this is RelatedVideosFragment
            || this is WatchHistoryFragment
            || this is WatchLaterFragment) {
            val adOptional =
                AdMobNativeAdAdapter.Builder.with(infoListAdapter, "small").param
            itemsList.setAdapter(AdMobNativeAdAdapter(adOptional))
        } else {
            itemsList.setAdapter(infoListAdapter)
        }

    }

    /**
     * Called from the scroll listener only when nothing is loading and hasMoreItems is true; it
     * must fetch the next page.
     */
    abstract fun loadMoreItems()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Created here, before any view setup, because initViews and initListeners dereference it.
        infoListAdapter = InfoListAdapter(activity)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setHasOptionsMenu()
    }

    open fun getListHeader(): View? {
        return null
    }

    /**
     * Paging stops once this returns false.
     */
    abstract fun hasMoreItems(): Boolean

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        val actionBar: ActionBar? = activity.supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true)
            // The up arrow is shown unless the fragment serves as the front page.
            actionBar.setDisplayHomeAsUpEnabled(!useAsFrontPage)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing cancels pending watch-later and playlist requests, so their consumers do not
        // fire for a destroyed fragment.
        compositeDisposable.run {
            dispose()
            clear()
        }
        // A local copy lets the null check smart-cast the mutable property.
        val savedState = savedState
        StateSaver.stateObjectsHolder.let {
            if (savedState != null) {
                val pathFileSaved: String? = savedState.pathFileSaved
                // Cleanup runs only for file-backed state: the holder entry is removed and the
                // file deleted. State saved with an empty path during a configuration change stays
                // in the holder for the recreated fragment to take on restore.
                if (!TextUtils.isEmpty(pathFileSaved)) {
                    it.remove(savedState.prefixFileSaved)
                    try {
                        // Deletion failures are ignored.
                        File(pathFileSaved).delete()
                    } catch (_: Exception) {
                    }
                }
            }
        }
    }

    /**
     * Hook run right before an item tap opens a screen, and alone for comment taps; empty by
     * default.
     */
    open fun onItemSelected() {}

    /**
     * If the holder still has a queue under the saved key it is taken and read; otherwise the
     * queue is deserialized from the saved file. A missing file clears savedState and returns
     * early, any exception leaves savedState null, and success keeps the bundle's SavedState so
     * onDestroy can clean up later.
     */
    override fun onRestoreInstanceState(bundle: Bundle?) {
            StateSaver.stateObjectsHolder.let {
                var fileInputStream: FileInputStream? = null
                var read: StateSaver.SavedState? = if (bundle != null) bundle.getParcelable<StateSaver.SavedState>("key_saved_state") else null
                if (read != null) {
                    try {
                        // remove both fetches and drops the entry, so an in-memory state can be
                        // restored only once.
                        val queue: Queue<Any>? = it.remove(read.prefixFileSaved) as Queue<Any>?
                        if (queue != null) {
                            readFrom(queue)
                        } else {
                            val file = File(read.pathFileSaved)
                            // Nothing to restore, so savedState is cleared and the list is left as
                            // it is.
                            if (!file.exists()) {
                                savedState = null
                                return
                            }

                            fileInputStream = FileInputStream(file)

                            // The file holds the LinkedList written by onSaveInstanceState, whose
                            // first element readFrom takes as the item list.
                            val fileQueue: Queue<Any>? = ObjectInputStream(fileInputStream).readObject() as Queue<Any>?
                            if (fileQueue != null) {
                                readFrom(fileQueue)
                            }
                        }
                    } catch (_: Exception) {
                        if (fileInputStream != null) {
                            try {
                                fileInputStream!!.close()
                            } catch (_: IOException) {
                            }
                        }
                        // Treating the read as failed makes savedState null below, so onDestroy
                        // will not try to delete anything.
                        read = null
                    } finally {
                        if (fileInputStream != null) {
                            try {
                                fileInputStream!!.close()
                            } catch (_: IOException) {
                            }
                        }
                    }
                }
                savedState = read
            }
    }

    /**
     * Builds the queue through writeTo, then stores it in the shared holder with an empty path
     * during a configuration change, or serializes it to state_cache under StateSaver.cacheDirPath
     * otherwise. The resulting SavedState goes into the bundle and into savedState; after any
     * failure nothing is put and savedState becomes null.
     */
    override fun onSaveInstanceState(bundle: Bundle) {
        Bridge.saveInstanceState(this, bundle)
        val changingConfigurations = activity.isChangingConfigurations
        val previousState = savedState

        var serialized: StateSaver.SavedState? = null
        StateSaver.stateObjectsHolder.let {
            // Reusing the previous key lets each save replace the files of the last one.
            var key: String = (previousState?.prefixFileSaved ?: "").toString()
            if (previousState == null || TextUtils.isEmpty(key)) {
                // A fresh key is the clock minus the hash code, e.g. nanoTime 5000 and hashCode
                // 120 give "4880".
                key = (System.nanoTime() - hashCode()).toString()
            }

            // The suffix carries the item count, e.g. 25 items under key "4880" give the file name
            // "4880.25.list".
            val newFileSuffix = ".${infoListAdapter.infoItemList.size}.list"

            val objectsToSave = LinkedList<Any>()
            writeTo(objectsToSave)

            // Configuration changes keep the state in memory, otherwise it is written to the cache dir
            if (changingConfigurations) {
                // An empty queue stores nothing and leaves serialized null, so nothing goes into
                // the bundle.
                if (objectsToSave.isNotEmpty()) {
                    it[key] = objectsToSave
                    serialized = StateSaver.SavedState(key, "")
                }
            } else {
                var fileOutputStream: FileOutputStream? = null
                try {
                    val cache = File(StateSaver.cacheDirPath)
                    if (!cache.exists()) {
                        // The exception is caught below, so a missing cache dir just means no
                        // state is saved.
                        throw RuntimeException("Cache dir does not exist > ${StateSaver.cacheDirPath}")
                    }
                    val stateFilesDir = File(cache, "state_cache")
                    if (!stateFilesDir.exists() && !stateFilesDir.mkdir()) {
                        // If the folder can't be created, the let block ends without saving and
                        // serialized stays null.
                        return@let
                    }

                    val newFile = File(stateFilesDir, key + if (TextUtils.isEmpty(newFileSuffix)) ".cache" else newFileSuffix)
                    // Every save deletes the key's files (this count or others) and writes the list
                    // anew, so a list reloaded with the same count is not left stale.
                    stateFilesDir.listFiles { _, name: String? -> name?.startsWith(key)!! }!!.map {
                        it.delete()
                    }

                    fileOutputStream = FileOutputStream(newFile)
                    ObjectOutputStream(fileOutputStream).writeObject(objectsToSave)
                    // serialized gets the key and absolute path only after the write succeeds;
                    // restore and onDestroy read that path later.
                    serialized = StateSaver.SavedState(key, newFile.absolutePath)
                } catch (ignored: Exception){
                } finally {
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close()
                        } catch (_: IOException) {
                        }
                    }
                }
            }
        }
        if (serialized != null) {
            bundle.putParcelable("key_saved_state", serialized)
        }
        savedState = serialized
    }

    /**
     * Replaces the adapter's items with the first queued element, the list writeTo added; the cast
     * relies on that order.
     */
    override fun readFrom(queue: Queue<Any>) {
        infoListAdapter.infoItemList.clear()
        infoListAdapter.infoItemList.addAll(queue.poll() as List<InfoItem>)
    }

    override fun reloadContent() {
        // Items are cleared before startLoading(true) so the reload starts from an empty list.
        infoListAdapter.clearStreamItemList()
        startLoading(true)
    }

    fun saveToWatchLater(item: StreamInfoItem) {
        val addWatchLaterRequest = AddWatchLaterRequest()
        val action = AddWatchLaterRequest.Action()
        // The request carries one action whose video id YoutubeStreamLinkHandlerFactory extracts
        // from the item's URL.
        action.addedVideoId = YoutubeStreamLinkHandlerFactory.getInstance().getId(item.getUrl())
        addWatchLaterRequest.actions.add(action)
        val observable = Retrofit2.restApi().addVideoToWatchLater(addWatchLaterRequest)
        // Success goes to ListActionResultConsumer kind 2 for the added toast; errors go to kind
        // 3, which uses its default error toast.
        observable.compose(Retrofit2.applySchedulers()).subscribe(
            ListActionResultConsumer(this, 2),
            ListActionResultConsumer(this, 3)
        ).let {
            // Tracked so onDestroy can cancel it.
            compositeDisposable.add(it)
        }
    }

    final override fun showEmptyState() {
        super.showEmptyState()
        // Also hides the paging footer so an empty list shows none; final keeps subclasses from
        // skipping this.
        showListFooter(false)
    }

    override fun showError(message: String?, showRetryButton: Boolean) {
        super.showError(message, showRetryButton)
        // The footer is hidden so no load-more row remains beside the error.
        showListFooter(false)
        AnimationUtils.animateView(itemsList, 1, false, 200L)
    }

    fun showListFooter(show: Boolean) {
        // Posting runs the adapter change after the current work on itemsList, since RecyclerView
        // rejects adapter changes during layout or scroll computation.
        itemsList.post { infoListAdapter.showFooter(show) }
    }

    /**
     * The stream's overflow menu: save to watch later, or remove the entry (by its setVideoId) from
     * watch later or from the private playlist shown in currentFragment, which then reloads.
     */
    fun onStreamMenuItemClick(menuItem: MenuItem, item: StreamInfoItem, currentFragment: Fragment?): Boolean {
        // Only PlaylistVideoItem has a setVideoId; other stream items send null.
        val setVideoId = (item as? PlaylistVideoItem)?.setVideoId
        when (menuItem.itemId) {
            R.id.action_save_to_watch_later -> saveToWatchLater(item)
            R.id.action_remove_from_watch_later -> {
                val request = WatchLaterRequest()
                request.actions.add(WatchLaterRequest.Action().also { it.setVideoId = setVideoId })
                // currentFragment must be non-null here; success reloads it when it is a
                // WatchLaterFragment, and failure shows kind 0's toast.
                compositeDisposable.add(Retrofit2.restApi().removeFromWatchLater(request).compose(Retrofit2.applySchedulers())
                    .subscribe(ListActionSuccessConsumer(this, currentFragment!!, 0), ListActionResultConsumer(this, 0)))
            }
            R.id.action_remove_from_private_playlist -> {
                val request = PrivatePlaylistRequest()
                // The cast relies on this entry being visible only inside a
                // PrivatePlaylistFragment, as the popup setup arranges.
                request.playlistId = (currentFragment as PrivatePlaylistFragment).playlistId
                request.actions.add(PrivatePlaylistRequest.Action().also { it.setVideoId = setVideoId })
                compositeDisposable.add(Retrofit2.restApi().removeFromPrivatePlaylist(request).compose(Retrofit2.applySchedulers())
                    .subscribe(ListActionSuccessConsumer(this, currentFragment, 1), ListActionResultConsumer(this, 1)))
            }
            else -> return false
        }
        // true tells PopupMenu the click was handled; unknown ids returned false above.
        return true
    }

    override fun writeTo(list: LinkedList<Any>) {
        // Adds the live item list as the single element that readFrom later polls.
        list.add(infoListAdapter.infoItemList)
    }
}
