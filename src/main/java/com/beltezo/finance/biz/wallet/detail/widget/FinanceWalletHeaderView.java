/*
 * Binds the wallet detail header's three parts from model fields: the top bulletin bar, the total
 * amount with its hide/show toggle, and the cumulative and yesterday profit figures. It also plays
 * count-up and slide-in animations on them. Callers store models with setBulletin, setIncome and
 * setSumMoney and animation requests with the set…AnimationState methods, then call bindAll or
 * bindBulletin, which wrap the inherited profitView, bulletinView and headerView in fresh view
 * holders. Animations are staggered in 1000 ms steps: yesterday profit first, then total profit,
 * then the sum, then the bulletin after all requested ones. The …Animated flags stop a rebind from
 * restarting an animation until initDefaults clears them.
 */
package com.beltezo.finance.biz.wallet.detail.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlanix.tlog.TLog;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.biz.analytis.FinanceLogEvents;
import unnamed.AccountManager;
import com.beltezo.data.preference.AccountInfoPreferences;
import com.beltezo.data.preference.MymoneyPreferences;
import com.beltezo.finance.R;
import com.beltezo.finance.biz.wallet.WalletDetailFragment;
import com.beltezo.finance.biz.wallet.detail.WalletDetailAdapter;
import com.beltezo.finance.biz.wallet.detail.model.BaseType;
import com.beltezo.finance.biz.wallet.detail.model.Bulletin;
import com.beltezo.finance.biz.wallet.detail.model.Income;
import com.beltezo.finance.biz.wallet.detail.model.SumMoney;
import com.beltezo.finance.helper.FinanceJumpHelper;
import com.beltezo.utils.ChinaDecimalFormat;
import com.beltezo.utils.ResUtil;
import unnamed.StringUtils;
import com.ixterio.android.extensions.framework.DimenUtils;

import java.math.BigDecimal;
import java.util.Calendar;

/**
 * 理财钱包页面 WalletDetailHeaderContainer专属
 */
public class FinanceWalletHeaderView extends WalletDetailHeaderContainer {

	/**
	 * Stored by setBulletin; when null, bindAll and bindBulletin hide bulletinView instead of
	 * binding.
	 */
	public Bulletin bulletin;
	/**
	 * Supplies tip visibility and tip clicks in bindSumMoney; every use is guarded by a null
	 * check.
	 */
	public WalletDetailFragment fragment;
	/**
	 * Receives the hide/show toggle click from the amount header; this class never flips the
	 * hidden state itself.
	 */
	public WalletDetailAdapter adapter;

	public FinanceWalletHeaderView(ViewGroup parent, WalletDetailFragment fragment, WalletDetailAdapter adapter) {
		super(parent, fragment.getContext());
		this.fragment = fragment;
		this.adapter = adapter;
		initDefaults();
	}

	/**
	 * Looks up the cumulative and yesterday profit views inside itemView; bindAll builds a new
	 * holder around profitView on each call.
	 */
	public static class ProfitViewHolder extends RecyclerView.ViewHolder {
		public View view;
		public TextView allProfitText;
		public TextView yesterdayProfitText;
		public LinearLayout allProfitLayout;
		public LinearLayout yesterdayProfitLayout;

		public ProfitViewHolder(View itemView) {
			super(itemView);
			this.view = itemView;
			allProfitText = (TextView) view.findViewById(R.id.all_profit_tv);
			yesterdayProfitText = (TextView) view.findViewById(R.id.yesterday_profit_tv);
			allProfitLayout = (LinearLayout) view.findViewById(R.id.all_profit_ll);
			yesterdayProfitLayout = (LinearLayout) view.findViewById(R.id.yesterday_profit_ll);
		}
	}

	/**
	 * Holds the amount text, the hide/show toggle and the tips row found inside headerView.
	 */
	public static class HeaderViewHolder extends RecyclerView.ViewHolder {
		public TextView moneyText;
		public ImageView hideIcon;
		public LinearLayout tipsLayout;
		public LinearLayout hideLayout;

		public HeaderViewHolder(View itemView) {
			super(itemView);
			moneyText = (TextView) itemView.findViewById(R.id.finance_wallet_money_tv);
			hideIcon = (ImageView) itemView.findViewById(R.id.finance_wallet_hide_iv);
			tipsLayout = (LinearLayout) itemView.findViewById(R.id.wrap_tips_ll);
			hideLayout = (LinearLayout) itemView.findViewById(R.id.wrap_hide_ll);
		}
	}

