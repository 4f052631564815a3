package media;

import android.content.Context;

import java.io.File;
import java.util.concurrent.Callable;

import app.childcare.api.MediaUploader;

/**
 * Deletes the files left in the app's private media folder (the pictures and videos prepared for
 * uploads); runs off the main thread. Gives whether the folder is empty afterwards.
 */
public final class PreviewSource implements Callable<Boolean> {
    public final Context context;

    public PreviewSource(Context context) {
        this.context = context;
    }

    @Override
    public Boolean call() {
        File directory = new MediaUploader().getUploadDirectory(false, context);
        File[] files = directory == null ? null : directory.listFiles();
        boolean empty = true;
        if (files != null) {
            for (File file : files) {
                // The .nomedia marker keeps the folder out of the gallery, so it stays.
                if (file.isFile() && !file.getName().equals(".nomedia") && !file.delete()) {
                    empty = false;
                }
            }
        }
        return empty;
    }
}
