package com.aldator.app.util

import android.content.SharedPreferences
import android.os.Bundle
import android.text.TextUtils
import androidx.work.WorkManager
import com.aldator.app.database.history.model.SearchHistoryEntry
import com.aldator.app.database.stream.StreamStatisticsEntry
import com.aldator.app.database.stream.model.StreamStateEntity
import com.aldator.app.fragments.detail.VideoDetailFragment
import com.aldator.app.fragments.list.search.SuggestionItem
import com.aldator.app.fragments.subscription.feeds.FeedsInfo
import com.aldator.app.info_list.holder.StreamMiniInfoItemHolder
import com.aldator.app.local.dialog.AddToPlaylistViewHolder
import com.aldator.app.models.response.explore.ContentsItem
import com.aldator.app.models.response.playlists.addplaylist.ActionsItem
import com.aldator.app.models.response.playlists.addplaylist.RunsItem
import com.aldator.app.models.response.subscriptions.ItemsItem
import com.aldator.app.util.text.InternalUrlsHandler
import com.google.android.exoplayer2.Bundleable
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.extractor.mp3.Mp3Extractor
import com.google.android.exoplayer2.extractor.mp4.Mp4Extractor
import com.google.android.exoplayer2.extractor.mp4.Track
import com.google.android.exoplayer2.metadata.id3.Id3Decoder
import com.google.android.exoplayer2.source.ads.AdPlaybackState
import com.google.android.exoplayer2.util.FlagSet
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.operators.maybe.MaybeEmpty
import io.reactivex.internal.operators.maybe.MaybeJust
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.util.ArrayList
import java.util.Calendar
import java.util.LinkedList
import java.util.regex.Pattern
import org.chromium.base.ContextUtils
import org.schabi.newpipe.extractor.stream.StreamInfoItem
import org.schabi.newpipe.extractor.stream.StreamType

