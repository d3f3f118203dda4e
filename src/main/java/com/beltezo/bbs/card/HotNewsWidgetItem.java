/*
 * Shows one finance-news entry as a row: title, tag, view count, an optional picture, an optional
 * avatar, a VIP badge, and a divider styled by a position code. bindData or bindDataWithStyle
 * stores a NewsBoardData and fills the views. A click reads the stored item, reports an event and
 * opens ForumDetailActivity with its url. setPreviewMode shrinks text, margins and sizes for a
 * compact layout.
 */
package com.beltezo.bbs.card;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import coil.request.ImageRequest;

import com.beltezo.bbs.R;
import com.beltezo.bbs.biz.forum.activity.ForumDetailActivity;
import com.beltezo.widget.imageview.CircleImageView;
import com.beltezo.widget.imageview.RoundCornerImageView;

import unnamed.AccountBookManager;
import unnamed.ContextDimensionsKt;
import unnamed.EventTracker6;
import unnamed.ForumEventStat;
import unnamed.AdReporter;
import unnamed.ImageLoaderProvider;

/**
 * 理财资讯control
 */
public class HotNewsWidgetItem extends RelativeLayout implements View.OnClickListener {

  /**
   * Kept from the constructor and used for image requests and for starting the detail screen.
   */
  public Context context;

  public RoundCornerImageView photoView;
  public TextView titleView;
  public TextView tagView;
  public TextView numView;
  public CircleImageView avatarView;
  public ImageView vipView;
  public View avatarLayout;
  public View dividerView;
  public NewsBoardData newsData;

  public View titleContainer;

  public HotNewsWidgetItem(@NonNull Context context) {
    super(context);
    initView(context);
  }

