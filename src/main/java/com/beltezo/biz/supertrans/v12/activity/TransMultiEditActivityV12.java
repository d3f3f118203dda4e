/*
 * Shows a transaction list grouped under headers for multi-selection, and lets the user edit,
 * copy, share or delete the selected entries in bulk. onCreate reads the filter from
 * TransFilterHolder and the intent, builds a TransMultiEditPresenter and asks it to load; after
 * that the activity passes taps to the presenter and redraws from its callbacks (selection counts,
 * list data, toolbar enable bits, search mode). The selectionFlags bits stored by onStatusChanged
 * gate each toolbar tap: 1 edit, 2 copy, 0x10 share, 8 delete. Search text is debounced through
 * themeHelper message 1, and DeleteTask's outcome comes back as message 2 one second later,
 * closing the screen on success.
 */
package com.beltezo.biz.supertrans.v12.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.biz.navtrans.activity.MultiEditActivity;
import com.beltezo.biz.navtrans.presenter.TransMultiEditPresenter;
import com.beltezo.biz.share.TransSharePreviewActivity;
import com.beltezo.biz.share.data.TransShareData;
import com.beltezo.biz.supertrans.v12.TransBatchEditAdapter;
import com.beltezo.book.db.model.AclPermission;
import com.beltezo.book.exception.UnsupportTransTypeException;
import com.beltezo.helper.TransactionShareHelper;
import com.beltezo.model.AccountBookVo;
import com.beltezo.model.invest.TransFilterVo;
import com.beltezo.trans.R;
import com.beltezo.widget.v12.decoration.CardDecoration;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

import unnamed.ContextDimensionsKt;
import unnamed.AccountBookManager;
import unnamed.AclPermissionUtils;
import unnamed.ItemSelectedListener;
import unnamed.DrawableUtils;
import unnamed.EventTracker6;
import kotlin.jvm.functions.Function1;
import unnamed.LogHelper;
import unnamed.ProgressCallback;
import unnamed.ProgressDialog2;
import unnamed.TransMultiEditView;
import unnamed.SelectableGroupList;
import unnamed.StatusBarUtils;
import unnamed.SyncCheckCallback;
import unnamed.TextContentDialog;
import unnamed.ToastUtils;
import unnamed.TransFilterHolder;
import unnamed.WidgetManager;

/**
 * 列表多选 主要用于处理批量编辑/批量删除
 */
public class TransMultiEditActivityV12 extends BaseToolBarActivity implements TransMultiEditView {
    // presenter 控制类
    public ProgressCallback presenter;

    // 头布局
    public ImageView closeView;    // 关闭按钮
    /**
     * A tap here clears the selection when allSelected is true and selects everything otherwise,
     * so this field must track the label shown.
     */
    public TextView selectAllView; // 全选文本
    public TextView selectCountView;   // 选中的数量
    public TextView totalAmountView;   // 合计金额
    /**
     * Written only by onEmptyChanged. Besides choosing the select-all action, it makes the edit
     * and copy launches send type 100 instead of the presenter's selected type.
     */
    public boolean allSelected;    // 是否全部选中

    // 主要内容布局
    public RecyclerView recyclerView;

    // 搜索控件
    public EditText searchView;
    // 没有搜索结果控件
    public TextView noSearchResultView;

    // 底部工具栏
    public View editLayout;            // 编辑
    public ImageView editIcon;
    public TextView editLabel;
    public View copyLayout;            // 拷贝到
    public ImageView copyIcon;
    public TextView copyLabel;
    public View shareLayout;           // 分享
    public ImageView shareIcon;
    public TextView shareLabel;
    public View deleteLayout;          // 删除
    public ImageView deleteIcon;
    public TextView deleteLabel;
    // 可用的按钮bit位
    public int selectionFlags;

    public ProgressDialog2 loadingDialog;      // 加载中弹框
    /**
     * Assigned in every DeleteTask constructor, so it holds the dialog of the most recent delete
     * run; handleMessage case 2 dismisses through it. The weak reference lets the dialog be
     * collected with the activity.
     */
    public WeakReference<ProgressDialog2> progressDialogRef;   // 删除中弹框

    /**
     * Starts at 2 to match initViews, which attaches the search watcher, so an early onProgress(2)
     * returns at once and the watcher is not added twice.
     */
    public int searchMode = 2;

    public TransBatchEditAdapter adapter;  // 适配器

