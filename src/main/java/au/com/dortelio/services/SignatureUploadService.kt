/*
 * Uploads one signature or photo image to app storage and reports the outcome through a
 * ResultReceiver taken from the intent. onHandleIntent reads the bytes, path and receiver extras,
 * starts a stream or file upload, and hands the receiver to the failure and success handlers,
 * which answer once the task finishes. sendResult replies with code 201 and puts the url under the
 * same key used for the path extra.
 */
package au.com.dortelio.services

import android.app.IntentService
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.ResultReceiver
import au.com.dortelio.MyApplication
import app.childcare.api.PrefsStore
import app.upload.MultiSuccessHandler
import app.upload.SignatureFailureHandler
import java.io.ByteArrayInputStream
import java.io.File
import java.util.UUID

class SignatureUploadService : IntentService(SignatureUploadService::class.java.simpleName) {

    override fun onHandleIntent(intent: Intent?) {
        val app = application as MyApplication
        val bmpByte = intent?.getByteArrayExtra("intent_upload_service_sign")
        val path = intent?.getStringExtra("intent_upload_service_media_url")
        val receiver = intent?.getParcelableExtra<ResultReceiver>("intent_upload_service_receiver")
        try {
            val fileName = UUID.randomUUID().toString() + ".jpg"
            val centreAlias = PrefsStore.sharedPreferences?.getString("pref_centre_alias", "") ?: ""
            // The url is relative to the image folder. Alias "abc" gives "abc/<uuid>.jpg", stored
            // at image/abc/<uuid>.jpg. An unset alias gives "/<uuid>.jpg".
            val url = "$centreAlias/" + fileName
            val astorage = app.storage.reference.child("image").child(url)
            // Upload the signature bytes if present, otherwise the file at the given path
            val uploadTask = if (bmpByte != null && bmpByte.isNotEmpty()) {
                val stream = ByteArrayInputStream(bmpByte)
                astorage.putStream(stream)
            } else {
                val file = Uri.fromFile(File(path!!))
                astorage.putFile(file)
            }
            uploadTask.addOnFailureListener(SignatureFailureHandler(this, receiver))
            uploadTask.addOnSuccessListener(MultiSuccessHandler(url, this, receiver))
        } catch (e: Exception) {
            // Any exception before the listeners are attached, such as a null path in the file
            // branch, reaches the receiver as an empty url.
            sendResult(receiver, "")
        }
    }

    fun sendResult(receiver: ResultReceiver?, url: String) {
        val data = Bundle()
        data.putString("intent_upload_service_media_url", url)
        receiver?.send(IS_SERVICE_SAME_DEVICE, data)

    }

    companion object {
        const val IS_SERVICE_SAME_DEVICE = 201
    }
}
