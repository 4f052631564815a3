/*
 * Uploads a list of media files to Firebase Storage on the IntentService worker thread and reports
 * back through a ResultReceiver passed in the intent. An entry that already has an uploaded URL is
 * skipped. Any other entry is typed as pdf, video or image, compressed if it is a large image, and
 * sent under a random name with the intent's tags as metadata. The flags array records which kinds
 * were seen and goes to the success handler together with the media list. Once an upload has
 * started or an entry has failed, those paths report the result; only otherwise does sendSummary
 * report success here. The static cancelled flag stops the loop between entries.
 */
package au.com.dortelio.services

import android.app.IntentService
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.ResultReceiver
import android.util.ArrayMap
import au.com.dortelio.MyApplication
import au.com.dortelio.entity.MediaEntity
import com.bumptech.glide.Glide
import app.childcare.api.AppUtils
import app.childcare.api.PrefsStore
import compressor.Compressor
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.util.UUID
import com.google.firebase.storage.StorageMetadata
import app.upload.FailureHandler
import app.upload.ProgressHandler
import app.upload.UploadSuccessHandler

class FileUploadService : IntentService("FileUploadService") {
    /**
     * Set early in each onHandleIntent, before any result is sent; sendResult relies on it.
     */
    lateinit var resultReceiver: ResultReceiver
    /**
     * This count and totalBytes are never reset here, so they add up over every intent this
     * instance handles.
     */
    var mediaCount = 0
    var totalBytes = 0L

    override fun onHandleIntent(intent: Intent?) {
        // Slot 0 marks video and new pdf uploads, slot 1 images, and slot 2 pdfs found among
        // already uploaded URLs; sendSummary turns the slots into one media type.
        val flags = BooleanArray(3)
        // Without a receiver the intent is dropped and no reply is sent.
        val receiver = intent?.getParcelableExtra<ResultReceiver>(
            "intent_upload_service_receiver"
        ) ?: return

        resultReceiver = receiver

        val medias = intent
            .getSerializableExtra("intent_upload_service_medias") as List<MediaEntity>?

        val app = application as MyApplication

        val tags = intent.getStringExtra("intent_upload_service_ids")
        val subFolder = intent.getStringExtra("intent_upload_service_sub_folder")
        // Defaults to true, so the centre alias prefixes the sub folder unless the caller turns it
        // off.
        val hasAlias = intent.getBooleanExtra("intent_upload_service_need_alias", true)

        // Storage metadata with the tags as custom metadata
        val metadata = StorageMetadata.Builder()
            .setCustomMetadata("tags", tags)
            .build()

        // Becomes true once a result has been sent or an upload with callbacks has started; after
        // that, the summary at the end is skipped.
        var shouldStopSelf = false

        medias?.let {
            val progressMap = ArrayMap<String, Any>()
            for (media in it) {
                // Checked before each entry, so cancelling stops the rest of the list but not
                // uploads already started.
                if (cancelled) {
                    sendResult(false, "", "")
                    shouldStopSelf = true
                    stopSelf()
                    break
                }

                val uploadedUrl = media.uploadedUrl
                // Already uploaded entries are not sent again; only their type counts toward the
                // summary.
                if (!uploadedUrl.isNullOrEmpty()) {
                    when (AppUtils.getMediaType(uploadedUrl)) {
                        "video" -> flags[0] = true
                        "pdf" -> flags[2] = true
                        else -> flags[1] = true
                    }
                    continue
                }

                mediaCount++

                val fileKey = media.data
                // An entry without a file path reports failure, and the loop goes on to the next
                // entry.
                if (fileKey == null) {
                    sendResult(false, "", "")
                    shouldStopSelf = true
                    continue
                }

                var file = File(fileKey)

                val type: String
                var ext = "jpg"
                var compressed = false

                if (media.mediaType == "pdf") {
                    flags[0] = true
                    type = "image/staffdocuments/"
                    ext = "pdf"

                } else if (media.isVideo) {
                    flags[0] = true
                    type = "video/"
                    ext = if (media.extension.isNullOrEmpty()) {
                        file.extension
                    } else {
                        media.extension!!
                    }
                } else {
                    flags[1] = true
                    type = "image/"

                    ext = if (media.extension.isNullOrEmpty()) {
                        file.extension
                    } else {
                        media.extension!!
                    }

                    // Scale down large images before uploading
                    if (file.length() > 2000000) {
                        // Images over 2,000,000 bytes are shrunk to at most 1200 by 1400 pixels at
                        // quality 90; maxhight and maxwidth are 600 and 700 doubled.
                        val compressor = Compressor(this)
                        compressor.maxhight = 600f * 2
                        compressor.maxwidth = 700f * 2
                        compressor.quality = 90

                        try {
                            var data = media.thumbnail!!
                            // A thumbnail starting with /storage/ is treated as a file path;
                            // anything else is parsed as a URI.
                            file = if (data.startsWith("/storage/")) {
                                compressor.compressFromFile(file, file.name)
                            } else {
                                compressor.compressFromUri(Uri.parse(data), file.name)
                            }

                            // Tells the upload step to send the compressed file's bytes instead of
                            // the original source.
                            compressed = true
                        } catch (e: Exception) {
                            // The original file is uploaded instead
                        }
                    }
                }

                totalBytes += file.length()
                // Checked again after the possibly slow compression; stopping here sends no
                // result.
                if (cancelled) {
                    shouldStopSelf = true
                    stopSelf()
                    break
                }

                try {
                    val uniqueFileName = UUID.randomUUID().toString()
                    val alias = PrefsStore.sharedPreferences
                        ?.getString("pref_centre_alias", "") ?: ""

                    val basePath = when {
                        // Example with alias abc and random name u: no sub folder gives abc/u, sub
                        // folder docs gives abc/docs/u, and hasAlias false gives docs/u. The
                        // extension is then appended, for instance abc/docs/u.jpg.
                        subFolder.isNullOrEmpty() -> "$alias/$uniqueFileName"
                        hasAlias -> "$alias/$subFolder/$uniqueFileName"
                        else -> "$subFolder/$uniqueFileName"
                    }
                    val uniquePath = "$basePath.$ext"

                    // The type string is the top folder, so an image ends up at image/abc/u.jpg.
                    val task = app.storage.reference.child(type).child(uniquePath)
                    val task2 = if (compressed) {
                        // The whole compressed file is read into memory and uploaded with
                        // putBytes.
                        val data = ByteArray(file.length().toInt())

                        val fileInputStream = FileInputStream(file)
                        fileInputStream.read(data)
                        fileInputStream.close()

                        task.putBytes(data, metadata)
                    } else {
                        var data = media.thumbnail!!
                        // Uses the same path-or-URI rule as compression.
                        var uri: Uri = if (data.startsWith("/storage/")) {
                            Uri.fromFile(file)
                        } else {
                            Uri.parse(data)
                        }

                        val task2 = task.putFile(uri, metadata)
                        if (media.isVideo) {

                            // Upload a small JPEG preview next to the video
                            Glide.with(this)
                                .asBitmap()
                                .centerInside()
                                .override(600, 600)
                                .load(uri)
                                .submit()
                                .get()?.let { bitmap ->
                                    val baos = ByteArrayOutputStream()
                                    // The bitmap comes from blocking on submit().get(), which is
                                    // possible because onHandleIntent runs off the main thread; it
                                    // is then saved as a JPEG at quality 20.
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 20, baos)
                                    val data = baos.toByteArray()

                                    // Uses the video's base path with .jpg in the same type
                                    // folder, so the preview sits beside the video; this upload
                                    // has no listeners.
                                    val path = "$basePath.jpg"
                                    val thumbRef = app.storage.reference.child(type).child(path)
                                    thumbRef.putBytes(data)
                                }
                        }

                        task2
                    }

                    // The success handler receives the flags and the full media list; the progress
                    // handler shares progressMap keyed by the random file name.
                    task2.addOnFailureListener(
                        FailureHandler(this)
                    )

                    task2.addOnSuccessListener(
                        UploadSuccessHandler(
                            media, type, uniquePath,
                            this, flags, medias
                        )
                    )

                    task2.addOnProgressListener(ProgressHandler(
                        progressMap, uniqueFileName, this
                    ))

                    // The result is reported by the upload callbacks
                    shouldStopSelf = true
                } catch (e: Exception) {
                    // Any error while starting this upload reports failure, and the loop
                    // continues.
                    sendResult(false, "", "")
                    shouldStopSelf = true
                }
            }
        }

