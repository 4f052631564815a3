/*
 * Shows the time elapsed since the fragment's startTimeMillis as minutes:seconds in the timer
 * view. It then reposts itself on the fragment's handler every 1000 ms, so it keeps running until
 * those callbacks are removed.
 */
package app.camera;

import android.widget.TextView;

import app.resources.ViewIds;

import au.com.dortelio.ui.view.CustomTextView;

import java.util.Locale;

public final class AudioTimer implements Runnable {
    public final AudioFragment audioFragment;

    @Override
    public void run() {
        long currentTime = System.currentTimeMillis();
        long elapsedTimeMillis = currentTime - audioFragment.startTimeMillis;
        // For 125,400 ms elapsed: 125 seconds, which is 2 minutes and 5 seconds, displayed as
        // "2:05".
        int seconds = (int) (elapsedTimeMillis / 1000);
        int minutes = seconds / 60;
        seconds = seconds % 60;

        TextView tvTimer = (CustomTextView) audioFragment.findCachedView(ViewIds.audio_tv_timer);
        tvTimer.setText(String.format(Locale.US, "%d:%02d", minutes, seconds));
        audioFragment.handler.postDelayed(this, 1000);
    }

    public AudioTimer(AudioFragment audioFragment) {
        this.audioFragment = audioFragment;
    }
}
