/*
 * Shows the forum groups fetched from the server as a single-choice list and returns the tapped
 * group to the caller. onCreate reads the preselected id and wires the list to an adapter over the
 * groups field. It requests data only when the network is available. loadGroups maps the response
 * to its team list on an IO thread, then on the main thread fills the adapter and restores the
 * check mark through restoreSelection. A tap finishes at once through finishWithGroup, while an
 * empty list, an error or no network shows the empty state.
 */
package com.beltezo.bbs.biz.forum.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.bbs.R;
import com.beltezo.bbs.biz.forum.model.GroupBean;
import com.beltezo.bbs.biz.forum.model.GroupsWrapper;
import com.beltezo.bbs.biz.forum.model.PostReqResult;
import com.beltezo.widget.ListViewEmptyTips;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppContextHolder;
import unnamed.NetworkUtils2;
import unnamed.MainThreadScheduler;
import unnamed.CollectionUtils;
import unnamed.ApiClient;
import unnamed.ForumApi;
import unnamed.IoSchedulerProvider;
import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;
import unnamed.GroupListAdapter;
import io.reactivex.functions.Function;
import unnamed.ApiUrlConfig;

/**
 * 选择圈子
 */
public class SelectGroupActivity extends BaseToolBarActivity {

    /**
     * 已选中的圈子id
     */
    public long selectedGroupId = 0;
    /**
     * Starts empty and is replaced by the loaded list. Click handling indexes it by position, so
     * it must stay the list the adapter shows.
     */
    public List<GroupBean> groups = new ArrayList<GroupBean>();
    public ListView groupListView;
    public GroupListAdapter groupAdapter;
    public ForumApi groupService;
    public ListViewEmptyTips emptyTips;
    private Disposable groupsDisposable;

    @Override
    public void onDestroy() {
        if (groupsDisposable != null) {
            groupsDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_group);
        setBackTitle2(getString(R.string.bbs_common_select_group));

        // 0 when the caller sent no preselection; restoreSelection then checks the first row.
        selectedGroupId = getIntent().getLongExtra("extraSelectGroupId", 0);

        groupListView = (ListView) findViewById(R.id.group_lv);
        emptyTips = (ListViewEmptyTips) findViewById(R.id.lv_empty_tips);
        groupAdapter = new GroupListAdapter(activity, groups);
        groupService = ApiClient.getInstance().createService(ForumApi.class);
        groupListView.setAdapter(groupAdapter);
        groupListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap returns immediately; there is no separate confirm step.
                GroupBean group = groups.get(position);
                groupListView.setItemChecked(position, true);
                finishWithGroup(group);
            }
        });

        // Without network no request is sent and the empty state appears at once.
        if (NetworkUtils2.isNetworkAvailable(AppContextHolder.application)) {
            loadGroups();
        } else {
            showEmptyState();
        }
    }

    /**
     * 加载圈子列表
     */
    public final void loadGroups() {
        // unsubscribeOn keeps disposal of the request on the IO scheduler too.
        groupsDisposable = groupService.getGroups(ApiUrlConfig.getInstance().getPostTeamListUrl())
                .map(new Function<PostReqResult<GroupsWrapper>, List<GroupBean>>() {
                    @Override
                    public List<GroupBean> apply(PostReqResult<GroupsWrapper> postReqResult) throws Exception {
                        // An exception thrown in this mapping goes to the error consumer and shows
                        // the empty state.
                        GroupsWrapper groupsWrapper = postReqResult.getItems();
                        return groupsWrapper.getTeamList();
                    }
                })
                .subscribeOn(IoSchedulerProvider.getIo())
                .unsubscribeOn(IoSchedulerProvider.getIo())
                .observeOn(MainThreadScheduler.getMainScheduler())
                .subscribe(new Consumer<List<GroupBean>>() {
                    @Override
                    public void accept(List<GroupBean> groupBeans) throws Exception {
                        // Results that arrive while the activity is finishing are dropped.
                        if (activity.isFinishing()) {
                            return;
                        }
                        if (CollectionUtils.isEmptyCollection(groupBeans)) {
                            showEmptyState();
                            return;
                        }

                        // The field and the adapter get the same new list before selection is
                        // restored, because restoreSelection reads the field.
                        groups = groupBeans;
                        groupAdapter.setGroups(groupBeans);
                        restoreSelection();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (activity.isFinishing()) {
                            return;
                        }

                        showEmptyState();
                    }
                });
    }

    /**
     * Returns id, fid, name and info. The id uses the same key that onCreate reads, so the caller
     * can pass it back next time.
     */
    public final void finishWithGroup(GroupBean group) {
        Intent data = new Intent();
        data.putExtra("extraSelectGroupId", group.getId());
        data.putExtra("extraSelectGroupFid", group.getFid());
        data.putExtra("extraSelectGroupName", group.getName());
        data.putExtra("extraSelectGroupHint", group.getInfo());

        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * 恢复之前选中的项
     */
    public final void restoreSelection() {
        // Checks the row whose id equals selectedGroupId. With no id or no match, the first row is
        // checked and its id becomes the selection, so a stored id of 0 always lands on row 0.
        if (CollectionUtils.isNotEmptyCollection(groups)) {
            boolean selected = false;
            if (selectedGroupId > 0) {
                for (int i = 0, j = groups.size(); i < j; i++) {
                    GroupBean group = groups.get(i);
                    if (group.getId() == selectedGroupId) {
                        selected = true;
                        selectedGroupId = group.getId();
                        groupListView.setItemChecked(i, true);
                        break;
                    }
                }
            }

            if (!selected) {
                groupListView.setItemChecked(0, true);
                selectedGroupId = groups.get(0).getId();
            }
        }
    }

    /**
     * 显示空布局
     */
    public final void showEmptyState() {
        // Hides the list and shows a centred title with empty content text; used for empty, failed
        // and offline loads alike.
        groupListView.setVisibility(View.GONE);
        emptyTips.setTitleText(AppContextHolder.application.getString(R.string.bbs_common_load_empty_data));
        emptyTips.setContentText("");
        emptyTips.setAutoCenter(true);
        emptyTips.setVisibility(View.VISIBLE);
    }
}
