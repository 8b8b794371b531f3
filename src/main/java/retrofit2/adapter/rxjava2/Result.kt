/*
 * Implements many library callback interfaces in one open class whose overrides share no instance
 * fields. The callbacks cover pool factories, a SQLite helper factory, a Binder call, GIF
 * encoding, disk-cache stubs, profile-installer and profile callbacks, preference summaries, card
 * shadow padding and Dynamite version lookups. Each override works only from its arguments. The
 * exceptions are registerAccessToken, which locks on the instance, and the companion, which holds
 * a mutable static field and logging entry points.
 */
package retrofit2.adapter.rxjava2

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.graphics.Bitmap
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import androidx.cardview.widget.CardView
import androidx.cardview.widget.`CardView$1`
import androidx.cardview.widget.RoundRectDrawable
import androidx.cardview.widget.RoundRectDrawableWithShadow
import androidx.core.provider.`FontsContractCompat$FontInfo`
import androidx.core.text.PrecomputedTextCompat
import androidx.lifecycle.viewmodel.`CreationExtras$Key`
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import androidx.preference.`Preference$SummaryProvider`
import androidx.profileinstaller.`ProfileInstaller$DiagnosticsCallback`
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.`SupportSQLiteOpenHelper$Factory`
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceEncoder
import com.bumptech.glide.load.engine.LockedResource
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.engine.cache.DiskCache
import com.bumptech.glide.load.resource.bitmap.`Downsampler$DecodeCallbacks`
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.load.resource.gif.GifFrameLoader
import com.bumptech.glide.manager.FrameWaiter
import com.bumptech.glide.util.ByteBufferUtil
import com.bumptech.glide.util.pool.`FactoryPools$Factory`
import com.bumptech.glide.util.pool.`FactoryPools$Resetter`
import com.facebook.`AccessTokenManager$RefreshTokenInfo`
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.LoggingBehavior
import com.facebook.Profile
import com.facebook.ProfileManager
import com.facebook.internal.Logger
import com.facebook.internal.`Utility$GraphMeRequestWithCacheCallback`
import com.aldator.app.R
import com.google.android.gms.appset.zza
import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.dynamite.DynamiteModule
import com.google.android.gms.dynamite.`DynamiteModule$VersionPolicy$IVersions`
import com.google.android.gms.internal.ads.zzfnu
import com.google.android.gms.internal.appset.zzc
import com.google.android.gms.internal.appset.zzd
import com.google.android.gms.internal.appset.zzg
import com.google.android.gms.internal.appset.zzo
import com.google.android.gms.tasks.TaskCompletionSource
import okhttp3.`MultipartBody$Builder`
import org.json.JSONObject
import org.jsoup.parser.Token
import java.io.File
import java.io.IOException
import java.io.Serializable

/**
 * Shared implementation of several unrelated library callbacks and helpers.
 */
