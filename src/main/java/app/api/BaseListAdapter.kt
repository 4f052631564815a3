/*
 * Base RecyclerView adapter that counts rows from dataList, which each assignment to items resets;
 * subclasses supply holders and binding.
 */
package app.api

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import listener.ItemClickListener

abstract class BaseListAdapter<T : Any> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    @JvmField
    var clickListener: ItemClickListener? = null

    lateinit var context: Context

    var items: List<T>? = null
        set(value) {
            // Copied into an ArrayList so the same instance can back dataList
            field = value?.toCollection(ArrayList<T>())
            // A non-empty list is shared with items; null or empty input gives a new empty list,
            // so the count is 0.
            dataList = if (field?.isEmpty() == false) field as ArrayList<T>
            else ArrayList()
        }
    @JvmField
    var dataList: ArrayList<T> = ArrayList()

    override fun getItemCount(): Int {
        return dataList.size
    }
}
