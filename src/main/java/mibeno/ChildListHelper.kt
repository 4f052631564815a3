/*
 * Turns an array of child detail entities into one flat list, and also serves as an extractor
 * factory and a bundle restorer. In the list, each child that has notes is followed directly by
 * its notes, sorted by date added. The extractor factory yields one FLV extractor, whichever
 * overload is called. The object that fromBundle rebuilds depends only on type.
 */
package mibeno

import android.net.Uri
import android.os.Bundle
import app.attendance.SortComparator
import au.com.dortelio.entity.ChildDetailEntity
import au.com.dortelio.entity.ReportEntity
import com.google.android.exoplayer2.Bundleable
import com.google.android.exoplayer2.StarRating
import com.google.android.exoplayer2.extractor.Extractor
import com.google.android.exoplayer2.extractor.ExtractorsFactory
import com.google.android.exoplayer2.extractor.flv.FlvExtractor
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride
import com.google.firebase.storage.OnProgressListener
import com.google.firebase.storage.UploadTask
import java.util.ArrayList

public class ChildListHelper(
	val type: Int,
) : io.reactivex.rxjava3.functions.Function<Any, Any>, Bundleable.Creator<Bundleable>, ExtractorsFactory
{

	override fun apply(input: Any): Any {
		// The input must be an array whose elements are all ChildDetailEntity, or the casts throw.
		val objects = input as Array<Any?>
		val list = ArrayList<Any?>()
		var i = 0
		while (i < objects.size) {
			val entity = objects[i] as ChildDetailEntity
			i += 1
			// Children with null or empty notes are dropped entirely, so an empty array or one
			// with no notes gives an empty list.
			if (!entity.notes.isNullOrEmpty()) {
				(entity.notes as ArrayList<ReportEntity>).sortWith(SortComparator.byDateAdded)
				// Each kept entity is marked checked and is added before its notes, for example
				// [childA, noteA1, noteA2, childB, noteB1].
				entity.setChecked(true)
				list.add(entity)
				list.addAll(entity.notes)
			}
		}
		return list
	}

	override fun createExtractors(): Array<Extractor> {
		return arrayOf<Extractor>(FlvExtractor())
	}

	override fun fromBundle(bundle: Bundle): Bundleable {
		// Only type 1 restores a StarRating; every other type, including 0, 2, 3 and 4, goes to
		// TrackSelectionOverride.
		return when (type) {
			1 -> StarRating.CREATOR.fromBundle(bundle)
			else -> TrackSelectionOverride.CREATOR.fromBundle(bundle)
		}
	}

	fun a(receiver: Any, argument: Any) {
		(receiver as OnProgressListener<Any?>).onProgress(argument as UploadTask.TaskSnapshot)
	}

	override fun createExtractors(
		uri: Uri,
		map: Map<String, List<String>>,
	): Array<Extractor> {
		// The uri and response headers are ignored.
		return createExtractors()
	}

	companion object {
		@JvmField
		val DEFAULT_RESTORER = ChildListHelper(0)
		@JvmField
		val COUNT_RESTORER = ChildListHelper(1)
		@JvmField
		val FLAG_RESTORER = ChildListHelper(2)
		@JvmField
		val OVERRIDE_RESTORER = ChildListHelper(3)
		@JvmField
		val PARCEL_RESTORER = ChildListHelper(4)
	}
}
