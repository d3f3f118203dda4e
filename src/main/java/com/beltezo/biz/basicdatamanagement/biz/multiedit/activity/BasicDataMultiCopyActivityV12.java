/*
 * Copies a batch of projects, corporations, accounts or categories into the account book the user
 * taps. The intent's "type" picks the kind (1 projects, 2 corporations, 3 accounts, 4 categories)
 * and "data" carries the items. loadData rejects anything else, shows the first item's icon and a
 * count title, and fills the list with book summaries. One AccountBookBatchManager loads those
 * summaries, builds the copy operation for a tapped position and holds every subscription until
 * onDestroy disposes them. A tap shows a progress dialog while the copy runs and closes the screen
 * with a toast when it completes.
 */
package com.beltezo.biz.basicdatamanagement.biz.multiedit.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import coil.request.ImageRequest;

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.biz.basicdatamanagement.biz.multiedit.adapter.BasicDataCopyAdapterV12;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.db.model.CategoryVo;
import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.book.db.model.ProjectVo;
import com.beltezo.trans.R;
import com.beltezo.widget.v12.decoration.CardDecoration;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

import kotlin.jvm.functions.Function1;
import io.reactivex.disposables.Disposable;
import unnamed.LogHelper;
import unnamed.BasicDataIconHelper;
import unnamed.IconResources;
import unnamed.AbstractSource;
import io.reactivex.functions.Action;
import unnamed.ProgressDialog2;
import unnamed.AccountBookBatchManager;
import unnamed.BookSummary;
import unnamed.ThrowingConsumer;
import unnamed.ImageLoaderProvider;
import unnamed.ToastUtils;

public class BasicDataMultiCopyActivityV12 extends BaseToolBarActivity {
    private ImageView iconView;
    private TextView titleView;
    private TextView subtitleView;
    private RecyclerView recyclerView;
    private BasicDataCopyAdapterV12 adapter;
    private ProgressDialog2 progressDialog;

    /**
     * Besides collecting subscriptions for disposal, this same manager loads the book summaries
     * and builds each copy source.
     */
    private final AccountBookBatchManager disposables = new AccountBookBatchManager();

    /**
     * 复制类型
     */
    private int copyType;

    /**
     * 项目数据
     */
    List<ProjectVo> projects;
    /**
     * 商家数据
     */
    List<CorporationVo> corporations;
    /**
     * 账户
     */
    List<AccountVo> accounts;
    /**
     * 分类
     */
    List<CategoryVo> categories;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up its views.
        setContentView(R.layout.activity_basic_data_multi_copy_v12);
        setBackTitle2(getString(R.string.NavTransCopyToActivity_res_id_4));

