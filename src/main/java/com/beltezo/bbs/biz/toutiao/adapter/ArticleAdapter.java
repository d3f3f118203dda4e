/*
 * Renders a list of Article records in a RecyclerView. Each record's getApplication() value picks
 * both the layout inflated in onCreateViewHolder and the bind method run in onBindViewHolder. Most
 * bind methods first call bindBaseFields to fill the shared tag, author, time, counter and divider
 * views and to attach the row click handler, then fill their own title, description, thumbnails or
 * ad values. The adapter holds the caller's list by reference and adds or removes the load-more
 * footer item in that same list. Every bind also passes the item to reportExposure, and clicks
 * reach OnArticleClickListener through delayed runnables in this package.
 */
package com.beltezo.bbs.biz.toutiao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import coil.request.ImageRequest;

import com.beltezo.bbs.R;
import com.beltezo.bbs.biz.toutiao.model.Advertisement;
import com.beltezo.bbs.biz.toutiao.model.Article;
import com.beltezo.widget.RatioImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.AdReporter;
import unnamed.BaseApplication;
import unnamed.CollectionUtilsKt;
import unnamed.ContextDimensionsKt;
import unnamed.ImageLoaderProvider;
import unnamed.ViewedIdManager;

public class ArticleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * The caller's list, held by reference. setLoadMoreFooter and removeLoadMoreFooter add to and
   * remove from it, and getItemCount treats null as empty.
   */
  public List<Article> articles;
  public LayoutInflater inflater;
  public OnArticleClickListener listener;
  /**
   * Pixel sizes that buildSizedSpan applies to the last character of ad values. Large is for the
   * big-ad middle value, medium for the small-ad middle value, and small for the big-ad left and
   * right values.
   */
  public int largeValueSize;
  public int mediumValueSize;
  public int smallValueSize;
  /**
   * Tag chip styling. tagStrokeColor is also the text and border color when an article has no
   * usable tag color.
   */
  public int tagCornerRadius;
  public int tagStrokeWidth;
  public int tagStrokeColor;
  public int tagBackgroundColor;
  /**
   * Sentinel Article with view type 11, created lazily by setLoadMoreFooter. It is reused so that
   * contains and indexOf find the same instance later.
   */
  public Article loadMoreArticle;
  /**
   * True after setLoadMoreFooter runs on a non-empty list, even when it only blanks the footer
   * text. False after removeLoadMoreFooter.
   */
  public boolean footerVisible = false;
  /**
   * Loaded once from assets and applied to every ad middle-value view on bind.
   */
  public Typeface numberTypeface;

  /**
   * Sizes, colors and the typeface are resolved once here rather than on each bind.
   */
  public ArticleAdapter(Context context, List<Article> articles, OnArticleClickListener listener) {
    this.inflater = LayoutInflater.from(context);
    this.articles = articles;
    this.listener = listener;
    this.largeValueSize = ContextDimensionsKt.dimensionToPx(context, 25);
    this.mediumValueSize = ContextDimensionsKt.dimensionToPx(context, 20);
    this.smallValueSize = ContextDimensionsKt.dimensionToPx(context, 14);
    this.tagCornerRadius = ContextDimensionsKt.dimensionToPx(context, 3);
    this.tagStrokeWidth = ContextDimensionsKt.dimensionToPx(context, 0.5f);
    this.tagStrokeColor = Color.parseColor("#c0c4c7");
    this.tagBackgroundColor = Color.parseColor("#ffffff");
    this.numberTypeface = Typeface.createFromAsset(context.getAssets(), "Suiguanjia-Medium.otf");
  }

  /**
   * Static accessors that the click runnables use to read the live list and listener when they
   * run.
   */
  public static List getArticles(ArticleAdapter adapter) {
    return adapter.articles;
  }

  public static OnArticleClickListener getListener(ArticleAdapter adapter) {
    return adapter.listener;
  }

  @Override
  public int getItemCount() {
    if (articles != null) {
      return articles.size();
    } else {
      return 0;
    }
  }

  @Override
  public int getItemViewType(int position) {
    // The item's application value doubles as the view type, so it must be one of the values
    // handled in onCreateViewHolder and onBindViewHolder.
    return articles.get(position).getApplication();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
      int viewType) {
    View view;
    RecyclerView.ViewHolder holder = null;
    // Types 4 and 8 share BigImageViewHolder but use different layouts. Type 11 is the load-more
    // footer and type 12 the last-refresh divider; neither of these extends BaseViewHolder2.
    switch (viewType) {
      case 0:
        view = inflater.inflate(R.layout.article_only_title_layout, parent, false);
        holder = new TitleOnlyViewHolder(view);
        break;
      case 1:
        view = inflater.inflate(R.layout.article_title_one_image_layout, parent, false);
        holder = new OneImageViewHolder(view);
        break;
      case 2:
        view = inflater.inflate(R.layout.article_title_three_image_layout, parent, false);
        holder = new ThreeImageViewHolder(view);
        break;
      case 3:
        view = inflater.inflate(R.layout.article_title_desc_layout, parent, false);
        holder = new TitleDescViewHolder(view);
        break;
      case 4:
        view = inflater.inflate(R.layout.article_only_big_image_layout, parent, false);
        holder = new BigImageViewHolder(view);
        break;
      case 9:
        view = inflater.inflate(R.layout.article_video_layout, parent, false);
        holder = new VideoViewHolder(view);
        break;
      case 6:
        view = inflater.inflate(R.layout.article_big_ad_layout, parent, false);
        holder = new BigAdViewHolder(view);
        break;
      case 7:
        view = inflater.inflate(R.layout.article_small_ad_layout, parent, false);
        holder = new SmallAdViewHolder(view);
        break;
      case 8:
        view = inflater.inflate(R.layout.article_title_big_image_large_layout, parent, false);
        holder = new BigImageViewHolder(view);
        break;
      case 5:
        view = inflater.inflate(R.layout.article_title_big_image_layout, parent, false);
        holder = new TitleBigImageViewHolder(view);
        break;
      case 11:
        view = inflater.inflate(com.zenlanix.lib.base.R.layout.default_load_more_footer, parent, false);
        holder = new LoadMoreViewHolder(view);
        break;
      case 12:
        view = inflater.inflate(R.layout.toutiao_last_refresh_divider_item, parent, false);
        holder = new RefreshDividerViewHolder(view);
        break;
    }
    return holder;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (holder == null) {
      return;
    }
    // Switching on the holder's own type keeps each cast in line with the class created for that
    // type in onCreateViewHolder.
    int viewType = holder.getItemViewType();
    Article article = articles.get(position);
    switch (viewType) {
      case 0:
        bindTitleOnly((TitleOnlyViewHolder) holder, article);
        break;
      case 1:
        bindOneImage((OneImageViewHolder) holder, article);
        break;
      case 2:
        bindThreeImages((ThreeImageViewHolder) holder, article);
        break;
      case 3:
        bindTitleDesc((TitleDescViewHolder) holder, article);
        break;
      case 4:
        bindBigImage((BigImageViewHolder) holder, article);
        break;
      case 8:
        bindBigImage((BigImageViewHolder) holder, article);
        break;
      case 5:
        bindTitleBigImage((TitleBigImageViewHolder) holder, article);
        break;
      case 9:
        bindVideo((VideoViewHolder) holder, article);
        break;
      case 6:
        bindBigAd((BigAdViewHolder) holder, article);
        break;
      case 7:
        bindSmallAd((SmallAdViewHolder) holder, article);
        break;
      case 11:
        bindLoadMore((LoadMoreViewHolder) holder, article);
        break;
      case 12:
        bindRefreshDivider((RefreshDividerViewHolder) holder, article);
        break;
    }
    // Runs for every bind of every type, so an ad is reported again each time its row is rebound,
    // for example after scrolling back to it.
    reportExposure(article);
  }

  public final void bindRefreshDivider(RefreshDividerViewHolder viewHolder, Article article) {
    // The text is the relative time from formatTime followed by a fixed string resource. The click
    // listener goes on dividerView, which is the whole row.
    viewHolder.refreshTimeView
        .setText(formatTime(article.getTimestamp()) + BaseApplication.context.getString(R.string.ArticleAdapter_res_id_3));
    viewHolder.dividerView.setOnClickListener(new ArticleDividerClickListener(this, article, viewHolder));
  }

  public final void bindTitleOnly(TitleOnlyViewHolder viewHolder, Article article) {
    bindBaseFields(viewHolder, article);
    viewHolder.titleView.setText(!TextUtils.isEmpty(article.getTitle()) ? article.getTitle() : "");
    bindReadState(viewHolder.titleView, article);
  }

  public final void bindTitleBigImage(TitleBigImageViewHolder viewHolder, Article article) {
    bindBaseFields(viewHolder, article);
    viewHolder.titleView.setText(!TextUtils.isEmpty(article.getTitle()) ? article.getTitle() : "");
    bindReadState(viewHolder.titleView, article);
    // Only the first thumbnail is loaded, and nothing is loaded when the list is empty.
    if (CollectionUtilsKt.isNotEmptyCollection(article.getThumb())) {
      loadThumb(article.getThumb().get(0), viewHolder.imageView, com.zenlanix.lib.base.R.drawable.forum_thread_small_placeholder);
    }
  }

  public final void bindBigImage(BigImageViewHolder viewHolder, Article article) {
    bindBaseFields(viewHolder, article);
    if (CollectionUtilsKt.isNotEmptyCollection(article.getThumb())) {
      loadThumb(article.getThumb().get(0), viewHolder.imageView, com.zenlanix.lib.base.R.drawable.forum_thread_small_placeholder);
    }
    // Both dimensions must exceed 10 before they become the view's width-to-height ratio. For
    // example, 640 by 360 sets 640:360, while 0 by 0 skips this block. requestLayout makes the new
    // ratio take effect on the next measure.
    if (article.getWidth() > 10 && article.getHeight() > 10) {
      ((RatioImageView) viewHolder.imageView).setWidthRatio(article.getWidth());
      ((RatioImageView) viewHolder.imageView).setHeightRatio(article.getHeight());
      viewHolder.imageView.requestLayout();
    }
  }

  public final void bindVideo(VideoViewHolder viewHolder, Article article) {
    // VideoViewHolder extends BigImageViewHolder, so bindBigImage binds the image and base fields.
    // Only the duration label is added here, and an empty duration hides it.
    bindBigImage(viewHolder, article);
    if (!TextUtils.isEmpty(article.getTime())) {
      viewHolder.timeView.setText(article.getTime());
      viewHolder.timeView.setVisibility(View.VISIBLE);
    } else {
      viewHolder.timeView.setVisibility(View.GONE);
    }
  }

  public final void bindOneImage(OneImageViewHolder viewHolder, Article article) {
    bindBaseFields(viewHolder, article);
    viewHolder.titleView.setText(!TextUtils.isEmpty(article.getTitle()) ? article.getTitle() : "");
    bindReadState(viewHolder.titleView, article);
    // With no thumbnails the placeholder is set directly, so the view does not keep an image from
    // an earlier bind.
    if (CollectionUtilsKt.isNotEmptyCollection(article.getThumb())) {
      loadThumb(article.getThumb().get(0), viewHolder.thumbView, com.zenlanix.lib.base.R.drawable.forum_thread_small_placeholder);
    } else {
      viewHolder.thumbView.setImageResource(com.zenlanix.lib.base.R.drawable.forum_thread_small_placeholder);
    }
  }

  public final void bindThreeImages(ThreeImageViewHolder viewHolder, Article article) {
    bindBaseFields(viewHolder, article);
    viewHolder.titleView.setText(!TextUtils.isEmpty(article.getTitle()) ? article.getTitle() : "");
    bindReadState(viewHolder.titleView, article);
    // All three slots load only when at least three thumbnails exist. With fewer, every slot shows
    // the placeholder rather than a partial set.
    if (CollectionUtilsKt.isNotEmptyCollection(article.getThumb()) && article.getThumb().size() >= 3) {
      loadThumb(article.getThumb().get(0), viewHolder.firstThumbView, com.zenlanix.lib.base.R.drawable.forum_thread_small_placeholder);
      loadThumb(article.getThumb().get(1), viewHolder.secondThumbView, com.zenlanix.lib.base.R.drawable.forum_thread_small_placeholder);
      loadThumb(article.getThumb().get(2), viewHolder.thirdThumbView, com.zenlanix.lib.base.R.drawable.forum_thread_small_placeholder);
    } else {
      viewHolder.firstThumbView.setImageResource(com.zenlanix.lib.base.R.drawable.forum_thread_small_placeholder);
      viewHolder.secondThumbView.setImageResource(com.zenlanix.lib.base.R.drawable.forum_thread_small_placeholder);
      viewHolder.thirdThumbView.setImageResource(com.zenlanix.lib.base.R.drawable.forum_thread_small_placeholder);
    }
  }

  public final void bindTitleDesc(TitleDescViewHolder viewHolder, Article article) {
    bindBaseFields(viewHolder, article);
    viewHolder.titleView.setText(!TextUtils.isEmpty(article.getTitle()) ? article.getTitle() : "");
    viewHolder.descView.setText(!TextUtils.isEmpty(article.getDesc()) ? article.getDesc() : "");
    bindReadState(viewHolder.titleView, article);
    // The description takes the same viewed state as the title.
    bindReadState(viewHolder.descView, article);
  }

  public final void bindLoadMore(LoadMoreViewHolder viewHolder, Article article) {
    // An empty title falls back to a default string. setLoadMoreFooter sets or clears this title
    // to switch the footer text.
    String tips = article.getTitle();
    if (TextUtils.isEmpty(tips)) {
      tips = BaseApplication.context.getString(R.string.bbs_common_res_id_43);
    }
    viewHolder.tipsView.setText(tips);
  }

  public final void bindSmallAd(SmallAdViewHolder viewHolder, Article article) {
    bindBaseFields(viewHolder, article);
    // Ad values come from the params object. When it is null, only the base fields are bound.
    Advertisement advertisement = article.getParams();
    if (advertisement != null) {
      viewHolder.middleValueView.setTypeface(numberTypeface);
      viewHolder.leftValueView
          .setText(!TextUtils.isEmpty(advertisement.getLeftVal()) ? advertisement.getLeftVal() : "");
      viewHolder.leftLabelView.setText(
          !TextUtils.isEmpty(advertisement.getLeftLabel()) ? advertisement.getLeftLabel() : "");
      // The middle value is sized only when it ends with "%". For example, "8.5%" sizes just the
      // "%" at mediumValueSize; any other value is shown as plain text.
      Spannable middleValueSpan = buildPercentSpan(advertisement.getMiddleVal(), mediumValueSize);
      viewHolder.middleValueView
          .setText(middleValueSpan != null ? middleValueSpan : advertisement.getMiddleVal());
      viewHolder.middleLabelView.setText(
          !TextUtils.isEmpty(advertisement.getMiddleLabel()) ? advertisement.getMiddleLabel() : "");
      viewHolder.adButtonView
          .setText(!TextUtils.isEmpty(advertisement.getButtonText()) ? advertisement.getButtonText() : "");
    }
  }

  public final void bindBigAd(BigAdViewHolder viewHolder, Article article) {
    bindBaseFields(viewHolder, article);

    viewHolder.titleView.setText(!TextUtils.isEmpty(article.getTitle()) ? article.getTitle() : "");
    Advertisement advertisement = article.getParams();
    if (advertisement != null) {
      // An empty ad description hides its view instead of leaving a blank line.
      if (!TextUtils.isEmpty(advertisement.getDesc())) {
        viewHolder.descView.setText(advertisement.getDesc());
        viewHolder.descView.setVisibility(View.VISIBLE);
      } else {
        viewHolder.descView.setVisibility(View.GONE);
      }
      viewHolder.middleValueView.setTypeface(numberTypeface);
      // Left and right values have their last character resized whatever it is, so "12M" resizes
      // only "M". The middle value uses the percent rule with largeValueSize.
      Spannable leftValSpan = buildSizedSpan(advertisement.getLeftVal(), smallValueSize);
      viewHolder.leftValueView
          .setText(leftValSpan != null ? leftValSpan : advertisement.getLeftVal());
      viewHolder.leftLabelView.setText(
          !TextUtils.isEmpty(advertisement.getLeftLabel()) ? advertisement.getLeftLabel() : "");
      Spannable middleValueSpan = buildPercentSpan(advertisement.getMiddleVal(), largeValueSize);
      viewHolder.middleValueView
          .setText(middleValueSpan != null ? middleValueSpan : advertisement.getMiddleVal());
      viewHolder.middleLabelView.setText(
          !TextUtils.isEmpty(advertisement.getMiddleLabel()) ? advertisement.getMiddleLabel() : "");
      Spannable rightValSpan = buildSizedSpan(advertisement.getRightVal(), smallValueSize);
      viewHolder.rightValueView
          .setText(rightValSpan != null ? rightValSpan : advertisement.getRightVal());
      viewHolder.rightLabelView.setText(
          !TextUtils.isEmpty(advertisement.getRightLabel()) ? advertisement.getRightLabel() : "");
      viewHolder.adButtonView
          .setText(!TextUtils.isEmpty(advertisement.getButtonText()) ? advertisement.getButtonText() : "");
    }
  }

  /**
   * Shared binding for every BaseViewHolder2 row. It also sets the row click listener, so any type
   * bound through it becomes clickable.
   */
  public final void bindBaseFields(final BaseViewHolder2 viewHolder, Article article) {
    if (!TextUtils.isEmpty(article.getTag())) {
      viewHolder.tagView.setVisibility(View.VISIBLE);
      viewHolder.tagView.setText(article.getTag());
      GradientDrawable bg = new GradientDrawable();
      int color = tagStrokeColor;
      // A tag color that Color.parseColor rejects is ignored and the default stroke color stays.
      // The one chosen color drives both the tag text and its border.
      if (!TextUtils.isEmpty(article.getTagColor())) {
        try {
          // 16进制颜色值字符串，比如#c0c4c7格式
          color = Color.parseColor(article.getTagColor());
        } catch (Exception ignore) {
        }
      }
      viewHolder.tagView.setTextColor(color);
      bg.setColor(tagBackgroundColor);
      bg.setCornerRadius(tagCornerRadius);
      bg.setStroke(tagStrokeWidth, color);
      viewHolder.tagView.setBackgroundDrawable(bg);
    } else {
      viewHolder.tagView.setVisibility(View.GONE);
    }
    String author = !TextUtils.isEmpty(article.getAuthor()) ? article.getAuthor() : "";
    viewHolder.authorView.setText(author);
    // Content type 0 marks an ad (see reportExposure), so ads never show a time. A timestamp of 0
    // or less also hides the time.
    if (article.getContentType() != 0
        && article.getTimestamp() > 0) {
      viewHolder.viewTimeView.setVisibility(View.VISIBLE);
      viewHolder.viewTimeView.setText(formatTime(article.getTimestamp()));
    } else {
      viewHolder.viewTimeView.setVisibility(View.GONE);
    }
    // Views and replies are strings. An empty value or the literal "0" hides the label.
    if (!TextUtils.isEmpty(article.getViews()) && !"0".equals(article.getViews())) {
      viewHolder.viewNumberView.setVisibility(View.VISIBLE);
      viewHolder.viewNumberView.setText(BaseApplication.context.getString(R.string.bbs_common_res_id_29) + article.getViews());
    } else {
      viewHolder.viewNumberView.setVisibility(View.GONE);
    }
    // 处理回复情况
    if (!TextUtils.isEmpty(article.getReplies()) && !"0".equals(article.getReplies())) {
      viewHolder.replyView.setVisibility(View.VISIBLE);
      String pre;
      // The reply prefix differs between ads and other content.
      if (article.getContentType() == 0) {
        pre = BaseApplication.context.getString(R.string.ArticleAdapter_res_id_1);
      } else {
        pre = BaseApplication.context.getString(R.string.ArticleAdapter_res_id_2);
      }
      viewHolder.replyView.setText(pre + article.getReplies());
    } else {
      viewHolder.replyView.setVisibility(View.GONE);
    }
    // 单图类型的回复描述可能与标题交叉，布局完成后检查，交叉时隐藏回复描述
    if (viewHolder instanceof OneImageViewHolder
        && !TextUtils.isEmpty(article.getReplies()) && !"0".equals(article.getReplies())) {
      // Posting runs the check later on the UI queue, once the row has been laid out and
      // getRight() holds measured values. The test compares the right edges of the reply and title
      // views.
      viewHolder.replyView.post(new Runnable() {
        @Override
        public void run() {
          OneImageViewHolder oneHolder = (OneImageViewHolder) viewHolder;
          if (viewHolder.replyView.getRight() >= oneHolder.titleView.getRight()) {
            viewHolder.replyView.setVisibility(View.GONE);
          } else {
            viewHolder.replyView.setVisibility(View.VISIBLE);
          }
        }
      });
    }
    // indexOf finds the first equal article, so each bind scans the list. The divider is hidden
    // when the next item is a big ad (6), a small ad (7) or a refresh divider (12), and it is
    // shown on the last item.
    int nextIndex = articles.indexOf(article) + 1;
    if (nextIndex < articles.size()) {
      // A layout without a divider_line view gives a null dividerView, hence the null checks.
      if (viewHolder.dividerView != null) {
        Article nextArticle = articles.get(nextIndex);
        if (nextArticle != null
            && (nextArticle.getApplication() == 6
            || nextArticle.getApplication() == 7
            || nextArticle.getApplication() == 12)) {
          viewHolder.dividerView.setVisibility(View.GONE);
        } else {
          viewHolder.dividerView.setVisibility(View.VISIBLE);
        }
      }
    } else if (viewHolder.dividerView != null) {
      viewHolder.dividerView.setVisibility(View.VISIBLE);
    }
    viewHolder.rootView.setOnClickListener(new ArticleItemClickListener(this, article, viewHolder));
  }

  public final void bindReadState(TextView view, Article article) {
    // 已浏览过的非广告文章显示为选中状态
    if (ViewedIdManager.getInstance().isArticleViewed(article.getId()) && article.getContentType() != 0) {
      view.setSelected(true);
    } else {
      view.setSelected(false);
    }
  }

  /**
   * timeStamp is in seconds and is compared with the current time in seconds. For example, 90 s
   * ago gives minute 1 and the bbs_common_res_id_25 string; 150 s gives "2" plus the minutes
   * suffix; 7200 s gives 2 hours; 90000 s gives 1 day; 300000 s (3 days) falls through to a
   * month.day date in the default locale. A future timestamp returns an empty string.
   */
  public final String formatTime(long timeStamp) {
    String time = "";
    long nowTimeStamp = System.currentTimeMillis() / 1000;
    long durationTimeStamp = nowTimeStamp - timeStamp;
    if (durationTimeStamp < 0) {
      return time;
    } else {
      // The boundaries are: under 120 s counts as one minute or less; 60 minutes up to 24 hours
      // use hours; 86400 to 259199 s (1 to 2 days) use days.
      int duration_minute = (int) (durationTimeStamp / 60);
      if (duration_minute <= 1) {
        return BaseApplication.context.getString(R.string.bbs_common_res_id_25);
      } else if (duration_minute > 1 && duration_minute < 60) {
        return duration_minute + BaseApplication.context.getString(R.string.bbs_common_res_id_26);
      } else {
        int duration_hour = (int) (durationTimeStamp / 3600);
        if (duration_hour >= 1 && duration_hour < 24) {
          return duration_hour + BaseApplication.context.getString(R.string.bbs_common_res_id_27);
        } else {
          int duration_day = (int) (durationTimeStamp / 3600 / 24);
          if (duration_day >= 1 && duration_day <= 2) {
            return duration_day + BaseApplication.context.getString(R.string.bbs_common_res_id_28);
          } else {
            // 毫秒
            long timestampMillis = timeStamp * 1000;
            Date date = new Date(timestampMillis);
            SimpleDateFormat sdf = new SimpleDateFormat("MM.dd", Locale.getDefault());
            return sdf.format(date);
          }
        }
      }
    }
  }

  /**
   * Sets the size on the last character only. For example, "12.5%" with size 40 keeps "12.5" at
   * the view's size and draws "%" at 40 px. EXCLUSIVE_EXCLUSIVE keeps the span from spreading to
   * text inserted at its edges. Null or empty input returns null, so callers show the raw string
   * instead.
   */
  public final Spannable buildSizedSpan(String desc, int size) {
    if (!TextUtils.isEmpty(desc)) {
      // 调整最后一个字符的字号
      Spannable descSpan = new SpannableString(desc);
      AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(size);
      descSpan.setSpan(sizeSpan, desc.length() - 1, desc.length(),
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      return descSpan;
    }
    return null;
  }

  /**
   * Only values ending in "%" are styled. "3.2" returns null and the caller shows it unchanged.
   */
  public final Spannable buildPercentSpan(String desc, int size) {
    if (!TextUtils.isEmpty(desc) && desc.endsWith("%")) {
      return buildSizedSpan(desc, size);
    }
    return null;
  }

  /**
   * A null or empty list returns early, so an empty feed never gets a footer. If the sentinel is
   * already in the list, only its title changes, and a change is notified only when the text
   * actually switches on or off. Otherwise the sentinel is appended at the end with its title set
   * or cleared.
   */
  public void setLoadMoreFooter(boolean isShow) {
    if (CollectionUtilsKt.isEmptyCollection(articles)) {
      return;
    }
    if (loadMoreArticle == null) {
      loadMoreArticle = new Article();
      loadMoreArticle.setApplication(11);
    }
    if (articles.contains(loadMoreArticle)) {
      if (isShow && TextUtils.isEmpty(loadMoreArticle.getTitle())) {
        loadMoreArticle
            .setTitle(BaseApplication.context.getString(R.string.bbs_common_res_id_44));
        // Positions passed to the notify calls are the list index plus one.
        notifyItemChanged(articles.indexOf(loadMoreArticle) + 1);
      }
      if (!isShow && !TextUtils.isEmpty(loadMoreArticle.getTitle())) {
        loadMoreArticle.setTitle(null);
        notifyItemChanged(articles.indexOf(loadMoreArticle) + 1);
      }
    } else {
      if (isShow) {
        loadMoreArticle
            .setTitle(BaseApplication.context.getString(R.string.bbs_common_res_id_44));
      } else {
        loadMoreArticle.setTitle(null);
      }
      articles.add(loadMoreArticle);
      notifyItemInserted(articles.indexOf(loadMoreArticle) + 1);
    }
    // Reached on every path past the empty check, including when isShow is false.
    footerVisible = true;
  }

  public boolean hasLoadMoreFooter() {
    return footerVisible;
  }

  public void removeLoadMoreFooter() {
    // An empty or null list returns early and leaves footerVisible unchanged.
    if (CollectionUtilsKt.isEmptyCollection(articles)) {
      return;
    }
    if (articles.contains(loadMoreArticle)) {
      // The index is read before removal because indexOf returns -1 once the sentinel is gone.
      notifyItemRemoved(articles.indexOf(loadMoreArticle) + 1);
      articles.remove(loadMoreArticle);
    }
    footerVisible = false;
  }

  /**
   * Only ads (content type 0) are reported. An empty ad position index defaults to "1", and the
   * plan id is stored with the current time in milliseconds.
   */
  public final void reportExposure(Article article) {
    if (article == null) {
      return;
    }
    // 表明是广告
    if (article.getContentType() == 0) {
      AdReporter.report(article.getAdPos(), String.valueOf(article.getId()),
          !TextUtils.isEmpty(article.getAdPosIndex()) ? article.getAdPosIndex() : "1");
      ViewedIdManager.getInstance().putViewedAdId(article.getPlanId(), System.currentTimeMillis());
    }
  }

  /**
   * Looks up the shared views by id; any id missing from a layout leaves that field null.
   * bindBaseFields null-checks only dividerView, so layouts bound through it must contain the
   * other ids.
   */
  public static class BaseViewHolder2 extends RecyclerView.ViewHolder {

    public View rootView;
    public View dividerView;
    public TextView tagView;
    public TextView authorView;
    public TextView viewTimeView;
    public TextView viewNumberView;
    public TextView replyView;

    public BaseViewHolder2(View itemView) {
      super(itemView);
      this.rootView = itemView;
      tagView = itemView.findViewById(R.id.tag_tv);
      authorView = itemView.findViewById(R.id.author_tv);
      viewTimeView = itemView.findViewById(R.id.view_time_tv);
      viewNumberView = itemView.findViewById(R.id.view_number_tv);
      replyView = itemView.findViewById(R.id.reply_tv);
      dividerView = itemView.findViewById(R.id.divider_line);
    }
  }

  public static class TitleOnlyViewHolder extends BaseViewHolder2 {
    public TextView titleView;

    public TitleOnlyViewHolder(View itemView) {
      super(itemView);
      titleView = itemView.findViewById(R.id.article_title_tv);
    }
  }

  public static class OneImageViewHolder extends BaseViewHolder2 {

    public TextView titleView;
    public ImageView thumbView;

    public OneImageViewHolder(View itemView) {
      super(itemView);
      titleView = itemView.findViewById(R.id.article_title_tv);
      thumbView = itemView.findViewById(R.id.thumb_iv);
    }
  }

  public static class TitleDescViewHolder extends BaseViewHolder2 {

    public TextView titleView;
    public TextView descView;

    public TitleDescViewHolder(View itemView) {
      super(itemView);
      titleView = itemView.findViewById(R.id.article_title_tv);
      descView = itemView.findViewById(R.id.article_desc_tv);
    }
  }

  public static class LoadMoreViewHolder extends RecyclerView.ViewHolder {

    public TextView tipsView;

    public LoadMoreViewHolder(View itemView) {
      super(itemView);
      tipsView = itemView.findViewById(com.zenlanix.lib.base.R.id.load_more_tips);
    }
  }

  public static class RefreshDividerViewHolder extends RecyclerView.ViewHolder {

    public TextView refreshTimeView;
    public View dividerView;

    public RefreshDividerViewHolder(View itemView) {
      super(itemView);
      // The item view itself serves as dividerView, so the listener set in bindRefreshDivider
      // covers the whole row.
      dividerView = itemView;
      refreshTimeView = itemView.findViewById(R.id.last_refresh_time_tips);
    }
  }

  public static class SmallAdViewHolder extends BaseViewHolder2 {

    public TextView leftValueView;
    public TextView leftLabelView;
    public TextView middleValueView;
    public TextView middleLabelView;
    public TextView adButtonView;

    public SmallAdViewHolder(View itemView) {
      super(itemView);
      leftValueView = itemView.findViewById(R.id.left_value_tv);
      leftLabelView = itemView.findViewById(R.id.left_label_tv);
      middleValueView = itemView.findViewById(R.id.middle_value_tv);
      middleLabelView = itemView.findViewById(R.id.middle_label_tv);
      adButtonView = itemView.findViewById(R.id.ad_btn);
    }
  }

  public static class BigAdViewHolder extends BaseViewHolder2 {

    public TextView titleView;
    public TextView adButtonView;
    public TextView descView;
    public TextView leftValueView;
    public TextView leftLabelView;
    public TextView middleValueView;
    public TextView middleLabelView;
    public TextView rightValueView;
    public TextView rightLabelView;

    public BigAdViewHolder(View itemView) {
      super(itemView);
      titleView = itemView.findViewById(R.id.article_title_tv);
      descView = itemView.findViewById(R.id.article_desc_tv);
      leftValueView = itemView.findViewById(R.id.left_value_tv);
      leftLabelView = itemView.findViewById(R.id.left_label_tv);
      middleValueView = itemView.findViewById(R.id.middle_value_tv);
      middleLabelView = itemView.findViewById(R.id.middle_label_tv);
      rightValueView = itemView.findViewById(R.id.right_value_tv);
      rightLabelView = itemView.findViewById(R.id.right_label_tv);
      adButtonView = itemView.findViewById(R.id.ad_btn);
    }
  }

  public static class BigImageViewHolder extends BaseViewHolder2 {

    public ImageView imageView;

    public BigImageViewHolder(View itemView) {
      super(itemView);
      imageView = itemView.findViewById(R.id.big_image_iv);
    }
  }

  public static class TitleBigImageViewHolder extends BaseViewHolder2 {

    public ImageView imageView;
    public TextView titleView;

    public TitleBigImageViewHolder(View itemView) {
      super(itemView);
      titleView = itemView.findViewById(R.id.article_title_tv);
      imageView = itemView.findViewById(R.id.big_image_iv);
    }
  }

  /**
   * Extends BigImageViewHolder so that bindVideo can reuse bindBigImage.
   */
  public static class VideoViewHolder extends BigImageViewHolder {

    public TextView timeView;

    public VideoViewHolder(View itemView) {
      super(itemView);
      timeView = itemView.findViewById(R.id.video_time_tv);
    }
  }

  public static class ThreeImageViewHolder extends BaseViewHolder2 {
    public TextView titleView;
    public ImageView firstThumbView;
    public ImageView secondThumbView;
    public ImageView thirdThumbView;

    public ThreeImageViewHolder(View itemView) {
      super(itemView);
      titleView = itemView.findViewById(R.id.article_title_tv);
      firstThumbView = itemView.findViewById(R.id.first_thumb_iv);
      secondThumbView = itemView.findViewById(R.id.second_thumb_iv);
      thirdThumbView = itemView.findViewById(R.id.third_thumb_iv);
    }
  }

  /**
   * Builds a Coil request that targets the view and shows the placeholder while loading, then
   * enqueues it asynchronously on the loader from ImageLoaderProvider. url can be any data type
   * Coil accepts.
   */
  public final void loadThumb(Object url, ImageView imageView, int defaultRID) {
    ImageRequest.Builder builder2 = new ImageRequest.Builder(imageView.getContext());
    ImageRequest request = builder2.data(url).target(imageView)
        .placeholder(defaultRID).build();
    ImageLoaderProvider.get(imageView.getContext()).enqueue(request);
  }

  public interface OnArticleClickListener {

    /**
     * position is the article's index in the adapter list at the moment the delayed click runs.
     */
    void onArticleClick(int position, Article article, RecyclerView.ViewHolder viewHolder);
  }
}
