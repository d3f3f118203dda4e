/*
 * Shows forum topics fetched from the server as a single-choice list and returns the tapped topic
 * to the caller. onCreate reads the preselected id and connects the list to an adapter over the
 * topics field. It loads data only when the network is available. loadTopics maps the response to
 * its topic list on an IO thread, then on the main thread fills the adapter and re-checks the
 * earlier choice. A tap finishes at once through finishWithTopic, while an empty list, an error or
 * no network shows the empty state.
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
import com.beltezo.bbs.biz.forum.model.PostReqResult;
import com.beltezo.bbs.biz.forum.model.TopicBean;
import com.beltezo.bbs.biz.forum.model.TopicsWrapper;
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
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import unnamed.TopicListAdapter;
import io.reactivex.functions.Function;
import unnamed.ApiUrlConfig;

public class SelectTopicActivity extends BaseToolBarActivity {

    /**
     * Starts empty and is replaced by the loaded list, which the click handler indexes by
     * position.
     */
    public List<TopicBean> topics = new ArrayList<TopicBean>();
    public ListView topicListView;
    public TopicListAdapter topicAdapter;
    public ForumApi topicService;
    public ListViewEmptyTips emptyTips;
    private Disposable topicsDisposable;

    /**
     * 已选中的话题id
     */
    public long selectedTopicId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_topic);

        setBackTitle2(getString(R.string.bbs_common_select_topic));
        // 0 when no topic was preselected; restoreSelection then checks no row.
        selectedTopicId = getIntent().getLongExtra("selectTopicId", 0);
        emptyTips = (ListViewEmptyTips) findViewById(R.id.lv_empty_tips);
        topicListView = (ListView) findViewById(R.id.topic_lv);
        topicAdapter = new TopicListAdapter(this, topics);
        topicService = ApiClient.getInstance().createService(ForumApi.class);
        topicListView.setAdapter(topicAdapter);
        topicListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        topicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TopicBean topic = topics.get(position);

                topicListView.setItemChecked(position, true);
                // Only a group flag of exactly 1 marks the topic as a topic group.
                finishWithTopic(topic.getId(), topic.getFid(), topic.getName(),
                        topic.getTopicGroupFlag() == 1);
            }
        });

        // Without network no request is sent and the empty state appears at once.
        if (NetworkUtils2.isNetworkAvailable(AppContextHolder.application)) {
            loadTopics();
        } else {
            showEmptyState();
        }
    }

    /**
     * 加载话题列表
     */
    public final void loadTopics() {
        // The request runs and is disposed on the IO scheduler, and results are handled on the
        // main thread.
        topicsDisposable = topicService.getTopics(ApiUrlConfig.getInstance().getPostTopicListUrl())
                .map(new Function<PostReqResult<TopicsWrapper>, List<TopicBean>>() {
                    @Override
                    public List<TopicBean> apply(PostReqResult<TopicsWrapper> postReqResult) throws Exception {
                        TopicsWrapper topicsWrapper = postReqResult.getItems();
                        // An exception thrown here reaches the error consumer and shows the empty
                        // state.
                        return topicsWrapper.getTopicList();
                    }
                })
                .subscribeOn(IoSchedulerProvider.getIo())
                .unsubscribeOn(IoSchedulerProvider.getIo())
                .observeOn(MainThreadScheduler.getMainScheduler())
                .subscribe(new Consumer<List<TopicBean>>() {
                    @Override
                    public void accept(List<TopicBean> topicBeans) throws Exception {
                        // Late results are ignored once the activity is finishing.
                        if (activity.isFinishing()) {
                            return;
                        }
                        if (CollectionUtils.isEmptyCollection(topicBeans)) {
                            showEmptyState();
                            return;
                        }

                        // The field and the adapter share the new list, so click positions match
                        // the rows shown and restoreSelection reads the loaded data.
                        topics = topicBeans;
                        topicAdapter.setTopics(topics);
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

    @Override
    public void onDestroy() {
        // Disposing the request stops its callbacks from touching the activity after destruction.
        if (topicsDisposable != null) {
            topicsDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Returns id, fid, name and the group flag. "selectTopicId" is also the key that onCreate
     * reads, so the id can be passed back in.
     */
    public final void finishWithTopic(long id, long fid, String name, boolean isGroup) {
        Intent data = new Intent();
        data.putExtra("selectTopicId", id);
        data.putExtra("selectTopicFid", fid);
        data.putExtra("selectTopicName", name);
        data.putExtra("isTopicGroup", isGroup);

        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * 恢复之前选中的项
     */
    public final void restoreSelection() {
        // Checks the row whose id matches selectedTopicId. There is no fallback, so with id 0 or
        // no match no row is checked.
        if (CollectionUtils.isNotEmptyCollection(topics)) {
            if (selectedTopicId > 0) {
                for (int i = 0, j = topics.size(); i < j; i++) {
                    TopicBean topic = topics.get(i);
                    if (topic.getId() == selectedTopicId) {
                        selectedTopicId = topic.getId();
                        topicListView.setItemChecked(i, true);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 显示空布局
     */
    public final void showEmptyState() {
        // Hides the list and shows a centred title with empty content text; used for empty, failed
        // and offline loads.
        topicListView.setVisibility(View.GONE);
        emptyTips.setTitleText(AppContextHolder.application.getString(R.string.bbs_common_load_empty_data));
        emptyTips.setContentText("");
        emptyTips.setAutoCenter(true);
        emptyTips.setVisibility(View.VISIBLE);
    }
}