        // initViews runs first because loadData writes into the icon, title and adapter that
        // initViews creates.
        initViews();
        loadData();
    }

    private void initViews() {
        iconView = findViewById(R.id.data_icon_iv);
        titleView = findViewById(R.id.main_title_tv);
        subtitleView = findViewById(R.id.subtitle_tv);
        recyclerView = findViewById(R.id.recycler_view);
        progressDialog = new ProgressDialog2(this);

        adapter = new BasicDataCopyAdapterV12();
        adapter.setListener(new BasicDataCopyAdapterV12.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The source comes from the list that matches copyType; an unmatched type leaves
                // it null, and the tap is ignored.
                AbstractSource source = null;
                if (copyType == 1) {
                    source = disposables.addProjects(position, projects);
                } else if (copyType == 2) {
                    source = disposables.addCorporations(position, corporations);
                } else if (copyType == 3) {
                    source = disposables.addAccounts(position, accounts);
                } else if (copyType == 4) {
                    source = disposables.addCategories(position, categories);
                }

                if (source == null) {
                    return;
                }

                // The progress dialog appears when the subscription starts and is closed on both
                // outcomes. Completion shows a toast and finishes the screen. An error is only
                // logged, so the user stays here and can tap another book.
                Disposable disposable = source
                        .doOnSubscribe(new ThrowingConsumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) {
                                progressDialog.show();
                            }
                        })
                        .subscribe(new Action() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                ToastUtils.show(R.string.BasicDataMultiEditActivity_res_id_10);
                                finish();
                            }
                        }, new ThrowingConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) {
                                progressDialog.dismiss();
                                LogHelper.logCaught("", "trans",
                                        "BasicDataMultiCopyActivityV12", e);
                            }
                        });

                // Kept so that onDestroy also disposes a copy that is still in flight.
                disposables.addDisposable(disposable);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        setupDecorations();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes the summary load and any running copy; the field is final, so this is the same
        // instance that collected them.
        disposables.dispose();
    }

    private void setupDecorations() {
        // Line divider between books, inset from the left.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(activity)
                .drawable(com.zenlanix.lib.base.R.drawable.recycler_line_divider_margin_left_18_v12)
                .build());

        CardDecoration cardDecoration = new CardDecoration();
        // No row is marked as a card top, and only the last row is marked as the bottom; with 3
        // books, position 2 alone gets it.
        cardDecoration.setTopPredicate(new Function1<Integer, Boolean>() {
            @Override
            public Boolean invoke(Integer position) {
                return false;
            }
        });
        cardDecoration.setBottomPredicate(new Function1<Integer, Boolean>() {
            @Override
            public Boolean invoke(Integer position) {
                if (position == adapter.getItemCount() - 1) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        recyclerView.addItemDecoration(cardDecoration);
    }

    private void loadData() {
        // Defaults to 0 when the extra is missing, which lands in the final else and closes the
        // screen.
        copyType = getIntent().getIntExtra("type", 0);

        // Each branch closes the screen on a null or empty list. The return is needed because
        // finish() does not stop this method, and it guarantees that updateTitle and loadIcon can
        // read item 0.
        if (copyType == 1) {
            projects = getIntent().getParcelableArrayListExtra("data");
            if (projects == null || projects.isEmpty()) {
                finish();
                return;
            }
        } else if (copyType == 2) {
            corporations = getIntent().getParcelableArrayListExtra("data");
            if (corporations == null || corporations.isEmpty()) {
                finish();
                return;
            }
        } else if (copyType == 3) {
            accounts = getIntent().getParcelableArrayListExtra("data");
            if (accounts == null || accounts.isEmpty()) {
                finish();
                return;
            }
        } else if (copyType == 4) {
            categories = getIntent().getParcelableArrayListExtra("data");
            if (categories == null || categories.isEmpty()) {
                finish();
                return;
            }
        } else {
            finish();
            return;
        }

        // Only reached with a non-empty list of the chosen type.
        loadIcon();
        updateTitle();

        // Fills the list with book summaries; an error is only logged and leaves the adapter
        // unchanged.
        Disposable disposable = disposables.loadBookSummaries()
                .subscribe(new ThrowingConsumer<List<BookSummary>>() {
                    @Override
                    public void accept(List<BookSummary> books) {
                        // A null list is ignored rather than clearing the adapter.
                        if (adapter != null && books != null) {
                            adapter.setItems(books);
                        }
                    }
                }, new ThrowingConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogHelper.logCaught("", "trans",
                                "BasicDataMultiCopyActivityV12", throwable);
                    }
                });
        disposables.addDisposable(disposable);
    }

    @SuppressLint("SetTextI18n")
    private void updateTitle() {
        // The title names the first item and the full count, which includes that first item; three
        // projects starting with A give 已选择[A]等3个项目. Other types never get here because loadData
        // has already finished the screen for them.
        if (copyType == 1) {
            titleView.setText("已选择[" + projects.get(0).getName() + "]等" + projects.size() + "个项目");
        } else if (copyType == 2) {
            titleView.setText("已选择[" + corporations.get(0).getName() + "]等" + corporations.size() + "个商家");
        } else if (copyType == 3) {
            titleView.setText("已选择[" + accounts.get(0).getName() + "]等" + accounts.size() + "个账户");
        } else if (copyType == 4) {
            titleView.setText("已选择[" + categories.get(0).getName() + "]等" + categories.size() + "个分类");
        }
    }

    /**
     * Icon choice per type: an empty name gives that type's default icon. A name found in
     * IconResources uses the bundled resource. Any other name is loaded from resolveIconPath, with
     * the type's default passed to both placeholder and error.
     */
    private void loadIcon() {
        if (copyType == 1) {
            // Projects test for a non-empty name first, while the other three types test for an
            // empty one; all four still end up in the same three cases.
            String iconName = projects.get(0).getIconName();
            if (!TextUtils.isEmpty(iconName)) {
                if (IconResources.containsIcon(iconName)) {
                    iconView.setImageResource(IconResources.getIconResId(iconName));
                } else {
                    // Coil enqueues the request and sets the image on iconView once it loads,
                    // after this method has returned.
                    ImageLoaderProvider.imageLoader(iconView.getContext()).enqueue(
                            new ImageRequest.Builder(iconView.getContext())
                                    .target(iconView)
                                    .data(BasicDataIconHelper.resolveIconPath(iconName))
                                    .placeholder(BasicDataIconHelper.getDefaultProjectIconRes())
                                    .error(BasicDataIconHelper.getDefaultProjectIconRes())
                                    .build()
                    );
                }
            } else {
                iconView.setImageResource(BasicDataIconHelper.getDefaultProjectIconRes());
            }
        } else if (copyType == 2) {
            String iconName = corporations.get(0).getIconName();
            if (TextUtils.isEmpty(iconName)) {
                iconView.setImageResource(BasicDataIconHelper.getDefaultCorporationIconRes());
            } else {
                if (IconResources.containsIcon(iconName)) {
                    iconView.setImageResource(IconResources.getIconResId(iconName));
                } else {
                    ImageLoaderProvider.imageLoader(iconView.getContext()).enqueue(
                            new ImageRequest.Builder(iconView.getContext())
                                    .target(iconView)
                                    .data(BasicDataIconHelper.resolveIconPath(iconName))
                                    .placeholder(BasicDataIconHelper.getDefaultCorporationIconRes())
                                    .error(BasicDataIconHelper.getDefaultCorporationIconRes())
                                    .build()
                    );
                }
            }
        } else if (copyType == 3) {
            // Accounts fall back to the generic default icon rather than a type-specific one.
            String iconName = accounts.get(0).getIconName();
            if (TextUtils.isEmpty(iconName)) {
                iconView.setImageResource(BasicDataIconHelper.getDefaultIconRes());
            } else {
                if (IconResources.containsIcon(iconName)) {
                    iconView.setImageResource(IconResources.getIconResId(iconName));
                } else {
                    ImageLoaderProvider.imageLoader(iconView.getContext()).enqueue(
                            new ImageRequest.Builder(iconView.getContext())
                                    .target(iconView)
                                    .data(BasicDataIconHelper.resolveIconPath(iconName))
                                    .placeholder(BasicDataIconHelper.getDefaultIconRes())
                                    .error(BasicDataIconHelper.getDefaultIconRes())
                                    .build()
                    );
                }
            }
        } else if (copyType == 4) {
            // Categories use the category default icon for the empty-name case, the placeholder
            // and the error image.
            String iconName = categories.get(0).getIconName();
            if (TextUtils.isEmpty(iconName)) {
                iconView.setImageResource(BasicDataIconHelper.getDefaultCategoryIconRes());
            } else {
                if (IconResources.containsIcon(iconName)) {
                    iconView.setImageResource(IconResources.getIconResId(iconName));
                } else {
                    ImageLoaderProvider.imageLoader(iconView.getContext()).enqueue(
                            new ImageRequest.Builder(iconView.getContext())
                                    .target(iconView)
                                    .data(BasicDataIconHelper.resolveIconPath(iconName))
                                    .placeholder(BasicDataIconHelper.getDefaultCategoryIconRes())
                                    .error(BasicDataIconHelper.getDefaultCategoryIconRes())
                                    .build()
                    );
                }
            }
        }
    }
}
