/*
 * Turns the text from ApiHelper's parse step into a MediaEntity list with Gson and passes it, with
 * the refresh flag, to the presenter's view.
 */
package app.adapter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.childcare.api.ApiHelper;

import au.com.dortelio.entity.MediaEntity;

import java.util.List;

public final class MediaResultCallback implements ApiHelper.ResponseCallback
{
    public final FilterPresenter presenter;
    public final boolean refresh;
    
    @Override
    public void onResponse(final boolean b, final String s) {
        // b2 records whether the list reached the view; it stays false when b is false, when
        // parsing throws, or when no view is attached, and in that case the view is sent null
        // instead.
        boolean b2 = false;
        if (b) {
            try {
                final List list = (List)new Gson().fromJson(s, new TypeToken<List<? extends MediaEntity>>() {}.getType());
                final FilterView view = this.presenter.view;
                if (view != null) {
                    view.onMediaLoaded((List<MediaEntity>)list, this.refresh);
                    b2 = true;
                }
            }
            catch (Exception ex) {}
        }
        if (!b2) {
            final FilterView view2 = this.presenter.view;
            if (view2 != null) {
                view2.onMediaLoaded(null, this.refresh);
            }
        }
    }
    
    public MediaResultCallback(final FilterPresenter presenter, final boolean refresh) {
        this.presenter = presenter;
        this.refresh = refresh;
    }
}
