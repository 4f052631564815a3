/*
 * Handles a tap on a link inside a message. YouTube links are looked up in the message's
 * comma-separated list of media URLs and opened in the preview screen at that entry's position.
 * Every other link goes to the app navigator to be opened as a document.
 */
package app.message;

import android.content.Context;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.ui.preview.PreviewActivity;
import au.com.dortelio.ui.view.messageview.MessageView;

import app.childcare.api.AppNavigator;

import java.util.regex.Pattern;

public final class UrlClickSpan extends ClickableSpan {
    public final String url;
    public final MessageView messageView;
    public final BaseActivity activity;

    public UrlClickSpan(String url, MessageView messageView, BaseActivity baseActivity) {
        this.url = url;
        this.messageView = messageView;
        this.activity = baseActivity;

    }

    @Override
    public void onClick(View view) {
        String mediaUrls;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "widget");
        String url = this.url;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(url, "url");
        // The pattern accepts youtu.be links and youtube.com watch, embed, v, vi and user paths,
        // with an optional scheme and an optional www or m prefix.
        Pattern pattern = Pattern.compile("(?:http(?:s)?://)?(?:www\\.|m\\.)?(?:youtu\\.be/|youtube\\.com/(?:(?:watch)?\\?(?:.*&)?v(?:i)?=|(?:embed|v|vi|user)/))([a-zA-Z0-9\\-_])+");
        // YouTube links open the matching entry of the message's media in the preview
        if (pattern.matcher(url).find()) {
            mediaUrls = messageView.mediaUrl;
            if (mediaUrls == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mMediaUrl");
                throw null;
            }
            int i = 0;
            // The index counts every entry, YouTube or not, so it matches the entry's position in
            // the full list that the preview receives.
            for (Object str : kotlin.text.StringsKt.split(mediaUrls, new String[]{","}, false, 0)) {
                int nextIndex = i + 1;
                String str2 = (String) str;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str2, "url");
                Pattern pattern2 = Pattern.compile("(?:http(?:s)?://)?(?:www\\.|m\\.)?(?:youtu\\.be/|youtube\\.com/(?:(?:watch)?\\?(?:.*&)?v(?:i)?=|(?:embed|v|vi|user)/))([a-zA-Z0-9\\-_])+");
                if (pattern2.matcher(str2).find()) {
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(url, "url");
                    if (kotlin.text.StringsKt.contains(url, str2, false)) {
                        Context context = messageView.getContext();
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "context");
                        String mediaUrl = messageView.mediaUrl;
                        if (mediaUrl == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mMediaUrl");
                            throw null;
                        }
                        Intent intent = new Intent(context, PreviewActivity.class);
                        // The preview gets the whole comma-separated list, not just the tapped
                        // link, and is told the media is remote.
                        intent.putExtra("intent_preview_media", mediaUrl);
                        intent.putExtra("intent_preview_is_local", false);
                        intent.putExtra("intent_preview_media_post", i);
                        context.startActivity(intent);
                        return;
                    }
                }
                i = nextIndex;
            }
            // If no entry matches, the tap does nothing.
            return;
        }
        AppNavigator.Companion companion = AppNavigator.Companion;
        BaseActivity baseActivity = activity;
        String url2 = url;
        // The same URL is passed as both arguments to the navigator.
        companion.openDocument(baseActivity, url2, url2);
    }
}
