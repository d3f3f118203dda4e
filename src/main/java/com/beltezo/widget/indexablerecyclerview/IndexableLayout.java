/*
 * Draws a full-size RecyclerView with an index bar docked to the end edge, and keeps the two in
 * step. initAttributes reads the bar's style from XML or falls back to defaults, then creates both
 * child views. Tapping a section on the bar asks the adapter for that section's first position and
 * scrolls there. Each scroll of the list highlights the first visible item's index title on the
 * bar. bindAdapter must run before the header, footer and notify calls, and it forwards the
 * adapter's section changes to the bar. Jumping and highlighting work only after setLayoutManager
 * has been given a LinearLayoutManager.
 */
package com.beltezo.widget.indexablerecyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlanix.lib.base.R;
import com.beltezo.widget.v12.decoration.CardDecoration;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import unnamed.BaseApplication;
import unnamed.ContextDimensionsKt;
import unnamed.IndexItem;
import unnamed.SwipeManager;
import kotlin.jvm.functions.Function1;

/**
 * 索引布局
 */
public class IndexableLayout extends FrameLayout {
    /**
     * Stored by initAttributes; addDecorations later passes it to the divider builder.
     */
    public Context context;

    /**
     * Always the unwrapped adapter, even when bindAdapter hands a swipe-wrapped one to the
     * RecyclerView, so section positions, items and view types are read from it directly.
     */
    public IndexableAdapter adapter;
    /**
     * Only set by setLayoutManager. While it is null, both instanceof checks fail, so index taps
     * and scroll highlighting do nothing.
     */
    public RecyclerView.LayoutManager layoutManager;

    public RecyclerView recyclerView;//列表
    public IndexBar indexBar;//索引条

    /**
     * Pixels, 26dp by default; also used as the width of the bar's layout params.
     */
    public int indexBarWidth;//索引条宽度
    public int indexBarBg;//索引条背景颜色
    public int indexBarTextColor;//索引文字颜色
    public int indexBarTextFocusColor;//索引选中文字颜色
    public int indexBarTextFocusBg;//索引选中背景颜色
    /**
     * Applied as both the top and the bottom margin of the bar.
     */
    public int indexBarVerticalMargin;//索引条距顶部和距底部的距离
    public boolean indexBarShow = true;//是否显示索引条

    public IndexableLayout(Context context) {
        this(context, null);
    }

    public IndexableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors chain here, so every instance builds its children through
     * initAttributes.
     */
    public IndexableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public void setAdapter(@NonNull IndexableAdapter adapter) {
        bindAdapter(adapter, false);
    }

