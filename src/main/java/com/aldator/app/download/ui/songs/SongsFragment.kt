/*
 * Lists the device's audio files. onCreateView inflates the shared local-list layout, and
 * initViews attaches LocalSongAdapter and starts the first load. Each load, first or from a swipe,
 * queries the media store on an io thread and hands the list to the adapter on the main thread,
 * then hides both progress indicators.
 */
package com.aldator.app.download.ui.songs

import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.aldator.app.base.BaseFragment
import com.aldator.app.databinding.FragmentLocalVideosBinding
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File

/** The Songs tab of the downloads screen: the device's audio files. */
class SongsFragment : BaseFragment() {
    /**
     * Set in onCreateView; initViews and updateSongs use it afterwards.
     */
    lateinit var binding: FragmentLocalVideosBinding
    lateinit var songAdapter: LocalSongAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentLocalVideosBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Uses binding, so onCreateView must already have run.
     */
    override fun initViews(rootView: View?, savedInstanceState: Bundle?) {
        binding.itemsList.layoutManager = LinearLayoutManager(activity)
        songAdapter = LocalSongAdapter(activity, this)
        binding.itemsList.adapter = songAdapter
        // Swiping reruns the same query and replaces the whole list.
        binding.swipeRefreshLayout.setOnRefreshListener { updateSongs() }
        updateSongs()
    }

    private fun updateSongs() {
        binding.loadingProgressBar.visibility = View.VISIBLE
        // The query runs off the main thread; the adapter's list is swapped and redrawn only on
        // the main thread.
        Single.fromCallable { loadSongs() }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe { songs ->
                songAdapter.songs = songs
                songAdapter.notifyDataSetChanged()
                binding.swipeRefreshLayout.isRefreshing = false
                binding.loadingProgressBar.visibility = View.GONE
            }
    }

    private fun loadSongs(): ArrayList<Song> {
        val songs = ArrayList<Song>()
        val columns = arrayOf(
            MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DATE_MODIFIED, MediaStore.Audio.Media.DATA
        )
        // No selection and no sort order, so every audio row comes back in the provider's order;
        // use closes the cursor, and a null cursor yields an empty list.
        activity.contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns, null, null, null)?.use {
            while (it.moveToNext()) {
                // Indexes 0 to 5 follow the order of the columns array; the URI is built from the
                // DATA file path.
                songs.add(Song(it.getLong(0), it.getString(1), it.getString(2), it.getLong(3), it.getLong(4),
                    Uri.fromFile(File(it.getString(5)))))
            }
        }
        return songs
    }
}
