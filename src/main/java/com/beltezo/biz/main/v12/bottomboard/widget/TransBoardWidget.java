/*
 * Shows one transaction-list entry on the home board: an icon, title, subtitle, two amount texts
 * and recommendation markers. Tapping it opens the matching transaction view. bindItem stores the
 * item and refreshItem draws it, hiding the amounts when the shared money-hidden preference is
 * set. onClick picks a target by item kind: a super transaction opens a filter or a named
 * template, and other items open a today, week, month or year range. For cloud books these range
 * and filter targets first pass hasPermission, and a failed check only shows a toast.
 */
package com.beltezo.biz.main.v12.bottomboard.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import coil.request.ImageRequest;

import com.beltezo.R;
import com.beltezo.biz.navtrans.activity.ShowTransDynamicActivityV12;
import com.beltezo.book.db.model.TransactionListTemplateVo;
import com.beltezo.cloud.data.CloudTransFilter;
import com.beltezo.cloud.data.SourceFrom;
import com.beltezo.cloud.ui.supertrans.SuperTransActivity;
import com.beltezo.vendor.router.DeepLinkRoute;
import com.beltezo.vendor.router.MRouter;

import unnamed.AccountBookManager;
import unnamed.BaseApplication;
import unnamed.DataConfigItem;
import unnamed.AppPreferences;
import unnamed.ImageLoaderProvider;
import unnamed.ServiceRegistry;
import unnamed.SuperTransNavHelper;
import unnamed.ToastUtils;
import unnamed.TransFilterItem;
import unnamed.TypedName;
import unnamed.WidgetManager;
import unnamed.EventTracker6;
import unnamed.RecordCodes;

/**
 * 首页下看板交易模块 控件
 */
public class TransBoardWidget extends RelativeLayout implements View.OnClickListener {

    public ImageView iconIv;
    public TextView titleTv;
    public TextView subtitleTv;
    public TextView incomeTv;
    public TextView payoutTv;
    public TransFilterItem item;

    public TextView guideRecommendTv;
    public ImageView recommendIv;

    /**
     * Used by the recommendation listener in refreshItem to read the item that is bound at click
     * time.
     */
    public static TransFilterItem getItem(TransBoardWidget t){
        return t.item;
    }
    public TransBoardWidget(Context context) {
        super(context);
        initViews();
    }

    public TransBoardWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TransBoardWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Asks WidgetManager whether the view code from RecordCodes is granted.
     */
    public final boolean hasPermission(){
        WidgetManager configManager = WidgetManager.getInstance();
        RecordCodes out = RecordCodes.INSTANCE;
        return configManager.checkPermission(out.getViewCode());
    }

    /**
     * Each open method splits the same way. A cloud book with permission launches
     * SuperTransActivity with a date interval and source, a cloud book without it gets a toast,
     * and any other book opens a separate screen.
     */
    public final void openMonthTrans() {
        if (AccountBookManager.getInstance().getCurrentBook().isCloudBook()) {
            if (hasPermission()) {
                CloudTransFilter filter = new CloudTransFilter();
                filter.setDateInterval("This_Month");
                SuperTransActivity.launch(getContext(), SourceFrom.MONTH,null, filter);
            }else{
                showNoPermission();
            }
        } else {
            SuperTransNavHelper.toSuperTransTemplate(getContext());
        }
    }

