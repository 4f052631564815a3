/*
 * Receives the upload result for a form's media. It hands the uploaded media URL to the activity's
 * submitWithMedia, together with the media list and the JSON arrays captured at construction.
 */
package app.forms.details;

import android.graphics.Bitmap;
import android.os.Bundle;

import app.upload.UploadResultReceiver;

import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.ui.forms.details.FormDetailsActivity;

import com.google.gson.JsonArray;

import java.util.List;

public final class MediaUploadCallback implements UploadResultReceiver.ResultListener {

    public final Bitmap bitmap;
    public final FormDetailsActivity activity;
    public final List<MediaEntity> mediaList;
    public final JsonArray mediaJson;
    public final JsonArray extraJson;

    public MediaUploadCallback(
            final Bitmap bitmap,
            final FormDetailsActivity activity,
            final List<MediaEntity> mediaList,
            final JsonArray mediaJson,
            final JsonArray extraJson
    ) {
        this.bitmap = bitmap;
        this.activity = activity;
        this.mediaList = mediaList;
        this.mediaJson = mediaJson;
        this.extraJson = extraJson;
    }

    @Override
    public void onResult(final int resultCode, final Bundle data) {
        // The bitmap is recycled first, so after this call it can no longer be drawn or read.
        bitmap.recycle();

        String mediaUrl = null;
        // The URL stays null when no bundle arrives or when the key is missing, and
        // submitWithMedia is still called in both cases.
        if (data != null) {
            mediaUrl = data.getString("intent_upload_service_media_url");
        }
        activity.submitWithMedia(mediaUrl, mediaList, mediaJson, extraJson);
    }
}
