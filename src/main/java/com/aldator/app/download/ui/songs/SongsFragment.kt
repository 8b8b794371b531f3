package com.aldator.app.download.ui.songs

import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.aldator.app.base.BaseFragment
import com.aldator.app.databinding.FragmentLocalVideosBinding

/** The Songs tab of the downloads screen: the device's audio files. */
class SongsFragment : BaseFragment() {
    lateinit var binding: FragmentLocalVideosBinding
    lateinit var songAdapter: LocalSongAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentLocalVideosBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun initViews(rootView: View?, savedInstanceState: Bundle?) {
        binding.itemsList.layoutManager = LinearLayoutManager(activity)
        songAdapter = LocalSongAdapter(activity, this)
        binding.itemsList.adapter = songAdapter
    }
}
