package unnamed;

import com.beltezo.bbs.biz.toutiao.model.Article;

import java.util.List;

/**
 * A headline article list (ArticleListFragment) as TouTiaoIndexPresenter drives it.
 */
public interface ArticleListView {
    void setPresenter(ArticlePresenter presenter);

    void showLoading();

    void showContent();

    /** The cached articles, shown first. */
    void appendArticles(List<Article> newArticles);

    /** The next page, added at the end. */
    void addArticles(List<Article> incrementArticles);

    /** The newest articles, put on top. */
    void prependArticles(List<Article> incrementArticles);

    void hideNoNetwork();

    void showNoNetwork();

    /** Back to the top with a pull-to-refresh (the list is out of date). */
    void scrollToTop();

    void showRefreshDoneTip(String refreshDoneTip);

    /** Loads the newest articles (nothing was cached). */
    void reloadArticles();

    void onLoadMoreFinished();

    void onLoadMoreError();
}
