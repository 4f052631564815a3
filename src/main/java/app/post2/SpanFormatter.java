/*
 * Text and action helpers for posts. applySpans styles marked text in a spannable builder and also
 * records every span it sets in the caller's list. likePost shows progress on the view and then
 * sends an asynchronous like request, whose answer reaches the listener through LikeCallback.
 * truncateText cuts text after a given number of words.
 */
package app.post2;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.text.style.UnderlineSpan;

import app.childcare.api.UserPrefs;
import app.api.NestedJsonHelper;
import app.decoration.CustomTypefaceSpan;
import app.mvp.BaseView;
import app.network.ApiClient;

import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.smartplayel.R;

import com.google.gson.JsonObject;

import androidx.core.content.res.ResourcesCompat;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SpanFormatter {

    /**
     * Style 2 makes text between asterisks bold, style 1 makes text between tildes light italic,
     * and any other value underlines text between underscores. Each span also covers the markers,
     * which stay in the text: in "a *big* day" the span runs from 2 to 7. A match can't cross a
     * double quote.
     */
    public final void applySpans(Context context, int style, SpannableStringBuilder builder, ArrayList<CharacterStyle> spanList) {
        Pattern pattern;
        switch (style) {
            case 2:
                pattern = Pattern.compile("\\*([^\"]*?)\\*");
                break;
            case 1:
                pattern = Pattern.compile("~([^\"]*?)~");
                break;
            default:
                pattern = Pattern.compile("_([^\"]*?)_");
                break;
        }

        // setSpan leaves the characters unchanged, so offsets found in this snapshot string stay
        // valid in the builder.
        Matcher matcher = pattern.matcher(builder.toString());

        while (matcher.find()) {
            CharacterStyle span = null;

            switch (style) {
                case 2:
                    Typeface tf;
                    //No error when failed to load custom font
                    try {
                        tf = ResourcesCompat.getFont(context, R.font.robotobold);
                        if (tf == null) tf = Typeface.defaultFromStyle(Typeface.BOLD);
                    } catch (RuntimeException e) {
                        tf = Typeface.defaultFromStyle(Typeface.BOLD);
                    }
                    span = new CustomTypefaceSpan(tf);
                    break;
                case 1:
                    //No error when failed to load custom font
                    try {
                        tf = ResourcesCompat.getFont(context, R.font.robotolightitalic);
                        if (tf == null) tf = Typeface.defaultFromStyle(Typeface.ITALIC);
                    } catch (RuntimeException e) {
                        tf = Typeface.defaultFromStyle(Typeface.ITALIC);
                    }
                    span = new CustomTypefaceSpan(tf);
                    break;
                default:
                    span = new UnderlineSpan();
                    break;
            }

            builder.setSpan(span, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanList.add(span);
        }
    }

    public final void likePost(MediaEntity entity, int wherece, BaseView view, PostActionListener listener) {
        view.showProgress();
        JsonObject params = new JsonObject();
        params.addProperty("Token", UserPrefs.getUserToken());
        params.addProperty("UserId", UserPrefs.getUserId());
        params.addProperty("PostId", entity.getId());
        JsonObject request = NestedJsonHelper.buildNestedObject(params, "Username", UserPrefs.getUsername(), "activity", params);

        // A new ApiClient is made for each call. LikeCallback updates the entity's likes and then
        // calls listener.onLikesUpdated.
        new ApiClient().service.likePost(request).enqueue(new LikeCallback(entity, listener, wherece));
    }

    /**
     * The loop counts word ends up to limit. If the search stopped before the input's end, the
     * text is cut there and "..." is added. For "one two three", limit 2 gives "one two...". With
     * limit 3 the third word end is the end of the input, so the text comes back unchanged, as it
     * does when there are fewer words than limit.
     */
    public final String truncateText(String text, int limit) {
        int count = 0;
        Matcher matcher = Pattern.compile("(?<=\\w)\\b").matcher(text);

        while (count < limit && matcher.find()) {
            count++;
        }

        if (!matcher.hitEnd()) {
            String newText = text.substring(0, matcher.end());
            text = newText + "...";
        }

        return text;
    }
}
