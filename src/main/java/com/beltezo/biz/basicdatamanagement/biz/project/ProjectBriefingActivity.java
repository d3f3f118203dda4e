/*
 * Shows a summary of one project. A background task loads the project's name, its income and
 * payout totals, the date span of its transactions, two grouped lists and a list of detail
 * records. The UI thread then fills the header text views and builds a three-section table below
 * them. The activity's public fields are the shared state: the task writes them, and the
 * post-execute step and both share paths read them. The share menu item stays hidden until loading
 * finishes. It then offers two choices: render the summary layout to a bitmap and send it through
 * the WeChat SDK, or hand a plain-text version to a mail app.
 */
package com.beltezo.biz.basicdatamanagement.biz.project;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.book.db.model.NavTransGroupVo;
import com.beltezo.book.db.model.ProjectVo;
import com.beltezo.book.db.model.TransactionVo;
import com.beltezo.trans.R;
import com.beltezo.widget.dialog.alert.AlertDialog2;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import java.util.List;

import unnamed.BaseApplication;
import unnamed.BaseListAdapter;
import unnamed.ContextDimensionsKt;
import unnamed.CurrencyRateInfo;
import unnamed.LogHelper;
import unnamed.MoneyFormatUtil;
import unnamed.QuoteInfo;
import unnamed.ReportQueryService;
import unnamed.ServiceRegistry;
import unnamed.ToastParams;
import unnamed.ToastUtils;
import unnamed.TransactionQuery;
import unnamed.WeChatUtils;
import unnamed.DateUtil;

/**
 * 项目简报
 */
public class ProjectBriefingActivity extends BaseToolBarActivity {
    /**
     * Views looked up once in onCreate. briefingLayout holds the header figures and the table, and
     * it is exactly what shareAsImage draws.
     */
    public TextView loadingView;
    public TextView projectNameView;
    public TextView projectTimeView;
    public TextView currencyUnitView;
    public TextView inboundView;
    public TextView outboundView;
    public TextView amountView;
    public LinearLayout briefingLayout;

    /**
     * The fields from here to accountList are written only by DataLoadTask.doInBackground. Before
     * that task finishes they are null or zero, so nothing that reads them should run earlier.
     */
    public String projectName;
    /**
     * Sum of getIncomeSum over every nav group. outboundTotal is the matching sum of getPayoutSum.
     */
    public double inboundTotal;
    public double outboundTotal;
    /**
     * Read from the launching intent in onCreate. It is 0 when the extra is absent.
     */
    public long projectId;
    /**
     * Gets the current time from the chained initializer on the next line, not from its own
     * declaration.
     */
    public long minTime;
    // Both bounds start at the current time and are widened by the project's transactions.
    public long maxTime = minTime = System.currentTimeMillis();
    /**
     * Result of getSubItems with type 0. Each entry's currencyCode, rate and scale fill one table
     * row and one share-text line.
     */
    public List<CurrencyRateInfo> inboundGroups;
    public List<CurrencyRateInfo> outboundGroups;
    /**
     * Detail records whose symbol, price and changePercent fill the third table section.
     */
    public List<QuoteInfo> accountList;
    /**
     * The table currently inside briefingLayout. It is kept so a later load can remove it before
     * adding a replacement.
     */
    public BriefingContainerLayout briefingContainer;

