/*
 * Gathers several unrelated callbacks in one class, so a shared instance can serve as an arch or
 * RxJava function, error consumer, bundle creator, extractor factory, version extractor or task
 * continuation. Only apply() reads kind, and it chooses between reading a database path,
 * flattening child records with their sorted notes, building an empty JSON response body, or
 * loading transport contexts. The other overrides behave the same for every instance, so callers
 * pick the behaviour by which interface they call.
 */
package app.dispatch

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.JsonReader
import app.attendance.SortComparator
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.platforminfo.LibraryVersionComponent
import au.com.dortelio.entity.ChildDetailEntity
import au.com.dortelio.entity.ReportEntity
import au.com.dortelio.ui.board.boarddetails.MultiCaseCallback
import com.google.android.exoplayer2.Bundleable
import com.google.android.exoplayer2.HeartRating
import com.google.android.exoplayer2.extractor.Extractor
import com.google.android.exoplayer2.extractor.ExtractorsFactory
import com.google.android.exoplayer2.extractor.ts.TsExtractor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.ResponseBody.Companion.asResponseBody
import okio.Buffer
import java.io.IOException
import java.util.ArrayList

// Each shared instance picks its behaviour in apply() through kind.
class MultiFunction(val kind: Int) : androidx.arch.core.util.Function<Any?, Any?>, io.reactivex.rxjava3.functions.Function<Any?, Any?>,
    io.reactivex.rxjava3.functions.Consumer<Any?>,
    Bundleable.Creator<Bundleable>, ExtractorsFactory, LibraryVersionComponent.VersionExtractor<Any?>, Continuation<Any?, Any?> {

    companion object {
        @JvmField
        val GET_PATH = MultiFunction(0)
        @JvmField
        val FLATTEN_NOTES = MultiFunction(1)
        @JvmField
        val EMPTY_JSON_BODY = MultiFunction(2)
        @JvmField
        val LOAD_CONTEXTS = MultiFunction(3)
        @JvmField
        val IGNORE_ERROR = MultiFunction(4)
        @JvmField
        val RATING_CREATOR = MultiFunction(5)
        @JvmField
        val EXTRACTORS_FACTORY = MultiFunction(6)
        @JvmField
        val DEVICE_FORM_FACTOR = MultiFunction(7)
        @JvmField
        val FORBIDDEN_CODE = MultiFunction(9)
    }

    override fun apply(o: Any?): Any? {
        return when (kind) {
            0 -> (o as androidx.sqlite.db.SupportSQLiteDatabase).path
            1 -> {
                // Example: entity A with two notes and entity B with none give [A, then A's notes
                // in SortComparator.byDateAdded order]; B is dropped because its notes are empty.
                val objects = o as Array<Any?>
                val list = ArrayList<Any?>()
                for (item in objects) {
                    val entity = item as ChildDetailEntity
                    if (!entity.notes.isNullOrEmpty()) {
                        (entity.notes as ArrayList<ReportEntity>).sortWith(SortComparator.byDateAdded)
                        // The sort reorders the entity's own list in place, and isChecked is set
                        // only on entities that are kept.
                        entity.isChecked = true
                        list.add(entity)
                        list.addAll(entity.notes)
                    }
                }
                list
            }
            2 -> {
                // Falls back to an empty JSON body.
                o as Throwable
                // This literal already names a charset, so charset(null) resolves and the append
                // branch runs only if the media type lacks one.
                var contentType = "application/json; charset=utf-8".toMediaTypeOrNull()
                var charset = Charsets.UTF_8
                if (contentType != null) {
                    val resolvedCharset = contentType.charset(null)
                    if (resolvedCharset == null) {
                        contentType = "$contentType; charset=utf-8".toMediaTypeOrNull()
                    } else {
                        charset = resolvedCharset
                    }
                }
                val buffer = Buffer()
                buffer.writeString("", 0, 0, charset)
                // The length comes from buffer.size after the write, which here is zero bytes.
                buffer.asResponseBody(contentType, buffer.size)
            }
            else -> {
                // Kind 3 and every other kind not matched above run this query; it returns one row
                // per transport context that has at least one event. The cursor is closed after
                // MultiCaseCallback has read it.
                val database = o as SQLiteDatabase
                // The query has no placeholders, so no arguments are bound; the list built by
                // MultiCaseCallback.INSTANCE_2 is cast to List<*> and returned.
                database.rawQuery(
                    "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                    arrayOf<String>()
                ).use { MultiCaseCallback.INSTANCE_2.apply(it) } as List<*>
            }
        }
    }

    /**
     * Each call builds a new array with one new TsExtractor, so callers share no extractor state.
     */
    override fun createExtractors(): Array<Extractor> {
        return arrayOf<Extractor>(TsExtractor())
    }

    /**
     * The first matching feature wins, so a device reporting both television and watch gets "tv";
     * the embedded check runs only on API 26 and above, and no match gives an empty string.
     */
    override fun extract(o: Any?): String {
        val context = o as Context
        return if (context.packageManager.hasSystemFeature("android.hardware.type.television")) "tv"
        else if (context.packageManager.hasSystemFeature("android.hardware.type.watch")) "watch"
        else if (context.packageManager.hasSystemFeature("android.hardware.type.automotive")) "auto"
        else if (Build.VERSION.SDK_INT >= 26 && context.packageManager.hasSystemFeature("android.hardware.type.embedded")) "embedded"
        else ""
    }

    /**
     * The task's result or failure is never read; the answer is always the boxed Int 403.
     */
    override fun then(task: Task<Any?>): Any? {
        return 403
    }

    /**
     * Every bundle is decoded by HeartRating.CREATOR, whatever rating type wrote it.
     */
    override fun fromBundle(bundle: Bundle): Bundleable {
        return HeartRating.CREATOR.fromBundle(bundle)
    }

    /**
     * The cast is the only work: a Throwable is dropped, and any other value throws
     * ClassCastException.
     */
    override fun accept(o: Any?) {
        // Errors are ignored.
        o as Throwable
    }

    /**
     * The uri and headers are ignored; the result matches the no-argument overload.
     */
    override fun createExtractors(uri: Uri, map: Map<String, List<String>>): Array<Extractor> {
        return createExtractors()
    }
}
