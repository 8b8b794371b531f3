/*
 * Holds the view references for one local-video list row. The ViewHolder takes the title, folder,
 * duration and thumbnail views from the inflated row binding once, so they are not looked up again
 * when the row is reused.
 */
package com.aldator.app.download.ui.videos

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aldator.app.databinding.ItemVideoLocalBinding
import com.google.android.material.imageview.ShapeableImageView

class LocalVideoAdapter {

    class ViewHolder(binding: ItemVideoLocalBinding) : RecyclerView.ViewHolder(binding.root) {
        val title: TextView = binding.itemVideoTitleView
        val folder: TextView = binding.itemAdditionalDetails
        val duration: TextView = binding.itemDurationView
        val image: ShapeableImageView = binding.itemThumbnailView
    }
}
