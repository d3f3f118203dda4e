/*
 * Runs a deferred row click. It looks up the listener and the article's position in the live list
 * when it runs, then passes them with the holder to onArticleClick. An article removed in the
 * meantime yields position -1.
 */
package com.beltezo.bbs.biz.toutiao.adapter;

public class ArticleItemClickRunnable implements Runnable {

  public final ArticleItemClickListener clickListener;

  public ArticleItemClickRunnable(ArticleItemClickListener clickListener) {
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
