/*
 * Handles taps on any row bound through bindBaseFields. With a listener present and
 * ClickThrottle.allow() true, it posts ArticleItemClickRunnable after 80 ms on a Handler for the
 * current thread's looper.
 */
package com.beltezo.bbs.biz.toutiao.adapter;

import android.os.Handler;
import android.view.View;

import com.beltezo.bbs.biz.toutiao.model.Article;

import unnamed.ClickThrottle;

public class ArticleItemClickListener implements View.OnClickListener {

  public final ArticleAdapter adapter;
  public final Article article;
  public final ArticleAdapter.BaseViewHolder2 viewHolder;

  public ArticleItemClickListener(ArticleAdapter adapter, Article article, ArticleAdapter.BaseViewHolder2 viewHolder) {
    this.adapter = adapter;
    this.article = article;
    this.viewHolder = viewHolder;
  }

  @Override
  public void onClick(View v) {
    if (ArticleAdapter.getListener(adapter) != null) {
      if (ClickThrottle.allow()) {
        new Handler().postDelayed(new ArticleItemClickRunnable(this), 80);
      }
    }
  }
}
