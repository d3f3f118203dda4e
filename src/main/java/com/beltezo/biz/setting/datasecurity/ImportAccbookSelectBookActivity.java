/*
 * Lets the user pick which account book receives an import and passes it on to
 * ImportAccbookFilterActivity. onCreate first checks permission, then injects templateId through
 * MRouter. loadAccountBooks merges local and cloud books, and filterBooks removes the current book
 * and any book ruled out by templateId or the credit-only extra. The remaining books go into
 * AccountBookAdapter with the first row checked, and the next menu item runs goNext, which
 * forwards the checked book. When templateId is set and no book is left, the screen opens that
 * template's detail page instead and closes.
 */
package com.beltezo.biz.setting.datasecurity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.beltezo.R;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.exception.AccountBookException;
import com.beltezo.model.AccountBookVo;
import com.beltezo.vendor.router.MRouter;
import com.beltezo.widget.CommonSingleChoiceItemView;
import com.beltezo.widget.ListViewEmptyTips;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AccountBookManager;
import unnamed.AccountBookService;
import unnamed.AccountPermissionChecker;
import unnamed.LogHelper;
import unnamed.ToastParams;
import unnamed.ToastUtils;

/**
 * 账本导入时选择要导入的账本
 */
public class ImportAccbookSelectBookActivity extends BaseToolBarActivity {
    public ListView listView;
    public ListViewEmptyTips emptyTips;
    public AccountBookAdapter adapter;
    
