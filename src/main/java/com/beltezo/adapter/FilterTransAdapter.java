/*
 * Adapts a mixed list from FilterTransDataProvider for a RecyclerView: header, section titles,
 * basic-data rows, "more" rows and transaction rows. getItemViewType maps each item to a view
 * type, onCreateViewHolder inflates the layout for that type, and onBindViewHolder casts the item
 * and the holder to the matching classes. Only transaction rows (type 2) can swipe, and their open
 * state is stored as the item's checked flag: ExpandAction and CollapseAction flip that flag and
 * call notifyItemChanged, and the rebind then sets the slide amount. selectedPosition holds the
 * one open row, so opening another row first closes it. Clicks and button taps go to the two
 * listeners with the position captured when the row was bound.
 */
package com.beltezo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import coil.request.ImageRequest;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractSwipeableItemViewHolder;
import com.beltezo.trans.R;

import unnamed.AbstractFixedTwoBase;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction;
import unnamed.BasicDataIconHelper;
import unnamed.DefaultDelegate;
import unnamed.IconResources;
import unnamed.ImageLoaderProvider;
import unnamed.LetterAvatarDrawable;
import unnamed.SwipeableItemAdapter;
import com.beltezo.biz.navtrans.provider.FilterTransDataProvider;

/**
 * 过滤明细列表适配器
 */