    /**
     * Wires up the views, reads the project id, and sets up a share menu item that stays hidden.
     * It then starts the load, so the screen shows the loading view until onPostExecute runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.project_briefing_activity);
        loadingView = (TextView) findViewById(R.id.loading_tv);
        briefingLayout = (LinearLayout) findViewById(R.id.project_briefing_ly);
        projectNameView = (TextView) findViewById(R.id.project_name_tv);
        projectTimeView = (TextView) findViewById(R.id.project_time_tv);
        currencyUnitView = (TextView) findViewById(R.id.currency_unit_tv);
        inboundView = (TextView) findViewById(R.id.inbound_tv);
        outboundView = (TextView) findViewById(R.id.outbound_tv);
        amountView = (TextView) findViewById(R.id.amount_tv);

        Intent intent = getIntent();
        // Every query in DataLoadTask is keyed by this id.
        projectId = intent.getLongExtra("projectId", 0);

        // The menu stays hidden until the data is loaded. buildShareText and shareAsImage depend
        // on the lists and the measured layout that loading produces.
        setMenuVisible(false);
        setMenuTitle(getString(com.zenlanix.lib.base.R.string.action_share));
        setMenuIconRes(com.zenlanix.lib.base.R.drawable.icon_action_bar_share);
        setBackTitle2(getString(R.string.trans_common_res_id_466));
        String currencyCode = ServiceRegistry.getDefault().getSettingService().getDefaultCurrencyCode();
        // The unit label is a resource string, then the default currency's symbol, then a closing
        // parenthesis.
        currencyUnitView.setText(getString(R.string.ProjectBriefingActivity_res_id_2)
                + MoneyFormatUtil.currencySymbol(currencyCode) + ")");
        new DataLoadTask().execute();
    }

    /**
     * Runs every query off the UI thread and stores the results in the activity's fields.
     * onPostExecute then renders them on the UI thread.
     */
    public class DataLoadTask extends AsyncBackgroundTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... params) {
            ServiceRegistry registry = ServiceRegistry.getDefault();
            TransactionQuery transQuery = registry.getTransactionService();
            List<NavTransGroupVo> navGroups = transQuery.queryNavGroups(projectId, 1);
            List<TransactionVo> transactions = transQuery.queryTransactionsByCategory(projectId);
            ProjectVo project = registry.getTagService().getProjectById(projectId);

            // Totals are built in locals and copied into the fields once, after the loop. The
            // fields never hold a partial sum.
            double inboundTotal = 0;
            double outboundTotal = 0;

            // Example: groups with incomes 100 and 50 and payouts 30 and 0 give inboundTotal 150
            // and outboundTotal 30.
            for (NavTransGroupVo group : navGroups) {
                inboundTotal += group.getIncomeSum();
                outboundTotal += group.getPayoutSum();
            }

            ProjectBriefingActivity.this.inboundTotal = inboundTotal;
            ProjectBriefingActivity.this.outboundTotal = outboundTotal;

            // Widens the preset time bounds to cover every transaction's trade time. With no
            // transactions, both bounds stay at the load time, so the range shows one date on both
            // sides.
            for (TransactionVo trans : transactions) {
                minTime = Math.min(minTime, trans.getTradeTime());
                maxTime = Math.max(maxTime, trans.getTradeTime());
            }
            projectName = project.getName();
            ReportQueryService reportQuery = registry.getReportService();
            // Type 0 fills the inbound list and type 1 the outbound list. Each list goes to the
            // adapter with the matching variant.
            inboundGroups = reportQuery.getSubItems(projectId, 0);

            outboundGroups = reportQuery.getSubItems(projectId, 1);

            accountList = reportQuery.getDetailRecords(projectId);

            return null;
        }

        /**
         * Runs on the UI thread after doInBackground. It swaps the loading text for the summary,
         * fills the figures and builds a fresh table.
         */
        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);

            loadingView.setVisibility(View.GONE);
            briefingLayout.setVisibility(View.VISIBLE);

            inboundView.setText(MoneyFormatUtil.formatMoneySigned(inboundTotal));
            outboundView.setText(MoneyFormatUtil.formatMoneySigned(outboundTotal));
            // Net amount is inbound minus outbound. With the totals above, 150 - 30 shows 120.
            amountView.setText(MoneyFormatUtil.formatMoneySigned((inboundTotal - outboundTotal)));
            projectNameView.setText(projectName);
            // Shows the span as "start~end", each end formatted as a year-month-day date.
            projectTimeView.setText(DateUtil.formatDateYmd(minTime) + "~"
                    + DateUtil.formatDateYmd(maxTime));

            // Removes a table left by an earlier run, so briefingLayout never holds two tables
            // stacked together.
            if (briefingContainer != null) {
                briefingLayout.removeView(briefingContainer);
            }

            // The container's first section gets the inbound list (variant 0) and its second the
            // outbound list (variant 1). All three adapters use the same row layout.
            briefingContainer = new BriefingContainerLayout(
                    activity,
                    new BriefingGroupAdapter(activity, R.layout.briefing_item, inboundGroups, 0),
                    new BriefingGroupAdapter(activity, R.layout.briefing_item, outboundGroups, 1),
                    new AccountSummaryAdapter(activity, R.layout.briefing_item, accountList));
            briefingLayout.addView(briefingContainer, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Share becomes reachable only now that every field it reads is set.
            setMenuVisible(true);
        }
    }

    /**
     * Builds the email body from the loaded fields. It has a title line, a line with the three
     * totals, then three sections. Each section is a heading followed by one line per entry, with
     * values separated by four spaces. A fixed footer comes last.
     */
    public final String buildShareText() {
        StringBuilder text = new StringBuilder();
        text.append("<").append(projectName).append(">").append(getString(R.string.trans_common_res_id_466)).append("\n");
        text.append(getString(R.string.trans_common_res_id_468))
                .append(MoneyFormatUtil.formatMoneySigned(inboundTotal))
                .append(getString(R.string.ProjectBriefingActivity_res_id_14))
                .append(MoneyFormatUtil.formatMoneySigned(outboundTotal))
                .append(getString(R.string.ProjectBriefingActivity_res_id_15))
                .append(MoneyFormatUtil.formatMoneySigned(inboundTotal - outboundTotal))
                .append("\n\n");

        text.append(getString(R.string.ProjectBriefingActivity_res_id_16))
                .append(getString(R.string.trans_common_res_id_469));

        // A line reads, for example, "code    <formatted rate>    12%". The scale is appended as
        // is, followed by a percent sign.
        for (CurrencyRateInfo group : inboundGroups) {
            text.append(group.currencyCode).append("    ")
                    .append(MoneyFormatUtil.formatMoneySigned(group.rate)).append("    ")
                    .append(group.scale).append("%").append("\n");
        }

        text.append(getString(R.string.ProjectBriefingActivity_res_id_18))
                .append(getString(R.string.trans_common_res_id_469));

        for (CurrencyRateInfo group : outboundGroups) {
            text.append(group.currencyCode).append("    ")
                    .append(MoneyFormatUtil.formatMoneySigned(group.rate)).append("    ")
                    .append(group.scale).append("%").append("\n");
        }

        text.append(getString(R.string.ProjectBriefingActivity_res_id_20))
                .append(getString(R.string.ProjectBriefingActivity_res_id_21));

        // changePercent passes through the money formatter and then gets a literal percent sign.
        for (QuoteInfo quote : accountList) {
            text.append(quote.symbol).append("    ")
                    .append(MoneyFormatUtil.formatMoneySigned(quote.price)).append("    ")
                    .append(MoneyFormatUtil.formatMoneySigned(quote.changePercent))
                    .append("%").append("\n");
        }
        // The footer follows two blank lines, after the last record.
        text.append("\n\n来自记账本Android版：https://app.example/money/download/android.do?width=0&height=0");
        return text.toString();
    }

    /**
     * ACTION_SENDTO with a bare mailto: URI narrows the chooser to apps that handle mail. The
     * subject joins resource strings, the project name and outboundTotal in Java's default double
     * text, for example 30.0.
     */
    public final void shareByEmail() {
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_SUBJECT,
                    getString(R.string.ProjectBriefingActivity_res_id_9)
                            + projectName
                            + getString(R.string.ProjectBriefingActivity_res_id_10)
                            + outboundTotal);
            intent.putExtra(Intent.EXTRA_TEXT, buildShareText());
            startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show(getString(R.string.trans_common_res_id_467));
        }
    }

    /**
     * Renders briefingLayout into a bitmap and sends it as an image message through the WeChat
     * API. If WeChatUtils reports the client is not ready, it opens the website instead and sends
     * nothing.
     */
    public final void shareAsImage() {
        if (!WeChatUtils.isWeChatReady(false)) {
            WeChatUtils.openWeChatWebsite(activity);
            return;
        }

        // Uses the layout's measured size, so the layout must already have been measured. The
        // bitmap captures what the layout draws, table included.
        Bitmap bitmap = Bitmap.createBitmap(briefingLayout.getMeasuredWidth(),
                briefingLayout.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        briefingLayout.draw(canvas);

        WXImageObject imageObject = new WXImageObject(bitmap);
        WXMediaMessage wxMsg = new WXMediaMessage();
        // Title and description get the same text: project name, a resource string, and
        // outboundTotal in default double form.
        wxMsg.title = wxMsg.description = projectName + getString(R.string.ProjectBriefingActivity_res_id_7) + outboundTotal;
        wxMsg.mediaObject = imageObject;

        // The thumbnail is the full image scaled to 150 by 150. A failure here is only logged, so
        // the message is still sent without a thumbnail.
        try {
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
            if (thumbBmp != null) {
                wxMsg.setThumbImage(thumbBmp);
            }
        } catch (Exception e) {
            LogHelper.logException("流水", "trans", "ProjectBriefingActivity", e);
        }

        SendMessageToWX.Req request = new SendMessageToWX.Req();
        // WXSceneSession targets a chat session rather than another SDK scene.
        request.scene = SendMessageToWX.Req.WXSceneSession;
        // The current milliseconds make each request's transaction tag different from the last.
        request.transaction = "shareProjectBriefing" + System.currentTimeMillis();
        request.message = wxMsg;
        WeChatUtils.getApi().sendReq(request);
    }

    /**
     * Offers two items, mapped by index: 0 shares as an image and 1 by email. Reordering the
     * string array requires changing the switch to match.
     */
    public final void showShareDialog() {
        AlertDialog2.Builder2 builder = new AlertDialog2.Builder2(this);
        builder.setTitle2(getString(com.zenlanix.lib.base.R.string.action_share));
        builder.setItems(
                new String[]{getString(R.string.ProjectBriefingActivity_res_id_4),
                        getString(R.string.ProjectBriefingActivity_res_id_5)},
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                shareAsImage();
                                break;
                            case 1:
                                shareByEmail();
                                break;
                        }
                    }
                });
        // A null listener means Cancel only dismisses the dialog.
        builder.setNegativeButton(getString(com.zenlanix.lib.base.R.string.action_cancel), null);
        builder.show();
    }

    /**
     * The toolbar's custom menu item is the share action, visible only after loading.
     */
    @Override
    public void onCustomMenuClick(ToastParams menuItem) {
        showShareDialog();
    }

    /**
     * A vertical LinearLayout that builds all its rows in the constructor. In order, it adds the
     * first header and rows, the second header and rows, then the account header and rows.
     */
    public static class BriefingContainerLayout extends LinearLayout {
        public Context context;
        public BriefingGroupAdapter firstGroupAdapter;
        public BriefingGroupAdapter secondGroupAdapter;
        public AccountSummaryAdapter accountAdapter;

        /**
         * Takes, in order, the adapter for the first section, the one for the second, and the
         * account adapter. The activity passes inbound, outbound, then account.
         */
        public BriefingContainerLayout(Context context, BriefingGroupAdapter outboundGroupAdapter,
                                       BriefingGroupAdapter accountGroupAdapter,
                                       AccountSummaryAdapter accountAdapter) {
            super(context);
            this.context = context;
            this.firstGroupAdapter = outboundGroupAdapter;
            this.secondGroupAdapter = accountGroupAdapter;
            this.accountAdapter = accountAdapter;
            setOrientation(LinearLayout.VERTICAL);
            addFirstHeader();
            addFirstListItems();
            addSecondHeader();
            addSecondListItems();
            addAccountHeader();
            addAccountItems();
            // addViewInLayout is called with preventRequestLayout true, so adding children
            // triggers no layout pass. This single request covers all of them.
            requestLayout();
        }

        /**
         * Asks the adapter for each row with a null convertView, so every row is a newly inflated
         * view. Index -1 appends it after the header.
         */
        public final void addSecondListItems() {
            int count = secondGroupAdapter.getCount();
            for (int i = 0; i < count; i++) {
                addViewInLayout(secondGroupAdapter.getView(i, null, this), -1,
                        new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT),
                        true);
            }
        }

        /**
         * The header label shows the section's row count, so getCount here must match the rows
         * added next.
         */
        public final void addSecondHeader() {
            addViewInLayout(
                    createHeaderView(secondGroupAdapter.getCount(),
                            BaseApplication.application.getString(R.string.trans_common_res_id_415),
                            BaseApplication.application.getString(com.zenlanix.lib.base.R.string.Transaction_res_id_1),
                            BaseApplication.application.getString(R.string.trans_common_res_id_470)), -1,
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT),
                    true);
        }

        /**
         * Same row-building loop as the group sections, driven by accountAdapter.
         */
        public final void addAccountItems() {
            int count = accountAdapter.getCount();
            for (int i = 0; i < count; i++) {
                addViewInLayout(accountAdapter.getView(i, null, this), -1,
                        new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT),
                        true);
            }
        }

        /**
         * Header for the detail-record section. Its second and third column titles are library
         * resource strings.
         */
        public final void addAccountHeader() {
            addViewInLayout(
                    createHeaderView(accountAdapter.getCount(),
                            BaseApplication.application.getString(R.string.ProjectBriefingActivity_res_id_28),
                            BaseApplication.application.getString(com.zenlanix.lib.base.R.string.Transaction_res_id_0),
                            BaseApplication.application.getString(com.zenlanix.lib.base.R.string.Transaction_res_id_1)), -1,
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT),
                    true);
        }

        public final void addFirstListItems() {
            int count = firstGroupAdapter.getCount();
            for (int i = 0; i < count; i++) {
                addViewInLayout(firstGroupAdapter.getView(i, null, this), -1,
                        new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT),
                        true);
            }
        }

        /**
         * Header for the inbound section. It is added first, so it appears directly under the
         * totals.
         */
        public final void addFirstHeader() {
            addViewInLayout(
                    createHeaderView(firstGroupAdapter.getCount(),
                            BaseApplication.application.getString(R.string.trans_common_res_id_414),
                            BaseApplication.application.getString(com.zenlanix.lib.base.R.string.Transaction_res_id_0),
                            BaseApplication.application.getString(R.string.trans_common_res_id_470)), -1,
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT),
                    true);
        }

        /**
         * Builds a header from the same row layout as the data rows, so its three columns line up
         * with theirs. Column 1 reads "header(count)", for example "...(3)" for three rows. The
         * row is wrapped in a vertical LinearLayout whose top margin separates the sections.
         */
        @SuppressLint("InflateParams")
        public final View createHeaderView(int count, String header, String column2, String column3) {
            View root = LayoutInflater.from(context)
                    .inflate(R.layout.briefing_item, null);
            TextView topDiv = (TextView) root.findViewById(R.id.top_div_tv);
            TextView column1 = (TextView) root.findViewById(R.id.column_1_tv);
            TextView column2Tv = (TextView) root.findViewById(R.id.column_2_tv);
            TextView column3Tv = (TextView) root.findViewById(R.id.column_3_tv);
            TextView bottomDiv = (TextView) root.findViewById(R.id.bottom_div_tv);


            // INVISIBLE keeps the top divider's space, unlike GONE, so header height matches a
            // data row's.
            topDiv.setVisibility(View.INVISIBLE);

            column1.setTypeface(Typeface.DEFAULT_BOLD);
            column1.setText(new StringBuilder().append(header).append("(").append(count)
                    .append(")").toString());

            column2Tv.setTypeface(Typeface.DEFAULT_BOLD);
            column2Tv.setText(column2);
            column3Tv.setTypeface(Typeface.DEFAULT_BOLD);
            column3Tv.setText(column3);

            // A thicker, colored bottom divider sets the header off from its rows.
            bottomDiv.setMinHeight(ContextDimensionsKt.dimensionToPx(context, 2.0F));
            bottomDiv.setBackgroundColor(0xffc7c7c7);

            LinearLayout outLayout = new LinearLayout(context);
            outLayout.setOrientation(LinearLayout.VERTICAL);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            params.topMargin = ContextDimensionsKt.dimensionToPx(context, 15.0F);
            outLayout.addView(root, params);
            return outLayout;
        }
    }

    /**
     * Fills the row layout from CurrencyRateInfo entries. variant 0 and any other value choose
     * different text colors for the second column.
     */
    public static class BriefingGroupAdapter extends BaseListAdapter<CurrencyRateInfo> {

        public int variant;

        public BriefingGroupAdapter(Context context, int layoutRes,
                                    List<CurrencyRateInfo> data, int variant) {
            super(context, layoutRes, data);
            this.variant = variant;
        }

        /**
         * Uses the holder pattern. Views are looked up and cached in a BriefingRowHolder only when
         * a row is inflated, and a reused convertView gets its holder from the tag.
         */
        @Override
        public View createView(int position, View convertView, ViewGroup parent,
                               int layoutRes) {
            if (convertView == null) {
                convertView = getInflater().inflate(getLayoutRes(), parent, false);
                BriefingRowHolder holder = new BriefingRowHolder();
                holder.topDividerView = (TextView) convertView.findViewById(R.id.top_div_tv);
                holder.itemLayout = (LinearLayout) convertView
                        .findViewById(R.id.briefing_item_ly);
                holder.column1View = (TextView) convertView.findViewById(R.id.column_1_tv);
                holder.column2View = (TextView) convertView.findViewById(R.id.column_2_tv);
                holder.column3View = (TextView) convertView.findViewById(R.id.column_3_tv);
                holder.bottomDividerView = (TextView) convertView
                        .findViewById(R.id.bottom_div_tv);
                convertView.setTag(holder);
            }

            BriefingRowHolder holder = (BriefingRowHolder) convertView
                    .getTag();
            CurrencyRateInfo item = getItem(position);
            holder.column1View.setText(item.currencyCode);
            holder.column2View.setText(MoneyFormatUtil.formatMoneySigned(item.rate));
            holder.column3View.setText(item.scale + "%");
            // Alternates row colors by position. Position 0 gives (0+1)%2 = 1 and takes the else
            // branch. Position 1 gives 2%2 = 0 and takes this branch.
            if ((position + 1) % 2 == 0) {
                holder.topDividerView.setBackgroundColor(0xffffffff);
                holder.itemLayout.setBackgroundColor(0xfff8f8f8);
                holder.bottomDividerView.setBackgroundColor(0xffeeeeee);
            } else {
                holder.topDividerView.setBackgroundColor(0xfff4f4f4);
                holder.itemLayout.setBackgroundColor(0xfff4f4f4);
                holder.bottomDividerView.setBackgroundColor(0xffeeeeee);
            }
            // Only the second column's color depends on variant. The third column's color is the
            // same in both branches.
            if (variant == 0) {
                holder.column2View.setTextColor(0xff508004);
                holder.column3View.setTextColor(0xff3c3732);
            } else {
                holder.column2View.setTextColor(0xff9a1b02);
                holder.column3View.setTextColor(0xff3c3732);
            }
            return convertView;
        }


        /**
         * Ids are list positions, so an id is not stable if the list changes.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Fills the same row layout from QuoteInfo entries with the same holder pattern and the same
     * alternating backgrounds. Its column text colors are fixed, not chosen by a variant.
     */
    public static class AccountSummaryAdapter extends BaseListAdapter<QuoteInfo> {

        public AccountSummaryAdapter(Context context, int layoutRes, List<QuoteInfo> data) {
            super(context, layoutRes, data);
        }

        @Override
        public View createView(int position, View convertView, ViewGroup parent,
                               int layoutRes) {
            if (convertView == null) {
                convertView = getInflater().inflate(getLayoutRes(), parent, false);
                BriefingRowHolder holder = new BriefingRowHolder();
                holder.topDividerView = (TextView) convertView.findViewById(R.id.top_div_tv);
                holder.itemLayout = (LinearLayout) convertView
                        .findViewById(R.id.briefing_item_ly);
                holder.column1View = (TextView) convertView.findViewById(R.id.column_1_tv);
                holder.column2View = (TextView) convertView.findViewById(R.id.column_2_tv);
                holder.column3View = (TextView) convertView.findViewById(R.id.column_3_tv);
                holder.bottomDividerView = (TextView) convertView
                        .findViewById(R.id.bottom_div_tv);
                convertView.setTag(holder);
            }

            BriefingRowHolder holder = (BriefingRowHolder) convertView
                    .getTag();
            QuoteInfo item = getItem(position);
            holder.column1View.setText(item.symbol);
            holder.column2View.setText(MoneyFormatUtil.formatMoneySigned(item.price));
            holder.column3View.setText(MoneyFormatUtil
                    .formatMoneySigned(item.changePercent));
            // Both colors are set on every bind. A reused row therefore never keeps colors from
            // its previous item.
            holder.column2View.setTextColor(0xff508004);
            holder.column3View.setTextColor(0xff9a1b02);

            if ((position + 1) % 2 == 0) {
                holder.topDividerView.setBackgroundColor(0xffffffff);
                holder.itemLayout.setBackgroundColor(0xfff8f8f8);
                holder.bottomDividerView.setBackgroundColor(0xffeeeeee);
            } else {
                holder.topDividerView.setBackgroundColor(0xfff4f4f4);
                holder.itemLayout.setBackgroundColor(0xfff4f4f4);
                holder.bottomDividerView.setBackgroundColor(0xffeeeeee);
            }
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Caches a row's five text views and inner layout. It is stored as the row view's tag by both
     * adapters.
     */
    public static class BriefingRowHolder {
        public TextView topDividerView;
        public TextView column1View;
        public TextView column2View;
        public TextView column3View;
        public TextView bottomDividerView;
        public LinearLayout itemLayout;
    }
}
