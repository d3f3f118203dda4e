/*
 * Builds a toolbar by inflating its own layout into itself, finding the child views, wiring their
 * click handlers, and applying a type. The type decides which of the back title, drop-down area,
 * right-hand menu and tab strip are visible. Right-hand entries are kept as a list of ToastParams
 * and rebuilt into the ActionMenuView's Menu by refreshMenu, which also tints icons and text.
 * textAndIconColor and rightMenuColor are the state all tinting reads, so the color setters
 * re-tint existing drawables and rebuild the menu. Methods that touch child views rely on initView
 * having run bindViews first.
 */
package com.beltezo.widget.toolbar;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;

import com.ixterio.ui.R;
import com.ixterio.ui.tablayout.SuiTabLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.ContextDimensionsKt;
import unnamed.StatusBarUtils;
import unnamed.ToastParams;
import unnamed.ViewThemeHelper;

/**
 * 工具条组件
 */
public class SuiToolbar extends Toolbar {
	/**
	 * {@value #TOOLBAR_TYPE_NORMAL}:常规。包含：标题、右侧菜单
	 */
	public static final int TOOLBAR_TYPE_NORMAL = 0;

	/**
	 * {@value #TOOLBAR_TYPE_BACK}:返回按钮 + 右侧菜单
	 */
	public static final int TOOLBAR_TYPE_BACK = 1;

	/**
	 * {@value #TOOLBAR_TYPE_TABS}:带Tab条
	 */
	public static final int TOOLBAR_TYPE_TABS = 2;

	/**
	 * {@value #TOOLBAR_TYPE_TITLE_AND_MENU}:标题 + 右侧菜单
	 */
	public static final int TOOLBAR_TYPE_TITLE_AND_MENU = 3;

	/**
	 * {@value #TOOLBAR_TYPE_TITLE_AND_MENU_WITHOUT_ICON}:标题 + 右侧菜单（下拉图标隐藏且不可点击）
	 */
	public static final int TOOLBAR_TYPE_TITLE_AND_MENU_WITHOUT_ICON = 4;

	/**
	 * 当前toolbar类型
	 */
	public int toolbarType;

	public TextView subTitleView;

	public View backView;
	public ImageView backIconView;
	public TextView backTitleView;
	public SuiTabLayout tabLayout;

	public TextView centerTitleView;
	public LinearLayout dropDownMenuContainer;
	public ImageView dropDownMenuIcon;
	public ActionMenuView actionMenuView;
	public View divider;

	/**
	 * Source for refreshMenu and for finding which entry a clicked item came from; only entries
	 * whose isCancelable is true become menu items.
	 */
	public ArrayList<ToastParams> menuItems = new ArrayList<>();
	/**
	 * Raw list of boxed icon resource ids. refreshMenu checks each entry's getIconRes against it
	 * and leaves matching icons untinted.
	 */
	public List untintedItemIds = new ArrayList();
	/**
	 * System.currentTimeMillis() of the last accepted drop-down click.
	 */
	public long lastDropMenuClickTime;
	public MenuItemSelectListener menuItemSelectListener;
	public BackClickListener backClickListener;
	public SubTitleClickListener subTitleClickListener;
	public DropMenuToggleListener dropMenuToggleListener;
	/**
	 * Used only by the style methods for status bar changes; when null they change colors alone.
	 */
	public Activity activity;


	/**
	 * Starts at 0. Because setTextAndIconColor returns early on an equal value, a first call with
	 * 0 re-tints nothing. A rightMenuColor of 0 makes menu items fall back to this color.
	 */
	@ColorInt
	public int textAndIconColor;
	/**
	 * 单独对右侧工具栏进行染色
	 */
	@ColorInt
	public int rightMenuColor;
	/**
	 * 是否对右侧工具栏进行染色
	 */
	public boolean tintMenuIcon = true;
	/**
	 * Last state passed to setDropMenuStatus; the click handler toggles from it.
	 */
	public boolean dropMenuExpanded;
	/**
	 * Passed to TextView.setTextSize(float), so it is in scaled pixels.
	 */
	public float menuTextSize = 16;

	public SuiToolbar(Context context) {
		super(context);
		initView(context);
	}

