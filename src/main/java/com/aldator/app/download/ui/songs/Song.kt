package com.aldator.app.download.ui.songs

import android.net.Uri

/** An audio file of the device's media store. */
data class Song(
    val id: Long,
    val title: String,
    val artistName: String,
    val albumId: Long,
    val dateModified: Long,
    val uri: Uri
)
