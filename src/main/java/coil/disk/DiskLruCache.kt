/*
 * Packs several unrelated helpers into one class whose four fields, entry, written, closed and
 * state, hold different objects depending on which constructor ran. Cache editing works through
 * file and complete against a Coil DiskLruCache, or through getFile and abort against a Glide one.
 * build turns a VIEW intent into a custom tabs launch, canBeSpatialized and registerStateListener
 * wrap a Spatializer, zza builds one zzxd per track, and create with log chains logging work onto
 * a Task. Each method casts the fields back to the types its matching constructor stored, so it
 * must only be called on an instance built by that constructor, or the casts fail.
 */
package coil.disk

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.Spatializer
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import androidx.activity.ComponentActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsSession

import coil.decode.`BitmapFactoryDecoder$$ExternalSyntheticLambda0`
import coil.memory.RealWeakMemoryCache
import coil.util._Utils

import com.bumptech.glide.disklrucache.DiskLruCache as GlideDiskLruCache
import com.bumptech.glide.manager.`SingletonConnectivityReceiver$2`
import com.bumptech.glide.util.`GlideSuppliers$1`
import com.aldator.app.AppCallback
import com.google.android.gms.internal.ads.zzab
import com.google.android.gms.internal.ads.zzaov
import com.google.android.gms.internal.ads.zzapv
import com.google.android.gms.internal.ads.zzarm
import com.google.android.gms.internal.ads.zzavf
import com.google.android.gms.internal.ads.zzbr
import com.google.android.gms.internal.ads.zze
import com.google.android.gms.internal.ads.zzei
import com.google.android.gms.internal.ads.zzfi
import com.google.android.gms.internal.ads.zzfxg
import com.google.android.gms.internal.ads.zzfxn
import com.google.android.gms.internal.ads.zzfyz
import com.google.android.gms.internal.ads.zziy
import com.google.android.gms.internal.ads.zzju
import com.google.android.gms.internal.ads.zzqi
import com.google.android.gms.internal.ads.zzqo
import com.google.android.gms.internal.ads.zzxa
import com.google.android.gms.internal.ads.zzxd
import com.google.android.gms.internal.ads.zzxh
import com.google.android.gms.internal.ads.zzxk
import com.google.android.gms.internal.ads.zzxn
import com.google.android.gms.internal.ads.zzxt
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource

import retrofit2.`OkHttpCall$1`

import java.io.File
import java.io.IOException
import java.io.PrintWriter
import java.io.StringWriter
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService

import okio.Path

class `DiskLruCache$Editor` : zzxn {
    @JvmField
    val entry: Any?

    @JvmField
    var written: Any? = null

    /**
     * Meaning depends on the constructor: the finished flag for the Coil editor, the instant-apps
     * flag for custom tabs, the enabled flag passed to create, or whether the Spatializer reports
     * an immersive level.
     */
    @JvmField
    var closed: Boolean = false

    /**
     * Holds the owning cache, the Task that log chains onto, the per-renderer array, the
     * ActivityOptions used by build, or the spatializer listener, depending on the constructor.
     */
    @JvmField
    var state: Any? = null

    /**
     * Used by create: entry is the Context read by log, written is the executor that runs
     * continuations, and state is the Task they chain onto.
     */
    constructor(entry: Context, written: ExecutorService, task: Task<*>, closed: Boolean) {
        this.entry = entry
        this.written = written
        state = task
        this.closed = closed
    }

    /**
     * Logs with no exception, message or detail, and drops the Task that log returns.
     */
    fun logEvent(code: Int, time: Long) {
        log(code, time, null, null, null)
    }

    constructor(callback: zzapv) {
        closed = false
        entry = null
        written = null
        state = callback
    }

