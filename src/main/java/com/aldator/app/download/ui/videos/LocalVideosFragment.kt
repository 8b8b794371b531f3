package com.aldator.app.download.ui.videos

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.aldator.app.R
import com.aldator.app.base.BaseFragment
import com.aldator.app.databinding.FragmentLocalVideosBinding
import com.aldator.app.download.ui.songs.LocalSongAdapter

class LocalVideosFragment : BaseFragment() {

    lateinit var binding: FragmentLocalVideosBinding
    lateinit var adapter: LocalSongAdapter
    var videos = arrayListOf<Video>()

    override fun initViews(view: View?, savedInstanceState: Bundle?) {
        // Recycler
        binding.itemsList.setHasFixedSize(true)
        // Keeps up to 10 off-screen rows ready to reuse without rebinding.
        binding.itemsList.setItemViewCacheSize(10)
        binding.itemsList.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        adapter = LocalSongAdapter(activity, this)
        binding.itemsList.adapter = adapter

        updateVideos()
        binding.swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(activity, R.color.youtube_primary_color))
        binding.swipeRefreshLayout.setOnRefreshListener {
            updateVideos()
        }
    }

    fun updateVideos() {
        binding.loadingProgressBar.visibility = View.VISIBLE
        // After a fixed 1000 ms, clears both the pull-to-refresh spinner and the progress bar,
        // whatever triggered the call.
        Handler(Looper.getMainLooper()).postDelayed({
            binding.swipeRefreshLayout.isRefreshing = false
            binding.loadingProgressBar.visibility = View.GONE
        }, 1000)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // initViews reads binding, so it must be inflated here first.
        binding = FragmentLocalVideosBinding.inflate(inflater, container, false)
        return binding.root
    }
}