        if (!shouldStopSelf) {
            // Reached only when nothing was uploaded or started, for instance when every entry
            // already had a URL or the list was null.
            sendSummary(flags, medias)
        }
    }

    fun sendSummary(flags: BooleanArray, medias: List<MediaEntity>?) {
        // Order matters: video and image flags together give multi, the pdf flag counts only when
        // neither of the first two is set, and no flags give text.
        val mediaType = when {
            flags[0] && flags[1] -> "multi"
            flags[0] -> "video"
            flags[1] -> "image"
            flags[2] -> "pdf"
            else -> "text"
        }

        val b = StringBuilder()
        var s = ""
        // Example: entries with URLs a and b plus one without a URL give "a,b".
        medias?.forEach {
            if (!it.uploadedUrl.isNullOrEmpty()) {
                b.append(s).append(it.uploadedUrl)
                s = ","
            }
        }

        val urls = b.toString()
        sendResult(true, urls, mediaType)
    }

    fun sendResult(success: Boolean, urls: String, mediaType: String) {
        val resultData = Bundle()
        resultData.putBoolean("intent_upload_service_success", success)
        resultData.putString("intent_upload_service_media_url", urls)
        resultData.putString("intent_upload_service_media_type", mediaType)
        // 201 is the result code for both success and failure; the success key tells them apart.
        resultReceiver.send(201, resultData)
    }

    companion object {
        /**
         * Static, so it is shared by every run, and this class never resets it.
         */
        @JvmField
        var cancelled = false
    }
}
