/*
 * Starts media uploads through a background service, checks picked videos against a size limit
 * that depends on the stored app package, resolves storage folders, and copies a remote file into
 * the device's shared media collection. startUpload packs the media list, target ids and a result
 * receiver into an intent, so the service reports back through the given listener. The shorter
 * overloads and startUploadWithDefaults only fill in default arguments. downloadMediaToGallery
 * uses getUploadDirectory for its pre-API-29 file path, then streams the URL into a new MediaStore
 * row.
 */
package app.childcare.api;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;

import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.services.FileUploadService;
import au.com.dortelio.smartplayel.R;
import callback.SizeCheckCallback;
import app.upload.UploadResultReceiver;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.List;

public final class MediaUploader {
    public final java.text.DecimalFormat sizeFormat = new DecimalFormat("#.##");
    /**
     * 1048576 is 1024 × 1024 bytes.
     */
    public final long bytesPerMegabyte = 1048576L;
    public final long bytesPerKilobyte = 1024L;
    
    public MediaUploader() {
        super();
    }
    
    public final void startUpload(Context ctx, List<MediaEntity> files, UploadResultReceiver.ResultListener receiver,
            String ids, String subFolder, boolean needAlias) {
        // The service's shared cancel flag is cleared first, so a cancel left over from an earlier
        // upload does not stop this one.
        FileUploadService.cancelled = false;
        // The Handler binds to the calling thread's Looper, so results arrive on that thread; the
        // method must be called from a thread that has a Looper, such as the main thread.
        UploadResultReceiver resultReceiver = new UploadResultReceiver(new Handler());
        resultReceiver.listener = receiver;
        Intent intent = new Intent(ctx, FileUploadService.class);
        intent.putExtra("intent_upload_service_ids", ids);
        intent.putExtra("intent_upload_service_sub_folder", subFolder);
        intent.putExtra("intent_upload_service_receiver", resultReceiver);
        // The cast needs the list itself to be Serializable, as ArrayList is; any other list type
        // throws ClassCastException here.
        intent.putExtra("intent_upload_service_medias", (Serializable) files);
        intent.putExtra("intent_upload_service_need_alias", needAlias);
        ctx.startService(intent);
    }

    /** With the defaults of startUploadWithDefaults: empty ids, empty sub folder, needAlias true. */
    public final void startUpload(Context ctx, List<MediaEntity> files, UploadResultReceiver.ResultListener receiver) {
        startUpload(ctx, files, receiver, "");
    }

    /** With an empty sub folder and needAlias true. */
    public final void startUpload(Context ctx, List<MediaEntity> files, UploadResultReceiver.ResultListener receiver,
            String ids) {
        startUpload(ctx, files, receiver, ids, "", true);
    }

    // Bits of mask select the defaults: 8 -> empty ids, 0x10 -> empty sub folder, 0x20 -> needAlias true.
    public static void startUploadWithDefaults(MediaUploader uploader, Context context, List files,
            UploadResultReceiver.ResultListener receiver, String ids, String subFolder, boolean needAlias, int mask) {
        // Example: mask 0x18 replaces ids and subFolder with "" but passes needAlias as given,
        // while mask 0 passes all three unchanged.
        uploader.startUpload(context, files, receiver,
                (mask & 8) != 0 ? "" : ids,
                (mask & 0x10) != 0 ? "" : subFolder,
                (mask & 0x20) != 0 ? true : needAlias);
    }
    
    public final void checkMediaSizes(List<MediaEntity> files, SizeCheckCallback callback) {
        // Outcomes: a null or empty list gives (true, -1), and more than six items gives (true,
        // alert_media_size) without reading any file. Otherwise the message stays -1 unless some
        // video crosses a size threshold.
        int messageRes = R.string.alert_media_size;
        boolean valid = true;
        int foundMessageRes = -1;
        if (files != null && !files.isEmpty()) {
            // More than six items are reported with the default size alert
            if (files.size() <= 6) {
                for (MediaEntity entity : files) {
                    if (entity.isVideo()) {
                        try {
                            File file = new File(entity.getData());
                            long length = file.length();
                            String appPackage = PrefsStore.INSTANCE.getString("PREF_CONFIG_APP_PACKAGE", "");
                            // Limits are in decimal megabytes: 250 for the two premium package
                            // values and 150 otherwise. For example, 150 × 1000 × 1000 =
                            // 150,000,000 bytes, which still fits in an int.
                            int maxVideoMb = appPackage.equals("Premium") || appPackage.equals("Premium Plus") ? 250 : 150;
                            if (length > maxVideoMb * 1000 * 1000) {
                                valid = false;
                                foundMessageRes = R.string.err_maximum_media_size;
                            } else if (valid && file.length() > 10485760L) {
                                valid = true;
                                foundMessageRes = R.string.alert_media_size;
                            }
                        } catch (Exception e) {
                            // unreadable entries are skipped
                        }
                    }
                }
                messageRes = foundMessageRes;
            }
        } else {
            messageRes = -1;
        }
        callback.onSizeChecked(valid, messageRes);
    }
    
