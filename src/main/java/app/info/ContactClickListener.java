/*
 * A single click listener serves two contact views, chosen by mode. Mode 0 trims the mail address
 * text and opens an email composer for it. Any other mode opens the text of the Facebook field in
 * the app's web view.
 */
package app.info;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import au.com.dortelio.ui.contact.ContactActivity;
import au.com.dortelio.ui.view.CustomTextView;

import app.childcare.api.AppNavigator;
import app.resources.ViewIds;

public final class ContactClickListener implements View.OnClickListener {
    /**
     * Only 0 is checked. Every other value takes the web view branch.
     */
    public final int mode;
    public final ContactActivity activity;

    public ContactClickListener(ContactActivity contactActivity, int mode) {
        this.mode = mode;
        this.activity = contactActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                ContactActivity contactActivity = activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(contactActivity, "this$0");
                String mail = ((CustomTextView) contactActivity.findCachedViewById(ViewIds.contact_tv_mail)).getText().toString();
                // Trims characters up to ' ' from both ends of the address
                int end = mail.length() - 1;
                int start = 0;
                boolean startFound = false;
                while (start <= end) {
                    boolean isBlank = kotlin.jvm.internal.Intrinsics.compare(mail.charAt(!startFound ? start : end), 32) <= 0;
                    if (startFound) {
                        if (!isBlank) {
                            break;
                        } else {
                            end--;
                        }
                    } else if (isBlank) {
                        start++;
                    } else {
                        startFound = true;
                    }
                }
                // For an all-blank or empty text, start passes end and the result is empty.
                String trimmedMail = mail.subSequence(start, end + 1).toString();
                // An empty address opens nothing.
                if (trimmedMail.length() != 0) {
                    // SENDTO with a mailto URI targets email apps only.
                    Intent intent = new Intent("android.intent.action.SENDTO", Uri.parse(kotlin.jvm.internal.Intrinsics.stringPlus("mailto:", trimmedMail)));
                    contactActivity.startActivity(intent);
                    return;
                }
                return;
            }

            default: {
                ContactActivity contactActivity = activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(contactActivity, "this$0");
                // The field text is used as the URL, and the third argument is passed as an empty
                // string.
                AppNavigator.Companion.openWebView(
                        contactActivity, ((CustomTextView) contactActivity.findCachedViewById(ViewIds.contact_tv_facebook)).getText().toString(), ""
                );
                return;
            }
        }
    }
}
