/*
 * Bundles several small stream, Rx and predicate callbacks into one class whose behaviour is
 * picked by the integer id passed to the constructor. One instance can be handed to RxJava as a
 * Function, Consumer or Single/Observable transformer, and to Annimon streams as a Function or
 * Predicate. Each of those interface methods switches on that id, except the two transformer
 * methods, which ignore it. An id that apply(Any) or accept does not handle makes it throw
 * IllegalArgumentException, while test falls through to its last branch.
 */
package com.aldator.app.util

import android.content.SharedPreferences
import android.text.TextUtils
import com.aldator.app.database.history.model.SearchHistoryEntry
import com.aldator.app.database.stream.StreamStatisticsEntry
import com.aldator.app.database.stream.model.StreamStateEntity
import com.aldator.app.fragments.list.search.SuggestionItem
import com.aldator.app.fragments.subscription.feeds.FeedsInfo
import com.aldator.app.models.response.explore.ContentsItem
import com.aldator.app.models.response.playlists.addplaylist.ActionsItem
import com.aldator.app.models.response.playlists.addplaylist.RunsItem
import com.aldator.app.models.response.subscriptions.ItemsItem
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.internal.functions.ObjectHelper
import io.reactivex.Maybe
import java.util.ArrayList
import java.util.Calendar
import com.aldator.app.Utils
import org.schabi.newpipe.extractor.stream.StreamInfoItem
import org.schabi.newpipe.extractor.stream.StreamType

// Several small lambdas merged into one class; every method dispatches on the id given at construction.
class MergedLambdas(@JvmField val lambdaId: Int) :
    Function<Any, Any?>, Consumer<Any?>, com.annimon.stream.function.Function<Any, Any?>,
    com.annimon.stream.function.Predicate<Any?>,
    SingleTransformer<Any?, Any?>, ObservableTransformer<Any?, Any?> {

    /**
     * Each id casts the input to the type it expects and reads one field, so pairing an id with
     * the wrong input fails with ClassCastException; any id not listed, such as 11, is checked as
     * a create-playlist ActionsItem.
     */
    override fun test(obj: Any?): Boolean {
        return when (lambdaId) {
            0 -> !TextUtils.isEmpty(obj as String)
            // Looks only at the first entry of the section's contents, so an empty contents list
            // throws IndexOutOfBoundsException rather than returning false.
            2 -> if (((obj as ContentsItem).itemSectionRenderer.contents[0] as ContentsItem).shelfRenderer.content.expandedShelfContentsRenderer != null) {
                true
            } else false
            7 -> (obj as StreamStatisticsEntry).streamType == StreamType.VIDEO_STREAM
            // Keeps entries whose last access is not later than the current time, comparing epoch
            // milliseconds; an access stamped one second in the future is dropped.
            8 -> (obj as StreamStatisticsEntry).latestAccessDate.time <= Calendar.getInstance().timeInMillis
            10 -> (obj as ItemsItem).guideEntryRenderer != null
            12 -> {
                obj as ActionsItem
                obj.openPopupAction != null
            }
            else -> (obj as com.aldator.app.models.response.playlists.createplaylist.ActionsItem).openPopupAction != null
        }
    }

    override fun apply(obj: Any): Any? {
        when (lambdaId) {
            3 -> {
                obj as List<*>
                // Id 3 wraps each stored search as a suggestion flagged true, while id 4 below
                // wraps plain strings flagged false, so both lists share one item type and keep
                // input order.
                val historySuggestions: MutableList<SuggestionItem> = ArrayList()
                val historyEntries: Iterator<*> = obj.iterator()
                while (historyEntries.hasNext()) {
                    historySuggestions.add(SuggestionItem(true, (historyEntries.next() as SearchHistoryEntry).search))
                }
                return historySuggestions
            }
            4 -> {
                obj as List<*>
                val querySuggestions: MutableList<SuggestionItem> = ArrayList()
                val suggestionTexts: Iterator<*> = obj.iterator()
                while (suggestionTexts.hasNext()) {
                    querySuggestions.add(SuggestionItem(false, suggestionTexts.next() as String))
                }
                return querySuggestions
            }
            13 -> return (obj as ActionsItem).openPopupAction
            14 -> return (obj as RunsItem).text
            16 -> return (obj as com.aldator.app.models.response.playlists.createplaylist.ActionsItem).openPopupAction
            17 -> return (obj as com.aldator.app.models.response.playlists.createplaylist.RunsItem).text
            18 -> {
                val list: List<*> = obj as List<*>
                // Id 18 turns a query result list into a Maybe: an empty list completes without a
                // value, and a list of two entities emits only the first.
                return if (list.isEmpty()) {
                    Maybe.empty<StreamStateEntity>()
                } else {
                    // A null first row throws NullPointerException with "item is null" instead of
                    // reaching Maybe.just.
                    ObjectHelper.requireNonNull(list[0] as StreamStateEntity, "item is null")
                    Maybe.just(list[0] as StreamStateEntity)
                }
            }
            else -> throw IllegalArgumentException("No function with id $lambdaId")
        }
    }

    /**
     * Both transformer overloads hand back the upstream untouched for every id, so composing with
     * them changes nothing.
     */
    override fun apply(upstream: Single<Any?>): SingleSource<Any?> = upstream

    override fun apply(upstream: Observable<Any?>): ObservableSource<Any?> = upstream

    override fun accept(obj: Any?) {
        when (lambdaId) {
            6 -> {
                val relatedItems: List<*>? = (obj as FeedsInfo).relatedItems
                if (relatedItems != null && !relatedItems.isEmpty()) {
                    // Id 6 records the video id of the first related item; a null or empty list
                    // leaves the stored value as it was.
                    val videoId = ExtractorHelper.getVideoId((relatedItems[0] as StreamInfoItem).url)
                    val edit: SharedPreferences.Editor = Utils.settings.edit()
                    edit.putString("last_stream_video_id", videoId)
                    // commit writes synchronously on the calling thread, so the value is saved
                    // before accept returns.
                    edit.commit()
                }
            }
            9 -> {
                val num = obj as Int?
            }
            else -> throw IllegalArgumentException("No consumer with id $lambdaId")
        }
    }
}
