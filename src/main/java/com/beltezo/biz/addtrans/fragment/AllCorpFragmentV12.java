/*
 * Shows every merchant in an indexable, letter-grouped list and reports the user's pick to the
 * host. onCreateView keeps the IndexableLayout, and onActivityCreated wires its layout manager,
 * adapter and click handler before starting DataLoadTask. The task turns the visible merchants
 * plus a default entry into SortableItem rows and appends up to five recent rows. It then sorts
 * all rows for the adapter and passes the unsorted merchant-only list to the listener.
 */
package com.beltezo.biz.addtrans.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.base.ui.BaseFragment;
import com.beltezo.biz.addtrans.activity.CorpDataSearchActivityV12;
import com.beltezo.biz.addtrans.adapter.CommonDataSortableAdapterV12;
import com.beltezo.biz.addtrans.adapter.CommonDataSortableAdapterV12.SortableItem;
import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.trans.R;
import com.beltezo.widget.indexablerecyclerview.IndexableAdapter;
import com.beltezo.widget.indexablerecyclerview.IndexableLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.BaseApplication;
import unnamed.CommonDataCallback;
import unnamed.ServiceRegistry;
import unnamed.PinyinConverter;
import unnamed.CorporationDao;

/**
 * @description 全部商家
 */
public class AllCorpFragmentV12 extends BaseFragment {

    /**
     * Split once at class load on single spaces, so BaseApplication.application must already be
     * set when this class is first loaded or the static initializer fails.
     */
    public static final String[] indexLetters = BaseApplication.application.getString(R.string.trans_common_res_id_288).split(" ");

    public IndexableLayout indexableLayout;
    public CommonDataSortableAdapterV12 corpAdapter;
    public CommonDataCallback corpSelectListener;
    /**
     * Holds merchant rows only, in load order; it is filled on the worker side and handed to the
     * listener without the recent rows.
     */
    public List<SortableItem> displayCorps;
    public List<SortableItem> allCorps;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View fragmentView = LayoutInflater.from(this.hostActivity).inflate(R.layout.fragment_all_corp_v12, null);
        indexableLayout = fragmentView.findViewById(R.id.all_corp_lv);
        return fragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LinearLayoutManager layoutManager = new LinearLayoutManager(hostActivity);
        indexableLayout.setLayoutManager(layoutManager);
        indexableLayout.addDecorations();
        corpAdapter = new CommonDataSortableAdapterV12();
        indexableLayout.setAdapter(corpAdapter);
        corpAdapter.setItemClickListener(new IndexableAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(int currentPosition) {
                // getData returns the SortableItem that the adapter stores for the clicked
                // position; a null item or a missing listener makes the click do nothing.
                SortableItem selectCorporation = corpAdapter.getItem(currentPosition).getData();
                if (corpSelectListener != null && selectCorporation != null) {
                    // sortTime carries the merchant id set in loadCorps, and an id of 0 is
                    // reported by title: a row with id 0 and title T yields onResultName(T), while
                    // id 42 yields onResultId(42).
                    if (selectCorporation.getSortTime() == 0) {
                        corpSelectListener.onResultName(selectCorporation.getTitle());
                    } else {
                        corpSelectListener.onResultId(selectCorporation.getSortTime());
                    }
                }
            }
        });

        // Started only after corpAdapter is assigned, because onPostExecute calls setItems on it.
        new DataLoadTask().execute();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is set only when the host is CorpDataSearchActivityV12, which must
        // implement CommonDataCallback or the cast throws. With any other host it stays null, and
        // clicks and load results are dropped.
        if (context instanceof CorpDataSearchActivityV12) {
            corpSelectListener = (CommonDataCallback) context;
        }
    }

    /**
     * As an inner class it writes allCorps and displayCorps on the fragment directly:
     * doInBackground fills them and onPostExecute reads them.
     */
    public class DataLoadTask extends AsyncBackgroundTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... voids) {
            loadCorps();
            return null;
        }

        @WorkerThread
        public final void loadCorps() {
            final CorporationDao corpDao = ServiceRegistry.getDefault().getCorporationService();
            List<CorporationVo> corps = corpDao.getVisibleCorporations(false);
            // The list from getVisibleCorporations is changed in place, so it must be mutable; the
            // default entry is added before conversion so it also becomes a row in displayCorps.
            corps.add(CorporationVo.createDefault());

            List<CorporationVo> recent = ServiceRegistry.getDefault().getLocalRecentService().getDeletedCorporations();

            allCorps = new ArrayList<>();
            final PinyinConverter converter = PinyinConverter.getInstance();
            int corpSize = corps.size();
            for (int i = 0; i < corpSize; i++) {
                String corpName = corps.get(i).getName();
                long corpId = corps.get(i).getId();

                SortableItem corpSortableItem = new SortableItem();
                corpSortableItem.setTitle(corpName);
                corpSortableItem.setSortTime(corpId);
                corpSortableItem.setIndexLetter(converter.getFirstLetter(corpName));
                allCorps.add(corpSortableItem);
            }
            // The snapshot is a separate list taken before the recent rows are appended, so
            // displayCorps keeps only merchant rows in load order after allCorps is sorted.
            displayCorps = new ArrayList<>(allCorps.size());
            displayCorps.addAll(allCorps);

            int recentSize = recent.size();
            for (int i = 0; i < recentSize; i++) {
                String corpName = recent.get(i).getName();
                long corpId = recent.get(i).getId();

                SortableItem corpSortableItem = new SortableItem();
                corpSortableItem.setTitle(corpName);
                corpSortableItem.setSortTime(corpId);
                //标记为最近使用的商家
                corpSortableItem.setType(1);
                allCorps.add(corpSortableItem);
                // The check runs after the add, so indexes 0 to 4 get in: with 8 recent entries
                // the first 5 are kept, and with 3 all 3 are kept.
                if (i >= 4) {
                    break;
                }
            }
        }

        @Override
        public void onPostExecute(Void aVoid) {
            // The order is pinned rows first, then higher type before lower (recent type 1 rows
            // ahead), then letters before '#', then letters ascending, giving A, M, Z, # among
            // rows of equal type.
            Collections.sort(allCorps, new Comparator<SortableItem>() {
                @Override
                public int compare(SortableItem o1, SortableItem o2) {
                    if (o1.isPinned()) return -1;
                    if (o2.isPinned()) return 1;
                    int type1 = o1.getType();
                    int type2 = o2.getType();
                    if (type1 < type2) {
                        return 1;
                    }
                    if (type1 > type2) {
                        return -1;
                    }
                    String indexLetter1 = o1.getIndexLetter();
                    String indexLetter2 = o2.getIndexLetter();
                    if ("#".equals(indexLetter1) && !"#".equals(indexLetter2)) {
                        return 1;
                    }
                    if (!"#".equals(indexLetter1) && "#".equals(indexLetter2)) {
                        return -1;
                    }
                    return o1.getIndexLetter().compareTo(o2.getIndexLetter());
                }
            });
            corpAdapter.setItems(allCorps);

            if (corpSelectListener != null) {
                // The listener gets displayCorps rather than the sorted allCorps, together with
                // the constant 0.
                corpSelectListener.onSortableDataLoaded(displayCorps, 0);
            }
        }

    }
}
