/*
 * Loads the news feed. loadNews shows progress, builds an RSS Parser, registers a completion
 * callback, then starts fetching from ApiClient's RSS URL. On success, the channel's articles go
 * to the NewsView before progress is hidden. On error, only progress is hidden and showNews is not
 * called. Each callback re-reads and null-checks the view, so it copes with no view being attached
 * when the fetch ends.
 */
package app.news.feed;

import app.mvp.BasePresenter;
import app.mvp.BaseView;

import kotlin.jvm.internal.Intrinsics;

import network.ApiClient;

import com.prof.rssparser.Channel;
import com.prof.rssparser.OnTaskCompleted;
import com.prof.rssparser.Parser;

public final class NewsPresenter extends BasePresenter<NewsView> {
    public final void loadNews() {
        BaseView view = this.view;
        if (view != null) {
            view.showProgress();
        }

        Parser fetcher = new Parser.Builder().build();
        OnTaskCompleted callback = new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(Channel channel) {
                // The view is read again here rather than captured at call time, so the result
                // goes to whichever view is attached when the fetch completes.
                BaseView view = NewsPresenter.this.view;
                if (view != null) {
                    ((NewsView) view).showNews(channel.getArticles());
                }
                BaseView v = NewsPresenter.this.view;
                if (v != null) {
                    v.hideProgress();
                }
            }

            @Override
            public void onError(Exception e) {
                BaseView v = NewsPresenter.this.view;
                if (v != null) {
                    v.hideProgress();
                }
            }
        };

        Intrinsics.checkNotNullParameter(callback, "onComplete");
        fetcher.onFinish(callback);

        String rssUrl = ApiClient.getRssUrl();
        Intrinsics.checkNotNullParameter(rssUrl, "url");
        fetcher.execute(rssUrl);
    }
}
