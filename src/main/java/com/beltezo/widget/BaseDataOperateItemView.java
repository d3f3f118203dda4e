/*
 * Draws a row of account data straight onto the canvas rather than through child views: on the
 * left a title with an optional subtitle beneath it, and on the right an amount with an optional
 * currency note. The setters store text and request a redraw. drawContent splits the available
 * width between the two sides, then calls drawTitles inside a canvas shifted by left, and drawDesc
 * afterwards in unshifted coordinates. initPaints prepares the paints and shared metrics once, and
 * both drawing paths use them. The amount's colour comes from isAssets and isBaseDate.
 */
package com.beltezo.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import unnamed.BaseApplication;
import unnamed.ContextDimensionsKt;

/**
 * 基本资料，例如账户的，左侧有两段信息，右侧有一段信息的View
 * 
 */
public class BaseDataOperateItemView extends AbsDataOperateItemView {
	/** 内边距 **/
	public int endPadding;
	/** 横向间距 **/
	public int horizontalSpacing;

	/** 左侧的标题和描述信息 **/
	public String title = "";
	public String subTitle = "";
	/** 右侧的主体和描述信息 **/
	public String desc = "";
	public String foreignCurrencyDec = "";
	/**
	 * Titles use titlePaint and subTitlePaint, and subTitlePaint also draws the currency note. The
	 * amount is measured with descPaint and drawn with descPaint, incomePaint or payoutPaint,
	 * which initPaints gives the same size and typeface.
	 */
	public TextPaint titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
	public TextPaint subTitlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
	public TextPaint descPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
	public TextPaint payoutPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
	public TextPaint incomePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
	/** 标题文本间距 **/
	public int textGap;
	/** 排版 **/
	public BoringLayout.Metrics metrics = new BoringLayout.Metrics();
	/** 是否为资产，决定金额的颜色 **/
	public boolean isAssets = false;
	/**
	 * Only setBaseDateDesc sets this, and reset clears it. It only matters in single-line mode
	 * when isAssets is false.
	 */
	public boolean isBaseDate = false;
	/**
	 * drawContent compares this with half the view height. initPaints sets it to 0, so unless it
	 * is changed later, any view at least two pixels tall gives the subtitle endPadding of extra
	 * width.
	 */
	public int labelPosition;
	/**
	 * setTitle refreshes titleWidth, and so does each drawTitles call; only setSubTitle refreshes
	 * subTitleWidth. Both are read back through their getters.
	 */
	public float titleWidth;
	public float subTitleWidth;
	/** 两行展示时与中线的间距 **/
	public int lineSpacing;

	public BaseDataOperateItemView(Context context) {
		this(context, null);
	}