public class FilterTransAdapter extends RecyclerView.Adapter<FilterTransAdapter.BaseViewHolder>
		implements SwipeableItemAdapter<FilterTransAdapter.BaseViewHolder>{

	/**
	 * Replaced through setDataSource; every lookup by position reads from whichever provider is
	 * current.
	 */
	public FilterTransDataProvider dataSource;
	/**
	 * Receives taps on basic-data, "more" and transaction rows; may stay null, and each call site
	 * checks for that.
	 */
	public OnItemClickListener2 itemClickListener;
	/**
	 * Receives copy, edit and delete taps plus a call after a row opens; null means those events
	 * are dropped.
	 */
	public OnItemActionListener itemActionListener;

	public FilterTransAdapter(FilterTransDataProvider dataSource) {
		this.dataSource = dataSource;
		// Stable ids depend on getItemId, so each item's getId must be unique within the list.
		setHasStableIds(true);
	}

	@Override
	public int getItemCount() {
		return dataSource.getItemCount();
	}

	@Override
	public long getItemId(int position) {
		return dataSource.getItem(position).getId();
	}

	@Override
	public int getItemViewType(int position) {
		// Types 0, 1, 3 and 4 map to themselves and any other value becomes 2. For example, a raw
		// type of 7 is shown as a transaction row, so the provider must return a FilterTransData
		// for every such item, or the cast in the bind fails.
		int type = dataSource.getItem(position).getType();
		if (type == 0) {
			return 0;
		}else if (type == 1) {
			return 1;
		}else if (type == 3) {
			return 3;
		}else if (type == 4) {
			return 4;
		}
		return 2;
	}

	@Override
	public void onBindViewHolder(BaseViewHolder viewHolder, int position) {
		FilterTransDataProvider.AbsData item = dataSource.getItem(position);
		// Click listeners capture this value, so a tap reports the position the row had at its
		// last bind.
		final int adapterPosition = viewHolder.getAdapterPosition();
		int type = getItemViewType(adapterPosition);

		if (type == 0) {
			FilterTransDataProvider.FilterTransHeader headerItem = (FilterTransDataProvider.FilterTransHeader) item;
			HeaderViewHolder holder = (HeaderViewHolder) viewHolder;
			holder.incomeTv.setText(headerItem.getLabel());
			holder.payoutTv.setText(headerItem.getPrimaryText());
			holder.balanceTv.setText(headerItem.getSecondaryText());
		}else if (type == 1) {
			FilterTransDataProvider.SectionData sectionItem = (FilterTransDataProvider.SectionData) item;
			SectionViewHolder holder = (SectionViewHolder) viewHolder;
			holder.sectionTitleTv.setText(sectionItem.getTitle());
		}else if (type == 3) {
			FilterTransDataProvider.BasicData basicItem = (FilterTransDataProvider.BasicData) item;
			BasicDataViewHolder holder = (BasicDataViewHolder) viewHolder;
			holder.nameTv.setText(basicItem.getName());
			// The divider appears only on selected basic-data rows.
			holder.div.setVisibility(basicItem.isSelected() ? View.VISIBLE : View.GONE);

			// The position is passed so a letter icon can be drawn from it.
			bindBasicIcon(basicItem, holder.iconIv, adapterPosition);

			holder.container.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemClickListener != null) {
						itemClickListener.onItemClick(v, adapterPosition);
					}
				}
			});
		}else if (type == 4) {
			FilterTransDataProvider.MoreData moreItem = (FilterTransDataProvider.MoreData) item;
			MoreViewHolder holder = (MoreViewHolder) viewHolder;
			holder.descTv.setText(moreItem.getText());

			holder.container.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemClickListener != null) {
						itemClickListener.onItemClick(v, adapterPosition);
					}
				}
			});
		}else {
			FilterTransDataProvider.FilterTransData transItem = (FilterTransDataProvider.FilterTransData) item;
			final ItemViewHolder holder = (ItemViewHolder) viewHolder;
			Context context = holder.itemView.getContext();

			// A non-empty date label opens a new date group: the date block shows and the divider
			// hides. Rows without a label show only the divider.
			if (TextUtils.isEmpty(transItem.getDateLabel())) {
				holder.dateInfoLy.setVisibility(View.GONE);
				holder.div.setVisibility(View.VISIBLE);
			} else {
				holder.dateInfoLy.setVisibility(View.VISIBLE);
				holder.dateTv.setText(transItem.getDateLabel());
				holder.div.setVisibility(View.GONE);
			}

			// Recycled holders can carry old visibility, so the red dot is hidden on every bind.
			holder.redDot.setVisibility(View.GONE);
			holder.titleTv.setText(transItem.getTitle(context));

			// The memo is turned into a String so TextUtils.isEmpty can test it. The else branch
			// sets VISIBLE again because a recycled holder may have hidden the subtitle.
			final String subTitle = transItem.getMemo(context).toString();
			if (TextUtils.isEmpty(subTitle)) {
				holder.subtitleTv.setVisibility(View.GONE);
			} else {
				holder.subtitleTv.setVisibility(View.VISIBLE);
				holder.subtitleTv.setText(subTitle);
			}

			holder.amountTv.setText(transItem.getInfo(context));

			// Same pattern as the subtitle: the conversion line is shown only when the search info
			// is non-empty.
			final String conversionStr = transItem.getSearchInfo(context).toString();
			if (TextUtils.isEmpty(conversionStr)) {
				holder.conversionTv.setVisibility(View.GONE);
			} else {
				holder.conversionTv.setVisibility(View.VISIBLE);
				holder.conversionTv.setText(conversionStr);
			}

			transItem.loadIcon(holder.transIconIv);

			holder.container.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemClickListener != null) {
						itemClickListener.onItemClick(v, adapterPosition);
					}
				}
			});

			// A long press calls onSwipeItem with result 2, the same path as a swipe that opens
			// the row. The previous open row closes and this one opens.
			holder.container.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					onSwipeItem(holder, adapterPosition, 2);
					return true;
				}
			});

			// Read-only rows hide copy, edit, delete and the weight holder and do not swipe. Other
			// rows set all four visible again before the branches below hide some of them.
			if (transItem.getTransaction().isWebTransferSync()) {
				holder.itemCopy.setVisibility(View.GONE);
				holder.itemEdit.setVisibility(View.GONE);
				holder.itemWeightHolder.setVisibility(View.GONE);
				holder.itemDelete.setVisibility(View.GONE);
				holder.itemDelete.setOnClickListener(null);
				// A zero limit on both sides means the row cannot be dragged open, and the slide
				// amount of zero shows it closed.
				holder.setMaxLeftSwipeAmount(0.0F);
				holder.setMaxRightSwipeAmount(0.0F);
				holder.setSwipeItemHorizontalSlideAmount(0.0F);
			}else {
				holder.itemCopy.setVisibility(View.VISIBLE);
				holder.itemEdit.setVisibility(View.VISIBLE);
				holder.itemWeightHolder.setVisibility(View.VISIBLE);
				holder.itemDelete.setVisibility(View.VISIBLE);

				if (transItem.getTransaction().isSpecialAccountTransfer()) {
					holder.itemCopy.setVisibility(View.GONE);
					holder.itemEdit.setVisibility(View.GONE);
					// The weight given to the holder view changes with the number of buttons left:
					// 4 with delete only, 3 with copy and delete, 2 with all three.
					setItemWeight(holder.itemWeightHolder, 4);

					// The left swipe limit grows by 0.2 for each visible button: -0.2 for one,
					// -0.4 for two, -0.6 for three. The right side stays 0.
					holder.setMaxLeftSwipeAmount(-0.2F);
					holder.setMaxRightSwipeAmount(0.0F);
					// Checked rows are drawn already slid open by their full limit. This is how an
					// open row stays open after notifyItemChanged or recycling.
					holder.setSwipeItemHorizontalSlideAmount(transItem.isChecked() ? -0.2F : 0.0F);
				}else {
					int transType = transItem.getTransaction().getType();
					// Transaction types 0, 1, 2, 3 and 1000 keep the edit button; all others hide
					// it and get one button less of swipe.
					if (transType == 0 || transType == 1 ||
							transType == 2 || transType == 3 ||
							transType == 1000) {
						setItemWeight(holder.itemWeightHolder, 2);
						holder.setMaxLeftSwipeAmount(-0.6F);
						holder.setMaxRightSwipeAmount(0.0F);
						holder.setSwipeItemHorizontalSlideAmount(transItem.isChecked() ? -0.6F : 0.0F);

						holder.itemEdit.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (itemActionListener != null) {
									itemActionListener.onItemActionClick(v, adapterPosition);
								}
							}
						});
					}else {
						holder.itemEdit.setVisibility(View.GONE);
						setItemWeight(holder.itemWeightHolder, 3);

						holder.setMaxLeftSwipeAmount(-0.4F);
						holder.setMaxRightSwipeAmount(0.0F);
						holder.setSwipeItemHorizontalSlideAmount(transItem.isChecked() ? -0.4F : 0.0F);
					}

					// Copy is wired for both non-special branches. Special transfers hide it and
					// set no listener.
					holder.itemCopy.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (itemActionListener != null) {
								itemActionListener.onItemActionClick(v, adapterPosition);
							}
						}
					});
				}

				// The tapped view is handed to the listener, so it can tell delete, copy and edit
				// apart by view.
				holder.itemDelete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (itemActionListener != null) {
							itemActionListener.onItemActionClick(v, adapterPosition);
						}
					}
				});
			}

		}
	}

	@Override
	public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		// Any view type other than 0, 1, 3 and 4 inflates the transaction layout, matching the
		// default of 2 in getItemViewType.
		if (viewType == 0) {
			View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.filter_trans_header_layout,
					viewGroup, false);
			return new HeaderViewHolder(itemView);
		}else if (viewType == 1) {
			View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.filter_trans_section_layout,
					viewGroup, false);
			return new SectionViewHolder(itemView);
		}else if (viewType == 3) {
			View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.filter_trans_basic_data_layout,
					viewGroup, false);
			return new BasicDataViewHolder(itemView);
		}else if (viewType == 4) {
			View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.filter_trans_more_layout,
					viewGroup, false);
			return new MoreViewHolder(itemView);
		}else {
			View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.filter_trans_item_layout,
					viewGroup, false);
			return new ItemViewHolder(itemView);
		}
	}

	@Override
	public int onGetSwipeReactionType(BaseViewHolder baseViewHolder, int position, int x, int y) {
		// Only transaction rows return a non-zero swipe reaction, so the swipe library leaves the
		// other row kinds in place.
		if (getItemViewType(position) == 2) {
			return 2;
		}
		return 0;
	}

	@Override
	public void onSetSwipeBackground(BaseViewHolder baseViewHolder, int position, int type) {

	}

	/**
	 * Position of the row last opened through onSwipeItem, or NO_POSITION when no row is recorded
	 * as open.
	 */
	public int selectedPosition = RecyclerView.NO_POSITION;

	@Override
	public SwipeResultAction onSwipeItem(BaseViewHolder baseViewHolder, int position, int result) {
		// Result 1 closes the row but leaves selectedPosition unchanged. Result 2 closes the
		// recorded row, records the new one and runs the expand at once, so the item is already
		// checked when the action is returned. Any other result clears the record. Example: with
		// row 5 open, a long press on row 8 unchecks 5, sets selectedPosition to 8 and checks 8.
		switch (result) {
			case 1:
				return new CollapseAction(this, position);
			case 2://展开
				collapseSelectedItem();
				selectedPosition = position;
				SwipeResultAction expandAction = new ExpandAction(this, position);
				expandAction.performAction();
				if (itemActionListener != null) {
					itemActionListener.onItemExpanded();
				}
				return expandAction;
			default:
				selectedPosition = RecyclerView.NO_POSITION;
				return new CollapseAction(this, position);
		}
	}

	/**
	 * notifyDataSetChanged redraws every row from the new provider, since positions from the old
	 * one no longer apply.
	 */
	public void setDataSource(FilterTransDataProvider dataSource) {
		this.dataSource = dataSource;
		notifyDataSetChanged();
	}

	public final void bindBasicIcon(FilterTransDataProvider.BasicData basicItem, ImageView iconIv, int position) {
		// Kind 4 gets a letter avatar. Kinds 1, 2, 3 and 5 get their own default icon, and any
		// other kind falls back to the e-commerce default.
		int type = basicItem.getKind();
		if (type == 4) {
			bindLetterIcon(basicItem, iconIv, position);
		} else {
			int defaultRes = IconResources.ecommerceDefaultIcon;
			if (type == 1) {
				defaultRes = BasicDataIconHelper.getDefaultAccountIcon();
			}else if (type == 2) {
				defaultRes = BasicDataIconHelper.getDefaultCategoryIcon();
			}else if (type == 3) {
				defaultRes = BasicDataIconHelper.getDefaultProjectIcon();
			}else if (type == 5) {
				defaultRes = BasicDataIconHelper.getDefaultCorpIcon();
			}

			String iconName = basicItem.getIconName();
			// The lookup runs in this order: an empty icon name gives the default, a built-in name
			// gives its resource, and any other name is loaded through Coil. Coil shows the
			// default while loading and if the load fails.
			if (TextUtils.isEmpty(iconName)) {//没有设置图标
				iconIv.setImageResource(defaultRes);
			} else {
				if (IconResources.containsIcon(iconName)) {//内置图标
					int iconRes = IconResources.getIconResId(iconName);
					iconIv.setImageResource(iconRes);
				} else {//下载图片
					ImageRequest request = new ImageRequest.Builder(iconIv.getContext())
							.data(BasicDataIconHelper.resolveIconPath(iconName))
							.placeholder(defaultRes)
							.error(defaultRes)
							.target(iconIv)
							.build();

					ImageLoaderProvider.get(iconIv.getContext()).enqueue(request);
				}
			}
		}
	}

	public final void bindLetterIcon(FilterTransDataProvider.BasicData basicItem, ImageView iconIv, int position) {
		String iconName = basicItem.getIconName();
		if (TextUtils.isEmpty(iconName)) {
			// With no icon name, the avatar is built from the first char of the name, so "Travel"
			// gives "T". If the name is empty too, the project default is used.
			String name = basicItem.getName();
			if (TextUtils.isEmpty(name)) {//没有设置名称
				iconIv.setImageResource(BasicDataIconHelper.getDefaultProjectIcon());
			} else {
				String letter = name.substring(0, 1);
				LetterAvatarDrawable drawable = new LetterAvatarDrawable(iconIv.getContext(), letter, position);
				iconIv.setImageDrawable(drawable);
			}
		} else {
			// A set icon name takes priority over the letter and resolves the same way as in
			// bindBasicIcon, with the project icon as placeholder and error image.
			if (IconResources.containsIcon(iconName)) {//内置图标
				int iconRes = IconResources.getIconResId(iconName);
				iconIv.setImageResource(iconRes);
			} else {//下载图片
				ImageRequest request = new ImageRequest.Builder(iconIv.getContext())
						.data(BasicDataIconHelper.resolveIconPath(iconName))
						.placeholder(BasicDataIconHelper.getDefaultProjectIcon())
						.error(BasicDataIconHelper.getDefaultProjectIcon())
						.target(iconIv)
						.build();

				ImageLoaderProvider.get(iconIv.getContext()).enqueue(request);
			}
		}
	}

	public void setItemClickListener(OnItemClickListener2 itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public void setItemActionListener(OnItemActionListener itemActionListener) {
		this.itemActionListener = itemActionListener;
	}

	public final void setItemWeight(View target, int weigth) {
		// The cast requires the target to sit in a LinearLayout; any other parent throws
		// ClassCastException. Setting the params back triggers a new layout with the new weight.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) target.getLayoutParams();
		params.weight = weigth;
		target.setLayoutParams(params);
	}

	public interface OnItemClickListener2 {
		void onItemClick(View view, int position);
	}

	public interface OnItemActionListener {
		void onItemActionClick(View view, int position);
		void onItemExpanded();
	}

	/**
	 * The range and type checks guard the cast in CollapseAction. If the list shrank from 12 items
	 * to 8, a recorded position of 10 is skipped. A row that is no longer type 2 is skipped too.
	 */
	public void collapseSelectedItem() {
		if (selectedPosition != RecyclerView.NO_POSITION && selectedPosition <= dataSource.getItemCount() - 1
				&& getItemViewType(selectedPosition) == 2) {
			SwipeResultAction expandAction = new CollapseAction(FilterTransAdapter.this, selectedPosition);
			expandAction.performAction();
		}
	}

	//表头
	public static class HeaderViewHolder extends BaseViewHolder {
		public TextView incomeTv;
		public TextView payoutTv;
		public TextView balanceTv;

		public HeaderViewHolder(View itemView) {
			super(itemView);
			incomeTv = findView(R.id.income_tv, itemView);
			payoutTv = findView(R.id.payout_tv, itemView);
			balanceTv = findView(R.id.balance_tv, itemView);
		}

		@Override
		public View getSwipeableContainerView() {
			return null;
		}
	}

	//分区表头
	public static class SectionViewHolder extends BaseViewHolder {
		public TextView sectionTitleTv;

		public SectionViewHolder(View itemView) {
			super(itemView);
			sectionTitleTv = findView(R.id.section_title_tv, itemView);
		}

		@Override
		public View getSwipeableContainerView() {
			return null;
		}
	}

	//基础资料
	public static class BasicDataViewHolder extends BaseViewHolder {
		public RelativeLayout container;
		public ImageView iconIv;
		public TextView nameTv;
		public View div;

		public BasicDataViewHolder(View itemView) {
			super(itemView);
			container = findView(R.id.container, itemView);
			iconIv = findView(R.id.icon_iv, itemView);
			nameTv = findView(R.id.name_tv, itemView);
			div = findView(R.id.div, itemView);
		}

		@Override
		public View getSwipeableContainerView() {
			return null;
		}
	}

	//更多
	public static class MoreViewHolder extends BaseViewHolder {
		public RelativeLayout container;
		public TextView descTv;

		public MoreViewHolder(View itemView) {
			super(itemView);
			container = findView(R.id.container, itemView);
			descTv = findView(R.id.desc_tv, itemView);
		}

		@Override
		public View getSwipeableContainerView() {
			return null;
		}
	}

	//交易项
	public static class ItemViewHolder extends BaseViewHolder {
		public LinearLayout dateInfoLy;
		public TextView dateTv;
		public View container;
		public TextView titleTv;
		public TextView subtitleTv;
		public ImageView transIconIv;
		public TextView amountTv;
		public TextView conversionTv;
		public View div;
		public View redDot;
		public View itemCopy;
		public View itemEdit;
		public View itemDelete;
		public View itemWeightHolder;

		public ItemViewHolder(View itemView) {
			super(itemView);
			dateInfoLy = findView(R.id.date_info_ly, itemView);
			dateTv = findView(R.id.date_tv, itemView);

			container = findView(R.id.container, itemView);
			titleTv = findView(R.id.title, itemView);
			subtitleTv = findView(R.id.subtitle, itemView);
			transIconIv = findView(R.id.trans_icon_iv, itemView);
			amountTv = findView(R.id.amount_tv, itemView);
			conversionTv = findView(R.id.conversion_tv, itemView);
			div = findView(R.id.div, itemView);
			redDot = findView(R.id.red_dot, itemView);

			itemCopy = findView(R.id.item_copy, itemView);
			itemEdit = findView(R.id.item_edit, itemView);
			itemDelete = findView(R.id.item_delete, itemView);
			itemWeightHolder = findView(R.id.item_weight_holder, itemView);
		}

		@Override
		public View getSwipeableContainerView() {
			return container;
		}
	}

	/**
	 * Opens a transaction row by setting its checked flag. The rebind that follows applies the
	 * open slide amount.
	 */
	public static final class ExpandAction extends AbstractFixedTwoBase {

		public FilterTransAdapter adapter;
		public int position;

		public ExpandAction(FilterTransAdapter adapter, int position) {
			this.adapter = adapter;
			this.position = position;
		}

		@Override
		public void onPerformAction() {
			// The cast assumes the position still holds a transaction row, which onSwipeItem and
			// collapseSelectedItem ensure. notifyItemChanged runs only when the flag actually
			// changes.
			FilterTransDataProvider.FilterTransData transItem = (FilterTransDataProvider.FilterTransData) adapter.dataSource.getItem(position);
			if (!transItem.isChecked()) {
				transItem.setChecked(true);
				adapter.notifyItemChanged(position);
			}
		}

		@Override
		public void onSlideAnimationEnd() {
			super.onSlideAnimationEnd();
		}

		@Override
		public void onCleanUp() {
			// Clearing the reference after the action stops it from holding on to the adapter.
			super.onCleanUp();
			adapter = null;
		}
	}

	/**
	 * Closes a row by clearing its checked flag; it mirrors ExpandAction.
	 */
	public static final class CollapseAction extends DefaultDelegate {

		public FilterTransAdapter adapter;
		public int position;

		public CollapseAction(FilterTransAdapter adapter, int position) {
			this.adapter = adapter;
			this.position = position;
		}

		@Override
		public void onPerformAction() {
			// Already closed rows are left as they are, so calling this twice triggers no extra
			// rebind.
			FilterTransDataProvider.FilterTransData transItem = (FilterTransDataProvider.FilterTransData) adapter.dataSource.getItem(position);
			if (transItem.isChecked()) {
				transItem.setChecked(false);
				adapter.notifyItemChanged(position);
			}
		}

		@Override
		public void onCleanUp() {
			super.onCleanUp();
			adapter = null;
		}
	}

	/**
	 * Common base so one adapter type covers all five holders and each can report its swipeable
	 * view.
	 */
	public abstract static class BaseViewHolder extends AbstractSwipeableItemViewHolder {
		public BaseViewHolder(View itemView) {
			super(itemView);
		}
	}

	/**
	 * The generic return lets each holder field be assigned without a cast. If an id refers to a
	 * view of the wrong type, a ClassCastException is thrown at the assignment.
	 */
	public static final <T extends View> T findView(int id, View container) {
		return container.findViewById(id);
	}

}
