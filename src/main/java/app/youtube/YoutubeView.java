/*
 * View contract that receives the loaded YouTube feed entries for display.
 */
package app.youtube;

import au.com.dortelio.entity.YoutubeFeed;

import app.mvp.BaseView;

import java.util.List;

public interface YoutubeView extends BaseView {

    void showYoutubeFeeds(List<YoutubeFeed> list);

}