    /**
     * Set from the intent by MRouter injection. When non-empty, it limits the list to books whose
     * store id matches and overrides the credit-only limit.
     */
    public String templateId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.import_accbook_select_book_activity);

        // The layout is set before the permission check; on failure the activity finishes at once
        // and nothing else in onCreate runs.
        if (!AccountPermissionChecker.checkPermission()) {
            finish();
            return;
        }

        // Injection must come before loadAccountBooks, because filterBooks and the empty-list
        // redirect both read templateId.
        MRouter.get().inject(this);

        listView = findViewById(R.id.select_account_book_lv);
        emptyTips = findViewById(R.id.lv_empty_lvet);

        setBackTitle(getString(R.string.ImportAccbookSelectBookActivity_res_id_0));
        setMenuTitle(getString(com.zenlanix.lib.base.R.string.action_next));
        emptyTips.setTitleText(getString(R.string.ImportAccbookSelectBookActivity_res_id_2));
        emptyTips.setContentText(getString(R.string.ImportAccbookSelectBookActivity_res_id_3));

        loadAccountBooks();
    }

    /**
     * Local books come first, then cloud books, and the merged list is filtered. On
     * AccountBookException the error is logged, the books obtained so far are filtered, and an
     * empty list is used only if no list was obtained.
     */
    public final void loadAccountBooks() {
        List<AccountBookVo> books = null;

        try {
            books = AccountBookService.getLocalAccountBooks();
            List<AccountBookVo> cloudBooks = AccountBookService.getCloudAccountBooks();
            books.addAll(cloudBooks);
        } catch (AccountBookException e) {
            LogHelper.logCaught("", "MyMoney", "ImportAccbookSelectBookActivity", e);
        }

        if (books == null) {
            books = new ArrayList<>();
        }
        filterBooks(books);

        // With a template id but no matching book left, the user is sent to that template's detail
        // screen and this screen closes instead of showing an empty list.
        if (!TextUtils.isEmpty(templateId) && books.isEmpty()) {
            MRouter.get().build("/trans_second/template_detail").withString("detail_template_id", templateId).navigation(ImportAccbookSelectBookActivity.this);
            finish();
            return;
        }
        
        // The adapter keeps a reference to the filtered list itself, not a copy.
        adapter = new AccountBookAdapter(this, books);
        listView.setAdapter(adapter);

        if (adapter.getCount() > 0) {
            emptyTips.setVisibility(View.GONE);
            // The first row is checked in advance so goNext has a selection even if the user taps
            // nothing.
            listView.setItemChecked(0, true);
        } else {
            emptyTips.setVisibility(View.VISIBLE);
        }
    }

    public final void filterBooks(List<AccountBookVo> books) {
        if (books != null && books.size() > 0) {
            AccountBookVo currentBook = AccountBookManager.getInstance().getCurrentBook();
            // Drops one element equal to the current book, as decided by AccountBookVo.equals, so
            // that book is not offered as a target.
            books.remove(currentBook);

            Iterator<AccountBookVo> iter = books.iterator();
            Intent intent = getIntent();
            boolean bookTypeLimit = intent.getBooleanExtra("extra.importCreditBookOnly", false);
            // A non-empty templateId switches off the credit-only limit taken from
            // extra.importCreditBookOnly.
            if(!TextUtils.isEmpty(templateId)){
                bookTypeLimit = false;
            }

            // A book stays only if it passes both tests: it is not rejected by the credit-only
            // limit or by a store id mismatch, and it is either normal or isOccasionTwo. Example:
            // with extra.importCreditBookOnly true and no templateId, a normal book that is not
            // isOccasionTwo is dropped; with templateId "T", every book whose getStoreID() is not
            // "T" is dropped, whatever its type.
            while (iter.hasNext()) {
                AccountBookVo book = iter.next();
                if((bookTypeLimit && !book.isOccasionTwo())
                        || (!TextUtils.isEmpty(templateId) && !templateId.equals(book.getStoreID()))){
                    iter.remove();
                }else{
                    if(!(book.isNormalOccasion() || book.isOccasionTwo())){
                        iter.remove();
                    }
                }
            }
        }
    }

    @Override
    public void onCustomMenuClick(ToastParams params) {
        super.onCustomMenuClick(params);
        goNext();
    }

    public final void goNext() {
        // getCheckedItemPosition yields INVALID_POSITION when no row is checked, and that case
        // shows the prompt toast instead of navigating.
        int selected = listView.getCheckedItemPosition();

        if (selected == AdapterView.INVALID_POSITION) {
            ToastUtils.showToast(getString(R.string.ImportAccbookSelectBookActivity_res_id_4));
        } else {
            AccountBookVo vo = adapter.getItem(selected);
            Intent intent = new Intent(this, ImportAccbookFilterActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The chosen book reaches ImportAccbookFilterActivity as the import_account_book
            // extra; CLEAR_TOP reuses an instance of that screen already in the task.
            intent.putExtra("import_account_book", vo);
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK){
                finish();
            }
        }
    }

    /**
     * Single-choice list adapter over the given list; item ids are simply positions.
     */
    public static class AccountBookAdapter extends BaseAdapter {
        public List<AccountBookVo> books;
        public Context context;

        public AccountBookAdapter(Context context, List<AccountBookVo> books) {
            this.books = books;
            this.context = context;
        }

        @Override
        public int getCount() {
            return books.size();
        }

        @Override
        public AccountBookVo getItem(int position) {
            return books.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new CommonSingleChoiceItemView is created on every call and titled with the book
            // name.
            CommonSingleChoiceItemView view = new CommonSingleChoiceItemView(context);

            AccountBookVo vo = getItem(position);
            view.setTitle(vo.getAccountBookName());

            // Every row except the last gets line type 1; the last keeps the view's default.
            if (position < getCount() - 1) {
                view.setLineType(1);
            }

            // The background depends on position: gradient for the first row, bottom-corner for
            // the last, plain for the rest. With three books, rows 0, 1 and 2 get gradient, plain
            // and bottom-corner; a single book takes only the first branch.
            if (position == 0) {
                view.setBackgroundResource(com.zenlanix.lib.base.R.drawable.cell_bg_gradient_selector_v12);
            } else if (position == getCount() - 1) {
                view.setBackgroundResource(com.zenlanix.lib.base.R.drawable.cell_bg_with_bottom_corner_selector_v12);
            } else {
                view.setBackgroundResource(com.beltezo.widget.R.drawable.cell_bg_selector_v12);
            }

            return view;
        }
    }
}
