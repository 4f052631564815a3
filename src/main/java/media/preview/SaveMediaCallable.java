package media.preview;

import java.util.concurrent.Callable;

import app.childcare.api.MediaUploader;

/**
 * Saves the media the preview shows (its url) into the gallery; true when it was saved.
 */
public final class SaveMediaCallable implements Callable<Boolean> {
    private final PreviewFragment fragment;

    public SaveMediaCallable(PreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Boolean call() {
        return new MediaUploader().downloadMediaToGallery(fragment.getBaseActivity(), fragment.url);
    }
}