	public SuiToolbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public SuiToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	/**
	 * 设置Menu字体颜色
	 *
	 * @param color
	 */
	private void setMenuTextColor(@ColorInt int color) {
		// Only ActionMenuItemView children get the color and size; any other child view is left as
		// it is.
		ColorStateList colorStateList = ViewThemeHelper.getTintColorStateList(color);
		ActionMenuItemView actionItemView;

		for (int i = 0; i < actionMenuView.getChildCount(); i++) {
			View actionView = actionMenuView.getChildAt(i);
			if (actionView instanceof ActionMenuItemView) {
				actionItemView = (ActionMenuItemView) actionView;
				actionItemView.setTextColor(colorStateList);
				setTextSize(actionItemView);
			}
		}
	}

	private void setTextSize(ActionMenuItemView item) {
		// Also resets the typeface to normal style on every call.
		item.setTextSize(menuTextSize);
		item.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
	}

	/**
	 * 获取actionMenuView
	 */
	public ActionMenuView getActionMenuView() {
		return this.actionMenuView;
	}

	/**
	 * 获取返回图标View
	 */
	public ImageView getBackIconView() {
		return backIconView;
	}

	/**
	 * 返回标题
	 */
	public String getBackTitle() {
		return this.backTitleView.getText().toString();
	}

	/**
	 * 获取返回标题TextView
	 */
	public TextView getBackTitleTextView() {
		return backTitleView;
	}

	/**
	 * 获取中心标题
	 */
	public String getCenterTitle() {
		return centerTitleView.getText().toString();
	}

	/**
	 * 获取当前toolbar类型
	 */
	public int getCurrentToolbarType() {
		return this.toolbarType;
	}

	/**
	 * 返回Tab组件
	 */
	public SuiTabLayout getTabLayout() {
		return this.tabLayout;
	}

