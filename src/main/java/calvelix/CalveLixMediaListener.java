/*
 * Opens PreviewActivity for the image of one CalveLixEntity when its media view is tapped. It
 * passes the remote URL, a not-local flag and the tapped position as extras.
 */
package calvelix;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import media.MediaClickListener;

import au.com.dortelio.entity.CalveLixEntity;
import au.com.dortelio.ui.preview.PreviewActivity;

import java.util.Objects;

public final class CalveLixMediaListener implements MediaClickListener
{
    public final CalveLixAdapter adapter;
    public final CalveLixEntity news;

    public CalveLixMediaListener(CalveLixAdapter a,
            CalveLixEntity s) {
        adapter = a;
        news = s;
    }

    @Override
    public void onItemClick(Object v, View view, int position)
    {
        Context ctx = adapter.getContext();
        // getAcf() is not checked here; the adapter attaches this listener only when acf exists
        // and the URL is non-empty.
        String url = news.getAcf().getImageUrl();
        Objects.requireNonNull(url);
        Intent intent = new Intent(ctx, PreviewActivity.class);
        intent.putExtra("intent_preview_media", url);
        intent.putExtra("intent_preview_is_local", false);
        // The position from the media view's click is passed on unchanged.
        intent.putExtra("intent_preview_media_post", position);
        ctx.startActivity(intent);
    }

    @Override
    public void onItemLongClick(Object v, View view, int position)
    {
        // Long clicks are ignored.
    }

}
