/*
 * Lets the user pick one of nine template scenes and import that scene's data into the account
 * book. onCreate builds the single-choice list from initChoiceItemsSA, sizes the list to fit every
 * row and checks row 0. The import button opens a confirmation dialog, and its OK button starts
 * ImportDataTask. The task first deletes corporations that share a name, then calls the
 * import-service method picked by the checked scene id. Its boolean result chooses a success
 * dialog (post an event, then go to adding a transaction) or a failure dialog that can start a new
 * task.
 */
package com.beltezo.biz.setting.common;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.ListView;

import com.beltezo.R;
import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.helper.TransActivityNavHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.BookServiceHolder;
import unnamed.CorporationDao;
import unnamed.EventBus;
import unnamed.PlaybackStatus;
import unnamed.LogHelper;
import unnamed.ProgressDialog2;
import unnamed.ServiceRegistry;
import unnamed.SingleChoiceAdapter;
import unnamed.TextContentDialog;

/**
 * 导入模板数据Activity
 */
public class SettingImportScenesDataActivity extends BaseToolBarActivity {
    /**
     * Starts the import flow; its clicks reach onClick because the activity registers itself as
     * the listener in onCreate.
     */
    public Button mImportButton;
    public ListView mScenesListView;
    /**
     * Holds the scene items; its getItemId turns the checked row into the scene value that
     * doInBackground switches on.
     */
    public SingleChoiceAdapter mScenesAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_import_scenes_data_activity);
        mImportButton = findViewById(R.id.start_import_btn);
        mScenesListView = findViewById(R.id.scenes_lv);

        // The adapter must be set before setListViewHeightByChildren, which returns early when the
        // list has no adapter and otherwise measures the adapter's rows.
        mScenesAdapter = new SingleChoiceAdapter(activity, initChoiceItemsSA());
        mScenesListView.setAdapter(mScenesAdapter);
        setListViewHeightByChildren(mScenesListView);

        // Checking a row up front means getCheckedItemPosition has a row even if the user never
        // taps one.
        mScenesListView.setItemChecked(0, true); // 默认选中第一个
        setBackTitle2(getString(R.string.mymoney_common_res_id_459));
        mImportButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the import button's own handling runs.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.start_import_btn) {
            showConfirmImportDialog(); // 导入前先弹出对话框确认
        }
    }

    /**
     * 弹出确认对话框
     */
    public final void showConfirmImportDialog() {
        TextContentDialog.TextContentDialogBuilder builder = new TextContentDialog.TextContentDialogBuilder(activity);
        builder.setTitle(getString(com.beltezo.cloud.R.string.tips));
        builder.setContent(getString(R.string.SettingImportScenesDataActivity_res_id_2));
        builder.setPositiveButton(getString(com.beltezo.cloud.R.string.action_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The import runs in a background task; cancelling the dialog does nothing because
                // the negative button has no listener.
                new ImportDataTask().execute();
            }
        });
        builder.setNegativeButton(getString(com.beltezo.cloud.R.string.action_cancel), null);
        builder.show();
    }

    /**
     * 导入数据的后台任务
     */
    public class ImportDataTask extends AsyncBackgroundTask<Void, Void, Boolean> {
        /**
         * Created in onPreExecute and dismissed in onPostExecute; it stays null if onPreExecute
         * has not run.
         */
        public ProgressDialog2 progressDialog;

        public ImportDataTask() {
        }

        @Override
        public Boolean doInBackground(Void... voids) {
            // The adapter's item id for the checked row, not the row position, is the scene value
            // compared in the switch below.
            int selectedScene = (int) mScenesAdapter.getItemId(mScenesListView.getCheckedItemPosition()); // 获取当前选中的场景值
            // Runs before the import, so the same-name deletions happen whichever scene is chosen,
            // even if the import then returns false.
            mergeDuplicateCorporations(); // 合并可能存在的重复公司
            PlaybackStatus importService = BookServiceHolder.getDefault().getImportScenesDataService();
            boolean result = false;
            // Scene ids 1 to 9 each call one service method; any other id leaves result false,
            // which leads to the failure dialog.
            switch (selectedScene) {
                case 1:
                    result = importService.isBuffering();
                    break;
                case 2:
                    result = importService.isPrepared();
                    break;
                case 3:
                    result = importService.isLooping();
                    break;
                case 4:
                    result = importService.isPaused();
                    break;
                case 5:
                    result = importService.isPlayable();
                    break;
                case 6:
                    result = importService.isSeekable();
                    break;
                case 7:
                    result = importService.isLive();
                    break;
                case 8:
                    result = importService.isMuted();
                    break;
                case 9:
                    result = importService.isEnded();
                    break;

            }
            return result;
        }

        @Override
        public void onPostExecute(Boolean result) {
            try {
                // Dismisses only when the dialog exists, is showing and the activity is not
                // finishing; any exception is logged so that the result dialog below still
                // appears.
                if (progressDialog != null && progressDialog.isShowing() && !activity.isFinishing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                LogHelper.logCaught("", "MyMoney", "SettingImportScenesDataActivity", e);
            }

            TextContentDialog.TextContentDialogBuilder builder = new TextContentDialog.TextContentDialogBuilder(activity);
            if (result) { // 导入成功
                // 通知刷新
                EventBus.post("importAccountBookData");
                builder.setTitle(getString(com.beltezo.cloud.R.string.tips));
                builder.setContent(getString(R.string.SettingImportScenesDataActivity_res_id_16));
                builder.setPositiveButton(getString(com.beltezo.cloud.R.string.action_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // OK goes on to adding a transaction and closes this screen; cancel only
                        // closes the dialog.
                        TransActivityNavHelper.startAddTrans(activity);
                        finish();
                    }
                });
                builder.setNegativeButton(getString(com.beltezo.cloud.R.string.action_cancel), null);
            } else { // 导入失败
                builder.setTitle(getString(com.beltezo.cloud.R.string.tips));
                builder.setContent(getString(R.string.SettingImportScenesDataActivity_res_id_20));
                builder.setPositiveButton(getString(R.string.mymoney_common_res_id_106), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Retry starts a new task instance, which again removes same-name
                        // corporations and imports the scene checked at that moment.
                        new ImportDataTask().execute();
                    }
                });
                builder.setNegativeButton(getString(com.beltezo.cloud.R.string.action_cancel), null);
            }
            builder.show();
        }

        @Override
        public void onPreExecute() {
            // Shown before doInBackground runs; onPostExecute dismisses it.
            progressDialog = ProgressDialog2.createWithMessage(activity, getString(R.string.SettingImportScenesDataActivity_res_id_14));
        }
    }

    /**
     * 合并同名公司
     */
    public final void mergeDuplicateCorporations() {
        CorporationDao corporationService = ServiceRegistry.getDefault().getCorporationService();
        List<CorporationVo> corporationVoList = corporationService.getVisibleCorporations(true);
        // Maps each name to the ids that carry it; for example, visible corporations A(1), B(2)
        // and A(3) give {A: [1, 3], B: [2]}.
        HashMap<String, List<Long>> map = new HashMap<>();

        for (CorporationVo corporationVo : corporationVoList) {
            List<Long> value = map.get(corporationVo.getName());
            if (value == null) {
                List<Long> childList = new ArrayList<>();
                childList.add(corporationVo.getId());
                value = childList;
            } else {
                value.add(corporationVo.getId());
            }
            // For a new name this stores the new list; for a known name it stores the same list
            // again.
            map.put(corporationVo.getName(), value);
        }
        // 同名的公司超过一个，才保留下来
        Iterator<String> iterator = map.keySet().iterator();
        // Removing through the iterator lets the map shrink inside the loop without a
        // ConcurrentModificationException; in the example only {A: [1, 3]} remains.
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (map.get(key).size() <= 1) {
                iterator.remove();
            }
        }

        if (map.size() > 0) {
            for (Map.Entry<String, List<Long>> entry : map.entrySet()) {
                // Every id in a same-name group is passed, so in the example both 1 and 3 go to
                // removeByIds, not just the extras.
                corporationService.removeByIds(entry.getValue());
            }
        }
    }

    /**
     * 初始化数据
     */
    public final SparseArray<SingleChoiceAdapter.ChoiceItem> initChoiceItemsSA() {
        // These scene ids become the adapter item ids that doInBackground switches on; note that
        // SCENE_PC is 2 and SCENE_MOBILE_HOME is 1.
        int SCENE_PC = 2;
        int SCENE_MOBILE_HOME = 1;
        int SCENE_MOBILE_WORK = 3;
        int SCENE_MOBILE_MALL = 4;
        int SCENE_MOBILE_STUDENT = 5;
        int SCENE_YOUNG_GIRL = 6;
        int SCENE_INTERNET_STORE = 7;
        int SCENE_ANIMATION = 8;
        int SCENE_MONEY_BOY = 9;
        // 将9个场景数据加进去
        SingleChoiceAdapter.ChoiceItem item1 = new SingleChoiceAdapter.ChoiceItem(SCENE_PC, getString(com.zenlanix.lib.base.R.string.MultiSuiteTemplateUtil_res_id_27));
        SingleChoiceAdapter.ChoiceItem item2 = new SingleChoiceAdapter.ChoiceItem(SCENE_MOBILE_HOME, getString(com.zenlanix.lib.base.R.string.MultiSuiteTemplateUtil_res_id_32));
        SingleChoiceAdapter.ChoiceItem item3 = new SingleChoiceAdapter.ChoiceItem(SCENE_MOBILE_WORK, getString(com.zenlanix.lib.base.R.string.MultiSuiteTemplateUtil_res_id_30));
        SingleChoiceAdapter.ChoiceItem item4 = new SingleChoiceAdapter.ChoiceItem(SCENE_MOBILE_MALL, getString(com.zenlanix.lib.base.R.string.MultiSuiteTemplateUtil_res_id_28));
        SingleChoiceAdapter.ChoiceItem item5 = new SingleChoiceAdapter.ChoiceItem(SCENE_MOBILE_STUDENT, getString(com.zenlanix.lib.base.R.string.MultiSuiteTemplateUtil_res_id_29));
        SingleChoiceAdapter.ChoiceItem item6 = new SingleChoiceAdapter.ChoiceItem(SCENE_YOUNG_GIRL, getString(com.zenlanix.lib.base.R.string.MultiSuiteTemplateUtil_res_id_31));
        SingleChoiceAdapter.ChoiceItem item7 = new SingleChoiceAdapter.ChoiceItem(SCENE_INTERNET_STORE, getString(com.zenlanix.lib.base.R.string.MultiSuiteTemplateUtil_res_id_33));
        SingleChoiceAdapter.ChoiceItem item8 = new SingleChoiceAdapter.ChoiceItem(SCENE_ANIMATION, getString(com.zenlanix.lib.base.R.string.MultiSuiteTemplateUtil_res_id_35));
        SingleChoiceAdapter.ChoiceItem item9 = new SingleChoiceAdapter.ChoiceItem(SCENE_MONEY_BOY, getString(com.zenlanix.lib.base.R.string.MultiSuiteTemplateUtil_res_id_34));

        // SparseArray keeps its keys sorted, so its index order runs by id from 1 to 9 whatever
        // the put order below; all nine ids differ, so no item replaces another.
        SparseArray<SingleChoiceAdapter.ChoiceItem> array = new SparseArray<>();
        array.put(item1.getId(), item1);
        array.put(item3.getId(), item3);
        array.put(item4.getId(), item4);
        array.put(item5.getId(), item5);
        array.put(item6.getId(), item6);
        array.put(item2.getId(), item2);
        array.put(item7.getId(), item7);
        array.put(item8.getId(), item8);
        array.put(item9.getId(), item9);

        return array;
    }

    /**
     * 动态改变listView的高度
     */
    public static void setListViewHeightByChildren(ListView listView) {
        Adapter listAdapter = listView.getAdapter();
        // Without an adapter there are no rows to measure, so the height is left as it is.
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // A null convertView asks the adapter for a new row view for each position, so each
            // row is measured on its own.
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes an UNSPECIFIED spec of size 0 on both axes, so each row reports
            // its natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair of rows; for example, nine 48px rows with a 2px
        // divider give 9*48 + 2*8 = 448, a fixed height that shows every row.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }
}
