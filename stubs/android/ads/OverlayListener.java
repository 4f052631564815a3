package ads;

/**
 * Stand-in for a Google Mobile Ads SDK internal that the copies in app/multidex use (plain
 * stand-in: no ads are served here): told when an ad overlay is triggered.
 */
public interface OverlayListener {
    void onTriggered();
}