    public final void openTodayTrans() {
        if (AccountBookManager.getInstance().getCurrentBook().isCloudBook()) {
            if (hasPermission()) {
                // 进入【超级账本交易流水】，并带入今天过滤属性
                CloudTransFilter filter = new CloudTransFilter();
                filter.setDateInterval("Today");
                SuperTransActivity.launch(getContext(),SourceFrom.TODAY, null,filter);
            }else{
                showNoPermission();
            }
        } else {
            Intent intent = new Intent(getContext(), ShowTransDynamicActivityV12.class);
            // NEW_TASK lets startActivity succeed when the context is not an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        }
        // Logged after every branch, including a denied permission; the other open methods log
        // nothing themselves.
        EventTracker6.logClickEvent("下看板_今日流水");
    }

    public final void openWeekTrans() {
        if (AccountBookManager.getInstance().getCurrentBook().isCloudBook()) {
            if (hasPermission()) {
                CloudTransFilter filter = new CloudTransFilter();
                filter.setDateInterval("This_Week");
                SuperTransActivity.launch(getContext(),SourceFrom.WEEK,null, filter);
            }else{
                showNoPermission();
            }
        } else {
            SuperTransNavHelper.toSuperTransMain(getContext());
        }
    }

    public final void openYearTrans() {
        if (AccountBookManager.getInstance().getCurrentBook().isCloudBook()) {
            if (hasPermission()) {
                CloudTransFilter filter = new CloudTransFilter();
                filter.setDateInterval("This_Year");
                SuperTransActivity.launch(getContext(),SourceFrom.DEFAULT,null, filter);
            }else{
                showNoPermission();
            }
        } else {
            SuperTransNavHelper.toCloudBookList(getContext());
        }
    }

    /**
     * 更新subtitle 展示内容
     */
    public final CharSequence buildSubtitle(TransFilterItem item, boolean isMoneyHidden) {
        CharSequence desc = item.getDesc();
        // Shortened only for today's item with amounts masked, and only when the description has
        // at least three space-separated parts. The last part is dropped and a trailing space is
        // kept, so "a b 12.00" becomes "a b ". Otherwise the description, including null, is
        // returned unchanged.
        if(desc != null && item.isToday() && isMoneyHidden){
            String[] split = desc.toString().split(" ");
            StringBuilder sb = new StringBuilder();
            if(split.length >= 3){
                //去掉最后一段
                for(int i=0; i<split.length - 1;i++){
                    sb.append(split[i]).append(" ");
                }
                return sb.toString();
            }
        }
        return desc;
    }

    /**
     * 隐藏收入、支出
     */
    public final void hideAmounts() {
        payoutTv.setVisibility(GONE);
        incomeTv.setVisibility(GONE);
    }

    /**
     * 初始化Views
     */
    public final void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.bottom_board_list_item_trans_layout_v12, this, true);
        iconIv = view.findViewById(R.id.icon_iv);
        titleTv = view.findViewById(R.id.title_tv);
        subtitleTv = view.findViewById(R.id.subtitle_tv);
        incomeTv = view.findViewById(R.id.income_tv);
        payoutTv = view.findViewById(R.id.payout_tv);
        guideRecommendTv = view.findViewById(R.id.guide_recommend_tv);
        recommendIv = view.findViewById(R.id.recommend_iv);
        // The whole widget is the tap target handled by onClick.
        setOnClickListener(this);
    }

    public void bindItem(TransFilterItem item) {
        if (item == null) return;
        this.item = item;
        refreshItem();
    }

    public void refreshItem() {
        if (item == null) {
            return;
        }
        boolean isMoneyHidden = AppPreferences.isMainActivityMoneyHidden();
        if (isMoneyHidden) {// 隐藏金额
            hideAmounts();
        } else {
            showAmounts();
        }
        // The local drawable stays visible unless one of the image requests below replaces it.
        iconIv.setImageDrawable(item.getIcon());

        // A non-empty key is loaded with the default category icon as placeholder and on error. A
        // nonzero view type is then enqueued into the same image view, without a placeholder.
        if(item.getKey() != null && !item.getKey().equals("")){
            ImageLoaderProvider.get(getContext()).enqueue(new ImageRequest.Builder(getContext())
                    .data(item.getKey())
                    .target(iconIv)
                    .placeholder(com.beltezo.widget.R.drawable.icon_category_default)
                    .error(com.beltezo.widget.R.drawable.icon_category_default)
                    .build());
        }
        if(item.getViewType() != 0){
            ImageLoaderProvider.get(getContext()).enqueue(new ImageRequest.Builder(getContext())
                    .data(item.getViewType())
                    .target(iconIv)
                    .error(com.beltezo.widget.R.drawable.icon_category_default)
                    .build());

        }
        setTextIfChanged(titleTv, item.getTitle());
        setTextIfChanged(subtitleTv, buildSubtitle(item, isMoneyHidden));
        setTextIfChanged(incomeTv, item.getStartDate());
        setTextIfChanged(payoutTv, item.getEndDate());

        recommendIv.setVisibility(item.isChecked() ? VISIBLE : GONE);//是否为推荐看板
        guideRecommendTv.setVisibility(item.isChecked() ? VISIBLE : GONE);//引导查看推荐
        //引导查看推荐按钮
        guideRecommendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TransBoardWidget.getItem(TransBoardWidget.this) != null && DeepLinkRoute.isPublicDeepLink(TransBoardWidget.getItem(TransBoardWidget.this).getExtra())) {
                    MRouter.get().build(Uri.parse(TransBoardWidget.getItem(TransBoardWidget.this).getExtra())).navigation();
                }
            }
        });
    }

    public final void setTextIfChanged(TextView textView, CharSequence newTxt) {
        // String.equals is true only for another String with the same characters, so a Spannable
        // or other non-String text is always set again, and only equal plain strings skip setText.
        String s = textView.getText().toString();

        // Clickable spans respond to taps only with LinkMovementMethod. It stays set on the view
        // for later plain text too.
        if (newTxt instanceof Spannable) {
            // LinkMovementMethod方法可以点击Span,否则不能点击
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        if (!s.equals(newTxt)) {
            textView.setText(newTxt);
        }
    }

    public final void showNoPermission() {
        ToastUtils.show("无查阅权限");
    }

    public final void showAmounts() {
        payoutTv.setVisibility(VISIBLE);
        incomeTv.setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if(item == null) return;
        if (item.isSuperTransaction()) {
            TypedName config = item.getConfig();
            // For a DataConfigItem config the method always returns here. A CloudTransFilter
            // payload opens the filtered list or a toast, any other payload does nothing, and no
            // click is tracked.
            if(config instanceof DataConfigItem){
                Object payload = ((DataConfigItem)config).getPayload();
                if(payload instanceof CloudTransFilter){
                    if (hasPermission()) {
                        SuperTransActivity.launch(getContext(), SourceFrom.FILTER_BOARD,null, (CloudTransFilter) payload);
                    }else{
                        showNoPermission();
                    }
                }
                return;
            }
            EventTracker6.logClickWithExtra("下看板点击", BaseApplication.application.getString(R.string.TransView_res_id_8) + item.getLabel());
            String templateName = item.getConfigName();
            // An empty name or a name with no matching template leaves the tap without navigation,
            // after the click has already been tracked.
            if (!TextUtils.isEmpty(templateName)) {
                //按名称查找超级流水模板
                TransactionListTemplateVo vo = ServiceRegistry.getDefault().getSuperTransactionTemplateService().queryTemplateByName(templateName, true);
                if (vo != null) {
                    SuperTransNavHelper.toSuperTransTemplateById(getContext(), vo.getId());
                }
            }
        } else {
            //预设时间范围
            String trackPrefix = BaseApplication.application.getString(R.string.TransView_res_id_0);
            // Checked in the order today, week, month, year, and the first match wins; an item
            // matching none does nothing.
            if (item.isToday()) {
                EventTracker6.logClickWithExtra("下看板点击", trackPrefix + "今天");
                openTodayTrans();
            } else if (item.isThisWeek()) {
                EventTracker6.logClickWithExtra("下看板点击", trackPrefix + "本周");
                openWeekTrans();
            } else if (item.isThisMonth()) {
                EventTracker6.logClickWithExtra("下看板点击", trackPrefix + "本月");
                openMonthTrans();
            } else if (item.isThisYear()) {
                EventTracker6.logClickWithExtra("下看板点击", trackPrefix + "本年");
                openYearTrans();
            }
        }
    }
}
