/*
 * Delivers a deferred divider click. It reads the adapter's listener and the article's current
 * index when it runs, then calls onArticleClick. The index is -1 if the article left the list
 * during the delay.
 */
package com.beltezo.bbs.biz.toutiao.adapter;

public class ArticleDividerClickRunnable implements Runnable {

  public final ArticleDividerClickListener clickListener;

  public ArticleDividerClickRunnable(ArticleDividerClickListener clickListener) {
    this.clickListener = clickListener;
  }

  @Override
  public void run() {
    ArticleAdapter.OnArticleClickListener listener = ArticleAdapter.getListener(clickListener.adapter);
    int position = ArticleAdapter.getArticles(clickListener.adapter).indexOf(clickListener.article);
    listener.onArticleClick(position, clickListener.article,
        clickListener.viewHolder);
  }
}
