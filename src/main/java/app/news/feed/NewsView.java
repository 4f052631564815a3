package app.news.feed;

import app.mvp.BaseView;
import sk.a_2;

import java.util.List;

/**
 * Screen that receives the fetched list of a_2 items.
 */
public interface NewsView extends BaseView {
    void showNews(List<a_2> list);
}