    fun canBeSpatialized(format: zzab, attributes: zze): Boolean {
        val isEac3Joc = format.zzo == "audio/eac3-joc"
        var channelCount = format.zzD
        // An eac3-joc format reporting 16 channels is treated as 12, and an iamf format with a
        // count of -1 as 6, before the mask lookup; every other format keeps its own count.
        if (isEac3Joc && channelCount == 16) {
            channelCount = 12
        } else if (format.zzo == "audio/iamf" && channelCount == -1) {
            channelCount = 6
        }
        val channelMask = zzei.zzi(channelCount)
        // When zzei.zzi yields 0, false is returned without consulting the Spatializer.
        if (channelMask == 0) {
            return false
        }
        val builder = AudioFormat.Builder().setEncoding(2).setChannelMask(channelMask)
        val sampleRate = format.zzE
        // A rate of -1 is skipped, leaving the builder's own sample rate in place.
        if (sampleRate != -1) {
            builder.setSampleRate(sampleRate)
        }
        // Requires the Spatializer constructor, since entry is cast to Spatializer here.
        return (entry as Spatializer).canBeSpatialized(attributes.zza().zza as AudioAttributes, builder.build())
    }

    /**
     * Feeds zza: entry is the source passed to zzxa, written and closed go into every zzxd, and
     * state holds the per-renderer array.
     */
    constructor(entry: zzxt, written: zzxh, closed: Boolean, supports: IntArray) {
        this.entry = entry
        this.written = written
        this.closed = closed
        state = supports
    }

    constructor(entry: Any?, written: zzaov) {
        closed = false
        this.entry = entry
        this.written = written
        state = null
    }

    /**
     * written and state stay null here, which registerStateListener checks so that it registers
     * only once.
     */
    constructor(entry: Spatializer) {
        this.entry = entry
        closed = entry.immersiveAudioLevel != 0
    }

    constructor(
        executor: ComponentActivity.ReportFullyDrawnExecutorApi16Impl,
        reportFullyDrawn: `BitmapFactoryDecoder$$ExternalSyntheticLambda0`
    ) {
        entry = reportFullyDrawn
        written = Any()
        state = ArrayList<Any?>()
    }

    /**
     * Builds one zzxd for each track index from 0 until group.zza and returns the first count of
     * them through zzfxn.zzj; formatSupport must have at least group.zza entries.
     */
    override fun zza(rendererIndex: Int, group: zzbr, formatSupport: IntArray): zzfyz {
        val source = this.entry as zzxt
        val parameters = zzxa(source)
        (state as IntArray)[rendererIndex]
        zzqo.zza(4, "initialCapacity")
        var items = arrayOfNulls<Any>(4)
        var trackIndex = 0
        var count = 0
        while (trackIndex < group.zza) {
            val support = formatSupport[trackIndex]
            val written = this.written as zzxh
            val closed = this.closed
            val track = zzxd(rendererIndex, group, trackIndex, written, support, closed, parameters)
            val length = items.size
            val newCount = count + 1
            // The array starts at capacity 4 and is replaced only when zzfxg.zze asks for more
            // than its current length; copyOf keeps the earlier items.
            val newCapacity = zzfxg.zze(length, newCount)
            if (newCapacity > length) {
                items = items.copyOf(newCapacity)
            }
            items[count] = track
            trackIndex++
            count = newCount
        }
        return zzfxn.zzj(count, items)
    }

    constructor(written: `GlideSuppliers$1`, entry: `SingletonConnectivityReceiver$2`) {
        state = zzavf(3, this)
        this.written = written
        this.entry = entry
    }

    /**
     * Custom tabs builder without a session: no package is set, and closed, used as the
     * instant-apps flag, starts true.
     */
    constructor() {
        entry = Intent("android.intent.action.VIEW")
        written = AppCallback()
        closed = true
    }

