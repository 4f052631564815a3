/*
 * Builds the request body for an injury by turning the entity into a Gson JSON tree and nesting it
 * under "injury".
 */
package app.injury

import android.annotation.SuppressLint
import au.com.dortelio.entity.InjuryEntity
import com.google.gson.Gson
import com.google.gson.JsonObject
import app.mvp.BasePresenter

@SuppressLint("CheckResult")
class InjuryRequestMapper : BasePresenter<InjuryReportView>() {

    fun toRequestBody(isUpdate: Boolean, entity: InjuryEntity): JsonObject {
        val objectList = Gson().toJsonTree(
            entity
        ) as JsonObject
        // Update bodies drop these four serialized keys and add Id from entity.id; create bodies
        // keep them.
        if (isUpdate) {
            with(objectList) {
                remove("_id")
                remove("staffname")
                remove("dateadded")
                remove("viewed")
                addProperty("Id", entity.id)
            }
        }
        // This key is removed for both create and update bodies.
        objectList.remove("isInitiallyExpanded")
        return JsonObject().apply {
            add("injury", objectList)
        }
    }
}
