/*
 * Events a message screen reports: media changes, the outcome of posting, and refresh requests.
 */
package app.message;

import au.com.dortelio.entity.MediaEntity;

public interface MessageListener {

    void onMediaChanged(MediaEntity mediaEntity);

    void onPosted(boolean z);

    void onRefresh();

}
