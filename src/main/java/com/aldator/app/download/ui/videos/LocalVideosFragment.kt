/*
 * Lists the device's videos from MediaStore in a RecyclerView and supports pull-to-refresh.
 * onCreateView must assign the binding before initViews or updateVideos touch it, because reading
 * an unassigned lateinit property throws. initViews sets up the list and its adapter and then
 * triggers the first load. updateVideos runs loadVideos on an IO thread and passes the resulting
 * list to the adapter on the main thread.
 */
package com.aldator.app.download.ui.videos

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.aldator.app.R
import com.aldator.app.base.BaseFragment
import com.aldator.app.databinding.FragmentLocalVideosBinding
import com.aldator.app.download.ui.songs.LocalSongAdapter
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File

class LocalVideosFragment : BaseFragment() {

    lateinit var binding: FragmentLocalVideosBinding
    lateinit var adapter: LocalSongAdapter
    /**
     * The whole list is replaced on each load and never appended to.
     */
    var videos = arrayListOf<Video>()

    override fun initViews(view: View?, savedInstanceState: Bundle?) {
        // Recycler
        binding.itemsList.setHasFixedSize(true)
        // Keeps up to 10 off-screen rows bound, so scrolling back does not rebind them.
        binding.itemsList.setItemViewCacheSize(10)
        binding.itemsList.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        adapter = LocalSongAdapter(activity, this)
        binding.itemsList.adapter = adapter

        // Runs the first load during setup, and the refresh listener below repeats the same path.
        updateVideos()
        binding.swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(activity, R.color.youtube_primary_color))
        binding.swipeRefreshLayout.setOnRefreshListener {
            updateVideos()
        }
    }

    fun updateVideos() {
        binding.loadingProgressBar.visibility = View.VISIBLE
        // Reads the device's videos off the main thread, shows them, then clears both spinners.
        Single.fromCallable { loadVideos() }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe { list ->
            videos = list
            // The adapter receives the same list object that the fragment holds in videos.
            adapter.songs = videos
            adapter.notifyDataSetChanged()
            binding.swipeRefreshLayout.isRefreshing = false
            binding.loadingProgressBar.visibility = View.GONE
        }
    }

    private fun loadVideos(): ArrayList<Video> {
        val list = ArrayList<Video>()
        // The cursor is read by position, so this order must match the indexes in the loop. Moving
        // DATA away from index 5 would break the path read.
        val columns = arrayOf(
            MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DATA
        )
        // If the query returns null, use is skipped and an empty list is returned. With no
        // selection or sort order, every external video row is read in the provider's default
        // order.
        activity.contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, null, null, null)?.use {
            while (it.moveToNext()) {
                val path = it.getString(5)
                // The size is turned into a locale-formatted display string here, so Video keeps
                // no raw byte count. artUri is a file URI built from the DATA path, not a content
                // URI.
                list.add(Video(it.getString(0), it.getString(1), it.getLong(2), it.getString(3),
                    Formatter.formatFileSize(activity, it.getLong(4)), path, Uri.fromFile(File(path))))
            }
        }
        return list
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The root is not attached to the container because the fragment framework attaches the
        // returned view itself.
        binding = FragmentLocalVideosBinding.inflate(inflater, container, false)
        return binding.root
    }
}
