/*
 * Clickable text span that, when tapped, opens a mail app addressed to the stored email through a
 * SENDTO intent with a mailto: URI.
 */
package app.post2;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import au.com.dortelio.mvvm.base.BaseActivity;

public final class EmailSpan extends ClickableSpan {

    public final BaseActivity activity;
    public final String email;

    public EmailSpan(BaseActivity activity, String email) {
        this.activity = activity;
        this.email = email;
    }

    @Override
    public void onClick(@NonNull View widget) {
        Intent intent = new Intent("android.intent.action.SENDTO");
        intent.setData(Uri.parse("mailto:" + email));
        // The activity starts only if an installed app can handle the intent, so a tap does
        // nothing on a device with no mail app.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }
}
