package mibeno

import android.net.Uri
import android.os.Bundle
import au.com.dortelio.entity.ChildDetailEntity
import au.com.dortelio.entity.ReportEntity
import com.google.firebase.storage.OnProgressListener
import com.google.firebase.storage.UploadTask
import dd.m_2
import li.u_2
import ob.m1_2
import pc.e0_2
import tb.i_2
import tb.n_2
import java.util.ArrayList
import java.util.Collections
import java.util.Objects

public class ChildListHelper(
	val type: Int,
) : tl.e_2<Any, Any>, ob.g_2.a_2<ob.g_2>, n_2, u_2.a_2<Any, Any>
{

	/**
	 * Flattens the children into one list. Each child with notes comes first, then its sorted
	 * notes. Children without notes are dropped.
	 */
	override fun apply(input: Any): Any {
		val objects = input as Array<Any?>
		val list = ArrayList<Any?>()
		var i = 0
		while (i < objects.size) {
			val entity = objects[i] as ChildDetailEntity
			i += 1
			if (!entity.notes.isNullOrEmpty()) {
				(entity.notes as ArrayList<ReportEntity>).sortWith(NoteComparator.DEFAULT)
				entity.setChecked(true)
				list.add(entity)
				list.addAll(entity.notes)
			}
		}
		return list
	}

	override fun d(): Array<i_2> {
		return arrayOf<i_2>(wb.b_2())
	}

	override fun g(bundle: Bundle): ob.g_2 {
		when (type) {
			1 -> {
				fd.a_2.a(bundle.getInt(m1_2.a(0), -1) == 2)
				val maxValue = bundle.getInt(m1_2.a(1), 5)
				val value = bundle.getFloat(m1_2.a(2), -1.0f)
				// -1.0f means no value is stored, which picks the single-argument constructor. The
				// max defaults to 5.
				return if (value == -1.0f) {
					m1_2(maxValue)
				} else {
					m1_2(maxValue, value)
				}
			}
			else -> {
				val creator: ob.g_2.a_2<m_2.b_2> = m_2.b_2.x
				// The keys are the base-36 strings "0" and "1". A missing group bundle throws, and
				// a null array differs from an empty one.
				val groupBundle = bundle.getBundle(Integer.toString(0, 36))
				Objects.requireNonNull(groupBundle)
				val group = (e0_2.y as ab.b_2).g(groupBundle) as e0_2
				val intArray = bundle.getIntArray(Integer.toString(1, 36))
				return if (intArray == null) {
					m_2.b_2(group)
				} else {
					m_2.b_2(
						group,
						if (intArray.isEmpty()) Collections.emptyList() else vg.a_2.a_3(intArray)
					)
				}
			}
		}
	}

	override fun a(receiver: Any, argument: Any) {
		(receiver as OnProgressListener<Any?>).onProgress(argument as UploadTask.TaskSnapshot)
	}

	override fun h(
		uri: Uri,
		map: Map<String, List<String>>,
	): Array<i_2> {
		return tb.m_2.a(this, uri, map)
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
