/*
 * Clickable span for a URL in post text. A URL that is not YouTube opens through AppNavigator's
 * document opener. A YouTube URL opens PreviewActivity on the whole comma-separated media list, at
 * the position of the matching entry.
 */
package app.post2;

import android.content.Context;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import app.childcare.api.AppNavigator;

import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.ui.preview.PreviewActivity;

import java.util.List;
import java.util.regex.Pattern;

import kotlin.text.StringsKt;

public final class LinkSpan extends ClickableSpan {

    public final String url;
    public final String urlList;
    public final BaseActivity activity;

    public LinkSpan(String res, String docListHandler, BaseActivity activity) {
        this.url = res;
        this.urlList = docListHandler;
        this.activity = activity;
    }

    @Override
    public void onClick(@NonNull View widget) {
        if (!Pattern.compile("(?:http(?:s)?://)?(?:www\\.|m\\.)?(?:youtu\\.be/|youtube\\.com/(?:(?:watch)?\\?(?:.*&)?v(?:i)?=|(?:embed|v|vi|user)/))([a-zA-Z0-9\\-_])+").matcher(url).find()) {
            AppNavigator.Companion.openDocument(activity, url, url);

        } else {
            // A YouTube link opens the preview at its position in the comma-separated media list
            List<String> convertedArray = (List<String>) StringsKt.split(urlList, new String[]{","}, false, 0);
            int count = 0;
            for (String item : convertedArray) {
                // The first item that is a YouTube link and satisfies the StringsKt.contains check decides the
                // preview position.
                if (Pattern.compile("(?:http(?:s)?://)?(?:www\\.|m\\.)?(?:youtu\\.be/|youtube\\.com/(?:(?:watch)?\\?(?:.*&)?v(?:i)?=|(?:embed|v|vi|user)/))([a-zA-Z0-9\\-_])+").matcher(item).find()
                        && StringsKt.contains(url, item, false)) {
                    Context context = activity;
                    Intent intent = new Intent(context, PreviewActivity.class);
                    intent.putExtra("intent_preview_media", urlList);
                    intent.putExtra("intent_preview_is_local", false);
                    intent.putExtra("intent_preview_media_post", count);
                    context.startActivity(intent);
                    return;
                }
                count++;
            }
        }
    }
}
