package app.news.feed;

import app.mvp.BasePresenter;
import app.mvp.BaseView;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.concurrent.Executors;

import sk.a_2;
import sk.b_2;
import sk.c_2;
import sk.d_2;

/**
 * Presenter for NewsView that fetches the feed off the main thread.
 */
public final class NewsPresenter extends BasePresenter<NewsView> {
    public final void loadNews() {
        // Progress is shown before the fetch is started, and each callback path hides it again.
        BaseView view = this.view;
        if (view != null) {
            view.showProgress();
        }

        d_2 fetcher = new d_2();
        // Both overrides read the current view each time, so a detached screen receives nothing.
        b_2 callback = new b_2() {
            @Override
            public void b(List<a_2> newsList) {
                BaseView view = NewsPresenter.this.view;
                if (view != null) {
                    ((NewsView) view).showNews(newsList);
                }
                BaseView v = NewsPresenter.this.view;
                if (v != null) {
                    v.hideProgress();
                }
            }

            @Override
            public void a(Exception e) {
                BaseView v = NewsPresenter.this.view;
                if (v != null) {
                    v.hideProgress();
                }
            }
        };

        Intrinsics.checkNotNullParameter(callback, "onComplete");
        // The callback is attached before the task is submitted, so the task already sees it when
        // it runs.
        fetcher.a = callback;

        String rssUrl = "https://www.sciencedaily.com/rss/mind_brain/parenting.xml";
        Intrinsics.checkNotNullParameter(rssUrl, "url");
        // A new single-thread executor is created on every call to loadNews.
        Executors.newSingleThreadExecutor().submit(new c_2(fetcher, rssUrl));
    }
}
