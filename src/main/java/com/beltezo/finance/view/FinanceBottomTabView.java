/*
 * Lays out a horizontal row of FinanceBottomItemView tabs inside a radio group, so at most one tab
 * is checked, and tracks which hrefs carry a red dot. setTabItems stores the item list and calls
 * rebuildTabs. That method clears the row, builds and binds one view per item on the io scheduler,
 * and adds each view on the main thread with equal weight. Tab ids are position plus 1000, and the
 * index and selection methods convert between the two. setHrefMarked updates markedHrefs and
 * redraws the matching tab, whose onDraw reads the list back through isHrefMarked.
 */
package com.beltezo.finance.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.beltezo.finance.model.FinanceBottomTabItems;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;
import unnamed.Schedulers;
import unnamed.SchedulerProvider;

public class FinanceBottomTabView extends RadioGroup {
    public Context context;
    /**
     * Set only by setTabItems, which rejects null and empty lists; indexOfTagName still checks for
     * null because it can run before any list is set.
     */
    public List<FinanceBottomTabItems> tabItems;
    public List<String> markedHrefs;
    /**
     * Subscription of the current rebuild; disposing it stops views still queued from an earlier
     * rebuild from being added.
     */
    public Disposable disposable;
    public OnClickListener childClickListener;

    public FinanceBottomTabView(Context context) {
        super(context);
        this.context = context;
    }

    public FinanceBottomTabView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
    }

    /**
     * Runs when rebuildTabs subscribes, on the io scheduler, and emits each bound view for
     * rebuildTabs to add on the main thread. Position i gets id i + 1000, which indexFromItemId and
     * selectIndex reverse.
     */
    private void emitTabItems(ObservableEmitter emitter) throws Exception {

        for (int i = 0; i < tabItems.size(); i++) {
            FinanceBottomItemView itemView = new FinanceBottomItemView(context);
            itemView.bindItem(this, tabItems.get(i), i + 1000);
            emitter.onNext(itemView);
        }
    }

    /**
     * Width 0 with weight 1, against a weight sum equal to the item count, gives every tab an
     * equal share of the width.
     */
    public final void addItemView(View itemView) {
        LayoutParams layoutParams = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1.0f;
        addView(itemView, layoutParams);
    }


    /**
     * get bottom view index value
     *
     * @param viewId tab id
     * @return index
     */
    public int indexFromItemId(int viewId) {
        // Ids below 1000 clamp to 0, such as -1 from a group with nothing checked; 1003 gives 3.
        int index = viewId - 1000;
        return index < 0 ? 0 : index;
    }

    /**
     * get the position of the tab whose tag name matches, or 0
     */
    public int indexOfTagName(String tagName) {
        // Returns 0 both for no match and for a match at position 0, so the result cannot tell
        // them apart. A match counts only once a child exists at that position, which may not hold
        // while rebuildTabs is still adding views.
        if (tabItems == null || TextUtils.isEmpty(tagName)) {
            return 0;
        }
        for (int i = 0; i < tabItems.size(); i++) {
            String name = tabItems.get(i).getTagName();
            if (tagName.equals(name)) {
                if (i < getChildCount()) {
                    View child = getChildAt(i);
                    if (child != null) {
                        return i;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Must run after tabItems is set. The previous subscription is disposed first so views from an
     * older build never land in the cleared row.
     */
    public final void rebuildTabs() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        removeAllViews();
        clearCheck();
        setOrientation(LinearLayout.HORIZONTAL);
        setWeightSum(tabItems.size());

        disposable = Observable.create(mg -> emitTabItems(mg))
                .subscribeOn(Schedulers.getIo())
                .observeOn(SchedulerProvider.getMainScheduler())
                .subscribe(item -> {
                    // Each view is added here, on the main thread, with the group's current check
                    // and the child click listener.
                    FinanceBottomItemView itemView = (FinanceBottomItemView) item;
                    itemView.setChecked(itemView.getId() == getCheckedRadioButtonId());
                    itemView.setOnClickListener(childClickListener);
                    addItemView(itemView);
                });
        // This records id 1000 as checked before the views arrive, since they are added later on
        // the main thread, so the subscriber's comparison checks the tab at position 0 as it is
        // added and leaves the rest unchecked.
        check(1000);
    }

    /**
     * An empty or null href is never marked, and nothing is marked before the first call to
     * setHrefMarked with marked true.
     */
    public boolean isHrefMarked(String href) {
        return !TextUtils.isEmpty(href) && markedHrefs != null && markedHrefs.contains(href);
    }

    /**
     * The tab is found by its tag, which bindItem sets to the item's href, and only that child is
     * invalidated so its onDraw adds or drops the dot. Unmarking an href that was not marked does
     * nothing.
     */
    public void setHrefMarked(String href, boolean marked) {
        if (TextUtils.isEmpty(href)) {
            return;
        }
        View targetView = null;
        if (marked) {
            // Recorded even before its tab is added (rebuildTabs adds the tabs later); the tab's
            // onDraw reads it.
            if (markedHrefs == null) {
                markedHrefs = new ArrayList<>();
            }
            if (!markedHrefs.contains(href)) {
                markedHrefs.add(href);
            }
            for (int i = 0; i < getChildCount(); i++) {
                Object hrefUrl = getChildAt(i).getTag();
                if (href.equals(hrefUrl)) {
                    targetView = getChildAt(i);
                    break;
                }
            }
        } else {
            if (markedHrefs != null && markedHrefs.contains(href)) {
                markedHrefs.remove(href);
                for (int i = 0; i < getChildCount(); i++) {
                    Object hrefUrl = getChildAt(i).getTag();
                    if (href.equals(hrefUrl)) {
                        targetView = getChildAt(i);
                        break;
                    }
                }
            }
        }
        if (targetView != null) {
            targetView.invalidate();
        }
    }


    /**
     * Reverse of indexFromItemId: index 2 checks id 1002.
     */
    public void selectIndex(int index) {
        int id = index + 1000;
        check(id);
    }

    /**
     * Disposes a rebuild still in progress so no more views are added after the group leaves the
     * window.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public void setOnChildClickListener(OnClickListener onClickListener) {
        // The listener reaches the children present now; it is kept for those rebuildTabs adds later.
        childClickListener = onClickListener;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(onClickListener);
        }
    }

    /**
     * Null or empty lists are ignored and the current tabs stay; any other list replaces them
     * through a full rebuild.
     */
    public void setTabItems(List<FinanceBottomTabItems> tabItems) {
        if (tabItems == null || tabItems.size() == 0) {
            return;
        }
        this.tabItems = tabItems;
        rebuildTabs();
    }
}
