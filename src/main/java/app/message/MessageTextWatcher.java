/*
 * Copies the text of a message editor into the message view's media entity on every change, so the
 * entity holds the full current text.
 */
package app.message;

import android.text.Editable;
import android.text.TextWatcher;

import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.ui.view.messageview.MessageView;

public final class MessageTextWatcher implements TextWatcher {

    public final MessageView messageView;

    public MessageTextWatcher(MessageView messageView2) {
        messageView = messageView2;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // The whole sequence is copied, not just the changed range; if media is unset the watcher
        // throws UninitializedPropertyAccessException.
        MediaEntity media = messageView.media;
        if (media != null) {
            media.setData(String.valueOf(charSequence));
        } else {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mMedia");
            throw null;
        }
    }
}
