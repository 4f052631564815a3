package app.news.feed;

import app.mvp.BaseView;
import com.prof.rssparser.Article;

import java.util.List;

/**
 * Screen that receives the fetched list of Article items.
 */
public interface NewsView extends BaseView {
    void showNews(List<Article> list);
}