    /**
     * The bar is created in the constructor, so the flag and the view change together; GONE also
     * takes the bar out of layout.
     */
    public void setIndexBarVisibility(boolean visible) {
        indexBarShow = visible;
        if (indexBar != null) {
            indexBar.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * Throws if called before setAdapter or bindAdapter, because the header is stored on the
     * adapter.
     */
    public void setHeaderView(@NonNull View headerView) {
        if (adapter == null) {
            throw new IllegalArgumentException("请先调用setAdapter方法");
        }
        adapter.setHeaderView(headerView);
    }

    public void setFooterView(@NonNull View footerView) {
        if (adapter == null) {
            throw new IllegalArgumentException("请先调用setAdapter方法");
        }
        adapter.setFooterView(footerView);
    }

    /**
     * 添加ItemDecoration
     *
     * @param decor ItemDecoration
     */
    public void addItemDecoration(RecyclerView.ItemDecoration decor) {
        recyclerView.addItemDecoration(decor);
    }

    /**
     * The field and the list must get the same manager, because the index logic reads the field
     * and not recyclerView.getLayoutManager().
     */
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        recyclerView.setLayoutManager(layoutManager);
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        this.context = context;
        // Without attrs the width, colour and margin fields take the same defaults and indexBarShow stays true.
        if (attrs != null) {
            // The TypedArray is recycled once all seven values have been read.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IndexableLayout);
            indexBarShow = typedArray.getBoolean(R.styleable.IndexableLayout_index_bar_show, true);
            indexBarWidth = typedArray.getDimensionPixelSize(R.styleable.IndexableLayout_index_bar_width, ContextDimensionsKt.dipToPx(context, 26.0F));
            // A background of 0 is a fully transparent ARGB colour, so the bar has no fill unless
            // the attribute sets one.
            indexBarBg = typedArray.getColor(R.styleable.IndexableLayout_index_bar_bg, 0);
            indexBarTextColor = typedArray.getColor(R.styleable.IndexableLayout_index_bar_text_color, 0xff808080);
            indexBarTextFocusColor = typedArray.getColor(R.styleable.IndexableLayout_index_bar_text_focus_color, 0xfff5a623);
            indexBarTextFocusBg = typedArray.getColor(R.styleable.IndexableLayout_index_bar_text_focus_bg, 0);
            indexBarVerticalMargin = typedArray.getDimensionPixelSize(R.styleable.IndexableLayout_index_bar_vertical_margin, ContextDimensionsKt.dimensionToPx(context, 75.0F));
            typedArray.recycle();
        } else {
            indexBarWidth = ContextDimensionsKt.dipToPx(context, 26.0F);
            indexBarTextColor = 0xff808080;
            indexBarTextFocusColor = 0xfff5a623;
            indexBarVerticalMargin = ContextDimensionsKt.dimensionToPx(context, 75.0F);
        }

        // The list fills the layout and is added first, so the bar added later is drawn on top of
        // it; with a null item animator, adapter changes apply without animation.
        recyclerView = new RecyclerView(context);
        recyclerView.setVerticalScrollBarEnabled(false);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        indexBar = new IndexBar(context);
        indexBar.setStyle(indexBarWidth, indexBarBg, indexBarTextColor, indexBarTextFocusColor, indexBarTextFocusBg);
        // Maps the tapped section to an adapter position. A negative result is ignored, and offset
        // 0 places the item at the top edge of the list.
        indexBar.setIndexSelectListener(new IndexBar.OnIndexSelectListener() {
            @Override
            public void onIndexSelected(int sectionPosition) {
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    int scrollPosition = adapter.getPositionForSection(sectionPosition);
                    if (scrollPosition >= 0) {
                        linearLayoutManager.scrollToPositionWithOffset(scrollPosition, 0);
                    }
                }
            }
        });

        // Full height minus indexBarVerticalMargin above and below. For example, a 1000px layout
        // with a 75px margin gives an 850px bar, centred at the end edge.
        LayoutParams indexBarLP = new LayoutParams(indexBarWidth, LayoutParams.MATCH_PARENT);
        indexBarLP.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        indexBarLP.topMargin = indexBarLP.bottomMargin = indexBarVerticalMargin;
        addView(indexBar, indexBarLP);
        if (indexBarShow) {
            indexBar.setVisibility(VISIBLE);
        } else {
            indexBar.setVisibility(GONE);
        }
        // Registers the highlight listener; each call to initAttributes adds another one.
        addScrollListener();
    }

