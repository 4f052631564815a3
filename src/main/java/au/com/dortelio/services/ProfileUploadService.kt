/*
 * Uploads one image file, given by path, to Firebase Storage and reports through an optional
 * ResultReceiver. Separate listener classes handle success and failure, and an error during setup
 * sends an empty URL.
 */
package au.com.dortelio.services

import android.app.IntentService
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.ResultReceiver
import au.com.dortelio.MyApplication
import app.childcare.api.PrefsStore
import java.io.File
import com.google.firebase.storage.StorageMetadata
import app.upload.MultiSuccessHandler
import app.upload.ProfileFailureHandler

/**
 * Uploads a signature image file to storage on a separate handler thread.
 */
class ProfileUploadService : IntentService("SignatureUploadService") {

    override fun onHandleIntent(intent: Intent?) {
        val app = application as MyApplication
        // The intent and the file path extra are required; if either is missing, this throws
        // before the try below.
        val signature = intent!!.getStringExtra("intent_upload_service_sign")!!
        val resultReceiver = intent.getParcelableExtra<ResultReceiver>(
            "intent_upload_service_receiver"
        )
        val tags = intent.getStringExtra("intent_upload_service_ids")
        val mediaType = intent.getStringExtra("intent_upload_service_media_type")

        try {

            // Sets the standard cache-control property of the stored file.
            val metadata = StorageMetadata.Builder()
                .setCacheControl("private,max-age=300")
                .build()

            val alias = PrefsStore.sharedPreferences
                ?.getString("pref_centre_alias", "") ?: ""

            // Example: alias abc, media type sign and tags 42 store the file at
            // image/abc/sign/42.jpg.
            val path = "$alias/$mediaType/$tags.jpg"
            val imageRef = app.storage.reference
                .child("image")
                .child(path)

            val file = Uri.fromFile(File(signature))
            val uploadTask = imageRef.putFile(file, metadata)

            uploadTask.addOnFailureListener(
                ProfileFailureHandler(this, resultReceiver)
            )

            uploadTask.addOnSuccessListener(
                MultiSuccessHandler(
                    path, this, resultReceiver
                )
            )
        } catch (e: Exception) {
            // An empty URL signals failure to the receiver.
            sendUrlResult(resultReceiver, "")
        }
    }

    fun sendUrlResult(receiver: ResultReceiver?, urls: String) {
        val resultData = Bundle()
        resultData.putString("intent_upload_service_media_url", urls)
        // The receiver is optional; without one nothing is sent.
        receiver?.send(201, resultData)
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }
}
