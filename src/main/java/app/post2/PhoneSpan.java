/*
 * Clickable text span that, when tapped, opens the dialer with the stored number filled in through
 * a DIAL intent with a tel: URI; no call is placed.
 */
package app.post2;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import au.com.dortelio.mvvm.base.BaseActivity;

public final class PhoneSpan extends ClickableSpan {

    public final BaseActivity activity;
    public final String phone;

    public PhoneSpan(BaseActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onClick(@NonNull View widget) {
        Intent intent = new Intent("android.intent.action.DIAL");
        intent.setData(Uri.parse("tel:" + phone));
        // The activity starts only if an installed app can handle the intent, so a tap does
        // nothing on a device with no dialer.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }
}
