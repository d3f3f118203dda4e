/*
 * Draws a three-column summary board over a background image, with an optional month or day badge,
 * an eye toggle that masks amounts, and tap targets that open each column's item. bindItem picks
 * one of two fill paths: refreshAll when the bound PanelCard has no PanelConfig, and updatePanel,
 * which loads a remote background and metric name/value pairs, when it has one. labelList and
 * contentList hold the columns in a fixed order, and index i of each pairs with stat item or panel
 * item i. After the first layout, applyScale resizes every child once, and bindContentView reuses
 * the stored scale for text sizes.
 */
package com.beltezo.biz.main.v12.bottomboard.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import coil.request.ImageRequest;

import com.beltezo.R;
import com.beltezo.cloud.data.PanelConfig;
import com.beltezo.cloud.data.PanelItem;
import com.beltezo.widget.imageview.RoundCornerImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.ContextDimensionsKt;
import unnamed.EventBus;
import unnamed.ImageLoaderProvider;
import unnamed.LogHelper;
import unnamed.MonthlyDataItem;
import unnamed.OvertimeDataProvider;
import unnamed.PanelCard;
import unnamed.AppPreferences;
import unnamed.StatItem;

/**
 * 首页下看板组件
 */
public class TopBoardWidget extends FrameLayout implements View.OnClickListener {
    /**
     * 背景图
     */
    public RoundCornerImageView bgIv;

    /**
     * 月份label
     */
    public TextView monthTv;
    public TextView monthLabel;
    public TextView monthDot;

    /**
     * 眼睛图标
     */
    public ImageView eyeIv;

    /**
     * 第一栏容器
     */
    public ViewGroup firstLayout;

    /**
     * 分割线
     */
    public View divider;

    /**
     * label
     */
    public List<TextView> labelList = new ArrayList<>(3);

    /**
     * 内容
     */
    public List<TextView> contentList = new ArrayList<>(3);

    /**
     * The bound card, null until bindItem gets a non-null one. While it is null the content,
     * label, month, visibility and panel updates change nothing, and the background falls back to
     * the default drawable.
     */
    public PanelCard item;

    /**
     * 当月月份
     */
    public int currentMonth = 1;

    /**
     * 第一栏最大宽度
     */
    public int firstContentMaxWidth = 0;

    /**
     * 缩放比例
     */
    public float scale = 1.0f;

    /**
     * 缩放是否已经处理过了
     */
    public boolean hasScaled = false;

    /**
     * 数字字体
     */
    public Typeface digitalTypeFace;

    /**
     * 是否是预览模式
     */
    public boolean isPreviewMode = false;

