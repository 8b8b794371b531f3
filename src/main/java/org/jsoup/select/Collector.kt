/*
 * Declares an abstract RxJava SingleSource that also carries drag callbacks (clamping, capture,
 * state, release) for subclasses to implement. Subscribers go through subscribe, which checks the
 * observer and delegates to subscribeActual. blockingGet builds on subscribe to wait for one
 * result on the calling thread. The companion holds separate static helpers that share no state
 * with instances or with each other: filtering elements by an evaluator, building metadata rules
 * from JSON, checking whether a text field is editable, moving WorkManager database files, and
 * tagging a view with a back-press dispatcher owner.
 */
package org.jsoup.select

import android.content.Context
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.activity.OnBackPressedDispatcherOwner
import androidx.room.`RxRoom$2`
import androidx.work.`Logger$LogcatLogger`
import androidx.work.impl.Api21Impl
import androidx.work.impl.WorkDatabasePathHelperKt
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.`DiskCacheStrategy$1`
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.facebook.appevents.aam.MetadataRule
import com.aldator.app.R
import com.aldator.app.util.`ImageUtils$$ExternalSyntheticLambda0`
import com.aldator.app.util.`ImageUtils$$ExternalSyntheticLambda1`
import com.aldator.app.util.`ImageUtils$$ExternalSyntheticLambda2`
import com.aldator.app.util.`ImageUtils$$ExternalSyntheticLambda4`
import com.google.common.base.Ascii
import io.reactivex.internal.observers.BlockingMultiObserver
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.util.ExceptionHelper
import org.json.JSONObject
import org.jsoup.nodes.Element
import org.jsoup.nodes.`Element$$ExternalSyntheticLambda2`
import org.jsoup.nodes.`Entities$$ExternalSyntheticLambda0`
import org.jsoup.nodes.NodeUtils
import java.io.File
import java.util.Comparator
import java.util.Objects
import java.util.stream.Collectors

abstract class Collector : SingleSource<Any?> {

    /**
     * Subclasses return the horizontal position to use for child when a drag proposes left; the
     * vertical variant below does the same for top.
     */
    abstract fun clampViewPositionHorizontal(left: Int, child: View): Int

    abstract fun clampViewPositionVertical(top: Int, child: View): Int

    /**
     * Both drag-range defaults return 0, so a subclass must override them to report any nonzero
     * range.
     */
    open fun getViewHorizontalDragRange(view: View?): Int {
        return 0
    }

    open fun getViewVerticalDragRange() = 0

    open fun onEdgeDragStarted(edgeFlags: Int, pointerId: Int) {}

    open fun onEdgeTouched() {}

    open fun onViewCaptured(capturedChild: Int, activePointerId: View?) {}

    abstract fun onViewDragStateChanged(state: Int)

    abstract fun onViewPositionChanged(changedView: View?, left: Int, top: Int)

    abstract fun onViewReleased(releasedChild: View?, xvel: Float, yvel: Float)

    /**
     * @throws NullPointerException if [observer] is null
     */
    override fun subscribe(observer: SingleObserver<in Any?>) {
        // Fails at once on a null observer, before subscribeActual runs.
        Objects.requireNonNull(observer, "observer is null")
        try {
            subscribeActual(observer)
        } catch (e: NullPointerException) {
            throw e
        } catch (e: Throwable) {
            // Any error that throwIfFatal rethrows escapes unwrapped; every other Throwable
            // becomes the cause of a new NullPointerException.
            Ascii.throwIfFatal(e)
            val npe = NullPointerException("subscribeActual failed")
            npe.initCause(e)
            throw npe
        }
    }

    abstract fun subscribeActual(observer: SingleObserver<in Any?>)

    abstract fun tryCaptureView(child: Int, pointerId: View?): Boolean