// Several small lambdas merged into one class; every method dispatches on the id given at construction.
class LocalizationExternalSyntheticLambda0(@JvmField val `$r8$classId`: Int) :
    OnCompleteListener<Any?>, Function<Any?, Any?>, Consumer<Any?>, com.annimon.stream.function.Function<Any?, Any?>,
    SingleTransformer<Any?, Any?>, ObservableTransformer<Any?, Any?>, ListenerSet.IterationFinishedEvent<Any?>,
    Bundleable.Creator<Bundleable>, DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier,
    Id3Decoder.FramePredicate, com.google.common.base.Function<Any?, Any?> {
    override fun onComplete(task: Task<Any?>) {
        val stack: LinkedList<*> = VideoDetailFragment.stack
    }

    /**
     * Dispatches on the id given at construction; any id not listed is treated as a createplaylist
     * ActionsItem, so a wrong id or input type throws ClassCastException.
     */
    fun test(obj: Any?): Boolean {
        var z = false
        return when (`$r8$classId`) {
            // Passes only non-empty strings; a null element fails the cast before the emptiness
            // check.
            0 -> !TextUtils.isEmpty(obj as String)
            // Only the first element of contents is inspected; an empty contents list throws
            // instead of returning false.
            2 -> if (((obj as ContentsItem).itemSectionRenderer.contents[0] as ContentsItem).shelfRenderer.content.expandedShelfContentsRenderer != null) {
                true
            } else z
            7 -> (obj as StreamStatisticsEntry).streamType == StreamType.VIDEO_STREAM
            // Keeps entries accessed at or before the current time, so an entry stamped in the
            // future is dropped.
            8 -> (obj as StreamStatisticsEntry).latestAccessDate.time <= Calendar.getInstance().timeInMillis
            10 -> (obj as ItemsItem).guideEntryRenderer != null
            12 -> {
                obj as ActionsItem
                val i: Int = AddToPlaylistViewHolder.`$r8$clinit`
                obj.openPopupAction != null
            }
            else -> (obj as com.aldator.app.models.response.playlists.createplaylist.ActionsItem).openPopupAction != null
        }
    }

    /**
     * Ids 3 and 4 build suggestion lists in input order, flagged true for saved search history and
     * false for plain suggestion strings.
     */
    override fun apply(obj: Any?): Any? {
        when (`$r8$classId`) {
            3 -> {
                obj as List<*>
                val arrayList: MutableList<SuggestionItem> = ArrayList()
                val it: Iterator<*> = obj.iterator()
                while (it.hasNext()) {
                    arrayList.add(SuggestionItem(true, (it.next() as SearchHistoryEntry).search))
                }
                return arrayList
            }
            4 -> {
                obj as List<*>
                val arrayList2: MutableList<SuggestionItem> = ArrayList()
                val it2: Iterator<*> = obj.iterator()
                while (it2.hasNext()) {
                    arrayList2.add(SuggestionItem(false, it2.next() as String))
                }
                return arrayList2
            }
            13 -> return (obj as ActionsItem).openPopupAction
            14 -> return (obj as RunsItem).text
            16 -> return (obj as com.aldator.app.models.response.playlists.createplaylist.ActionsItem).openPopupAction
            17 -> return (obj as com.aldator.app.models.response.playlists.createplaylist.RunsItem).text
            18 -> {
                val list: List<*> = obj as List<*>
                // Only the first row matters: an empty list completes without a value and any
                // extra rows are ignored.
                return if (list.isEmpty()) {
                    MaybeEmpty.INSTANCE
                } else {
                    // A null first row throws NullPointerException with "item is null" instead of
                    // reaching MaybeJust.
                    Functions.requireNonNull(list[0] as StreamStateEntity, "item is null")
                    MaybeJust(list[0] as StreamStateEntity)
                }
            }
            else -> return Mp4Extractor.`$r8$lambda$Y2eZpGOLF5WPLQIkA6SxWmGIR4A`(obj as Track)
        }
    }

    /**
     * Returns the upstream unchanged, so composing it adds no operators.
     */
    override fun apply(upstream: Single<Any?>): SingleSource<Any?> = upstream

    override fun apply(upstream: Observable<Any?>): ObservableSource<Any?> = upstream

    /**
     * Id 26 uses the Mp3Extractor frame predicate; every other id uses the Id3Decoder one.
     */
    override fun evaluate(i: Int, i2: Int, i3: Int, i4: Int, i5: Int): Boolean {
        return if (`$r8$classId` != 26) Id3Decoder.`$r8$lambda$qybkd67L1bf5IrQRNgWj3sxvPfg`(
            i,
            i2,
            i3,
            i4,
            i5
        ) else Mp3Extractor.`$r8$lambda$itzi5sQ4APfHauk2_YMljPCFep0`(i, i2, i3, i4, i5)
    }

    override fun fromBundle(bundle: Bundle): Bundleable {
        // Id 23 restores AudioAttributes; every other id restores AdPlaybackState.
        return if (`$r8$classId` != 23) AdPlaybackState.`$r8$lambda$cUQ2lpOq050zv7fWt85fuy1Z_sk`(bundle) else AudioAttributes.`$r8$lambda$aAjiqZCTnUjuflPZ0ItfIiXUZ6w`(
            bundle
        )
    }

    @Throws(
        ClassNotFoundException::class,
        IllegalAccessException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    /**
     * Id 24 picks one constructor lookup and every other id the other; the reflective lookups can
     * throw any of the declared exceptions.
     */
    override fun getConstructor(): Constructor<*> {
        return if (`$r8$classId` != 24) DefaultExtractorsFactory.`$r8$lambda$bPOo7on_BjPRALTJrvU8_xJyBXE`() else DefaultExtractorsFactory.`$r8$lambda$G_Md6muwNF8PWrfJHUJdX20yxC0`()
    }

    override fun invoke(obj: Any?, flagSet: FlagSet) {
        DefaultAnalyticsCollector.`$r8$lambda$3O9AMI8ds5A0XXbYJXSnWgm_bhw`(obj as AnalyticsListener?, flagSet)
    }

    override fun accept(obj: Any?) {
        when (`$r8$classId`) {
            6 -> {
                val relatedItems: List<*>? = (obj as FeedsInfo).relatedItems
                // Skips feeds with no related items; only the first item's video id is stored.
                if (relatedItems != null && !relatedItems.isEmpty()) {
                    val videoId = WorkManager.getVideoId((relatedItems[0] as StreamInfoItem).url)
                    val edit: SharedPreferences.Editor = ContextUtils.settings.edit()
                    edit.putString("last_stream_video_id", videoId)
                    // commit writes synchronously and blocks the calling thread until the
                    // preference is persisted.
                    edit.commit()
                }
            }
            9 -> {
                val num = obj as Int?
            }
            11 -> {
                val th = obj as Throwable
                val i = StreamMiniInfoItemHolder.`$r8$clinit`
            }
            else -> {
                val th2 = obj as Throwable
                val pattern: Pattern = InternalUrlsHandler.AMPERSAND_TIMESTAMP_PATTERN
            }
        }
    }
}