    constructor(session: CustomTabsSession?) {
        entry = Intent("android.intent.action.VIEW")
        written = AppCallback()
        closed = true
        // With a session, the intent is pinned to the session's package and carries its callback
        // binder, plus its id only when that id is non-null.
        if (session != null) {
            (entry as Intent).setPackage(session.mComponentName.packageName)
            val binder = session.mCallback.asBinder()
            val bundle = Bundle()
            bundle.putBinder("android.support.customtabs.extra.SESSION", binder)
            val id = session.mId
            if (id != null) {
                bundle.putParcelable("android.support.customtabs.extra.SESSION_ID", id)
            }
            (entry as Intent).putExtras(bundle)
        }
    }

    /**
     * Coil editor: state is the cache whose lock guards every edit, and written records which of
     * the two files were touched.
     */
    constructor(cache: DiskLruCache, entry: DiskLruCache.Entry) {
        state = cache
        this.entry = entry
        written = BooleanArray(2)
    }

    constructor(cache: GlideDiskLruCache, entry: GlideDiskLruCache.Entry) {
        state = cache
        this.entry = entry
        // A readable Glide entry gets no written array, so getFile skips marking it; otherwise
        // there is one flag per cache value.
        written = if (entry.readable) null else BooleanArray(cache.valueCount)
    }

    @Throws(IOException::class)
    fun abort() {
        // Passes this editor to the cache's _access$2100 hook with false as the success flag.
        GlideDiskLruCache.`_access$2100`(state as GlideDiskLruCache, this, false)
    }