	public BaseDataOperateItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BaseDataOperateItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
	}

	/** 初始化相关 **/
	public final void initPaints() {
		Context context = getContext();
		Resources resources = context.getResources();

		// Sizes are converted through dimensionToPx. lineSpacing and textGap offset the text lines
		// from the vertical centre, and drawContent subtracts horizontalSpacing twice from the
		// content width.
		lineSpacing = ContextDimensionsKt.dimensionToPx(context, 1.0F);
		// 描述文字的尺寸
		int descTextSize = ContextDimensionsKt.dimensionToPx(context, 18);
		// 标题和子标题的尺寸
		int titleTextSize = ContextDimensionsKt.dimensionToPx(context, 15.75F);
		int subTitleTextSize = ContextDimensionsKt.dimensionToPx(context, 10.125F);
		//标题文字间距
		textGap = ContextDimensionsKt.dimensionToPx(context, 3.0F);

		//文本色
		int mainTextColor = resources.getColor(com.zenlanix.lib.base.R.color.text_color_main);
		int minorTextColor = resources.getColor(com.zenlanix.lib.base.R.color.text_color_minor);
		int payoutColor = resources.getColor(com.beltezo.trans.R.color.account_trans_text_color_payout);
		int incomeColor = resources.getColor(com.beltezo.trans.R.color.account_trans_text_color_income);
		//标题
		titlePaint.setTextSize(titleTextSize);
		titlePaint.setColor(mainTextColor);
		//子标题
		subTitlePaint.setTextSize(subTitleTextSize);
		subTitlePaint.setColor(minorTextColor);
		//描述文字
		descPaint.setTextSize(descTextSize);
		descPaint.setColor(mainTextColor);
		descPaint.setTypeface(Typeface.SANS_SERIF);

		// incomePaint and payoutPaint copy descPaint's size and typeface, so an amount measured
		// with descPaint takes the same width when drawn in either colour.
		incomePaint.setTextSize(descTextSize);
		incomePaint.setColor(incomeColor);
		incomePaint.setTypeface(Typeface.SANS_SERIF);

		payoutPaint.setTextSize(descTextSize);
		payoutPaint.setColor(payoutColor);
		payoutPaint.setTypeface(Typeface.SANS_SERIF);

		// Widths and padding start at zero; setTitle and setSubTitle fill in the two widths later.
		titleWidth = 0;
		endPadding = 0;
		labelPosition = 0;
		subTitleWidth = 0;
		// 横向间距
		horizontalSpacing = ContextDimensionsKt.dimensionToPx(context, 5.0F);
		// 默认不展示细节描述
		setDetailed(false);
	}

	@Override
	public void drawContent(Canvas canvas, int left, int right) {
		// 文本展示框宽度和高度
		int contentWidth = right - left - endPadding - 2 * horizontalSpacing;
		// A negative width means the row is too narrow for its padding, so drawing stops with an
		// exception whose message comes from a string resource.
		if (contentWidth < 0) {
			throw new IllegalArgumentException(BaseApplication.context.getString(com.beltezo.trans.R.string.BaseDataOperateItemView_res_id_0));
		}

		//计算标题和描述的显示宽度
		float titleWidthFinal = 0;
		float subTitleWidthFinal = 0;
		float descWidthFinal = 0;
		// 最大值
		float maxWidth = 0;

		//标题宽度
		if (!TextUtils.isEmpty(title)) {
			titleWidthFinal = titlePaint.measureText(title);
		}
		//子标题宽度
		if (!TextUtils.isEmpty(subTitle)) {
			subTitleWidthFinal = subTitlePaint.measureText(subTitle);
		}
		//描述宽度
		if (!TextUtils.isEmpty(desc)) {
			descWidthFinal = descPaint.measureText(desc);
		}
		int halfContentWidth = contentWidth / 2;
		//当描述和标题之和超过文本区域的宽度时,标题的宽度减小
		if (descWidthFinal + Math.max(titleWidthFinal, subTitleWidthFinal) > contentWidth) {

			// With contentWidth 290: an amount of 100 beside a title of 220 exceeds the width, and
			// since 100 < 145 both title limits become 190. An amount of 200 beside a title of 150
			// takes the else branch, where 150 >= 145 caps both limits at 145. With a title of 120
			// the titles keep 120, even though the total still passes 290.
			if (descWidthFinal < halfContentWidth) {
				titleWidthFinal = contentWidth - descWidthFinal;
				subTitleWidthFinal = contentWidth - descWidthFinal;

			} else {
				maxWidth = Math.max(titleWidthFinal, subTitleWidthFinal);
				// 标题未超过一半时保持原宽度
				if (maxWidth >= halfContentWidth) {
					titleWidthFinal = halfContentWidth;
					subTitleWidthFinal = halfContentWidth;
				}
			}
		}

		// When labelPosition lies in the top half, only the subtitle limit gains endPadding; the
		// title limit is unchanged.
		if (labelPosition < (getHeight() / 2)) {
			// 顶齐
			subTitleWidthFinal += endPadding;
		}

		// 保存画布
		int saveCount = canvas.save();
		// Titles are drawn from x = left, so drawTitles can work from 0. The canvas is restored
		// before drawDesc, which uses the absolute right edge.
		canvas.translate(left, 0f);

		// The limits are truncated to int here and become both the BoringLayout widths and the
		// ellipsis points.
		drawTitles(canvas, (int) titleWidthFinal, (int) subTitleWidthFinal);
		// 还原画布
		canvas.restoreToCount(saveCount);

		// 绘制中间描述,分一行和两行展示
		drawDesc(canvas, right);
	}

	/**
	 * 绘制描述文字
	 */
	public final void drawDesc(Canvas canvas, int right) {
		// 两行展示
		if (!TextUtils.isEmpty(foreignCurrencyDec) && !TextUtils.isEmpty(desc)) {
			// 描述[金额] 的宽度
			final float descWidth = descPaint.measureText(desc);
			// 描述[币种] 的宽度
			final float foreignCurrencyDecWidth = subTitlePaint.measureText(foreignCurrencyDec);
			// Two-line mode needs both the note and the amount. The amount's baseline sits
			// lineSpacing above the centre (height / 2, an integer division). The note's baseline
			// sits lineSpacing plus one subTitlePaint line height below it. Both are right-aligned
			// at right.
			float textHeight = subTitlePaint.descent() - subTitlePaint.ascent();
			// 描述金额-y坐标
			float desc_Y = (getMeasuredHeight() / 2) - this.lineSpacing;
			// 描述金额-x坐标
			float desc_X = right - descWidth;
			// 描述币种-y坐标
			float foreignCurrencyDec_Y = (getMeasuredHeight() / 2) + this.lineSpacing + textHeight;
			// 描述币种-x坐标
			float foreignCurrencyDec_X = right - foreignCurrencyDecWidth;

			if (!TextUtils.isEmpty(desc)) {
				// In this mode only isAssets picks the colour: income colour for assets, payout
				// colour otherwise. isBaseDate is not consulted here.
				if (this.isAssets) {
					canvas.drawText(desc, desc_X, desc_Y, incomePaint);
				} else {
					canvas.drawText(desc, desc_X, desc_Y, payoutPaint);
				}
			}
			//如果外币备注[也就是币种]不为空，且描述（金额）不为空，那么就两个文本都展开,
			canvas.drawText(foreignCurrencyDec, foreignCurrencyDec_X, foreignCurrencyDec_Y, subTitlePaint);
		} else if (!TextUtils.isEmpty(desc)) {//只有金额
			// The amount is drawn alone when the note is empty. An empty amount draws nothing,
			// even when a note is set.
			final float descWidth = descPaint.measureText(desc);
			float textHeight = descPaint.descent() - descPaint.ascent();

			// This baseline centres the text box vertically. Height 100, ascent -20 and descent 5
			// give textHeight 25 and baseline 57.5, so the text spans 37.5 to 62.5 around the
			// centre at 50.
			float desc_Y = ((getMeasuredHeight() + textHeight) / 2) - descPaint.descent();
			float desc_X = right - descWidth;

			// Colour precedence: isAssets wins, then isBaseDate selects the neutral descPaint
			// colour, otherwise the payout colour is used.
			if (this.isAssets) {
				canvas.drawText(desc, desc_X, desc_Y, incomePaint);
			} else if (isBaseDate) {
				canvas.drawText(desc, desc_X, desc_Y, descPaint);
			} else {
				canvas.drawText(desc, desc_X, desc_Y, payoutPaint);
			}
		}
	}
	/**
	 * 绘制标题和描述文字
	 */
	public final void drawTitles(Canvas canvas, int titleTextMaxWidth, int subtitleTextMaxWidth) {
		// Both branches assign textLayout, which is read after the if to refresh titleWidth.
		Layout textLayout;
		// 单行展示
		if (TextUtils.isEmpty(subTitle)) {
			float textHeight = titlePaint.descent() - titlePaint.ascent();
			// 考虑文字间隔后的，文字方格的起始坐标
			float translateY = (getMeasuredHeight() - textHeight) / 2 - this.textGap;

			int saveCount = canvas.save();
			// 移动画笔坐标到这一行的开始
			canvas.translate(0f, translateY);

			// metrics is shared, so it is refilled from the paint being laid out before each
			// BoringLayout.make, which takes its line metrics from it.
			titlePaint.getFontMetricsInt(metrics);
			// The layout width and the ellipsis width are the same limit, so longer text is cut
			// and ends with an ellipsis.
			textLayout = BoringLayout.make(title, titlePaint, titleTextMaxWidth, Layout.Alignment.ALIGN_NORMAL, 0f, 0f,
				metrics, true, TextUtils.TruncateAt.END, titleTextMaxWidth);
			textLayout.draw(canvas);
			// 恢复画布
			canvas.restoreToCount(saveCount);

		} else { // 文字显示在两行
			int viewHeight = getMeasuredHeight();
			float textHeight = titlePaint.descent() - titlePaint.ascent();

			// 1 绘制标题
			float translateY = (viewHeight / 2) - textHeight - this.lineSpacing;

			// 保存画布
			int saveCount = canvas.save();
			// 移动画笔坐标到这一行的开始
			canvas.translate(0f, translateY);

			titlePaint.getFontMetricsInt(metrics);
			textLayout = BoringLayout.make(title, titlePaint, titleTextMaxWidth, Layout.Alignment.ALIGN_NORMAL, 0f, 0f,
				metrics, true, TextUtils.TruncateAt.END, titleTextMaxWidth);
			textLayout.draw(canvas);
			// 恢复画布
			canvas.restoreToCount(saveCount);

			// 2 绘制文本
			translateY = (viewHeight / 2) + this.lineSpacing + this.textGap;
			saveCount = canvas.save();
			canvas.translate(0f, translateY);

			subTitlePaint.getFontMetricsInt(metrics);
			Layout subTitleLayout = BoringLayout.make(subTitle, subTitlePaint, subtitleTextMaxWidth, Layout.Alignment.ALIGN_NORMAL,
				0f, 0f, metrics, true, TextUtils.TruncateAt.END, subtitleTextMaxWidth);
			subTitleLayout.draw(canvas);
			// 恢复画布
			canvas.restoreToCount(saveCount);
		}
		// 标题实际展示的宽度
		titleWidth = Math.min(textLayout.getWidth() - horizontalSpacing, titlePaint.measureText(title));

	}

	/**
	 * Only text, isAssets and isBaseDate are cleared. The stored widths keep their values.
	 */
	public void reset() {
		this.title = "";
		this.subTitle = "";
		this.desc = "";
		this.foreignCurrencyDec = "";
		this.isAssets = false;
		this.isBaseDate = false;
	}

	public String getForeignCurrencyDec() {
		return foreignCurrencyDec;
	}


	public String getSubTitle() {
		return subTitle;
	}


	public float getSubTitleWidth() {
		return subTitleWidth;
	}

	public String getTitle() {
		return title;
	}

	public float getTitleWidth() {
		return titleWidth;
	}

	/**
	 * setAssetsDesc and setLiabilityDesc only store the amount; the colour still follows isAssets,
	 * which is set separately through setIsAssets.
	 */
	public void setAssetsDesc(String text) {
		this.desc = text;
		invalidate();
	}

	/**
	 * Later calls to setDesc, setAssetsDesc or setLiabilityDesc replace the text but leave this
	 * flag on.
	 */
	public void setBaseDateDesc(String text) {
		this.desc = text;
		isBaseDate = true;
		invalidate();
	}

	public void setDesc(String text) {
		desc = text;
		invalidate();
	}


	public void setForeignCurrencyDec(String foreignCurrencyDec) {
		this.foreignCurrencyDec = foreignCurrencyDec;
		invalidate();
	}




	/**
	 * The Boolean argument is unboxed, so null throws NullPointerException. No redraw is requested
	 * here; the colour applies at the next draw.
	 */
	public void setIsAssets(Boolean b) {
		this.isAssets = b;
	}

	public void setLiabilityDesc(String text) {
		this.desc = text;
		invalidate();
	}

	public void setSubTitle(String text) {
		this.subTitle = text;
		// Only non-empty text is measured, so an empty subtitle leaves subTitleWidth at its
		// previous value.
		if (!TextUtils.isEmpty(text)) {
			subTitleWidth = subTitlePaint.measureText(subTitle);
		}
		invalidate();
	}

	public void setTitle(String text) {
		title = text;
		// Empty text keeps the old titleWidth until the next drawTitles recomputes it.
		if (!TextUtils.isEmpty(text)) {
			titleWidth = titlePaint.measureText(title);
		}
		invalidate();
	}
}
