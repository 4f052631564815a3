package lambda;

import au.com.dortelio.smartplayel.R;
import io.reactivex.rxjava3.functions.Consumer;
import media.preview.PreviewFragment;

/**
 * Ends the preview's save: the progress goes and, when the media was saved, the user is told so.
 */
public final class SaveResultConsumer implements Consumer<Boolean> {
    private final PreviewFragment fragment;

    public SaveResultConsumer(PreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Boolean saved) {
        fragment.hideProgress();
        if (Boolean.TRUE.equals(saved)) {
            fragment.showMessage(R.string.msg_media_is_saved);
        }
    }
}
