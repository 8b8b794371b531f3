package com.aldator.app.local.dialog

import androidx.fragment.app.DialogFragment

/**
 * Holds the place of PlaylistAppendDialog2.java (still on the pom's exclude list) for the detail
 * screen's add-to-playlist chip, until the playlist dialogs join the build; it lists nothing yet.
 */
class PlaylistAppendDialog2 : DialogFragment() {
    var videoId: String? = null
}
