/*
 * Applies the outcome of the detail screen's async calls to the fragment's views, with actionId
 * choosing how the result and target are read. Action 4 and the default branch handle subscribe
 * and unsubscribe success, 3 hides the subscribe button, 2 reports an error, 1 hides the comments
 * section and 0 fills in the comments preview. The target is cast to VideoDetailFragment in every
 * branch except the default one, which expects a SubscribeMenuListener and reaches the fragment
 * through it. Branches that touch views check the binding for null first, so late results do
 * nothing to views that are gone.
 */
package com.aldator.app.fragments.detail

import android.text.TextUtils
import android.view.View
import android.widget.Toast
import com.aldator.app.R
import com.aldator.app.databinding.FragmentVideoDetailBinding
import com.aldator.app.util.text.TextLinkifier
import io.reactivex.functions.Consumer
import com.aldator.app.Utils
import org.jsoup.Jsoup
import org.jsoup.select.Collector
import org.jsoup.select.NodeTraversor
import com.aldator.app.util.ImageUtils
import com.aldator.app.util.Localization
import com.aldator.app.util.DeviceUtils
import org.schabi.newpipe.extractor.ServiceList
import org.schabi.newpipe.extractor.comments.CommentsInfo

class VideoDetailResultConsumer(val actionId: Int, val target: Any?) : Consumer<Any?> {
    override fun accept(result: Any?) {
        when (this.actionId) {
            4 -> {
                val fragment = this.target as VideoDetailFragment
                // The toast and the notification lookup run before the binding check, so they
                // happen even when the views are gone.
                Toast.makeText(fragment.activity, R.string.subscription_added, Toast.LENGTH_SHORT).show()
                // The bell shows the off icon when the channel's notifications are ignorable,
                // otherwise the on icon.
                val channelNotificationIgnorable = Utils.isChannelNotificationIgnorable(fragment.channelId)
                if (fragment.binding == null) return
                fragment.binding!!.subscribeText.setText(R.string.subscribed_button_title)
                // Once subscribed, the text label gives way to the bell and its menu.
                fragment.binding!!.subscribeText.setVisibility(View.GONE)
                fragment.binding!!.notificationBell.setImageResource(
                    if (channelNotificationIgnorable) R.drawable.icon_notify_off else R.drawable.icon_notify_on
                )
                fragment.binding!!.notificationBell.setVisibility(View.VISIBLE)
                fragment.binding!!.notificationMore.setVisibility(View.VISIBLE)
            }
            3 -> {
                val binding: FragmentVideoDetailBinding? = (this.target as VideoDetailFragment).binding
                if (binding != null) {
                    binding.subscribeButton.setVisibility(View.GONE)
                }
            }
            2 -> {
                val fragment = this.target as VideoDetailFragment
                // Loading is cleared before the error is passed on; here the result is the
                // Throwable.
                fragment.isLoading.set(false)
                fragment.onError(result as Throwable?)
            }
            1 -> {
                // Hides the comments section only while the fragment still has both an activity
                // and a binding.
                if (((this.target as VideoDetailFragment).activity != null) && ((this.target as VideoDetailFragment).binding != null)) {
                    (this.target as VideoDetailFragment).binding!!.commentSection.setVisibility(View.GONE)
                }
            }
            0 -> {
                val commentsInfo = result as CommentsInfo
                val fragment = this.target as VideoDetailFragment
                if (((fragment.activity != null) && (fragment.binding != null))) {
                    // There are three outcomes: comments disabled, a comment available, or none.
                    // The middle case needs both a positive count and a non-empty list, so a
                    // positive count with an empty list falls to no comments.
                    if (commentsInfo.isCommentsDisabled) {
                        fragment.binding!!.commentHeader.setText(fragment.getString(R.string.comments))
                        fragment.binding!!.commentSection.setEnabled(false)
                        fragment.binding!!.userCommentAvatar.setVisibility(View.GONE)
                        fragment.binding!!.userComment.setVisibility(View.GONE)
                        fragment.binding!!.comment.setText(R.string.comments_are_turned_off)
                        fragment.binding!!.comment.setPadding(0, 0, 0, 0)
                    } else if (commentsInfo.commentsCount > 0 && commentsInfo.relatedItems.isNotEmpty()) {
                        // The header joins the localized comments label with a short form of the
                        // count.
                        fragment.binding!!.commentHeader.setText(
                            Localization.concatenateStrings(
                                fragment.getString(R.string.comments),
                                Localization.shortCount(
                                    fragment.activity,
                                    commentsInfo.commentsCount
                                )
                            )
                        )
                        // Only the first comment is previewed.
                        val commentsInfoItem =
                            commentsInfo.relatedItems[0]
                        fragment.binding!!.commentSection.setEnabled(true)
                        ImageUtils.loadAvatar(
                            fragment.activity,
                            fragment.binding!!.userCommentAvatar,
                            commentsInfoItem.uploaderAvatars
                        )
                        fragment.binding!!.userComment.setText(commentsInfoItem.uploaderName)
                        // The comment body is linkified only when its content is non-empty, and
                        // the linkifier is tied to the fragment's disposables.
                        if (((commentsInfoItem.commentText != null) && !TextUtils.isEmpty(
                                commentsInfoItem.commentText.content
                            ))
                        ) {
                            TextLinkifier.fromDescription(
                                fragment.binding!!.comment,
                                commentsInfoItem.commentText,
                                ServiceList.YouTube,
                                commentsInfo.url,
                                fragment.disposables,
                                null
                            )
                        }
                        fragment.binding!!.userCommentAvatar.setVisibility(View.VISIBLE)
                        // A left padding of 8 dp separates the text from the avatar; the branches
                        // that hide the avatar use 0.
                        fragment.binding!!.comment.setPadding(
                            DeviceUtils.dpToPx(
                                fragment.activity,
                                8
                            ), 0, 0, 0
                        )
                        fragment.binding!!.userComment.setVisibility(View.VISIBLE)
                    } else {
                        fragment.binding!!.commentHeader.setText(fragment.getString(R.string.comments))
                        fragment.binding!!.commentSection.setEnabled(false)
                        fragment.binding!!.userCommentAvatar.setVisibility(View.GONE)
                        fragment.binding!!.userComment.setVisibility(View.GONE)
                        fragment.binding!!.comment.setPadding(0, 0, 0, 0)
                        fragment.binding!!.comment.setText(R.string.no_comments)
                    }
                    // Made visible in all three cases, once the content is set.
                    fragment.binding!!.commentSection.setVisibility(View.VISIBLE)
                }
            }
            else -> {
                // Unsubscribe succeeded; the fragment is carried by the menu callback
                val callback = this.target as VideoDetailFragment.SubscribeMenuListener
                val fragment = callback.fragment
                // The toast and the channel removal run even if the views are gone; only the view
                // reset depends on the binding.
                Toast.makeText(fragment.activity, R.string.subscription_removed, Toast.LENGTH_SHORT).show()
                Utils.removeIgnoreNotificationChannel(fragment.channelId)
                if (fragment.binding == null) return
                // Restores the unsubscribed look. The label reads the subscribe title again, which
                // DetailControlsClickListener checks so the next tap subscribes.
                fragment.binding!!.subscribeText.setText(R.string.subscribe_button_title)
                fragment.binding!!.subscribeText.setVisibility(View.VISIBLE)
                fragment.binding!!.notificationBell.setVisibility(View.GONE)
                fragment.binding!!.notificationMore.setVisibility(View.GONE)
            }
        }
    }
}