    open fun blockingGet(): Any? {
        val v = BlockingMultiObserver<Any?>(1, 1)
        subscribe(v)
        // A nonzero count means the source has not signalled yet, so the caller blocks; a source
        // that already finished inside subscribe skips the wait.
        if (v.count != 0L) {
            try {
                v.await()
            } catch (e: InterruptedException) {
                // On interrupt the observer is marked cancelled and the upstream, if one was set,
                // is disposed before the exception is rethrown.
                v.cancelled = true
                val upstream = v.upstream as Disposable?
                upstream?.dispose()
                throw ExceptionHelper.wrapOrThrow(e)
            }
        }
        // A stored error takes precedence and is thrown; otherwise the stored value is returned,
        // which may be null.
        val error = v.error
        if (error != null) {
            throw ExceptionHelper.wrapOrThrow(error)
        }
        return v.value
    }

    companion object {
        @JvmStatic
        fun collect(evaluator: Evaluator, root: Element): Elements {
            // Resets the evaluator before every pass so no state from an earlier match carries
            // over.
            evaluator.reset()
            // Streams the Element nodes under root, keeps those the evaluator accepts, and gathers
            // them into the collection the supplier builds, cast to Elements.
            return NodeUtils.stream(root, Element::class.java)
                .filter(`Evaluator$$ExternalSyntheticLambda0`(0, evaluator, root)).collect(
                    Collectors.toCollection(`Entities$$ExternalSyntheticLambda0`(20))
                ) as Elements
        }

        @JvmStatic
        fun constructRules(meta: JSONObject) {
            for (metaKey in meta.keys()) {
                // Keys whose value is not a JSON object are skipped.
                val entry = meta.optJSONObject(metaKey) ?: continue
                val keys = entry.optString("k")
                val values = entry.optString("v")
                // optString yields an empty string for a missing "k", so such entries add no rule.
                // For {"r1": {"k": "email,mail", "v": "x"}} one rule named r1 is added with keys
                // [email, mail] and values "x".
                if (keys.isEmpty()) {
                    continue
                }
                MetadataRule.`access$getRules$cp`().add(MetadataRule(metaKey, values, keys.split(",")))
            }
        }

        @JvmStatic
        fun isEditable(editText: EditText): Boolean {
            // Any input type other than TYPE_NULL counts as editable.
            return editText.inputType != InputType.TYPE_NULL
        }

        /**
         * Moves the WorkManager database and its extra files into the no-backup directory.
         *
         * @param context current context
         */
        @JvmStatic
        fun migrateDatabase(context: Context) {
            val legacyDbFile = context.getDatabasePath("androidx.work.workdb")
            // Does nothing unless the legacy database file exists.
            if (legacyDbFile.exists()) {
                `Logger$LogcatLogger`.get()
                    .debug(WorkDatabasePathHelperKt.TAG, "Migrating WorkDatabase to the no-backup directory")

                // Migrate database.
                val databasePath = context.getDatabasePath("androidx.work.workdb")
                val noBackupDbFile = File(Api21Impl.INSTANCE.getNoBackupFilesDir(context), "androidx.work.workdb")
                // Each suffix S maps the old path plus S to the new path plus S, and the main
                // database file is added last. For example, the old path with S appended moves to
                // the no-backup directory under the same name with S.
                val migrationPaths: Map<File, File> = WorkDatabasePathHelperKt.DATABASE_EXTRA_FILES
                    .associate { File(databasePath.path + it) to File(noBackupDbFile.path + it) } +
                    (databasePath to noBackupDbFile)
                for ((key, value) in migrationPaths) {
                    // Source files that are absent are skipped. An existing target only draws a
                    // warning before it is overwritten.
                    if (key.exists()) {
                        if (value.exists()) {
                            `Logger$LogcatLogger`.get()
                                .warning(WorkDatabasePathHelperKt.TAG, "Over-writing contents of $value")
                        }
                        // A failed rename is logged but does not throw, so migration goes on with
                        // the remaining files.
                        val renamed = key.renameTo(value)
                        val message = if (renamed) "Migrated ${key}to $value" else "Renaming $key to $value failed"
                        `Logger$LogcatLogger`.get().debug(WorkDatabasePathHelperKt.TAG, message)
                    }
                }
            }
        }

        @JvmStatic
        fun set(view: View, onBackPressedDispatcherOwner: OnBackPressedDispatcherOwner) {
            // Stores the owner as a tag under this id, replacing any earlier owner tagged on the
            // same view.
            view.setTag(R.id.view_tree_on_back_pressed_dispatcher_owner, onBackPressedDispatcherOwner)
        }
    }
}
