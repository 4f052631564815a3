/*
 * Records one finished media upload. It stores the media's public URL, then lowers the service's
 * pending count and sends the summary when that count reaches zero.
 */
package app.upload;

import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.services.FileUploadService;

import com.google.android.gms.tasks.OnSuccessListener;

import java.util.List;

public final class UploadSuccessHandler implements OnSuccessListener {
    public final MediaEntity media;
    public final String folder;
    public final String filePath;
    public final FileUploadService service;
    public final boolean[] mediaTypes;
    public final List uploadedItems;

    public UploadSuccessHandler(MediaEntity media, String folder, String filePath, FileUploadService service, final boolean[] array, List uploadedItems) {
        this.media = media;
        this.folder = folder;
        this.filePath = filePath;
        this.service = service;
        this.mediaTypes = array;
        this.uploadedItems = uploadedItems;
    }

    @Override
    public final void onSuccess(final Object result) {
        // Folder and path are joined with no separator, so a folder "img/" and a path "a.jpg" give
        // "img/a.jpg" after the prefix.
        this.media.setUploadedUrl("https://storage.googleapis.com/example-bucket/" + this.folder + this.filePath);
        // Finish once the last pending upload has succeeded
        this.service.setMediaCount(this.service.getMediaCount() - 1);
        if (this.service.getMediaCount() == 0) {
            this.service.sendSummary(this.mediaTypes, this.uploadedItems);
        }
    }
}
