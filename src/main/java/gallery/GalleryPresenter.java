/*
 * Loads one page of device media for the gallery view. loadGalleryMedia shows progress if a view
 * is attached, then runs a MediaQueryTask on the io scheduler and delivers its list on the Android
 * main thread.
 */
package gallery;

import android.content.Context;

import app.dispatch.CallbackAdapter;
import app.dispatch.DispatchHandler;
import app.mvp.BasePresenter;

import au.com.dortelio.entity.MediaEntity;

import java.util.List;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

public final class GalleryPresenter extends BasePresenter<GalleryView>
{
    public final void loadGalleryMedia(Context context, int offset, List<MediaEntity> selectedItems,
     boolean includeVideos, boolean includeAudios, boolean includePdf)
    {
        GalleryView view = (GalleryView) this.view;
        if (view != null) {
            view.showProgress();
        }
        MediaQueryTask task =
         new MediaQueryTask(includeVideos, includeAudios, includePdf, offset, context, selectedItems);

        // DispatchHandler receives the resulting list and CallbackAdapter receives any error the
        // query throws; both are constructed with this presenter.
        Disposable disposable = Observable.fromCallable(task)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new DispatchHandler(this), new CallbackAdapter(this));

        new CompositeDisposable().add(disposable);
    }
}
