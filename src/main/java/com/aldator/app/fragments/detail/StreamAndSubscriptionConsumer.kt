/*
 * Consumes results loaded for the video detail screen, choosing by actionId. Action 0 treats the
 * result as a StreamInfo and shows the stream; any other value treats it as a SubscriptionInfo and
 * sets the subscribe controls. The flag means different things per branch: on the stream path it
 * enables pushing onto VideoDetailFragment's shared history stack, and on the subscription path it
 * picks the bell icon. All state it reads and writes lives in the fragment.
 */
package com.aldator.app.fragments.detail

import android.view.View
import com.annimon.stream.Stream
import com.aldator.app.R
import com.aldator.app.databinding.FragmentVideoDetailBinding
import com.aldator.app.fragments.subscription.SubscriptionInfo
import com.aldator.app.player.playqueue.SinglePlayQueue
import io.reactivex.functions.Consumer
import org.schabi.newpipe.extractor.InfoItem
import org.schabi.newpipe.extractor.stream.StreamInfo

class StreamAndSubscriptionConsumer(
    val fragment: VideoDetailFragment,
    val flag: Boolean,
    val actionId: Int
) : Consumer<Any?> {
    override fun accept(result: Any?) {
        when (this.actionId) {
            0 -> {
                val streamInfo = result as StreamInfo
                // Loading is cleared before the result is handled, then the hidden content root
                // and the pager are made visible.
                fragment.isLoading.set(false)
                fragment.hideMainPlayerOnLoadingNewStream()
                fragment.handleResult(streamInfo)

                fragment.binding.detailContentRootHiding.setVisibility(View.VISIBLE)
                fragment.binding.viewPager.setVisibility(View.VISIBLE)

                if (this.flag) {
                    // An existing queue is kept; only a missing one is built from this single
                    // stream.
                    if (fragment.playQueue == null) {
                        fragment.playQueue = SinglePlayQueue(streamInfo)
                    }

                    // Pushes only when the stack is empty or its top holds a different queue, so
                    // reloading the same stream adds no duplicate entry.
                    if (VideoDetailFragment.stack.isEmpty() || !VideoDetailFragment.stack.peek().playQueue.equals(fragment.playQueue)) {
                        VideoDetailFragment.stack.push(StackItem(fragment.serviceId, fragment.url, fragment.name, fragment.playQueue))
                    }
                }
                if (fragment.isAutoplayEnabled) {
                    fragment.openMainPlayer()
                }
            }
            else -> {
                val info = result as SubscriptionInfo
                // Subscribed means the uploader URL appears among the URLs of the subscription's
                // related items; an empty list gives false.
                val contains: Boolean = Stream.of(
                    info.relatedItems
                ).map(
                    { item: Any? -> (item as InfoItem).url }
                ).toList().contains(
                    this.fragment.currentInfo.uploaderUrl
                )
                val binding: FragmentVideoDetailBinding? = fragment.binding
                if (binding != null) {
                    binding.subscribeText.setText(if ((contains)) R.string.subscribed_button_title else R.string.subscribe_button_title)
                    fragment.binding.notificationBell.setImageResource(if (this.flag) R.drawable.icon_notify_off else R.drawable.icon_notify_on)
                    // Not subscribed shows the text label. Subscribed hides it and shows the bell
                    // and its menu instead.
                    fragment.binding.subscribeText.setVisibility(if ((contains)) View.GONE else View.VISIBLE)
                    fragment.binding.notificationBell.setVisibility(if ((contains)) View.VISIBLE else View.GONE)
                    fragment.binding.notificationMore.setVisibility(if ((contains)) View.VISIBLE else View.GONE)
                    // Always shown again once subscription state is known; action 3 of
                    // VideoDetailResultConsumer is the path that hides it.
                    fragment.binding.subscribeButton.setVisibility(View.VISIBLE)
                }
            }
        }
    }
}
