/*
 * Handles taps on the last-refresh divider row. When a listener is set and ClickThrottle.allow()
 * returns true, it schedules ArticleDividerClickRunnable 80 ms later on a Handler bound to the
 * current thread's looper. The adapter, article and holder are kept for the runnable to read.
 */
package com.beltezo.bbs.biz.toutiao.adapter;

import android.os.Handler;
import android.view.View;

import com.beltezo.bbs.biz.toutiao.model.Article;

import unnamed.ClickThrottle;

public class ArticleDividerClickListener implements View.OnClickListener {

  public final ArticleAdapter adapter;
  public final Article article;
  public final ArticleAdapter.RefreshDividerViewHolder viewHolder;

  public ArticleDividerClickListener(ArticleAdapter adapter, Article article, ArticleAdapter.RefreshDividerViewHolder viewHolder) {
    this.adapter = adapter;
    this.article = article;
    this.viewHolder = viewHolder;
  }

  @Override
  public void onClick(View v) {
    if (ArticleAdapter.getListener(adapter) != null) {
      if (ClickThrottle.allow()) {
        new Handler().postDelayed(new ArticleDividerClickRunnable(this), 80);
      }
    }
  }
}