  public HotNewsWidgetItem(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public HotNewsWidgetItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  /**
   * Inflates with attachToRoot set to true, so the layout's views become children of this
   * RelativeLayout. Every constructor runs this, and the whole row becomes the click target.
   */
  public final void initView(Context context) {
    this.context = context;
    View view = LayoutInflater.from(context).inflate(R.layout.home_flow_list_item_news_layout,
        this, true);
    photoView = (RoundCornerImageView) view.findViewById(R.id.photo_iv);
    titleContainer = (View) view.findViewById(R.id.title_container);
    titleView = (TextView) view.findViewById(R.id.title_tv);
    avatarLayout = (View) view.findViewById(R.id.avatar_layout);
    avatarView = (CircleImageView) view.findViewById(R.id.avatar_iv);
    vipView = (ImageView) view.findViewById(R.id.vip_iv);
    tagView = (TextView) view.findViewById(R.id.tag_tv);
    numView = (TextView) view.findViewById(R.id.num_tv);
    dividerView = (View) view.findViewById(R.id.divider);
    setOnClickListener(this);
  }

  public void bindData(NewsBoardData newsItem) {
    bindDataWithStyle(newsItem, 0);
  }

  /**
   * A null item is ignored, so the previous binding and click behaviour stay in place.
   */
  public void bindDataWithStyle(NewsBoardData newsItem, int currentPosition) {
    if (newsItem == null) {
      return;
    }
    this.newsData = newsItem;
    bindViews(currentPosition);
  }

  public final void bindViews(int currentPosition) {
    if (newsData == null) {
      return;
    }

    // Position code 2 shows a divider inset on the left and 1 shows one inset on both sides. Any
    // other value hides it, including the 0 that bindData passes.
    if (currentPosition == 2) {
      dividerView.setVisibility(VISIBLE);
      dividerView.setBackground(
          ContextCompat.getDrawable(context,
              com.zenlanix.lib.base.R.drawable.recycler_line_divider_margin_left_18_v12));
    } else if (currentPosition == 1) {
      dividerView.setVisibility(VISIBLE);
      dividerView.setBackground(ContextCompat.getDrawable(context,
          com.zenlanix.lib.base.R.drawable.recycler_line_divider_margin_left_right_18_v12));
    } else {
      dividerView.setVisibility(GONE);
    }

    titleView.setText(newsData.title);
    tagView.setText(newsData.tag);
    numView.setText(newsData.view);
    // Picture priority: a non-empty icon URL is loaded first, then a non-zero picResId, and
    // otherwise the picture view is hidden. Both loads show the same placeholder while loading and
    // on error.
    if (TextUtils.isEmpty(newsData.icon)) {
      //如果提供了默认图片 则展示默认图片
      if (newsData.picResId != 0) {
        photoView.setVisibility(View.VISIBLE);
        ImageLoaderProvider.get(context).enqueue(
            new ImageRequest.Builder(context)
                .data(newsData.picResId)
                .target(photoView)
                .placeholder(com.zenlanix.lib.base.R.drawable.forum_thread_small_placeholder)
                .error(com.zenlanix.lib.base.R.drawable.forum_thread_small_placeholder)
                .build());
      } else {
        photoView.setVisibility(View.GONE);
      }
    } else {
      photoView.setVisibility(View.VISIBLE);
      ImageLoaderProvider.get(context).enqueue(
          new ImageRequest.Builder(context)
              .data(newsData.icon)
              .placeholder(com.zenlanix.lib.base.R.drawable.forum_thread_small_placeholder)
              .error(com.zenlanix.lib.base.R.drawable.forum_thread_small_placeholder)
              .target(photoView)
              .build());
    }
    // An empty avatar hides the whole avatar block. The VIP badge is set separately from isVip.
    if (TextUtils.isEmpty(newsData.avatar)) {
      avatarLayout.setVisibility(View.GONE);
    } else {
      avatarLayout.setVisibility(View.VISIBLE);
      ImageLoaderProvider.get(context).enqueue(
          new ImageRequest.Builder(context)
              .target(avatarView)
              .data(newsData.avatar)
              .placeholder(com.zenlanix.lib.base.R.drawable.icon_account_avatar_v12)
              .error(com.zenlanix.lib.base.R.drawable.icon_account_avatar_v12)
              .build());
    }
    vipView.setVisibility(newsData.isVip ? View.VISIBLE : View.GONE);
  }

  @Override
  public void onClick(View v) {
    if (newsData == null) {
      return;
    }
    // An item with an empty url does nothing on click and logs no event.
    if (!TextUtils.isEmpty(newsData.url)) {
      EventTracker6.logClick("首页_理财资讯");
      EventTracker6.logClickWithExtra("下看板点击", "理财资讯");
      // A tid of 0 is reported as an ad click using id. Any other tid goes to the forum statistic
      // together with the current book id.
      if (newsData.tid == 0) {
        AdReporter.reportClick("XKBB", newsData.id, "1");
      } else {
        ForumEventStat.report("click", newsData.tid+"", "理财资讯",
            AccountBookManager.getInstance().getCurrentBook().getBookId());
      }
      Intent intent = new Intent(context, ForumDetailActivity.class);
      intent.putExtra("url", newsData.url);
      // Starting an activity from a non-Activity context, such as the application, requires
      // FLAG_ACTIVITY_NEW_TASK.
      if (!(context instanceof Activity)) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      context.startActivity(intent);
    }
  }

  /**
   * 设置预览模式
   */
  public void setPreviewMode(boolean enableModel) {
    // Only true changes anything. False leaves sizes as they are and does not undo an earlier
    // preview setup.
    if (enableModel) {
      titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
      tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
      numView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
      ((MarginLayoutParams) titleContainer.getLayoutParams()).leftMargin = ContextDimensionsKt
          .dipToPx(getContext(), 16.0F);

      ((MarginLayoutParams) titleContainer.getLayoutParams()).topMargin = ContextDimensionsKt
          .dipToPx(getContext(), 16.0F);

      ((MarginLayoutParams) titleContainer.getLayoutParams()).bottomMargin = ContextDimensionsKt
          .dipToPx(getContext(), 16.0F);

      ((MarginLayoutParams) photoView.getLayoutParams()).rightMargin = ContextDimensionsKt
          .dipToPx(getContext(), 16.0F);

      photoView.getLayoutParams().width = ContextDimensionsKt.dipToPx(getContext(), 86.0F);
      photoView.getLayoutParams().height = ContextDimensionsKt.dipToPx(getContext(), 56.0F);

      // Edits this view's own layout params in place, so call it only after they exist, for
      // example once the view has been added to a parent.
      getLayoutParams().height = ContextDimensionsKt.dipToPx(getContext(), 92.0F);
    }
  }

}
