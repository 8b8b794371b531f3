/*
 * Turns the outcome of a list action into a toast on the fragment's activity, with kind selecting
 * the message. BaseListFragment uses kinds 2 and 3 as the success and error consumers for adding
 * to watch later, kind 0 for errors removing from watch later and kind 1 for errors removing from
 * a private playlist.
 */
package com.aldator.app.fragments.list

import android.widget.Toast
import com.aldator.app.R
import io.reactivex.functions.Consumer
import okhttp3.ResponseBody

/**
 * kind picks the toast. 0, 1 and other ids expect a Throwable; only 2 expects a ResponseBody.
 */
class ListActionResultConsumer(
    private val fragment: BaseListFragment<*,*>,
    private val kind: Int
) :
    Consumer<Any> {
    /**
     * The casts throw ClassCastException if a kind receives the other value type.
     */
    override fun accept(result: Any) {
        when (kind) {
            0 -> {
                val throwable = result as Throwable
                Toast.makeText(
                    fragment.activity,
                    R.string.error_to_clear_watch_later,
                    Toast.LENGTH_SHORT
                ).show()
            }
            1 -> {
                val throwable = result as Throwable
                Toast.makeText(
                    fragment.activity,
                    R.string.error_to_remove_from_private_playlist,
                    Toast.LENGTH_SHORT
                ).show()
            }
            2 -> {
                val responseBody = result as ResponseBody
                Toast.makeText(fragment.activity, R.string.watch_later_added, Toast.LENGTH_SHORT)
                    .show()
            }
            else -> {
                val throwable = result as Throwable
                Toast.makeText(
                    fragment.activity,
                    R.string.error_to_add_watch_later,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}
