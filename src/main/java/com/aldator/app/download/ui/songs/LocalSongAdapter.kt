/*
 * Shows local audio or video items in a RecyclerView, in a mode fixed for the adapter's lifetime
 * by which constructor is used. onCreateViewHolder inflates that mode's row layout and builds its
 * binding by looking up each required child view, and onBindViewHolder fills the row with text and
 * a Glide-loaded image. Tapping a row first stores the list and the tapped index in static fields
 * on the player activity, then starts that activity. The item list starts empty, and the adapter
 * itself never adds items to it.
 */
package com.aldator.app.download.ui.songs

import android.annotation.SuppressLint
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.MediaStoreSignature
import com.aldator.app.R
import com.aldator.app.base.BaseFragment
import com.aldator.app.download.ui.player.MusicPlayerActivity
import com.aldator.app.download.ui.player.VideoPlayerActivity
import com.aldator.app.download.ui.videos.LocalVideoAdapter
import com.aldator.app.download.ui.videos.LocalVideosFragment
import com.aldator.app.download.ui.videos.Video
import com.aldator.app.databinding.ListLocalSongItemBinding
import com.google.android.material.imageview.ShapeableImageView
import okhttp3.Request

import com.aldator.app.databinding.ItemVideoLocalBinding

class LocalSongAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // 0 lists songs, 1 lists videos
    private val viewKind: Int
    /**
     * Stored as BaseFragment and cast back to the concrete fragment in the click handlers; each
     * constructor pairs one fragment type with one viewKind, so the cast matches the mode.
     */
    val listener: BaseFragment
    val context: Context
    /**
     * Untyped so it can hold Song or Video items; every read casts by viewKind, so an item of the
     * other type fails with ClassCastException when bound.
     */
    var songs: MutableList<*>

    /**
     * Song mode: viewKind 0 with an empty Song list.
     */
    constructor(context: Context, listener: SongsFragment) {
        this.viewKind = 0
        this.context = context
        this.listener = listener
        songs = ArrayList<Song>()
    }

    /**
     * Video mode: viewKind 1 with an empty Video list.
     */
    constructor(context: Context, listener: LocalVideosFragment) {
        this.viewKind = 1
        this.context = context
        this.listener = listener
        songs = ArrayList<Video>()
    }

    override fun getItemCount(): Int {
        return songs.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The branch follows viewKind, not the viewType argument, so every row in one adapter uses
        // the same layout and holder.
        if (viewKind == 0) {
            val songHolder = holder as ViewHolder
            songHolder.title.text = (songs[position] as Song).title
            songHolder.folder.text = (songs[position] as Song).artistName

            val song = songs[position] as Song
            // Album art comes from the media albumart URI with albumId appended; for example,
            // albumId 42 gives .../albumart/42. The signature built from dateModified makes the
            // disk-cached image reload when that value changes, and a failed load shows the music
            // icon.
            Glide.with(context)
                .`as`(Drawable::class.java)
                .load(
                    ContentUris.withAppendedId(
                        Uri.parse("content://media/external/audio/albumart"),
                        song.albumId
                    )
                )
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.ic_music_download_white)
                .signature(MediaStoreSignature("", song.dateModified, 0))
                .centerCrop()
                .into(songHolder.image)

            songHolder.itemView.setOnClickListener {
                val listener = listener as SongsFragment
                // The position is the one captured at bind time, and the player receives the whole
                // list plus that index rather than a single song.
                MusicPlayerActivity.playerList =
                    listener.songAdapter.songs as ArrayList<Song>
                MusicPlayerActivity.position = position
                val intent = Intent(listener.activity, MusicPlayerActivity::class.java)
                intent.putExtra("class", "NowPlaying")
                listener.activity.startActivity(intent, null)
            }
        } else {
            val videoHolder = holder as LocalVideoAdapter.ViewHolder
            videoHolder.title.text = (songs[position] as Video).title
            videoHolder.folder.text = (songs[position] as Video).folderName
            // Duration is in milliseconds and formatElapsedTime takes seconds; for example, 125000
            // ms becomes 125 s, shown as 02:05.
            videoHolder.duration.text =
                DateUtils.formatElapsedTime((songs[position] as Video).duration / 1000)
            Glide.with(context)
                .asBitmap()
                .load((songs[position] as Video).artUri)
                .apply(RequestOptions().placeholder(R.drawable.preview).centerCrop())
                .into(videoHolder.image)

            videoHolder.itemView.setOnClickListener {
                val listener = listener as LocalVideosFragment
                // Video mode hands over this adapter's own list, while song mode reads the list
                // through the fragment's songAdapter.
                VideoPlayerActivity.playerList = songs as ArrayList<Video>
                VideoPlayerActivity.position = position
                val intent = Intent(listener.context, VideoPlayerActivity::class.java)
                intent.putExtra("class", "NowPlaying")
                listener.activity.startActivity(intent, null)
            }
        }
    }

    /**
     * viewType is ignored; the layout depends only on viewKind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewKind == 0) {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.list_local_song_item, parent, false)
            // missingId is set before each lookup, so when a lookup returns null the exception
            // names that first missing view.
            var missingId = R.id.itemAdditionalDetails
            val details = ViewBindings.findChildViewById<TextView>(view, R.id.itemAdditionalDetails)
            if (details != null) {
                // The root is cast to RelativeLayout because the binding constructor takes it as
                // the root.
                val layout = view as RelativeLayout
                missingId = R.id.itemThumbnailView
                val thumbnail =
                    ViewBindings.findChildViewById<ShapeableImageView>(view, R.id.itemThumbnailView)
                if (thumbnail != null) {
                    missingId = R.id.itemVideoTitleView
                    val title = ViewBindings.findChildViewById<TextView>(view, R.id.itemVideoTitleView)
                    if (title != null) {
                        return ViewHolder(ListLocalSongItemBinding(layout, details, thumbnail, title))
                    }
                }
            }
            // Reached when any of the three lookups returned null.
            throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(missingId)
            )
        }
        val view = LayoutInflater.from(context)
            .inflate(R.layout.list_local_video_item, parent, false)
        // The same checks run for the video row in the order details, duration, thumbnail, title,
        // and each step is reached only if the one before it found its view.
        var missingId = R.id.itemAdditionalDetails
        val details = ViewBindings.findChildViewById<TextView>(view, R.id.itemAdditionalDetails)
        if (details != null) {
            missingId = R.id.itemDurationView
            val duration = ViewBindings.findChildViewById<TextView>(view, R.id.itemDurationView)
            if (duration != null) {
                val layout = view as RelativeLayout
                missingId = R.id.itemThumbnailView
                val thumbnail =
                    ViewBindings.findChildViewById<ShapeableImageView>(view, R.id.itemThumbnailView)
                if (thumbnail != null) {
                    missingId = R.id.itemVideoTitleView
                    val title = ViewBindings.findChildViewById<TextView>(view, R.id.itemVideoTitleView)
                    if (title != null) {
                        return LocalVideoAdapter.ViewHolder(
                            ItemVideoLocalBinding(layout, details, duration, thumbnail, title)
                        )
                    }
                }
            }
        }
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    /**
     * Holder for song rows; in song mode, folder shows the artist name and image shows the album
     * art.
     */
    class ViewHolder(binding: ListLocalSongItemBinding) : RecyclerView.ViewHolder(binding.root) {
        val title: TextView = binding.itemVideoTitleView
        val folder: TextView = binding.itemAdditionalDetails
        val image: ShapeableImageView = binding.itemThumbnailView
    }
}