    /**
     * The layout draws its own header, so the base toolbar and divider are switched off and the
     * window goes immersive; initHeaderViews then pads the header for the status bar.
     */
    @Override
    public void onPreCreate() {
        super.onPreCreate();

        getStateHelper().setToolbarVisible(false);
        getStateHelper().setDividerVisible(false);
        getStateHelper().setImmersive(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nav_edit_layout_v12);

        adjustContentPadding();
        initViews();
        initRecyclerView();

        // The filter comes from a shared holder, not from the intent. When it is null the screen
        // finishes after the views are built but before any presenter exists, which is why
        // onDestroy checks presenter for null.
        TransFilterVo filterVo = TransFilterHolder.getInstance().getFilterVo();
        Intent intent = getIntent();
        // An account id of 0 means no account was passed and selects the constructor that takes
        // the month-list flag; the transaction type falls back to 9.
        long accountId = intent.getLongExtra("trans_filter_account_id", 0);
        int transType = intent.getIntExtra("trans_filter_type", 9);
        boolean fromMonthTrans = intent.getBooleanExtra("from_month_trans", false);
        if (filterVo == null) {
            finish();
            return;
        }

        if (accountId != 0) {
            presenter = new TransMultiEditPresenter(filterVo, transType, accountId, this);
        } else {
            presenter = new TransMultiEditPresenter(filterVo, transType, fromMonthTrans, this);
        }

        // onResume is called on the new presenter before loadData.
        presenter.onResume();
        presenter.loadData();
    }