	/**
	 * The item view itself is cast to RelativeLayout, so the bulletin layout root must be one;
	 * animateBulletin resizes this root.
	 */
	public static class TopBulletinViewHolder extends RecyclerView.ViewHolder {
		public RelativeLayout bulletinLayout;
		public MarqueeTextView titleText;
		public ImageView closeIcon;

		public TopBulletinViewHolder(View itemView) {
			super(itemView);
			bulletinLayout = (RelativeLayout) itemView;
			titleText = (MarqueeTextView) itemView.findViewById(R.id.finance_wallet_bulletin_title_tv);
			closeIcon = (ImageView) itemView.findViewById(R.id.finance_wallet_bulletin_close_iv);
		}
	}

	/**
	 * 更新sumMoney的默认值
	 */
	public void setSumMoneyAnimationState(boolean needAnim, String sumMoneyDefault) {
		// needAnim decides whether bindSumMoney counts up; the default string is the start value,
		// parsed as a number after commas are removed.
		this.needSumMoneyAnimation = needAnim;
		this.sumMoneyDefault = sumMoneyDefault;
	}

	/**
	 * 更新yesterdayProfit的默认值
	 */
	public void setYesterdayProfitAnimationState(boolean needAnim, String yesterdayProfitDefault) {
		this.needYesterdayProfitAnimation = needAnim;
		this.yesterdayProfitDefault = yesterdayProfitDefault;
	}

	/**
	 * 更新allProfit的默认值
	 */
	public void setProfitAnimationState(boolean needAnim, String profitDefault) {
		this.needProfitAnimation = needAnim;
		this.profitDefault = profitDefault;
	}


	/**
	 * Requested animations; they also set the stagger delays, and each is cleared by its
	 * animator's end listener, so later delays shrink once an animation finishes.
	 */
	public boolean needSumMoneyAnimation;
	public boolean needProfitAnimation;
	public boolean needYesterdayProfitAnimation;
	/**
	 * Set as soon as an animation starts, so that rebinding while it runs or after it ends does
	 * not start it again.
	 */
	public boolean sumMoneyAnimated;
	public boolean profitAnimated;
	public boolean yesterdayProfitAnimated;
	public boolean bulletinAnimated;

	/**
	 * Start values for the count-ups; initDefaults sets all three to Income.DEFAULT_VALUE.
	 */
	public String sumMoneyDefault;
	public String profitDefault;
	public String yesterdayProfitDefault;

	public Income income;
	public SumMoney sumMoney;

	/**
	 * Kept so that a rebind during a running count-up can defer its final text to the animator's
	 * end.
	 */
	public ValueAnimator sumMoneyAnimator;
	public ValueAnimator profitAnimator;
	public ValueAnimator yesterdayProfitAnimator;

	/**
	 * True if any character lies in [0x4E00, 0x9FA5), with the upper bound excluded; an empty
	 * string gives false and a null string throws NullPointerException.
	 */
	public static boolean containsChinese(String s) {
		for (int i = 0; i < s.length(); i++) {
			if ((s.charAt(i) >= 0x4E00) && (s.charAt(i) < 0x9FA5)) {
				return true;
			}
		}
		return false;
	}