    public final void addScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateSelectedIndex();
            }
        });
    }

    /**
     * Returns early when the manager is not linear or when the adapter gives no item for the first
     * visible position, which leaves the bar's highlight unchanged.
     */
    public final void updateSelectedIndex() {
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
        IndexItem entity = adapter.getItem(firstVisibleItem);
        if (entity == null) {
            return;
        }
        String indexTitle = entity.getIndexTitle();
        indexBar.setSelectedIndex(indexTitle);
    }

    public void notifyChanged() {
        if (adapter == null) {
            throw new IllegalArgumentException("请先调用setAdapter方法");
        }
        // Requires the adapter; the only effect is the adapter's clearFooter.
        adapter.clearFooter();
    }

    /**
     * 绑定Adapter，swipe为true时先经SwipeManager包装
     *
     * @param adapter IndexableAdapter
     */
    public void bindAdapter(@NonNull IndexableAdapter adapter, boolean swipe) {
        // Stored before any wrapping, so the rest of the class talks to the raw adapter.
        this.adapter = adapter;
        if (swipe) {
            // The RecyclerView receives the wrapped adapter, and the manager is then attached to
            // the same RecyclerView.
            SwipeManager manager = new SwipeManager();
            RecyclerView.Adapter decoratedAdapter = manager.wrapAdapter(adapter);
            recyclerView.setAdapter(decoratedAdapter);
            manager.attachRecyclerView(recyclerView);
        } else {
            recyclerView.setAdapter(adapter);
        }
        // Each time the adapter reports new section titles, the bar's letters are replaced with
        // them.
        this.adapter.setSectionsChangedListener(new IndexableAdapter.OnSectionsChangedListener() {
            @Override
            public void onSectionsChanged(String[] sections) {
                if (IndexableLayout.this.indexBar != null) {
                    IndexableLayout.this.indexBar.setSections(sections);
                }
            }
        });
    }

    /**
     * 添加默认的Decoration
     */
    public void addDecorations() {
        // Chooses the divider below each row by view type. Types 0 to 3 get no line. For other
        // types the next row decides: 0 or 2 gives no line, 3 gives a thick divider, and any other
        // type gives a line indented from the left. For example, a type-4 row followed by a type-3
        // row gets the thick divider.
        HorizontalDividerItemDecoration commonProvider = new HorizontalDividerItemDecoration.Builder(context)
                .drawableProvider(new FlexibleDividerDecoration.DrawableProvider() {
                    @Override
                    public Drawable drawableProvider(int position, RecyclerView parent) {
                        int viewType = adapter.getItemViewType(position);
                        if (viewType == 0 ||
                                viewType == 1 ||
                                viewType == 2) {
                            return ContextCompat.getDrawable(BaseApplication.application, R.drawable.recycler_line_divider_none_v12);
                        } else {
                            if (viewType == 3) {
                                return ContextCompat.getDrawable(BaseApplication.application, R.drawable.recycler_line_divider_none_v12);
                            }
                            int nextViewType = adapter.getItemViewType(position + 1);
                            if (nextViewType == 0 || nextViewType == 2) {
                                return ContextCompat.getDrawable(BaseApplication.application, R.drawable.recycler_line_divider_none_v12);
                            } else if (nextViewType == 3) {
                                return ContextCompat.getDrawable(BaseApplication.application, R.drawable.recycler_thick_divider_v12);
                            }
                            return ContextCompat.getDrawable(BaseApplication.application, R.drawable.recycler_line_divider_margin_left_18_v12);
                        }
                    }
                }).build();

        recyclerView.addItemDecoration(commonProvider);

        //封顶和封底样式
        CardDecoration providerCard = new CardDecoration();
        // && binds tighter than ||, so position 0 never gets a top edge, position 1 of type 3
        // doesn't either, and every other type-3 row does.
        providerCard.setTopPredicate(new Function1<Integer, Boolean>() {
            @Override
            public Boolean invoke(Integer integer) {
                int viewType = adapter.getItemViewType(integer);
                if (integer == 0 || integer == 1 && viewType == 3) {
                    return false;
                }
                if (viewType == 3) {
                    return true;
                }
                return false;
            }
        });
        // Rows of type 0, 1 or 2 never close a card. Other rows close one when the next row is
        // type 0 or 3, and stay open when it is type 2 or any other type. For example, a type-4
        // row before a type-3 row gets a bottom edge.
        providerCard.setBottomPredicate(new Function1<Integer, Boolean>() {
            @Override
            public Boolean invoke(Integer position) {
                int viewType = adapter.getItemViewType(position);
                if (viewType == 0 || viewType == 2 || viewType == 1) {
                    return false;
                }
                int nextViewType = adapter.getItemViewType(position + 1);
                if (nextViewType == 2) {
                    return false;
                }
                if (nextViewType == 0 || nextViewType == 3) {
                    return true;
                }
                return false;
            }
        });
        recyclerView.addItemDecoration(providerCard);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