    public final void initViews() {
        initHeaderViews();
        recyclerView = findViewById(R.id.recycler_view);

        noSearchResultView = findViewById(R.id.no_search_result);
        searchView = findViewById(R.id.search_et);
        // The watcher is attached here to match the initial searchMode of 2; onProgress removes
        // and re-adds it when the mode changes.
        searchView.addTextChangedListener(searchWatcher);
        searchView.clearFocus();

        editLayout = findViewById(R.id.edit_ly);
        editIcon = findViewById(R.id.state_bar_edit);
        editLabel = findViewById(R.id.state_bar_edit_tv);

        copyLayout = findViewById(R.id.copy_ly);
        copyIcon = findViewById(R.id.state_bar_copy);
        copyLabel = findViewById(R.id.state_bar_copy_tv);

        deleteLayout = findViewById(R.id.delete_ly);
        deleteIcon = findViewById(R.id.state_bar_delete);
        deleteLabel = findViewById(R.id.state_bar_delete_tv);

        shareLayout = findViewById(R.id.share_ly);
        shareIcon = findViewById(R.id.state_bar_share);
        shareLabel = findViewById(R.id.state_bar_share_tv);

        editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Buttons stay clickable when disabled; a tap only acts when its bit is set in the
                // last flags from onStatusChanged.
                if ((selectionFlags & 1) != 0) {
                    EventTracker6.logClickEvent("流水_选项_批量管理_编辑");
                    // A false result from applyPermission ends the tap with no further action; the
                    // same pattern guards copy, share and delete.
                    if(!AclPermissionUtils.applyPermission(AclPermission.TRANSACTION)){
                        return;
                    }
                    // 批量编辑
                    presenter.addSelectedIds(TransMultiEditActivityV12.this);
                }
            }
        });

        copyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if ((selectionFlags & 2) != 0) {

                    EventTracker6.logClickEvent("流水_选项_批量管理_拷贝到");
                    if(!AclPermissionUtils.applyPermission(AclPermission.SHARE)){
                        return;
                    }
                    // copy
                    if (presenter.getSelectedCount() > 200) {
                        //超过最大的可copy的数量
                        TextContentDialog.TextContentDialogBuilder builder = new TextContentDialog.TextContentDialogBuilder(TransMultiEditActivityV12.this);
                        builder.setTitle(getString(R.string.NavTransEditActivity_res_id_2)).setMessage(getString(R.string.NavTransEditActivity_res_id_3)).setPositiveButton(getString(com.zenlanix.lib.base.R.string.action_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
                    } else {
                        // Copy goes through presenter.removeSelectedIds; the copy screen itself is
                        // launched from onIdsRemoved with request code 2.
                        presenter.removeSelectedIds();
                    }
                }
            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // share
                if ((selectionFlags & 0x10) != 0) {
                    EventTracker6.logClickEvent("流水_选项_批量管理_分享");
                    if(!AclPermissionUtils.applyPermission(AclPermission.SHARE)){
                        return;
                    }
                    // Sharing allows at most 100 entries; within the limit the current book is
                    // sync-checked first and the preview only opens if that check passes.
                    if (presenter.getSelectedCount() > 100) {
                        //超过最大的可share的数量
                        TextContentDialog.TextContentDialogBuilder builder = new TextContentDialog.TextContentDialogBuilder(TransMultiEditActivityV12.this);
                        builder.setTitle(getString(R.string.NavTransEditActivity_res_id_5)).setMessage(getString(R.string.NavTransEditActivity_res_id_6)).setPositiveButton(getString(com.zenlanix.lib.base.R.string.action_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
                    } else {
                        runSyncCheck();
                    }
                }
            }
        });

        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // delete
                if ((selectionFlags & 8) != 0) {
                    EventTracker6.logClickEvent("流水_选项_批量管理_删除");
                    if(!AclPermissionUtils.applyPermission(AclPermission.TRANSACTION)){
                        return;
                    }
                    // The confirmation message is built by placing the selected count between two
                    // string resources.
                    new TextContentDialog.TextContentDialogBuilder(activity)
                            .setTitle(R.string.trans_common_res_id_2)
                            .setMessage(getString(R.string.NavTransEditActivity_res_id_8) + presenter.getSelectedCount() + getString(R.string.NavTransEditActivity_res_id_9))
                            .setPositiveButton(com.zenlanix.lib.base.R.string.action_delete, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Any earlier delete dialog still showing is dismissed before
                                    // a new one replaces it, so at most one is on screen.
                                    if (deleteDialog != null && deleteDialog.isShowing()) {
                                        deleteDialog.dismiss();
                                        deleteDialog = null;
                                    }
                                    deleteDialog = new ProgressDialog2(TransMultiEditActivityV12.this, true);
                                    deleteDialog.setMessage(getString(R.string.NavTransEditActivity_res_id_10));
                                    // The task takes the dialog, the shared resultListener and the
                                    // presenter; it shows the dialog itself in onPreExecute.
                                    new DeleteTask(deleteDialog, resultListener, presenter).execute();
                                }
                            })
                            .setNegativeButton(com.zenlanix.lib.base.R.string.action_cancel, null)
                            .create()
                            .show();
                }
            }
        });

        searchView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // The hint stays centred while idle, goes left-aligned on focus, and is only
                // centred again if focus leaves with empty text, so a typed query keeps its
                // alignment.
                if (hasFocus) {
                    searchView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                } else if (TextUtils.isEmpty(searchView.getText())) {
                    searchView.setGravity(Gravity.CENTER);
                }
            }
        });

    }

    public final void initRecyclerView() {
        adapter = new TransBatchEditAdapter(new SelectableGroupList());
        // Both selection paths hide the keyboard after updating the presenter so the soft keyboard
        // does not cover the list while choosing.
        adapter.setListener(new TransBatchEditAdapter.BatchEditListener() {
            @Override
            public void onRangeChanged(int startPos, int endPos) {
                // 范围选择
                presenter.toggleItem(startPos, endPos);
                hideKeyboard();
            }

            @Override
            public void onSelectedChanged(int pos) {
                // 单个选择
                presenter.toggleGroup(pos);
                hideKeyboard();
            }
        });
        // Fixed size lets the list skip relayout of itself when the adapter contents change.
        recyclerView.setHasFixedSize(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        // Adds a 4 dp gap below an item when the next item is a group header, separating one
        // group's card from the next. The last position and -1 (a view being removed) are skipped
        // so getItem(position + 1) stays in range; with 5 items, position 3 checks item 4 and
        // position 4 is skipped.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int size = parent.getAdapter().getItemCount();
                int position = parent.getChildAdapterPosition(view);
                if (position < size - 1 && position >= 0) {
                    BaseNode node = adapter.getItem(position + 1);
                    if (node instanceof SelectableGroupList.GroupHeader) {
                        // Converts the 4 dp gap to pixels with the activity's display metrics.
                        outRect.bottom = ContextDimensionsKt.dimensionToPx(activity, 4.0F);
                    }
                }
            }

            @Override
            public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDrawOver(c, parent, state);
            }
        });

        CardDecoration cardDecoration = new CardDecoration();
        // A card gets a rounded top where the item is a group header; negative or past-the-end
        // positions return false so lookups never go out of range.
        cardDecoration.setTopPredicate(new Function1<Integer, Boolean>() {
            @Override
            public Boolean invoke(Integer integer) {
                if (integer < 0) {
                    return false;
                }
                int size = adapter.getItemCount();
                if (integer >= size) {
                    return false;
                }
                BaseNode node = adapter.getItem(integer);
                return node instanceof SelectableGroupList.GroupHeader;
            }
        });
        // A card gets a rounded bottom on the last item and on any item followed by a header. For
        // items [H, a, b, H, c], this is true at index 2 (next is H) and index 4 (size - 1); the
        // check that follows then only rejects indices past the end.
        cardDecoration.setBottomPredicate(new Function1<Integer, Boolean>() {
            @Override
            public Boolean invoke(Integer integer) {
                if (integer < 0) {
                    return false;
                }
                int size = adapter.getItemCount();
                if (integer == size - 1) {
                    return true;
                }
                if (integer >= size - 1) {
                    return false;
                }
                BaseNode node = adapter.getItem(integer + 1);
                return (node instanceof SelectableGroupList.GroupHeader);
            }
        });
        recyclerView.addItemDecoration(cardDecoration);

        // With zero remove time and change animations off, toggling a selection redraws the row in
        // place instead of cross-fading it.
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        itemAnimator.setRemoveDuration(0);
        if (itemAnimator instanceof SimpleItemAnimator) {
            SimpleItemAnimator simpleItemAnimator = (SimpleItemAnimator) itemAnimator;
            simpleItemAnimator.setSupportsChangeAnimations(false);
        }
        recyclerView.setItemAnimator(itemAnimator);
    }

    public final void initHeaderViews() {
        // 处理statusBar
        StatusBarUtils.addStatusBarPadding(findViewById(R.id.header_container));
        closeView = findViewById(R.id.close_iv);
        selectAllView = findViewById(R.id.select_all_tv);
        selectCountView = findViewById(R.id.select_result_count_tv);
        totalAmountView = findViewById(R.id.total_amount_tv);

        // The event is logged only when selecting all, not when clearing.
        selectAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (allSelected) {
                    presenter.clearSelection();
                } else {
                    // select all
                    presenter.selectAll();
                    EventTracker6.logClickEvent("流水_选项_批量管理_全选");
                }
            }
        });

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * The static syncCheck on TransactionShareHelper is looked up by reflection and invoked with a
     * null receiver, the current book and a callback. The preview opens only when the callback
     * reports true; no current book, a failed lookup or a thrown exception leaves the screen as
     * is, the last two being logged.
     */
    public final void runSyncCheck() {
        AccountBookVo vo = AccountBookManager.getInstance().getCurrentBook();
        if (vo != null) {
            try {
                Method method = TransactionShareHelper.class.getMethod("syncCheck", Context.class, AccountBookVo.class, SyncCheckCallback.class);
                method.invoke(null, activity, vo, new SyncCheckCallback() {
                    @Override
                    public void onChecked(boolean result) {
                        if(result){
                            openSharePreview();
                        }
                    }
                });
            } catch (Exception e) {
                LogHelper.logCaught("流水", "trans", "TransMultiEditActivityV12", e);
            }
        }
    }

    /**
     * Passes the presenter's share data as the "transShareData" extra; the same method runs when
     * an account book upgrade succeeds.
     */
    public final void openSharePreview() {
        TransShareData shareData = presenter.getShareData();
        Intent intent = new Intent(this, TransSharePreviewActivity.class);
        intent.putExtra("transShareData", shareData);
        startActivity(intent);
    }

    /**
     * Every close path, including message results and the close button, goes through here, so all
     * exits use the close-to-top animation with no enter animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.activity_close_top);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 returns a filter to apply, ignored when absent; request 3 (batch edit) and
        // request 2 (copy) close this screen when their boolean extra is true.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                TransFilterVo filterVo = data.getParcelableExtra("transFilterVo");
                if (filterVo != null) {
                    presenter.applyFilter(filterVo);
                }
            } else if (requestCode == 3) {
                boolean isFinish = data.getBooleanExtra("icon_actionbar_multi_edit", false);
                if (isFinish) {
                    finish();
                }
            } else if (requestCode == 2) {
                boolean res = data.getBooleanExtra("copy_to_crt_account_book", false);
                if (res) {
                    finish();
                }
            }
        }
    }

    // 主要内容布局部分
    public TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each keystroke cancels the pending search message and reposts it 500 ms later, so
            // the query runs once typing pauses; quickly typing "abc" yields a single search for
            // "abc".
            themeHelper.removeMessages(1);
            themeHelper.sendEmptyMessageDelayed(1, 500);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * The what codes handled here match those posted by the search watcher (1) and the delete
     * result listener (2); code 3 simply closes the screen.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                // The text is read when the message fires, not when it was posted, so the search
                // always uses the latest query.
                String s = searchView.getText().toString();
                presenter.search(s);
                break;
            case 2:
                ProgressDialog2 dialog = progressDialogRef.get();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // obj is the Boolean boxed by obtainMessage in resultListener. On success the
                // widgets are rebuilt, a toast shown and the screen closed; on failure only a
                // toast is shown and the selection stays.
                boolean res = (boolean) msg.obj;
                if (res) {
                    // 重建桌面小部件
                    WidgetManager.getInstance().startAppWidgetWorkManger();
                    ToastUtils.show(getString(com.beltezo.book.R.string.trans_common_res_id_19));
                    finish();
                } else {
                    ToastUtils.show(getString(R.string.NavTransEditActivity_res_id_1));
                }
                break;
            case 3:
                finish();
                break;
        }
    }

    @Override
    public String[] getSupportedKeys() {
        // These are the two events onReceive2 reacts to: a sync finish refreshes the list and a
        // book upgrade opens the share preview.
        return new String[]{"syncFinish", "accountBookUpgradeSuccess"};
    }

    @Override
    public void onDestroy() {
        // Pending messages are removed first so a delayed search or delete result cannot reach
        // views after teardown.
        themeHelper.removeCallbacksAndMessages(null);
        super.onDestroy();
        // presenter is null when onCreate finished early for a missing filter.
        if (presenter != null) {
            presenter.onDestroy();
        }
        if (deleteDialog != null && deleteDialog.isShowing()) {
            deleteDialog.dismiss();
            deleteDialog = null;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hiding on pause keeps the keyboard from staying up over the next screen.
        hideKeyboard();
    }

    // 隐藏软键盘
    public final void hideKeyboard() {
        // The decor view's token is used so the keyboard hides whichever view holds focus.
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    // 返回以半透明白色着色的给定icon
    public final Drawable loadDimmedIcon(@DrawableRes int icon) {
        // Alpha 0x61 is 97 of 255, about 38%, so dimmed icons match the white_38 labels used for
        // disabled actions.
        return DrawableUtils.getTintedDrawable(activity, icon, Color.parseColor("#61FFFFFF"));
    }

    // following is interface implementation from presenter callback

    @Override
    public void onError(int totalSelected, String totalAmount) {
        // With a positive count both the count and the total are shown, e.g. 3 and "120.00"; with
        // zero a placeholder text replaces the count and the total is hidden.
        if (totalSelected > 0) {
            selectCountView.setText(getString(R.string.super_trans_batch_edit_has_select, Integer.toString(totalSelected)));
            totalAmountView.setText(getString(R.string.super_trans_batch_edit_total_tip, totalAmount));
            totalAmountView.setVisibility(View.VISIBLE);
        } else {
            selectCountView.setText(getString(R.string.NavTransEditActivity_res_id_12));
            totalAmountView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResult(SelectableGroupList data, boolean enableSearch, int mode) {
        // The flag and mode are handed to the adapter before its data is replaced, so the new list
        // binds with them.
        adapter.setBatchMode(enableSearch);
        adapter.setSelectedCount(mode);
        adapter.updateProvider(data);
        // A null list and a list with no groups both show the no-result view.
        if (data == null || data.getGroupCount() == 0) {
            setNoResultVisible(true);
        } else {
            setNoResultVisible(false);
        }
    }

    @Override
    public void onCompleted() {
        // Rebinds every row, as the presenter gives no changed range.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onEmptyChanged(boolean isEmpty) {
        // The argument becomes allSelected, and the label switches to the one whose tap clears the
        // selection.
        allSelected = isEmpty;
        if (isEmpty) {
            selectAllView.setText(getString(R.string.trans_common_res_id_424));
        } else {
            selectAllView.setText(getString(com.beltezo.book.R.string.trans_common_res_id_460));
        }
    }

    @Override
    public void onIdsAdded(long[] addIds) {
        // 批量编辑
        Intent intent = new Intent(activity, MultiEditActivity.class);
        int incomeOrPayOrTransTransfer = presenter.getSelectedTransType();
        // 100 is sent in place of the presenter's type whenever everything is selected; request
        // code 3 lets onActivityResult close this screen after the edit.
        intent.putExtra("extra_income_or_payout", allSelected ? 100 : incomeOrPayOrTransTransfer);
        intent.putExtra("extra_ids", addIds);
        startActivityForResult(intent, 3);
    }

    @Override
    public void onIdsRemoved(long[] removedIds) {
        // 选择到 复制到
        Intent intent = new Intent(activity, NavTransCopyToActivityV12.class);
        int incomeOrPayOrTransTransfer = presenter.getSelectedTransType();
        // Same type rule as the edit launch; request code 2 lets onActivityResult close this
        // screen after a copy into the current book.
        intent.putExtra("extra_income_or_payout", allSelected ? 100 : incomeOrPayOrTransTransfer);
        intent.putExtra("extra_ids", removedIds);
        startActivityForResult(intent, 2);
    }

    @Override
    public void onLoadingChanged(boolean loading) {
        // One loading dialog is created lazily and reused; it is shown only when not already
        // showing, so repeated true calls do not stack dialogs.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog2(this);
            loadingDialog.setMessage(getString(R.string.NavTransEditActivity_res_id_13));
        }
        if (loading) {
            if (loadingDialog.isShowing()) {
                return;
            } else {
                loadingDialog.show();
            }
        } else {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    // 是否显示没有结果图标
    public void setNoResultVisible(boolean b) {
        if (b) {
            noSearchResultView.setVisibility(View.VISIBLE);
        } else {
            noSearchResultView.setVisibility(View.GONE);
        }
    }

    /**
     * The delete progress dialog currently in use; replaced on each confirmed delete and dismissed
     * in onDestroy.
     */
    public ProgressDialog2 deleteDialog;

    /**
     * 删除结果监听
     */
    public interface DeleteResultListener {
        void onDeleteResult(boolean b);
    }

    /**
     * Posts message 2 with the result one second later, replacing any pending one, so the dialog
     * stays up briefly before the toast and close in handleMessage.
     */
    public DeleteResultListener resultListener = new DeleteResultListener() {
        @Override
        public void onDeleteResult(boolean b) {
            themeHelper.removeMessages(2);
            themeHelper.sendMessageDelayed(themeHelper.obtainMessage(2, b), 1000);
        }
    };

    @Override
    public void onStatusChanged(int enableFlag) {
        // Stored for the toolbar click handlers. Each set bit shows the plain icon and a white
        // label, each clear bit a dimmed icon and white_38 label; 0x0B (1 | 2 | 8) enables edit,
        // copy and delete and dims share.
        this.selectionFlags = enableFlag;
        // 编辑
        if ((enableFlag & 1) != 0) {
            editIcon.setImageResource(com.zenlanix.lib.base.R.drawable.icon_edit_light_v12);
            editLabel.setTextColor(getResources().getColor(com.zenlanix.lib.base.R.color.white));
        } else {
            editIcon.setImageDrawable(loadDimmedIcon(com.zenlanix.lib.base.R.drawable.icon_edit_light_v12));
            editLabel.setTextColor(getResources().getColor(com.zenlanix.lib.base.R.color.white_38));
        }
        // 拷贝到
        if ((enableFlag & 2) != 0) {
            copyIcon.setImageResource(com.zenlanix.lib.base.R.drawable.icon_copy_move_v12);
            copyLabel.setTextColor(getResources().getColor(com.zenlanix.lib.base.R.color.white));
        } else {
            copyIcon.setImageDrawable(loadDimmedIcon(com.zenlanix.lib.base.R.drawable.icon_copy_move_v12));
            copyLabel.setTextColor(getResources().getColor(com.zenlanix.lib.base.R.color.white_38));
        }
        // 分享
        if ((enableFlag & 0x10) != 0) {
            shareIcon.setImageResource(R.drawable.icon_share_v12);
            shareLabel.setTextColor(getResources().getColor(com.zenlanix.lib.base.R.color.white));
        } else {
            shareIcon.setImageDrawable(loadDimmedIcon(R.drawable.icon_share_v12));
            shareLabel.setTextColor(getResources().getColor(com.zenlanix.lib.base.R.color.white_38));
        }
        // 删除
        if ((enableFlag & 8) != 0) {
            deleteIcon.setImageResource(com.zenlanix.lib.base.R.drawable.icon_trash_v12);
            deleteLabel.setTextColor(getResources().getColor(com.zenlanix.lib.base.R.color.white));
        } else {
            deleteIcon.setImageDrawable(loadDimmedIcon(com.zenlanix.lib.base.R.drawable.icon_trash_v12));
            deleteLabel.setTextColor(getResources().getColor(com.zenlanix.lib.base.R.color.white_38));
        }
    }

    @Override
    public void setPresenter(ProgressCallback priv) {
        // Replaces the presenter used by every click handler and callback.
        presenter = priv;
    }

    @Override
    public void onReceive2(String event, Bundle data) {
        LogHelper.logDebug("TransMultiEditActivityV12", "eventType:" + event);
        // Any event other than the upgrade, such as syncFinish, reloads through presenter.refresh.
        if (event.equals("accountBookUpgradeSuccess")) {
            openSharePreview();
        } else {
            presenter.refresh();
        }
    }

    @Override
    public void onProgress(int mode) {
        // Repeating the current mode does nothing, which keeps the watcher from being added twice.
        if (mode == searchMode) {
            return;
        }

        searchMode = mode;
        if (mode == 1) {
            // hide search edit
            searchView.removeTextChangedListener(searchWatcher);
            searchView.setCursorVisible(false);
            searchView.setText("");
            searchView.setHint(getString(R.string.trans_common_res_id_511));

            searchView.clearFocus();
            hideKeyboard();

        } else if (mode == 2) {
            // show search edit
            searchView.setCursorVisible(true);
            // Re-attaching the watcher and requesting focus restores live search; modes other than
            // 1 and 2 are only recorded.
            searchView.addTextChangedListener(searchWatcher);
            searchView.setHint(getString(R.string.trans_common_res_id_462));

            searchView.requestFocus();

        }
    }

    /**
     * 后台删除选中的流水, 并通过删除中弹框显示进度
     */
    public class DeleteTask extends AsyncBackgroundTask<Void, Integer, Boolean> {
        /**
         * Receives deletion progress from the presenter and passes it to publishProgress.
         */
        public ItemSelectedListener progressListener = new ItemSelectedListener() {
            @Override
            public void onItemSelected(int progress) {
                publishProgress(progress);
            }
        };
        public WeakReference<DeleteResultListener> resultListenerRef;
        public WeakReference<ProgressCallback> presenterRef;

        public DeleteTask(ProgressDialog2 dialog, DeleteResultListener listener, ProgressCallback callback) {
            // Writes the outer activity's progressDialogRef, so handleMessage can dismiss this
            // dialog later. All three references are weak so the task does not keep the activity's
            // objects alive.
            progressDialogRef = new WeakReference<>(dialog);
            resultListenerRef = new WeakReference<>(listener);
            presenterRef = new WeakReference<>(callback);
        }

        @Override
        public Boolean doInBackground(Void... params) {
            // If the presenter was collected the run reports failure.
            ProgressCallback callback = presenterRef.get();
            if (callback == null) {
                return false;
            }
            boolean result;
            try {
                result = callback.deleteSelected(progressListener);
            } catch (UnsupportTransTypeException e) {
                LogHelper.logCaught("", "trans", "TransMultiEditActivityV12", e);
                result = false;
            }
            return result;
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            DeleteResultListener listener = resultListenerRef.get();
            if (listener != null) {
                listener.onDeleteResult(result);
            }
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            int progress = values[0];
            ProgressDialog2 dialog = progressDialogRef.get();
            if (dialog != null && dialog.isShowing()) {
                // Progress is divided by 100 to give the dialog a fraction, e.g. 45 becomes 0.45.
                dialog.setProgress(progress / 100.0F);
            }
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            // A cancelled run reports false so the failure toast path in handleMessage still runs
            // and dismisses the dialog.
            DeleteResultListener listener = resultListenerRef.get();
            if (listener != null) {
                listener.onDeleteResult(false);
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            ProgressDialog2 dialog = progressDialogRef.get();
            // The dialog is shown here, not at creation, and only when it is not already on
            // screen.
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        }
    }
}