    public final java.io.File getUploadDirectory(boolean publicDcim, Context context) {
        // If the app name is "App", the folder is "/App/".
        String folder = String.format("/%s/", context.getResources().getString(R.string.app_name));
        File directory;
        if (publicDcim) {
            directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString()
                    + folder);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            directory = new File(Environment.getExternalStorageDirectory().toString() + folder);
        } else {
            // From API 29 the app-specific Pictures folder is used. getExternalFilesDir can return
            // null here, so the returned directory may be null.
            directory = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }
        // Folders are created only below API 29. mkdir creates just the last path segment, so the
        // parent folder must already exist.
        if (directory != null && !directory.exists() && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            directory.mkdir();
            if (!publicDcim) {
                // keeps private files out of the gallery
                try {
                    new File(directory, ".nomedia").createNewFile();
                } catch (IOException e) {
                    e.getMessage();
                }
            }
        }
        return directory;
    }
    
    public final boolean downloadMediaToGallery(Context context, String imageUrl) {
        // A null or empty URL returns false before any MediaStore row is created.
        if (imageUrl == null || imageUrl.length() == 0) {
            return false;
        }
        String mediaType = AppUtils.INSTANCE.getMediaType(imageUrl);
        Uri collection;
        String extension;
        String mimeType;
        if ("audio".equals(mediaType)) {
            collection = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            extension = ".mp3";
            mimeType = "audio/mpeg";
        } else if ("video".equals(mediaType)) {
            collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            extension = ".mp4";
            mimeType = "video/mp4";
        } else {
            collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            extension = ".jpg";
            mimeType = "image/jpeg";
        }
        // The name has the form "<app name>_<current millis><extension>", for example
        // "App_<millis>.jpg".
        String fileName = context.getString(R.string.app_name) + "_" + System.currentTimeMillis() + extension;
        // This public DCIM folder is used only for the pre-API-29 _data path below.
        File directory = new MediaUploader().getUploadDirectory(true, context);
        ContentValues values = new ContentValues();
        values.put("title", fileName);
        values.put("_display_name", fileName);
        values.put("mime_type", mimeType);
        String pathValue;
        String pathKey;
        // From API 29 the row gets a path relative to shared storage, under Music for audio as its
        // collection takes no DCIM. Older versions get an absolute file path in _data.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            pathValue = ("audio".equals(mediaType) ? Environment.DIRECTORY_MUSIC : Environment.DIRECTORY_DCIM)
                    + "/" + context.getString(R.string.app_name);
            pathKey = "relative_path";
        } else {
            pathValue = directory + "/" + fileName;
            pathKey = "_data";
        }
        values.put(pathKey, pathValue);
        ContentResolver contentResolver = context.getContentResolver();
        Uri inserted = null;
        OutputStream output = null;
        BufferedInputStream input = null;
        try {
            inserted = contentResolver.insert(collection, values);
            // A null row Uri means nothing was inserted, so there is no row to remove.
            if (inserted == null) {
                return false;
            }
            output = contentResolver.openOutputStream(inserted);
            if (output == null) {
                return false;
            }
            URLConnection connection = new URL(imageUrl).openConnection();
            // The connection waits up to 30 seconds to connect and 5 seconds for each read; a
            // stalled read throws and goes through the cleanup below.
            connection.setReadTimeout(5000);
            connection.setConnectTimeout(30000);
            InputStream inputStream = connection.getInputStream();
            input = new BufferedInputStream(inputStream, 5120);
            byte[] buffer = new byte[5120];
            // Copies 5120-byte chunks until read returns -1 at the end of the stream.
            while (true) {
                int read = input.read(buffer);
                if (read == -1) {
                    break;
                }
                output.write(buffer, 0, read);
            }
            input.close();
            output.flush();
            output.close();
            return true;
        } catch (Exception e) {
            closeQuietly(input);
            closeQuietly(output);
            // drop the half-written gallery entry
            if (inserted != null) {
                contentResolver.delete(inserted, null, null);
            }
            return false;
        }
    }

    /**
     * Close failures are swallowed, so cleanup in the catch always reaches the row delete.
     */
    private static void closeQuietly(java.io.Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignored) {
                // nothing more to release
            }
        }
    }
}