    // Assembles the custom tabs launch intent together with its start options.
    fun build(): `OkHttpCall$1` {
        val intent = entry as Intent
        val hasSession = intent.hasExtra("android.support.customtabs.extra.SESSION")
        // A null session binder is added when none is present, so the SESSION extra always exists
        // in the returned intent.
        if (!hasSession) {
            val sessionBundle = Bundle()
            sessionBundle.putBinder("android.support.customtabs.extra.SESSION", null)
            intent.putExtras(sessionBundle)
        }
        // closed is true for both custom tabs constructors, so instant apps are enabled unless a
        // caller changes the field.
        intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", closed)
        intent.putExtras(Bundle())
        intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0)
        val sdkInt = Build.VERSION.SDK_INT
        val defaultLocale = CustomTabsIntent.Api24Impl.getDefaultLocale()
        // Accept-Language is filled in only when the default locale is non-empty and the caller
        // has not set that header; an existing headers bundle is reused so other headers are kept.
        if (!TextUtils.isEmpty(defaultLocale)) {
            val headers = if (intent.hasExtra("com.android.browser.headers")) {
                intent.getBundleExtra("com.android.browser.headers")!!
            } else {
                Bundle()
            }
            if (!headers.containsKey("Accept-Language")) {
                headers.putString("Accept-Language", defaultLocale)
                intent.putExtra("com.android.browser.headers", headers)
            }
        }
        // On API 34 and above, options are created when absent and share identity is turned off;
        // below that, state is left as it is and may be null, which gives a null start bundle.
        if (sdkInt >= 34) {
            if ((state as ActivityOptions?) == null) {
                state = CustomTabsIntent.Api23Impl.makeBasicActivityOptions()
            }
            CustomTabsIntent.Api34Impl.setShareIdentityEnabled(state as ActivityOptions, false)
        }
        val options = state as ActivityOptions?
        val startBundle = options?.toBundle()
        return `OkHttpCall$1`(2, intent, startBundle)
    }

    /**
     * Finishes a Coil edit under the cache lock. The completion hook runs only while this editor
     * is still the entry's current one, but the editor is closed either way, so a second call
     * fails its check.
     */
    fun complete(success: Boolean) {
        val cache = state as DiskLruCache
        synchronized(cache) {
            check(!closed) { "editor is closed" }
            if ((entry as DiskLruCache.Entry).currentEditor == this) {
                DiskLruCache.`_access$completeEdit`(cache, this, success)
            }
            closed = true
        }
    }

    /**
     * Under the cache lock, marks index as written and returns that dirty file; index must be 0 or
     * 1 given the array size, and calls after complete fail the check.
     */
    fun file(index: Int): Path {
        val cache = state as DiskLruCache
        synchronized(cache) {
            check(!closed) { "editor is closed" }
            (written as BooleanArray)[index] = true
            val file = (entry as DiskLruCache.Entry).dirtyFiles[index]
            val fileSystem = cache.fileSystem
            if (!fileSystem.exists(file)) {
                // Opening and closing a sink creates a zero-length file, so the caller always gets
                // a path that exists.
                _Utils.closeQuietly(fileSystem.sink(file))
            }
            return file
        }
    }

    /**
     * Glide counterpart of file for value 0: throws IllegalStateException once another editor owns
     * the entry, and creates the cache directory before returning the path.
     */
    fun getFile(): File {
        synchronized(state as GlideDiskLruCache) {
            val cacheEntry = this.entry as GlideDiskLruCache.Entry
            if (cacheEntry.currentEditor !== this) {
                throw IllegalStateException()
            }
            if (!cacheEntry.readable) {
                (written as BooleanArray)[0] = true
            }
            val file = cacheEntry.dirtyFiles[0]
            (state as GlideDiskLruCache).directory.mkdirs()
            return file
        }
    }

    fun registerStateListener(source: zzxt, looper: Looper) {
        // The listener and handler are always set together, so both being null means nothing has
        // been registered yet.
        if ((state as zzxk?) == null && (written as Handler?) == null) {
            state = zzxk(source)
            val handler = Handler(looper)
            written = handler
            (entry as Spatializer).addOnSpatializerStateChangedListener(zzqi(handler, 2), state as zzxk)
        }
    }

    fun logException(code: Int, time: Long, exception: Exception?) {
        log(code, time, exception, null, null)
    }

    @Suppress("UNCHECKED_CAST")
    fun log(code: Int, time: Long, exception: Exception?, message: String?, detail: String?): Task<*> {
        // When logging is disabled, the task is still chained but with a fixed continuation, and
        // every argument is ignored.
        if (!closed) {
            return (state as Task<Any?>).continueWith(written as Executor, zzfi(25, 0.toByte()))
        }
        // Otherwise a record is built from the package name, time and current logVersion, adding
        // the stack trace and exception class name, detail and message only when each is non-null.
        val context = entry as Context
        val builder = zzarm.zza()
        val packageName = context.packageName
        builder.zzbu()
        zzarm.zzc(builder.zza as zzarm, packageName)
        builder.zzbu()
        zzarm.zzh(builder.zza as zzarm, time)
        val version = logVersion
        builder.zzbu()
        zzarm.zzj(builder.zza as zzarm, version)
        if (exception != null) {
            val writer = StringWriter()
            exception.printStackTrace(PrintWriter(writer))
            val stackTrace = writer.toString()
            builder.zzbu()
            zzarm.zzi(builder.zza as zzarm, stackTrace)
            val name = exception.javaClass.name
            builder.zzbu()
            zzarm.zzg(builder.zza as zzarm, name)
        }
        if (detail != null) {
            builder.zzbu()
            zzarm.zzd(builder.zza as zzarm, detail)
        }
        if (message != null) {
            builder.zzbu()
            zzarm.zzf(builder.zza as zzarm, message)
        }
        // The code and builder go into the continuation, which runs on the written executor once
        // the task from create completes.
        return (state as Task<Any?>).continueWith(written as Executor, RealWeakMemoryCache(code, builder))
    }

    companion object {
        @JvmField
        @Volatile
        var logVersion = 1

        @JvmStatic
        fun create(context: Context, service: ExecutorService, enabled: Boolean): `DiskLruCache$Editor` {
            val source = TaskCompletionSource<Any>()
            if (enabled) {
                service.execute(zziy(10, context, source))
            } else {
                service.execute(zzju(17, source))
            }
            return `DiskLruCache$Editor`(context, service, source.task, enabled)
        }
    }
}
