package app.attendance2;

import au.com.dortelio.entity.YoutubeFeed;

import app.youtube.YoutubePresenter;
import app.youtube.YoutubeView;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;

/**
 * Hands the loaded video feeds to the schooling online screen once progress has stopped.
 */
public final class FeedsSuccessConsumer implements Consumer<List<YoutubeFeed>> {
    public final YoutubePresenter presenter;

    public FeedsSuccessConsumer(YoutubePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(List<YoutubeFeed> feeds) {
        YoutubeView view = presenter.view;
        if (view != null) {
            view.hideProgress();
            view.showYoutubeFeeds(feeds);
        }
    }
}