open class Result : `CreationExtras$Key`<Any?>, `Preference$SummaryProvider`<Preference>,
    `ProfileInstaller$DiagnosticsCallback`, `SupportSQLiteOpenHelper$Factory`, `FactoryPools$Factory`<Any>,
    DiskCache, `Downsampler$DecodeCallbacks`, ResourceEncoder<Any?>, FrameWaiter, `FactoryPools$Resetter`<Any?>,
    `AccessTokenManager$RefreshTokenInfo`, `Utility$GraphMeRequestWithCacheCallback`,
    `DynamiteModule$VersionPolicy$IVersions`, RemoteCall<Any?, Any?> {

    /**
     * Each call builds a new LockedResource; nothing is reused here.
     */
    override fun create(): Any {
        return LockedResource()
    }

    /**
     * Reads the name, callback and context from the configuration by casting; a field of another
     * type throws ClassCastException. zzd and zze are passed on unchanged as the no-backup and
     * data-loss flags.
     */
    override fun create(configuration: zzfnu): SupportSQLiteOpenHelper {
        val name = configuration.zzb as String
        val callback = configuration.zzc as Token
        val context = configuration.zza as Context
        val useNoBackupDirectory = configuration.zzd
        val allowDataLossOnRecovery = configuration.zze
        return FrameworkSQLiteOpenHelper(context, name, callback, useNoBackupDirectory, allowDataLossOnRecovery)
    }

    /**
     * Builds a Binder request in a fixed order: the interface token, an int 1, the parcelable,
     * then the callback binder. The service reads the request in that same order, so reordering
     * these writes breaks it.
     */
    override fun accept(o: Any?, o1: Any?) {
        val client = o as zzd
        val source = o1 as TaskCompletionSource<*>
        val service = client.service as zzg
        val parcelable: Parcelable = zza(null, null)
        val callback = zzo(source)
        val data = Parcel.obtain()
        data.writeInterfaceToken("com.google.android.gms.appset.internal.IAppSetService")
        // Forces initialization of the parcel helper class.
        zzc.`$r8$clinit`
        data.writeInt(1)
        parcelable.writeToParcel(data, 0)
        data.writeStrongBinder(callback)
        val reply = Parcel.obtain()
        try {
            // readException rethrows any exception the remote side wrote into the reply.
            service.zza.transact(1, data, reply, 0)
            reply.readException()
        } finally {
            // Both parcels are recycled even when the transaction or readException throws.
            data.recycle()
            reply.recycle()
        }
    }

    override fun encode(o: Any?, file: File, options: Options): Boolean {
        // The cast fails with ClassCastException unless the resource holds a GifDrawable.
        val drawable = (o as Resource<*>).get() as GifDrawable
        var encoded: Boolean
        try {
            // Writes the decoder's raw bytes through a read-only view. The view has its own
            // position, so the decoder's buffer position is untouched.
            ByteBufferUtil.toFile(
                (drawable.state.frameLoader as GifFrameLoader).gifDecoder.rawData.asReadOnlyBuffer(),
                file
            )
            encoded = true
        } catch (e: IOException) {
            if (Log.isLoggable("GifEncoder", 5)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", e)
            }
            encoded = false
        }
        return encoded
    }

    /**
     * Lookups always miss, and put below discards its input, so no file is ever served from this
     * cache.
     */
    override fun get(key: Key): File? {
        return null
    }

    /**
     * Returns 1 for every options value.
     */
    override fun getEncodeStrategy(options: Options): Int {
        return 1
    }

    override fun getGrantType(): String {
        return "ig_refresh_token"
    }

    override fun getGraphPath(): String {
        return "refresh_access_token"
    }

    /**
     * Throws NameNotFoundException when the package is not installed; the signatures array may be
     * null.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    open fun getSigningSignatures(manager: PackageManager, packageName: String): Array<Signature>? {
        return manager.getPackageInfo(packageName, 64).signatures
    }

    /**
     * Both font getters throw ClassCastException for anything but a FontInfo.
     */
    open fun getWeight(o: Any?): Int {
        return (o as `FontsContractCompat$FontInfo`).mWeight
    }

    open fun isItalic(o: Any?): Boolean {
        return (o as `FontsContractCompat$FontInfo`).mItalic
    }

    /**
     * Null and plain strings give false; only PrecomputedTextCompat instances give true.
     */
    open fun isPrecomputedText(sequence: CharSequence?): Boolean {
        return sequence is PrecomputedTextCompat
    }

    override fun onDecodeComplete(bitmap: Bitmap, pool: BitmapPool) {}

    override fun onDiagnosticReceived() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    override fun onFailure(e: FacebookException?) {
        Log.e("Profile", "Got unexpected exception: $e")
    }

    override fun onObtainBounds() {}

    override fun onResultReceived(code: Int, data: Serializable?) {
        // Codes 1 to 8, 10 and 11 have names. Any other code, such as 9 or 0, logs an empty
        // message.
        val message = when (code) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        // Codes 6, 7 and 8 log at error level with data as the throwable, so data for those codes
        // must be a Throwable or null. For example, code 7 logs "RESULT_IO_EXCEPTION" as an error.
        if (code != 6 && code != 7 && code != 8) {
            Log.d("ProfileInstaller", message)
        } else {
            Log.e("ProfileInstaller", message, data as Throwable?)
        }
    }

    override fun onSuccess(userInfo: JSONObject?) {
        val id: String? = userInfo?.optString("id")
        // A null response logs a warning and leaves the current profile unchanged.
        if (userInfo == null || id == null) {
            Log.w("Profile", "No user ID returned on Me request")
            return
        }
        val link: String? = userInfo.optString("link")
        // The explicit null default lets a missing picture give a null Uri instead of parsing a
        // value.
        val picture: String? = userInfo.optString("profile_picture", null)
        val profile = Profile(
            id,
            userInfo.optString("first_name"),
            userInfo.optString("middle_name"),
            userInfo.optString("last_name"),
            userInfo.optString("name"),
            if (link != null) Uri.parse(link) else null,
            if (picture != null) Uri.parse(picture) else null
        )
        // The built profile replaces the current one in the shared ProfileManager instance.
        ProfileManager.Companion.getInstance().setCurrentProfile(profile, true)
    }

    override fun provideSummary(preference: Preference): CharSequence? {
        // Throws ClassCastException for any preference that is not an EditTextPreference.
        val editTextPreference = preference as EditTextPreference
        // Null or empty text shows the not_set string; otherwise the stored text is the summary.
        return if (TextUtils.isEmpty(editTextPreference.mText)) {
            editTextPreference.mContext.getString(R.string.not_set)
        } else {
            editTextPreference.mText
        }
    }

    override fun put(key: Key, builder: `MultipartBody$Builder`) {}

    open fun registerAccessToken(accessToken: String) {
        synchronized(this) {
            FacebookSdk.isLoggingBehaviorEnabled(LoggingBehavior.INCLUDE_ACCESS_TOKENS)
            synchronized(this) {
                // Maps the token to "ACCESS_TOKEN_REMOVED" in the shared Logger.stringsToReplace
                // map. Both locks are on this instance, and re-entering a held monitor does not
                // block.
                Logger.stringsToReplace.put(accessToken, "ACCESS_TOKEN_REMOVED")
            }
        }
    }

    /**
     * registerSelf and reset are no-ops.
     */
    override fun registerSelf(activity: Activity) {}

    override fun reset(o: Any?) {}

    open fun setMaxElevation(cardViewDelegate: `CardView$1`, maxElevation: Float) {
        val background = cardViewDelegate.mCardBackground as RoundRectDrawable
        val view = cardViewDelegate.`this$0` as CardView
        val useCompatPadding = view.useCompatPadding
        val preventCornerOverlap = view.preventCornerOverlap
        // The drawable is changed only when the elevation or one of the two flags differs. This
        // skips a bounds update and redraw when nothing changed.
        if (maxElevation != background.mPadding || background.mInsetForPadding != useCompatPadding
            || background.mInsetForRadius != preventCornerOverlap
        ) {
            background.mPadding = maxElevation
            background.mInsetForPadding = useCompatPadding
            background.mInsetForRadius = preventCornerOverlap
            // Bounds are recomputed before invalidating, so the redraw uses the new padding.
            background.updateBounds(null)
            background.invalidateSelf()
        }
        // Without compat padding the shadow padding is zero on all sides.
        if (!view.useCompatPadding) {
            cardViewDelegate.setShadowPadding(0, 0, 0, 0)
        } else {
            val currentBackground = cardViewDelegate.mCardBackground as RoundRectDrawable
            // This reads the padding after the update above, so it equals maxElevation.
            val padding = currentBackground.mPadding
            val radius = currentBackground.mRadius
            // Each computed padding is rounded up, so 3.2 becomes 4. The horizontal value is
            // applied to left and right and the vertical value to top and bottom.
            val horizontal = Math.ceil(
                RoundRectDrawableWithShadow.calculateHorizontalPadding(
                    padding, radius, view.preventCornerOverlap
                ).toDouble()
            ).toInt()
            val vertical = Math.ceil(
                RoundRectDrawableWithShadow.calculateVerticalPadding(
                    padding, radius, view.preventCornerOverlap
                ).toDouble()
            ).toInt()
            cardViewDelegate.setShadowPadding(horizontal, vertical, horizontal, vertical)
        }
    }

    /**
     * Both version lookups delegate to DynamiteModule with the same context and module id.
     */
    override fun zza(context: Context, moduleId: String): Int {
        return DynamiteModule.getLocalVersion(context, moduleId)
    }

    override fun zzb(context: Context, moduleId: String, z: Boolean): Int {
        return DynamiteModule.zza(context, moduleId, z)
    }

    companion object {
        /**
         * Starts null; nothing here assigns it.
         */
        @JvmField
        var sSimpleSummaryProvider: Result? = null

        @JvmStatic
        fun log(behavior: LoggingBehavior, tag: String, string: String) {
            `log$1`(behavior, tag, string)
        }

        @JvmStatic
        fun log(behavior: LoggingBehavior, tag: String, format: String, vararg args: Any?) {
            FacebookSdk.isLoggingBehaviorEnabled(behavior)
        }

        @JvmStatic
        fun `log$1`(behavior: LoggingBehavior, tag: String, string: String) {
            FacebookSdk.isLoggingBehaviorEnabled(behavior)
        }
    }
}