    public TopBoardWidget(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public TopBoardWidget(@NonNull Context context,
                          @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TopBoardWidget(@NonNull Context context,
                          @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * A null card is ignored and leaves the previous content in place.
     */
    public void bindItem(PanelCard item) {
        if (item != null) {
            this.item = item;

            if(item.getPanelConfig() == null){
                refreshAll();
            }else{
                updatePanel();
            }
        }
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.top_board_widget_layout, this, true);
        bindViews(context);

        //首次布局完成后再进行缩放
        ViewTreeObserver vto = getViewTreeObserver();
        // The listener removes itself after its first call. If the widget is not yet measured
        // then, applyScale returns early, and only a later call, such as the one refreshAll posts,
        // can scale it.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                applyScale();
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    public final void bindViews(Context context) {
        digitalTypeFace = ResourcesCompat.getFont(context, com.beltezo.widget.R.font.sui_cardniu_bold);

        // Caps the first column's label and value at two thirds of the screen's short side, minus
        // 16 converted by dimensionToPx. On a 1080 px short side with a 48 px result, that is 720
        // - 48 = 672 px. bindContentView measures against the same limit.
        firstContentMaxWidth = (int) ((ContextDimensionsKt.getScreenShortSide(context) * 2.0 / 3.0) -
                ContextDimensionsKt.dimensionToPx(context, 16.0F));

        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, with January as 0, so one is added. The value is read once
        // here and does not change while the view lives.
        currentMonth = calendar.get(Calendar.MONTH) + 1;

        bgIv = findViewById(R.id.bg_iv);
        monthTv = findViewById(R.id.month_tv);
        monthLabel = findViewById(R.id.month_label);
        monthDot = findViewById(R.id.month_dot);
        eyeIv = findViewById(R.id.eye_iv);
        firstLayout = findViewById(R.id.first_layout);
        divider = findViewById(R.id.divider);

        TextView firstLabelTv = findViewById(R.id.first_label_tv);
        TextView secondLabelTv = findViewById(R.id.second_label_tv);
        TextView thirdLabelTv = findViewById(R.id.third_label_tv);

        // Clearing first keeps exactly three entries in column order, which every index-based loop
        // relies on.
        labelList.clear();
        labelList.add(firstLabelTv);
        labelList.add(secondLabelTv);
        labelList.add(thirdLabelTv);

        TextView firstContentTv = findViewById(R.id.first_content_tv);
        TextView secondContentTv = findViewById(R.id.second_content_tv);
        TextView thirdContentTv = findViewById(R.id.third_content_tv);

        contentList.clear();
        contentList.add(firstContentTv);
        contentList.add(secondContentTv);
        contentList.add(thirdContentTv);

        firstLabelTv.setMaxWidth(firstContentMaxWidth);
        firstContentTv.setMaxWidth(firstContentMaxWidth);

        eyeIv.setOnClickListener(this);
        firstLabelTv.setOnClickListener(this);
        firstContentTv.setOnClickListener(this);

        secondLabelTv.setOnClickListener(this);
        secondContentTv.setOnClickListener(this);
        thirdLabelTv.setOnClickListener(this);
        thirdContentTv.setOnClickListener(this);
    }

    public final void updateBackground() {
        if (item != null && item.getBgDrawable() != null) {
            bgIv.setImageDrawable(item.getBgDrawable());
        } else {
            bgIv.setImageDrawable(ContextCompat.getDrawable(getContext(), com.zenlanix.lib.base.R.drawable.default_homepage_background_v12));
        }
    }

    public final void updateContents() {
        boolean isMoneyHidden = AppPreferences.isMainActivityMoneyHidden();
        // Needs at least three stat items, one per column. With fewer, no value is touched and the
        // old text stays.
        if (this.item != null && contentList.size() <= item.getStatItems().size()) {
            for (int i = 0; i < contentList.size(); i++) {
                TextView textView = contentList.get(i);
                StatItem contentItem = item.getStatItems().get(i);
                bindContentView(contentItem, textView, isMoneyHidden);
            }
        }
    }

    public final void refreshAll() {
        updateBackground();
        updateMonthLabel();
        updateLabels();
        updateContents();
        updateEyeIcon();
        updateVisibility();

        //高度设置为宽度/1.75
        post(new Runnable() {
            @Override
            public void run() {
                getLayoutParams().height = (int) (getWidth() * 1.0f / 1.75f);
                applyScale();
            }
        });
    }

    public final void updatePanel(){
        if(item!=null && item.getPanelConfig()!=null){
            PanelConfig config = item.getPanelConfig();
            ImageLoaderProvider.get(getContext()).enqueue(new ImageRequest.Builder(getContext())
                .data(config.getPicUrl())
                .placeholder(com.zenlanix.lib.base.R.drawable.default_homepage_background_v12)
                .target(bgIv)
                .build());

            List<PanelItem> panelItems = config.getIndexList();

            //月份标签
            if(panelItems.size()>0 && panelItems.get(0).getMetricName().startsWith("本月")){
                monthTv.setVisibility(View.VISIBLE);
                monthDot.setVisibility(View.VISIBLE);
                monthLabel.setVisibility(View.VISIBLE);
                monthTv.setText(String.valueOf(currentMonth));
                monthLabel.setText("月");
            }else{
                monthTv.setVisibility(View.GONE);
                monthDot.setVisibility(View.GONE);
                monthLabel.setVisibility(View.GONE);
            }

            for(int i = 0; i < labelList.size(); i++){
                TextView labelTv = labelList.get(i);
                TextView contentTv = contentList.get(i);

                // Columns past the end of the panel list get null, and like an empty metric name
                // they keep their current label and value.
                PanelItem panelItem = i < panelItems.size() ? panelItems.get(i) : null;

                if(panelItem == null || TextUtils.isEmpty(panelItem.getMetricName())){
                    continue;
                }

                // An empty metric value leaves the old value text while the label is still
                // updated.
                if(!TextUtils.isEmpty(panelItem.getMetricValue())){
                    contentTv.setText(panelItem.getMetricValue());
                }

                // Every occurrence of 本月 is removed from the first label, because the badge
                // already shows the month; 本月支出 becomes 支出.
                if(i==0 && panelItem.getMetricName().startsWith("本月")){
                    labelTv.setText(panelItem.getMetricName().replace("本月",""));
                    continue;
                }

                labelTv.setText(panelItem.getMetricName());
            }
        }
    }

    /**
     * 更新眼睛图标
     */
    public final void updateEyeIcon() {
        if (AppPreferences.isMainActivityMoneyHidden()) {
            eyeIv.setImageResource(com.beltezo.widget.R.drawable.icon_eye_close_v12);
            eyeIv.setAlpha(1.0f);
        } else {
            eyeIv.setImageResource(com.beltezo.widget.R.drawable.icon_eye_open_v12);
            eyeIv.setAlpha(0.56f);
        }
    }

    public final void updateLabels() {
        // Same three-item requirement as updateContents. Label text comes from each stat item's
        // getAmount, and null or empty ones keep their old label.
        if (this.item != null && labelList.size() <= item.getStatItems().size()) {
            for (int i = 0; i < labelList.size(); i++) {
                TextView textView = labelList.get(i);
                StatItem contentItem = this.item.getStatItems().get(i);

                if (contentItem == null || TextUtils.isEmpty(contentItem.getAmount())) {
                    continue;
                }

                // The first label keeps its 本月 when the text equals
                // OvertimeDataProvider.monthlySalaryLabel.
                if(i==0 && contentItem.getAmount().startsWith("本月") && !OvertimeDataProvider.monthlySalaryLabel.equals(contentItem.getAmount())){
                    textView.setText(contentItem.getAmount().replace("本月",""));
                }else{
                    textView.setText(contentItem.getAmount());
                }
            }
        }
    }

    public final void updateMonthLabel() {
        // With no card or no stat items the badge keeps its previous state. Otherwise only a
        // MonthlyDataItem calculator on the first stat item can show it.
        if (item != null && item.getStatItems().size() > 0) {
            StatItem buttonModel = item.getStatItems().get(0);
            if (buttonModel.getCalculator() instanceof MonthlyDataItem) {
                // 0: 不显示, 1: 按日显示, 2: 按月显示
                int kind = buttonModel.getKind();
                // Any nonzero kind makes the badge visible, but only kinds 1 and 2 set its text.
                // On the 5th of March, kind 1 shows 5 with 日/3月.
                boolean day = (kind != 0);
                monthTv.setVisibility(day ? View.VISIBLE : View.GONE);
                monthDot.setVisibility(day ? View.VISIBLE : View.GONE);
                monthLabel.setVisibility(day ? View.VISIBLE : View.GONE);

                if (kind == 1) {
                    Calendar calendar = Calendar.getInstance();
                    monthTv.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
                    monthLabel.setText(String.format("日/%d月", calendar.get(Calendar.MONTH) + 1));
                } else if (kind == 2) {
                    monthTv.setText(String.valueOf(currentMonth));
                    monthLabel.setText("月");
                }
            } else {
                monthTv.setVisibility(View.GONE);
                monthDot.setVisibility(View.GONE);
                monthLabel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 按容器宽度与屏幕宽度之比，对子控件做等比例缩放
     */
    public void applyScale() {
        // Calls before the widget has layout params and a measured width have no effect.
        if ((getLayoutParams() == null) || (getMeasuredWidth() == 0)) {
            //未初始化
            return;
        }

        //容器的真实宽度/基准宽度
        float scale = getMeasuredWidth() * 1.f / ContextDimensionsKt.getScreenShortSide(getContext());
        // scaleView multiplies the current sizes, so hasScaled limits scaling to one pass. A ratio
        // equal to the stored one, initially 1.0, also returns without setting hasScaled, so a
        // later call with a different width can still scale.
        if (scale == this.scale || hasScaled) {
            return;
        }
        LogHelper.logDebug("TopBoardWidget", "scale:"+ scale);

        hasScaled = true;
        this.scale = scale;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            // The widget's own size is left alone; only children and their descendants are scaled.
            scaleView(getChildAt(i), this.scale);
        }
    }

    /**
     * 对控件尺寸进行缩放
     *
     * @param view  控件
     * @param scale 缩放比例
     */
    public final void scaleView(View view, float scale) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        // Only fixed pixel sizes are scaled, since MATCH_PARENT and WRAP_CONTENT are negative
        // flags. They are rounded to the nearest value: 75 * 0.9 + 0.5 = 68.
        if (layoutParams.width != ViewGroup.LayoutParams.MATCH_PARENT &&
                layoutParams.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
            layoutParams.width = (int) (layoutParams.width * scale + 0.5);
        }

        if (layoutParams.height != ViewGroup.LayoutParams.MATCH_PARENT &&
                layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
            layoutParams.height = (int) (layoutParams.height * scale + 0.5);
        }

        // Margins and padding are truncated rather than rounded.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            marginLayoutParams.leftMargin = (int) (marginLayoutParams.leftMargin * scale);
            marginLayoutParams.topMargin = (int) (marginLayoutParams.topMargin * scale);
            marginLayoutParams.rightMargin = (int) (marginLayoutParams.rightMargin * scale);
            marginLayoutParams.bottomMargin = (int) (marginLayoutParams.bottomMargin * scale);
        }

        view.setLayoutParams(layoutParams);

        view.setPadding((int) (view.getPaddingLeft() * scale), (int) (view.getPaddingTop() * scale),
                (int) (view.getPaddingRight() * scale), (int) (view.getPaddingBottom() * scale));

        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // getTextSize is in pixels, so the result is set in COMPLEX_UNIT_PX so density is not
            // applied twice.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * scale);
        }

        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            int childCount = vg.getChildCount();
            for (int i = 0; i < childCount; i++) {
                scaleView(vg.getChildAt(i), scale);
            }
        }
    }

    /**
     * The same views are rebound on each eye toggle, so translation, typeface, size and the first
     * column's margin are reset first. If no branch below matches, the previous text remains.
     */
    public final void bindContentView(StatItem contentItem, TextView textView, boolean isMoneyHidden) {
        textView.setTranslationY(0);
        textView.setTypeface(digitalTypeFace);
        //重置字体与字号
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
        if(textView.getId() == R.id.first_content_tv){
            // At scale 0.9 the sizes become 39.6 sp and 14.4 sp, and the first column's top margin
            // becomes dimensionToPx of -2.7.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 44 * scale);
            layoutParams.topMargin = ContextDimensionsKt.dimensionToPx(getContext(), -3*scale);
        }else{
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16 * scale);
        }

        if (isMoneyHidden) {
            textView.setText("****");
            textView.setTypeface(null);
            // Moves the mask down by a tenth of the scaled measured height: 120 px at scale 0.9
            // moves 10.8 px.
            textView.setTranslationY(textView.getMeasuredHeight() * scale / 10);
        } else if (!TextUtils.isEmpty(contentItem.getSecondaryText())) {
            textView.setText(contentItem.getSecondaryText());
            if(textView.getId() == R.id.first_content_tv){
                //第一栏，动态布局
                if(textView.getPaint().measureText(contentItem.getSecondaryText()) > firstContentMaxWidth){
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 33);
                    layoutParams.topMargin = 0;

                    if(textView.getPaint().measureText(contentItem.getSecondaryText()) > firstContentMaxWidth){
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
                    }
                }
            }else{
                //不是第一栏，动态缩小字的大小
                textView.post(new Runnable() {
                    @Override
                    public void run() {
                        if(textView.getPaint().measureText(contentItem.getSecondaryText()) > textView.getMeasuredWidth()){
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                        }
                    }
                });
            }
        } else if ("MonthlyBudget".equals(contentItem.getType()) && TextUtils.isEmpty(contentItem.getValueText())) {
            textView.setTypeface(null);
            if(textView.getId() == R.id.first_content_tv){
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20 * scale);
            }else{
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13 * scale);
            }
            textView.setText(getContext().getString(R.string.SimplifiedMainTopBoardView_res_id_0));
        }
    }

    public final void openItem(int index) {
        if (item == null) return;
        if (index >= 0 && index < item.getStatItems().size()) {
            StatItem go = item.getStatItems().get(index);
            go.loadData(getContext());
        }
    }

    /**
     * 更新视图隐藏状态
     */
    public final void updateVisibility() {
        if (item != null && labelList.size() <= item.getStatItems().size()) {
            for (int i = 0; i < labelList.size(); i++) {
                // A stat item of type None hides its column. Columns one and two use INVISIBLE to
                // keep the row spacing, while column three uses GONE.
                boolean shown = !"None".equals(item.getStatItems().get(i).getType());
                View label = labelList.get(i);
                View content = contentList.get(i);
                if(i==0){
                    firstLayout.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
                    label.setVisibility(shown?View.VISIBLE:View.INVISIBLE);
                    content.setVisibility(shown?View.VISIBLE:View.INVISIBLE);
                }else if(i==1){
                    // Column two sets the divider, and column three can only turn it off, so it
                    // stays visible only when both are shown. This needs index 1 handled before
                    // index 2.
                    divider.setVisibility(shown ? View.VISIBLE : View.GONE);
                    label.setVisibility(shown?View.VISIBLE:View.INVISIBLE);
                    content.setVisibility(shown?View.VISIBLE:View.INVISIBLE);
                }else if(i==2){
                    label.setVisibility(shown?View.VISIBLE:View.GONE);
                    content.setVisibility(shown?View.VISIBLE:View.GONE);
                    if(divider.getVisibility()==View.VISIBLE){
                        divider.setVisibility(shown?View.VISIBLE:View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if(isPreviewMode){
            return;
        }

        int id = v.getId();
        if (id == R.id.eye_iv) {
            // Flips the stored flag, posts the event for other listeners, and redraws the icon and
            // values. Labels do not depend on the flag.
            AppPreferences.setMainActivityMoneyHidden(!AppPreferences.isMainActivityMoneyHidden());
            EventBus.post("hide_main_activity_money");
            updateEyeIcon();

            updateContents();
        } else if (id == R.id.first_label_tv || id == R.id.first_content_tv) {
            openItem(0);
        } else if (id == R.id.second_label_tv || id == R.id.second_content_tv) {
            openItem(1);
        } else if (id == R.id.third_label_tv || id == R.id.third_content_tv) {
            openItem(2);
        }
    }

    public void setImageCornerRadius(int radius) {
        if (bgIv != null) {
            bgIv.setRadius(radius);
        }
    }

    public void setIsPreviewMode(boolean isPreviewMode) {
        this.isPreviewMode = isPreviewMode;
    }
}
