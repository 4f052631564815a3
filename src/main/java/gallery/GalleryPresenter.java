package gallery;

import android.content.Context;

import app.dispatch.CallbackAdapter;
import app.dispatch.DispatchHandler;
import app.mvp.BasePresenter;

import au.com.dortelio.entity.MediaEntity;

import java.util.List;

public final class GalleryPresenter extends BasePresenter<GalleryView>
{
    /**
     * Shows progress if a view is attached, then builds the query task for this page. The task is
     * handed to the chain below, with callbacks bound to this presenter.
     */
    public final void loadGalleryMedia(Context context, int offset, List<MediaEntity> selectedItems,
     boolean includeVideos, boolean includeAudios, boolean includePdf)
    {
        GalleryView view = (GalleryView) this.view;
        if (view != null) {
            view.showProgress();
        }
        MediaQueryTask task =
         new MediaQueryTask(includeVideos, includeAudios, includePdf, offset, context, selectedItems);

        rl.b_2 disposable = new yl.h_2<>(task)
          .n(fm.a_2.a)
          .k(pl.b_2.a())
          .l(new DispatchHandler(this), new CallbackAdapter(this), vl.a_2.c);

        new bm.e_2<>().a(disposable);
    }
}
