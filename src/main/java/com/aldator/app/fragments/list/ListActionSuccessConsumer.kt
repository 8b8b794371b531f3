/*
 * Handles a successful removal request by showing a toast on the fragment's activity and reloading
 * the target so the removed item disappears. BaseListFragment passes kind 0 after removing from
 * watch later and kind 1 after removing from a private playlist, with the fragment shown in
 * fragment_holder as target.
 */
package com.aldator.app.fragments.list

import android.widget.Toast
import androidx.fragment.app.Fragment
import com.aldator.app.R
import com.aldator.app.fragments.library.watchlater.WatchLaterFragment
import com.aldator.app.fragments.list.playlist.PrivatePlaylistFragment
import io.reactivex.functions.Consumer
import okhttp3.ResponseBody

/**
 * kind 0 handles a cleared watch later. Any other id handles removal from a private playlist.
 */
class ListActionSuccessConsumer(
    private val fragment: BaseListFragment<*,*>,
    private val target: Fragment,
    private val kind: Int
) : Consumer<Any> {
    override fun accept(result: Any) {
        when (kind) {
            0 -> {
                val responseBody = result as ResponseBody
                Toast.makeText(
                    fragment.activity,
                    R.string.watch_later_cleared,
                    Toast.LENGTH_SHORT
                ).show()
                // Reloads only when the target is a watch-later screen; any other target just gets
                // the toast.
                if (target is WatchLaterFragment) {
                    target.reloadContent()
                }
            }
            else -> {
                // The target must be a PrivatePlaylistFragment here, or the cast before
                // reloadContent throws.
                val responseBody = result as ResponseBody
                Toast.makeText(
                    fragment.activity,
                    R.string.removed_video_from_private_playlist,
                    Toast.LENGTH_SHORT
                ).show()
                (target as PrivatePlaylistFragment).reloadContent()
            }
        }
    }
}
