package unnamed;

import com.beltezo.bbs.biz.toutiao.model.Article;

import java.util.List;

/**
 * What a headline article list asks of its presenter (TouTiaoIndexPresenter), per channel.
 */
public interface ArticlePresenter {
    void refreshIfExpired(int channelId);

    void loadCachedArticles(int channelId);

    void loadMoreArticles(int channelId, List<Article> cached);

    void refreshArticles(int channelId, List<Article> cached);

    void cacheArticles(int channelId, List<Article> refreshList);
}