	/**
	 * 增加不染色icon的id值
	 *
	 * @param id id值
	 */
	public void addUntintedItemId (int id) {
		// The int is boxed, so contains compares by value and a repeated id is stored once. The
		// change shows only after the next refreshMenu.
		if (untintedItemIds != null && !untintedItemIds.contains(id)) {
			untintedItemIds.add(id);
		}
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public final void bindViews() {
		// Must run after the inflate in initView, since every id is looked up among this view's
		// inflated children.
		actionMenuView = findViewById(R.id.sui_toolbar_action_menu_view);
		backView = findViewById(R.id.sui_toolbar_back);
		backIconView = findViewById(R.id.sui_toolbar_back_iv);
		backTitleView = findViewById(R.id.sui_toolbar_back_title);
		subTitleView = findViewById(R.id.sui_toolbar_subtitle);
		dropDownMenuContainer = findViewById(R.id.sui_toolbar_drop_down_menu_container);
		centerTitleView = findViewById(R.id.sui_toolbar_center_title_tv);
		dropDownMenuIcon = findViewById(R.id.sui_toolbar_drop_down_menu_iv);
		tabLayout = findViewById(R.id.sui_toolbar_tab_layout);
		divider = findViewById(R.id.sui_toolbar_divider);

		ViewGroup.LayoutParams lp = dropDownMenuContainer.getLayoutParams();
		// Fixes the drop-down area at 40% of the screen's short side, for example 432 px when that
		// side is 1080 px.
		lp.width = (int) (0.4f * ContextDimensionsKt.getScreenShortSide(getContext()));

		dropDownMenuIcon.setImageResource(R.drawable.icon_triangle_down_gray_v12);
	}

	public final void initView(Context context) {
		// attachToRoot true adds the inflated children directly to this toolbar, where bindViews
		// then finds them.
		LayoutInflater.from(context).inflate(R.layout.sui_toolbar_layout_v12, this, true);
		bindViews();
		// Listeners go on after binding and before setToolbarType. Type 4 must override the
		// clickable flag that setOnClickListener turns on.
		bindListeners();

		setToolbarType(TOOLBAR_TYPE_NORMAL);
	}

	/**
	 * 刷新Menu
	 */
	public void refreshMenu() {
		// Rebuilds from scratch, so items put on the Menu by other code are dropped.
		Menu menu = actionMenuView.getMenu();
		menu.clear();
		for (ToastParams params : menuItems) {
			if (params.isCancelable()) {
				// Menu.add takes group id, item id, order and title, so getGravity becomes the
				// item id that the click handler later matches. isShowing decides whether the item
				// is enabled.
				MenuItem item = menu.add(params.getOffsetX(), params.getGravity(), params.getOffsetY(), params.getMessage());
				item.setEnabled(params.isShowing());
				// Icons stay as given when tinting is off or their resource id is listed.
				// Otherwise they are tinted with rightMenuColor, or with textAndIconColor when
				// rightMenuColor is 0.
				if (!tintMenuIcon || untintedItemIds.contains(params.getIconRes())) {
					if (params.getIcon() != null) {
						item.setIcon(params.getIcon());
					}
				} else {
					if (params.getIcon() != null) {
						item.setIcon(ViewThemeHelper.tintDrawable(getContext(), params.getIcon(), rightMenuColor == 0 ? textAndIconColor : rightMenuColor));
					}
				}
				MenuItemCompat.setActionView(item, params.getCustomView());
				// getDuration supplies the show-as-action flags.
				MenuItemCompat.setShowAsAction(item, params.getDuration());
			}
		}
		// Menu text uses the same color fallback as the icons.
		setMenuTextColor(rightMenuColor == 0 ? textAndIconColor : rightMenuColor);
	}

	public final void bindListeners() {
		backView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (backClickListener != null) {
					backClickListener.onBackClick(view);
				}
			}
		});

		subTitleView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (subTitleClickListener != null) {
					subTitleClickListener.onSubTitleClick(view);
				}
			}
		});

		// Posted after each accepted click to make the container clickable again 300 ms later.
		final Runnable runnable = new Runnable() {
			@Override
			public void run() {
				dropDownMenuContainer.setClickable(true);
			}
		};

		dropDownMenuContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 下拉菜单容器点击事件，300ms内忽略重复点击
				if (System.currentTimeMillis() - lastDropMenuClickTime > 300) {
					setDropMenuStatus(!dropMenuExpanded);
					lastDropMenuClickTime = System.currentTimeMillis();

					// While unclickable, taps do not reach this handler at all, on top of the time
					// check.
					dropDownMenuContainer.setClickable(false);
					postDelayed(runnable, 300);
				}
			}
		});

		actionMenuView.setOnMenuItemClickListener(new ActionMenuView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem menuItem) {
				// ActionMenuView 点击事件
				if (menuItemSelectListener != null) {
					// Entries are matched by getGravity, the item id given in refreshMenu. The
					// listener's return value becomes the click result, and with no listener or no
					// match, false is returned.
					for (ToastParams params : menuItems) {
						if (params.getGravity() == menuItem.getItemId()) {
							return menuItemSelectListener.onMenuItemSelect(params);
						}
					}
				}
				return false;
			}
		});
	}

	/**
	 * Each style method sets a background and a text and icon color, then changes the status bar
	 * through the Activity's window. Without setActivity the status bar is left alone.
	 */
	public void applyTransparentLightStyle() {
		setToolbarBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
		setTextAndIconColor(Color.parseColor("#666666"));

		if (activity != null) {
			StatusBarUtils.setLightStatusBar(activity.getWindow());
		}
	}

	public void applyTransparentDarkStyle() {
		setToolbarBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
		setTextAndIconColor(ContextCompat.getColor(getContext(), R.color.white));

		if (activity != null) {
			StatusBarUtils.setTransparentStatusBar(activity.getWindow());
		}
	}

	public void applyWhiteBackgroundStyle() {
		setToolbarBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
		setTextAndIconColor(Color.parseColor("#666666"));

		if (activity != null) {
			StatusBarUtils.setLightStatusBar(activity.getWindow());
		}
	}

	public void setToolbarType(final int toolbarType) {
		// Stored before branching. An unknown value recurses once with TOOLBAR_TYPE_NORMAL, which
		// overwrites it.
		this.toolbarType = toolbarType;

		if (toolbarType == TOOLBAR_TYPE_NORMAL) {
			// 常规业务。包含：标题、右侧菜单
			setBackTitleVisible(true);
			setDropMenuVisible(false);

			setRightMenuVisible(true);

			setTabLayoutVisible(false);
		} else if (toolbarType == TOOLBAR_TYPE_BACK) {
			// 返回按钮 + 右侧菜单
			setBackTitleVisible(false);
			setDropMenuVisible(false);

			setRightMenuVisible(true);

			setTabLayoutVisible(false);
		} else if (toolbarType == TOOLBAR_TYPE_TABS) {
			// 带Tab条
			setBackTitleVisible(true);
			setDropMenuVisible(false);

			setRightMenuVisible(false);

			setTabLayoutVisible(true);
		} else if (toolbarType == TOOLBAR_TYPE_TITLE_AND_MENU) {
			// 标题 + 右侧菜单
			setBackTitleVisible(false);
			setDropMenuVisible(true);

			setRightMenuVisible(true);

			setTabLayoutVisible(false);
		} else if (toolbarType == TOOLBAR_TYPE_TITLE_AND_MENU_WITHOUT_ICON) {
			// 标题 + 右侧菜单(下拉图标隐藏且不可点击)
			setBackTitleVisible(false);
			setDropMenuVisible(true);
			// Only this type changes the icon's visibility and the container's clickable flag, and
			// no other type sets them back.
			setDropMenuIconVisible(false);
			// Must follow bindListeners, since setOnClickListener marks the container clickable;
			// initView calls them in that order.
			dropDownMenuContainer.setClickable(false);

			setRightMenuVisible(true);

			setTabLayoutVisible(false);
		} else {
			setToolbarType(TOOLBAR_TYPE_NORMAL);
		}
	}

	/**
	 * 设置返回图标
	 *
	 * @param resId 图片id
	 */
	public void setBackIcon(@DrawableRes int resId) {
		// The Drawable overload tints the resolved image with textAndIconColor.
		setBackIcon(ContextCompat.getDrawable(getContext(), resId));
	}

	/**
	 * 设置返回图标是否可见
	 *
	 * @param isVisible true：是 false：否
	 */
	public void setBackIconVisible(boolean isVisible) {
		backIconView.setVisibility(isVisible ? VISIBLE : GONE);
	}

	/**
	 * 设置ToolBar文字
	 *
	 * @param title 标题
	 */
	public void setBackTitle(CharSequence title) {
		backTitleView.setText(title);
	}

	/**
	 * 设置Title Text颜色
	 *
	 * @param color
	 */
	public void setBackTitleColor(@ColorInt int color) {
		final ColorStateList colorStateList = ViewThemeHelper.getTintColorStateList(color);
		backTitleView.setTextColor(colorStateList);
	}

	/**
	 * 是否显示标题
	 *
	 * @param isVisible true：显示 false：不显示
	 */
	public void setBackTitleVisible(boolean isVisible) {
		backTitleView.setVisibility(isVisible ? VISIBLE : GONE);
	}

	/**
	 * 是否显示返回View
	 *
	 * @param isVisible true：是 false：否
	 */
	public void setBackViewVisible(boolean isVisible) {
		backView.setVisibility(isVisible ? VISIBLE : GONE);
	}

	/**
	 * 设置中心标题
	 *
	 * @param title
	 */
	public void setCenterTitle(CharSequence title) {
		centerTitleView.setText(title);
		// Re-measures the title for its new text.
		centerTitleView.requestLayout();
	}

	/**
	 * 设置 Center Text颜色
	 *
	 * @param color
	 */
	public void setCenterTitleColor(@ColorInt int color) {
		final ColorStateList colorStateList = ViewThemeHelper.getTintColorStateList(color);
		centerTitleView.setTextColor(colorStateList);
	}

	/**
	 * 是否显示中心标题
	 *
	 * @param isVisible true：显示 false：不显示
	 */
	public void setCenterTitleVisible(boolean isVisible) {
		centerTitleView.setVisibility(isVisible ? VISIBLE : GONE);
	}

	/**
	 * 设置下划线是否可见
	 *
	 * @param isVisible true：可见 false：不可见
	 */
	public void setDividerVisible(boolean isVisible) {
		divider.setVisibility(isVisible ? VISIBLE : GONE);
	}

	/**
	 * 设置下拉图标
	 *
	 * @param resId 图片id
	 */
	public void setDropMenuIcon(@DrawableRes int resId) {
		setDropMenuIcon(ContextCompat.getDrawable(getContext(), resId));
	}

	/**
	 * 设置下拉图标是否可见
	 *
	 * @param isVisible true：可见 false：不可见
	 */
	public void setDropMenuIconVisible(boolean isVisible) {
		dropDownMenuIcon.setVisibility(isVisible ? VISIBLE : GONE);
	}

	/**
	 * 设置下拉菜单的显示状态，即引导图标的旋转状态
	 *
	 * @param isExpand true：展开 false：收缩
	 */
	public void setDropMenuStatus(boolean isExpand) {
		// Each call starts a 200 ms rotation from a fixed start angle, not from the arrow's
		// current angle.
		dropDownMenuIcon.clearAnimation();

		ObjectAnimator objectAnimator;
		if (isExpand) {
			// 箭头 0 -> -180
			objectAnimator = ObjectAnimator.ofFloat(dropDownMenuIcon, "rotation", 0, -180);
		} else {
			// 箭头 -180 -> 0
			objectAnimator = ObjectAnimator.ofFloat(dropDownMenuIcon, "rotation", -180, 0);
		}

		objectAnimator.setDuration(200).start();
		// State and listener update as soon as the rotation starts, not when it ends.
		dropMenuExpanded = isExpand;

		if (dropMenuToggleListener != null) {
			dropMenuToggleListener.onDropMenuToggle(isExpand);
		}
	}

	/**
	 * 下拉图标及菜单是否可见
	 *
	 * @param isVisible true：可见 false：不可见
	 */
	public void setDropMenuVisible(boolean isVisible) {
		dropDownMenuContainer.setVisibility(isVisible ? VISIBLE : GONE);
	}

	/**
	 * 设置菜单选项列表
	 *
	 * @param menuItems 菜单选项列表
	 */
	public void setMenuItemList(List<ToastParams> menuItems) {
		// Entries are copied into the toolbar's own list, so later changes to the caller's list do
		// not show. The menu is rebuilt right away.
		this.menuItems.clear();
		this.menuItems.addAll(menuItems);
		refreshMenu();
	}

	/**
	 * 设置菜单字体大小
	 *
	 * @param textSize 菜单字体大小
	 */
	public void setMenuTextSize(float textSize){
		// Does not rebuild; the new size applies on the next refreshMenu.
		menuTextSize = textSize;
	}

	/**
	 * 设置返回按钮点击事件
	 *
	 * @param backClickListener 返回按钮点击事件
	 */
	public void setOnBackClickListener(BackClickListener backClickListener) {
		this.backClickListener = backClickListener;
	}

	/**
	 * 设置下拉按钮点击事件
	 *
	 * @param dropMenuToggleListener 下拉按钮点击事件
	 */
	public void setOnDropMenuToggleListener(DropMenuToggleListener dropMenuToggleListener) {
		this.dropMenuToggleListener = dropMenuToggleListener;
	}

	/**
	 * 设置菜单选项点击事件
	 *
	 * @param itemSelectedListener 菜单选项点击事件
	 */
	public void setOnMenuItemSelectListener(MenuItemSelectListener itemSelectedListener) {
		this.menuItemSelectListener = itemSelectedListener;
	}

	/**
	 * 设置副标题点击事件
	 *
	 * @param subTitleClickListener 副标题点击事件
	 */
	public void setOnSubTitleClickListener(SubTitleClickListener subTitleClickListener) {
		this.subTitleClickListener = subTitleClickListener;
	}

	/**
	 * 设置菜单项染色
	 *
	 * @param rightMenuColor 染色的颜色
	 */
	public void setRightMenuColor(@ColorInt int rightMenuColor) {
		this.rightMenuColor = rightMenuColor;
		// Rebuilds so icons and text take the new color; 0 falls back to textAndIconColor.
		refreshMenu();
	}

	/**
	 * 是否显示菜单
	 *
	 * @param isVisible true：显示 false：不显示
	 */
	public void setRightMenuVisible(boolean isVisible) {
		actionMenuView.setVisibility(isVisible ? VISIBLE : GONE);
	}

	/**
	 * 设置Tab条指示器颜色
	 *
	 * @param color 指示器颜色
	 */
	public void setSelectedTabIndicatorColor(@ColorInt int color) {
		tabLayout.setIndicatorColor(color);
	}

	/**
	 * 设置子标题
	 *
	 * @param title 标题
	 */
	public void setSubTitle(CharSequence title) {
		subTitleView.setText(title);
	}

	/**
	 * 设置子标题颜色
	 *
	 * @param color 颜色
	 */
	public void setSubTitleColor(@ColorInt int color) {
		final ColorStateList colorStateList = ViewThemeHelper.getTintColorStateList(color);
		subTitleView.setTextColor(colorStateList);
	}

	/**
	 * 子标题是否可见
	 *
	 * @param isVisible true：可见 false：不可见
	 */
	public void setSubTitleVisible(boolean isVisible) {
		subTitleView.setVisibility(isVisible ? VISIBLE : GONE);
	}

	public void setTabLayoutVisible(boolean isVisible){
		tabLayout.setVisibility(isVisible ? VISIBLE : GONE);
	}

	/**
	 * Tab条颜色
	 *
	 * @param colorStateList 颜色StateList
	 */
	public void setTabTextColors(ColorStateList colorStateList) {
		// A null value is ignored and the current colors remain.
		if (colorStateList != null) {
			tabLayout.setTabTextColors(colorStateList);
		}
	}

	/**
	 * 设置标题、菜单图标和菜单项颜色
	 *
	 * @param textAndIconColor 颜色值
	 */
	public void setTextAndIconColor(@ColorInt int textAndIconColor) {
		// An equal color returns early with nothing re-tinted.
		if (textAndIconColor == this.textAndIconColor) {
			return;
		}
		// Stored before the calls below, which read the field to tint.
		this.textAndIconColor = textAndIconColor;

		setBackTitleColor(textAndIconColor);
		// Passes the current drawables back through their setters so they are re-tinted with the
		// new color.
		setBackIcon(backIconView.getDrawable());
		setSubTitleColor(textAndIconColor);
		setCenterTitleColor(textAndIconColor);
		setDropMenuIcon(dropDownMenuIcon.getDrawable());
		refreshMenu();
	}

	/**
	 * 设置是否对右侧菜单图标染色
	 *
	 * @param tintMenuIcon 是否染色
	 */
	public void setTintMenuIcon(boolean tintMenuIcon) {
		// Takes effect on the next refreshMenu.
		this.tintMenuIcon = tintMenuIcon;
	}

	/**
	 * 设置背景颜色
	 *
	 * @param color 颜色值
	 */
	public void setToolbarBackgroundColor(@ColorInt int color) {
		setBackgroundColor(color);
	}

	/**
	 * 设置返回图标
	 *
	 * @param drawable 图片drawable
	 */
	public void setBackIcon(final Drawable drawable) {
		// Tinted with the color set at the time of the call; setTextAndIconColor re-tints it
		// later.
		backIconView.setImageDrawable(ViewThemeHelper.tintDrawable(getContext(), drawable, textAndIconColor));
	}

	/**
	 * 设置ToolBar文字
	 *
	 * @param resId title的StringRes
	 */
	public void setBackTitle(@StringRes int resId) {
		// Resources.getText keeps any styling from the string resource.
		setBackTitle(getContext().getResources().getText(resId));
	}

	/**
	 * 设置下拉图标
	 *
	 * @param drawable 图片drawable
	 */
	public void setDropMenuIcon(final Drawable drawable) {
		dropDownMenuIcon.setImageDrawable(ViewThemeHelper.tintDrawable(getContext(), drawable, textAndIconColor));
	}

	/**
	 * 设置标题
	 *
	 * @param resId 标题的StringRes
	 */
	public void setCenterTitle(@StringRes int resId) {
		setCenterTitle(getContext().getResources().getText(resId));
	}

	/**
	 * Its boolean result is returned from the ActionMenuView click callback.
	 */
	public interface MenuItemSelectListener {
		boolean onMenuItemSelect(ToastParams params);
	}

	public interface BackClickListener {
		void onBackClick(View view);
	}

	public interface SubTitleClickListener {
		void onSubTitleClick(View view);
	}

	public interface DropMenuToggleListener {
		void onDropMenuToggle(boolean isOpen);
	}
}