	public final void animateBulletin(final TopBulletinViewHolder holder, boolean isShow, long delay) {
		// A view that has not been measured yet, for example one that is still GONE, reports 0, so
		// the dimension resource supplies the target height.
		int height = holder.bulletinLayout.getMeasuredHeight();
		if (height == 0) {
			height = (int)ResUtil.getDimension(R.dimen.finance_wallet_bulletin);
		}
		final ViewGroup.LayoutParams layoutParams = holder.bulletinLayout.getLayoutParams();
		ValueAnimator animator;
		if (isShow) {
			// Showing grows from 0 to the height and hiding shrinks to 0; after hiding, the view
			// stays VISIBLE at height 0.
			animator = ValueAnimator.ofInt(0, height);
		} else {
			animator = ValueAnimator.ofInt(height, 0);
		}
		// Each frame writes the height into the shared LayoutParams and reapplies them, which
		// forces a relayout.
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int h = (int)animation.getAnimatedValue();
				layoutParams.height = h;
				holder.bulletinLayout.setLayoutParams(layoutParams);
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				// Visibility is set when the animation begins after its delay, so a hidden bar
				// appears only when it starts growing.
				holder.itemView.setVisibility(View.VISIBLE);
			}
		});
		animator.setStartDelay(delay);
		animator.setDuration(500);
		animator.start();
	}

	// 金额从默认值滚动到目标值，结束时显示原始文本
	public final ValueAnimator animateAmount(final TextView textView, long startDelay, String defaultValue, final String amount) {
		float source, beta;
		try {
			source = Float.valueOf(amount.replace(",", ""));
			beta = Float.valueOf(defaultValue.replace(",", ""));
		} catch (NumberFormatException e) {
			TLog.error("投资", "finance", "FinanceWalletHeaderView", e);
			// 转化失败直接显示 amount
			textView.setText(amount);
			return null;
		}
		ValueAnimator va = ValueAnimator.ofFloat(beta, source);
		va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float result = (Float) animation.getAnimatedValue();
				BigDecimal bigDecimal = BigDecimal.valueOf(result);
				double finalResult = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
				ChinaDecimalFormat format = new ChinaDecimalFormat("#,##0.00");
				String newAmount = format.format(finalResult);
				textView.setText(newAmount);
			}
		});
		va.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				textView.setText(amount);
			}
		});
		if (startDelay != 0) {
			va.setStartDelay(startDelay);
		}
		va.setDuration(1000);
		va.start();
		return va;
	}

	/**
	 * Resets every flag and default but leaves existing animators untouched; the constructor calls
	 * it before any bind.
	 */
	public final void initDefaults() {
		needSumMoneyAnimation = false;
		needProfitAnimation = false;
		needYesterdayProfitAnimation = false;
		sumMoneyAnimated = false;
		profitAnimated = false;
		yesterdayProfitAnimated = false;
		sumMoneyDefault = profitDefault = yesterdayProfitDefault = Income.DEFAULT_VALUE;
		bulletinAnimated = false;
	}

	/**
	 * 判断是否需要播放动画，规则：
	 * 1.判断当前用户是否是之前的用户
	 * 2.不同的一天
	 */
	public final boolean isNewDay() {
		String currentUser = AccountManager.getAccountName();
		if (!StringUtils.isEmpty(currentUser) && !currentUser.equals(MymoneyPreferences.getKeyLastFinanceWalletProfitAnimUser())) {
			// 用户发生变化，需要播放动画
			return true;
		} else {
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis());
			int year = calendar.get(Calendar.YEAR);
			int date = calendar.get(Calendar.DAY_OF_YEAR);
			calendar.setTimeInMillis(MymoneyPreferences.getKeyLastFinanceWalletProfitAnimTime());
			int year1 = calendar.get(Calendar.YEAR);
			int date1 = calendar.get(Calendar.DAY_OF_YEAR);

			return (year != year1) || (date != date1);
		}
	}

	public final void bindBulletinView(final TopBulletinViewHolder holder, BaseType model) {
		final Bulletin bulletin = (Bulletin) model;
		// A null model returns without touching the bar.
		if (bulletin == null) {
			return;
		}

		holder.titleText.setText(bulletin.getTitle());
		// Reset before start so the marquee restarts from the beginning on every bind.
		holder.titleText.resetScroll();
		holder.titleText.startScroll(1600);

		final int type = bulletin.getType();
		// Only type 2 shows the close icon; other types hide it with INVISIBLE, so it still takes
		// up layout space.
		if (type == 2) {
			holder.closeIcon.setVisibility(View.VISIBLE);
		} else {
			holder.closeIcon.setVisibility(View.INVISIBLE);
		}

		// Only the first bind slides the bar in. The delay adds 1000 ms per requested animation,
		// so with all three it appears after 3000 ms, once the numbers have finished.
		if (!bulletinAnimated) {
			bulletinAnimated = true;
			animateBulletin(holder, true,
					(needYesterdayProfitAnimation ? 1000 : 0)
							+ (needProfitAnimation ? 1000 : 0)
							+ (needSumMoneyAnimation ? 1000 : 0));
		}

		final String link = bulletin.getUrl();
		holder.bulletinLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With an empty link a tap does not navigate or log, but a type 1 bulletin is
				// still marked read.
				if (!TextUtils.isEmpty(link)) {
					FinanceJumpHelper.jump(context, bulletin.getLinkTitle(), link);
					FinanceLogEvents.newEvent("finance_wallet", "理财钱包-公告")
							.click("跳入")
							.send();
				}
				// Type 1 bulletins are marked read on tap and type 2 on close; other types are
				// never recorded.
				if (type == 1) {
					AccountInfoPreferences.setReadBulletinId(bulletin.getId());
				}
			}
		});
		holder.closeIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (type == 2) {
					AccountInfoPreferences.setReadBulletinId(bulletin.getId());
					FinanceLogEvents.newEvent("finance_wallet", "理财钱包-公告")
							.click("关闭")
							.send();
				}
				// Closing hides the bar for every type, but only type 2 stores its read id and
				// logs the event.
				animateBulletin(holder, false, 0);
			}
		});
	}

	public final void bindSumMoney(final HeaderViewHolder holder, BaseType model) {
		// The instanceof check also rejects null.
		if (!(model instanceof SumMoney)) {
			return;
		}

		// 如果文字是中文，则用小点的字体
		final SumMoney sumMoney = (SumMoney) model;
		// An amount containing these characters is drawn at 30sp and a numeric amount at 40sp, so
		// text fits on one line.
		if (containsChinese(sumMoney.getAmount())) {
			holder.moneyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
		} else {
			holder.moneyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
		}


		// The delay waits 1000 ms for each profit animation requested, for example 2000 ms when
		// both run. The current time and account are stored as the last-animated values that
		// isNewDay reads. This branch does not call isNewDay itself.
		if (needSumMoneyAnimation && !sumMoneyAnimated) {
			int delay = (needYesterdayProfitAnimation ? 1000 : 0)
					+ (needProfitAnimation ? 1000 : 0);
			sumMoneyAnimated = true;
			MymoneyPreferences.setKeyLastFinanceWalletProfitAnimTime(System.currentTimeMillis());
			MymoneyPreferences.setKeyLastFinanceWalletProfitAnimUser(AccountManager.getAccountName());
			sumMoneyAnimator = animateAmount(holder.moneyText, delay, sumMoneyDefault, sumMoney.getAmount());

			if (sumMoneyAnimator != null) {
				sumMoneyAnimator.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						super.onAnimationEnd(animation);
						needSumMoneyAnimation = false;
					}
				});
			}
		} else if (sumMoneyAnimator != null && (sumMoneyAnimator.isRunning() || sumMoneyAnimator.isStarted())) {
			sumMoneyAnimator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					holder.moneyText.setText(sumMoney.getAmount());
				}
			});
		} else {
			holder.moneyText.setText(sumMoney.getAmount());
		}

		// context is cast to BaseToolBarActivity; tip visibility is updated only while that
		// activity is not finishing and fragment is set, otherwise the previous visibility stays.
		if (context != null && !((BaseToolBarActivity) context).isFinishing()) {
			if (fragment != null) {
				if (fragment.shouldShowTips()) {
					holder.tipsLayout.setVisibility(View.VISIBLE);
				} else {
					holder.tipsLayout.setVisibility(View.GONE);
				}
			}
		}

		// sumMoney Color
		holder.moneyText.setTextColor(sumMoney.getAmountColor());
		// In the hidden state the toggle gets a wider left padding and the amount gets extra top
		// padding.
		int padding = DimenUtils.dp2px(context, 10.5f);
		int paddingLeft = DimenUtils.dp2px(context, 14.5f);
		int paddingTop = DimenUtils.dp2px(context, 11f);
		// 显示和隐藏的icon
		if (sumMoney.isHidden()) {
			holder.hideIcon.setImageResource(R.drawable.icon_finance_wallet_hide);
			holder.hideLayout.setPadding(paddingLeft, padding, padding, padding);
			holder.moneyText.setPadding(0, paddingTop, 0, 0);
		} else {
			holder.hideIcon.setImageResource(R.drawable.icon_finance_wallet_show);
			holder.hideLayout.setPadding(padding, padding, padding, padding);
			holder.moneyText.setPadding(0, 0, 0, 0);
		}
		holder.hideLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				adapter.onSecretToggle();
			}
		});
		holder.tipsLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (context != null && !((BaseToolBarActivity) context).isFinishing()) {
					if (fragment != null) {
						fragment.onTipsClick();
					}
				}
			}
		});
	}

	public final void bindProfit(final ProfitViewHolder holder, BaseType model) {
		// A null model binds nothing and leaves the previous texts and listeners in place.
		if (model != null) {
			final Income income = (Income) model;
			// Unlike the sum, the profit also needs isNewDay, so it animates only for a new
			// account or day compared with the stored values. It waits 1000 ms when yesterday's
			// count-up also runs.
			if (needProfitAnimation && !profitAnimated && isNewDay()) {
				profitAnimated = true;
				int delay = (needYesterdayProfitAnimation ? 1000 : 0);
				profitAnimator = animateAmount(holder.allProfitText, delay, profitDefault, income.getAllProfit());

				if (profitAnimator != null) {
					profitAnimator.addListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							super.onAnimationEnd(animation);
							needProfitAnimation = false;
						}
					});
				}
			} else if (profitAnimator != null && (profitAnimator.isRunning() || profitAnimator.isStarted())) {
				profitAnimator.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						super.onAnimationEnd(animation);
						holder.allProfitText.setText(income.getAllProfit());
					}
				});
			} else {
				holder.allProfitText.setText(income.getAllProfit());
			}

			// Yesterday's profit starts without delay, as the first step of the stagger.
			if (needYesterdayProfitAnimation && !yesterdayProfitAnimated && isNewDay()) {
				yesterdayProfitAnimated = true;
				yesterdayProfitAnimator = animateAmount(holder.yesterdayProfitText, 0, yesterdayProfitDefault, income.getYesterdayProfit());

				if (yesterdayProfitAnimator != null) {
					yesterdayProfitAnimator.addListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							super.onAnimationEnd(animation);
							needYesterdayProfitAnimation = false;
						}
					});
				}
			} else if (yesterdayProfitAnimator != null && (yesterdayProfitAnimator.isRunning() || yesterdayProfitAnimator.isStarted())) {
				yesterdayProfitAnimator.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						super.onAnimationEnd(animation);
						holder.yesterdayProfitText.setText(income.getYesterdayProfit());
					}
				});
			} else {
				holder.yesterdayProfitText.setText(income.getYesterdayProfit());
			}

			// Compact mode removes the 6dp top padding from both profit texts.
			if (AccountInfoPreferences.isCompactMode()) {
				holder.yesterdayProfitText.setPadding(0, 0, 0, 0);
				holder.allProfitText.setPadding(0, 0, 0, 0);
			} else {
				int padding = DimenUtils.dp2px(context, 6f);
				holder.yesterdayProfitText.setPadding(0, padding, 0, 0);
				holder.allProfitText.setPadding(0, padding, 0, 0);
			}

			// 累计和昨日收益Color
			holder.allProfitText.setTextColor(income.getAllProfitColor());
			holder.allProfitLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Navigation is delegated to the model with its own link for each figure.
					income.jump(context, income.getAllProfitLink());
				}
			});

			holder.yesterdayProfitText.setTextColor(income.getYesterdayProfitColor());
			holder.yesterdayProfitLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					income.jump(context, income.getYesterdayProfitLink());
				}
			});

		}
	}

	/**
	 * Binds profit, then bulletin, then sum, each with a new holder, so listeners are replaced.
	 * When loadBulletinOnly is true an existing bulletin is not rebound here, though a null
	 * bulletin still hides bulletinView.
	 */
	public void bindAll(boolean loadBulletinOnly) {
		if (this.income != null) {
			bindProfit(new ProfitViewHolder(profitView), income);
		}
		if (this.bulletin != null) {
			if (!loadBulletinOnly) {
				bindBulletinView(new TopBulletinViewHolder(bulletinView), bulletin);
			}
		} else {
			bulletinView.setVisibility(View.GONE);
		}
		if (this.sumMoney != null) {
			bindSumMoney(new HeaderViewHolder(headerView), sumMoney);
		}
	}

	/**
	 * Rebinds only the bulletin; once bulletinAnimated is set, the slide-in does not replay.
	 */
	public void bindBulletin() {
		if (this.bulletin != null) {
			bindBulletinView(new TopBulletinViewHolder(bulletinView), bulletin);
		} else {
			bulletinView.setVisibility(View.GONE);
		}
	}

	/**
	 * The setters only store models; nothing is drawn until bindAll or bindBulletin runs.
	 */
	public void setBulletin(Bulletin bulletin) {
		this.bulletin = bulletin;
	}

	public void setIncome(Income income) {
		this.income = income;
	}

	public void setSumMoney(SumMoney sumMoney) {
		this.sumMoney = sumMoney;
	}

}
