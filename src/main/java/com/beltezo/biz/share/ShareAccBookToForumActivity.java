/*
 * Turns share content handed in by the launching intent (text and/or an image path) into a forum
 * post with a title, body, optional topic and group, and up to nine pictures. onCreate reads the
 * extras, wires the views and starts an async group load whose first result becomes the default
 * group. The picture grid's adapter keeps an empty-string entry as the "add" tile. Tapping send
 * runs validateAndPost, which uploads pictures in PostThreadWithImageTask and hands the returned
 * ids to submitShare. submitShare then runs ShareToForumTask or postNewThread, using the forum,
 * topic and pertain fields set by the pickers; Rx subscriptions sit in compositeDisposable, which
 * onDestroy disposes.
 */
package com.beltezo.biz.share;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.beltezo.R;
import com.beltezo.base.provider.AccountProvider;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.bbs.biz.forum.activity.ForumDetailActivity;
import com.beltezo.bbs.biz.forum.activity.PostThreadActivity;
import com.beltezo.bbs.biz.forum.activity.SelectGroupActivity;
import com.beltezo.bbs.biz.forum.activity.SelectTopicActivity;
import com.beltezo.bbs.biz.forum.model.GroupBean;
import com.beltezo.bbs.biz.forum.model.GroupsWrapper;
import com.beltezo.bbs.biz.forum.model.PostReqResult;
import com.beltezo.bbs.biz.forum.model.PostResult;
import com.beltezo.bbs.widget.EmojiLayout;
import com.beltezo.bbs.widget.PrefixEditText;
import com.beltezo.common.url.URLConfig;
import com.beltezo.helper.ActivityNavHelper;
import com.beltezo.vendor.http.Networker;
import com.beltezo.widget.AdjustGridView;
import com.ixterio.ui.btn.SuiMainButton;
import com.ixterio.worker.IOAsyncTask;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import unnamed.AccountManager;
import unnamed.AnimationEndListener;
import unnamed.ApiClient;
import unnamed.ApiUrlConfig;
import unnamed.BaseApplication;
import unnamed.CollectionUtilsKt;
import unnamed.CompositeDisposable2;
import unnamed.ContextDimensionsKt;
import unnamed.ErrorTipHandler;
import unnamed.FileUtils3;
import unnamed.ForumApi;
import unnamed.ForumShareHelper;
import unnamed.AccountBookShareManager;
import io.reactivex.functions.Function;
import unnamed.ImageCompressUtil;
import unnamed.ImageUtils;
import unnamed.LogHelper;
import unnamed.MatisseLauncher;
import unnamed.NetworkUtils2;
import unnamed.PhotoFileManager;
import unnamed.PickPhotoUtil;
import unnamed.ProgressDialog2;
import unnamed.SchedulerProvider;
import unnamed.TextContentDialog;
import unnamed.ThreadPicAdapter;
import unnamed.ThrowingConsumer;
import unnamed.ToastUtils;

public class ShareAccBookToForumActivity extends BaseToolBarActivity implements AdapterView.OnItemClickListener, View.OnFocusChangeListener {
    private static final String TAG = "ShareAccBookToForumActivity";

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to tell the
     * picture, topic and group pickers apart.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 16;
    private static final int REQUEST_CODE_SELECT_TOPIC = 32;
    private static final int REQUEST_CODE_SELECT_GROUP = 48;

    /**
     * Read from the intent extra "isTemplateDetailShare" and passed unchanged to both
     * ForumShareHelper upload and share calls.
     */
    public String templateDetailFlag = "";//是不是模板详情分享到社区
    public EditText titleEditText;
    public PrefixEditText contentEditText;
    public LinearLayout controlLayout;
    public ImageView emojiButton;
    public LinearLayout emojiLayout;
    public EmojiLayout emojiPanel;

    public ImageView picButton;
    public AdjustGridView picGridView;

    public ImageView topicButton;
    public TextView groupNameView;
    public View backLayout;
    public SuiMainButton sendButton;

    /**
     * The open bottom panel and the button that opened it; both are null when no panel is shown,
     * and toggleEmojiPanel uses that null state to decide whether to open or close.
     */
    public LinearLayout currentPanel;
    public ImageView currentPanelButton;

    /**
     * Translations of controlLayout built by initAnimations; hideAnimation slides it up into place
     * when the emoji panel opens and showAnimation slides it down when it closes.
     */
    public Animation showAnimation, hideAnimation;
    public ThreadPicAdapter imageAdapter;
    public InputMethodManager inputMethodManager;

    //发帖内容
    public long forumId;//分组id
    public long topicId;//专题id
    public long groupId;//小组id
    /**
     * Set to 1 once a topic is picked; buildPostParams adds the topic fields only when it equals
     * 1.
     */
    public int topicSelected; //是否选择了专题
    public String postContent;//发帖内容
    /**
     * Normalised to "" in onCreate so later isEmpty checks can rely on a non-null value; a
     * non-empty value routes submitShare to postNewThread.
     */
    public String postBitmapPath = "";//帖子图片
    /**
     * Never assigned from outside in this class; buildPostParams fills it with "sy" the first time
     * it is empty.
     */
    public String pertain;
    public List<GroupBean> groupList = new ArrayList(); //小组列表
    public CompositeDisposable2 compositeDisposable = new CompositeDisposable2();

    @Override
    public int getContentLayoutResId() {
        return com.beltezo.bbs.R.layout.share_accbook_to_forum_custom_toolbar;
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle savedInstanceState) {
        // Both the toolbar layout from getContentLayoutResId and this content layout are used; the
        // custom toolbar's views are wired later in onCreateCustomLayoutInflated.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_to_forum_activity);

        Intent intent = getIntent();
        postContent = intent.getStringExtra("postContent");
        postBitmapPath = intent.getStringExtra("postBitmapPath");
        if (postBitmapPath == null) {
            postBitmapPath = "";
        }

        //是不是模板的分享
        templateDetailFlag = intent.getStringExtra("isTemplateDetailShare");

        // With neither share text nor image there is nothing to post, so the screen closes before
        // any view is bound.
        if (TextUtils.isEmpty(postContent) && TextUtils.isEmpty(postBitmapPath)) {
            ToastUtils.show(getString(R.string.ShareAccBookToForumActivity_res_id_0));
            finish();
            return;
        }

        titleEditText = (EditText) findViewById(R.id.post_title_et);
        contentEditText = (PrefixEditText) findViewById(R.id.post_content_et);
        controlLayout = (LinearLayout) findViewById(R.id.forum_thread_ctrl_ly);
        emojiButton = (ImageView) findViewById(R.id.forum_thread_emoji_btn);
        emojiLayout = (LinearLayout) findViewById(com.beltezo.bbs.R.id.forum_thread_emoji_ly);
        emojiPanel = (EmojiLayout) findViewById(com.beltezo.bbs.R.id.emoji_ly);

        picButton = (ImageView) findViewById(R.id.forum_thread_pic_btn);
        picGridView = (AdjustGridView) findViewById(R.id.forum_thread_pic_gv);

        topicButton = (ImageView) findViewById(R.id.forum_thread_topic_btn);
        groupNameView = (TextView)findViewById(R.id.group_name_tv);

        // The activity is the single focus and click listener for every control, so onClick and
        // onFocusChange dispatch on the view id.
        titleEditText.setOnFocusChangeListener(this);
        contentEditText.setOnFocusChangeListener(this);
        titleEditText.setOnClickListener(this);
        contentEditText.setOnClickListener(this);
        topicButton.setOnClickListener(this);
        groupNameView.setOnClickListener(this);
        emojiButton.setOnClickListener(this);
        picButton.setOnClickListener(this);
        picGridView.setOnItemClickListener(this);

        //表情面板
        emojiPanel.setTargetEditText(contentEditText);

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        //小组列表，异步加载
        if (NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            loadGroups();
        }

        imageAdapter = new ThreadPicAdapter(activity);
        // Adding postBitmapPath even when it is "" is what seeds the add tile when no image came
        // in; with an image, the extra "" below adds the tile after it, giving two entries.
        imageAdapter.add2(postBitmapPath);

        //设置默认的添加图片图样
        if (!TextUtils.isEmpty(postBitmapPath)) {
            imageAdapter.add2("");
        }

        picGridView.setAdapter(imageAdapter);
        imageAdapter.setClickListener(new ThreadPicAdapter.PicRemoveListener() {
            @Override
            public void onRemove() {
                // Example: a full grid of nine real paths loses one, leaving 8 entries with a real
                // path at index 7, so the add tile is appended again; otherwise count is
                // decremented so the add tile is not counted when deciding whether the grid stays
                // visible.
                int count = imageAdapter.getCount();
                if (count == 8 && !TextUtils.isEmpty(imageAdapter.getItem(7))) {
                    imageAdapter.add2("");
                } else {
                    count--;
                }
                updatePicGridVisibility(count);
            }
        });
        initAnimations();
        setBackTitle2(getString(com.beltezo.cloud.R.string.action_back));
        setMenuTitle(getString(R.string.mymoney_common_res_id_567));
        setMenuTextVisible(false);

        //设置标题和正文的预制文字
        String title = intent.getStringExtra("postTitle");
        String body = intent.getStringExtra("postBody");
        if (!TextUtils.isEmpty(title)) {
            titleEditText.setText(title);
        }
        if (!TextUtils.isEmpty(body)) {
            contentEditText.setText(body);
        }

        // Focus and the soft keyboard are requested after a 300 ms delay rather than directly in
        // onCreate.
        handler.postDelayed(new Runnable() {
            public void run() {
                setInputFocus(true);
            }
        }, 300);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        int viewId = view.getId();
        //当标题框或者输入框获取焦点时，关闭面板
        if (viewId == R.id.post_title_et || viewId == R.id.post_content_et)
            if (hasFocus & currentPanelButton != null) {
                currentPanelButton.performClick();
            }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (parent.getId() == R.id.forum_thread_pic_gv) {
            // Only the empty-string add tile opens the picker; taps on real pictures are ignored
            // here.
            if (TextUtils.isEmpty(imageAdapter.getItem(position))) {
                pickImages();
            }
        }
    }

    @Override
    public void onCustomLayoutInflated(View customLayout){
        backLayout = customLayout.findViewById(com.beltezo.bbs.R.id.back_ly);
        sendButton = (com.ixterio.ui.btn.SuiMainButton) customLayout.findViewById(com.beltezo.bbs.R.id.send_btn);
        // Both toolbar actions hide the keyboard for the title and the body first, because either
        // field may hold the focus.
        sendButton.setEnabled(true);
        sendButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                inputMethodManager
                        .hideSoftInputFromWindow(
                                titleEditText.getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                inputMethodManager.hideSoftInputFromWindow(
                        contentEditText.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                validateAndPost();
            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputMethodManager
                        .hideSoftInputFromWindow(
                                titleEditText.getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                inputMethodManager.hideSoftInputFromWindow(
                        contentEditText.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                finish();
            }
        });

    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        int viewId = view.getId();
        // A tap on a text field closes any open panel in the same way as onFocusChange, which
        // covers taps on a field that already has focus.
        if (viewId == R.id.post_title_et || viewId == R.id.post_content_et) {
            if(currentPanelButton != null) {
                currentPanelButton.performClick();
            }
        } else if (viewId == R.id.forum_thread_pic_btn) {
            pickImages();
        } else if (viewId == R.id.forum_thread_topic_btn) {
            //选择话题
            Intent intent = new Intent(this, SelectTopicActivity.class);
            // The topic picker is always opened with 0 as the selected id, so an earlier topic
            // choice is not passed back to it.
            intent.putExtra("selectTopicId", 0L);
            startActivityForResult(intent,REQUEST_CODE_SELECT_TOPIC);
        } else if (viewId == R.id.forum_thread_emoji_btn) {
            toggleEmojiPanel();
        } else if (viewId == R.id.group_name_tv) {
            //选择小组
            Intent intent = new Intent(this, SelectGroupActivity.class);
            intent.putExtra("extraSelectGroupId",groupId);
            startActivityForResult(intent,REQUEST_CODE_SELECT_GROUP);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogHelper.logDebug(TAG, "onActivityResult");

        // Cancelled pickers leave all state unchanged; only RESULT_OK results are applied.
        if (RESULT_OK == resultCode) {

            if (requestCode == REQUEST_CODE_PICK_IMAGE) {
                if (data != null) {
                    List<String> resultPaths = MatisseLauncher.obtainPathResult(data);
                    if (CollectionUtilsKt.isNotEmptyCollection(resultPaths)) {
                        // Each returned path goes through addImagePath, which silently drops paths
                        // once nine real pictures are held.
                        for (String path : resultPaths) {
                            if (!TextUtils.isEmpty(path)) {
                                addImagePath(path);
                            }
                        }
                    }
                }
            } else if (requestCode == REQUEST_CODE_SELECT_TOPIC) {
                // Only the picture branch checks data for null before reading extras.
                String selectTopicName = data.getStringExtra("selectTopicName");
                topicId = data.getLongExtra("selectTopicId", 0);
                topicSelected = 1;
                // The topic name is shown as a "#name#" prefix on the body, and topicId with
                // topicSelected = 1 is sent by buildPostParams.
                contentEditText.setPrefix("#"+selectTopicName+"#");
            } else if (requestCode == REQUEST_CODE_SELECT_GROUP) {
                long fid = data.getLongExtra("extraSelectGroupFid", 0);
                // groupId is stored even when the name is empty, but forumId changes only inside
                // setGroupName, which ignores an empty name.
                groupId = data.getLongExtra("extraSelectGroupId", 0);
                String groupName = data.getStringExtra("extraSelectGroupName");
                setGroupName(groupName,fid);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    public final void toggleEmojiPanel() {
        // Both animations are reset first because the same instances are reused on every toggle.
        showAnimation.reset();
        hideAnimation.reset();

        // No panel open: open the emoji panel, show the keyboard icon, and slide the control bar
        // in with hideAnimation.
        if (currentPanel == null || currentPanelButton == null) {//面板显示
            currentPanelButton = emojiButton;
            currentPanel = emojiLayout;

            currentPanelButton.setSelected(true);
            emojiButton.setImageResource(com.beltezo.bbs.R.drawable.ic_keyboard);
            emojiLayout.setVisibility(View.VISIBLE);

            controlLayout.startAnimation(hideAnimation);
        } else {//面板隐藏
            // Emoji panel open: close it, hiding the layout and moving focus to the body only when
            // the slide-out ends, so the layout stays visible during the animation.
            if (currentPanelButton == emojiButton) {
                currentPanelButton = null;
                currentPanel = null;

                emojiButton.setSelected(false);
                emojiButton.setImageResource(com.beltezo.bbs.R.drawable.ic_forum_emoji);

                showAnimation.setAnimationListener(new AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        emojiLayout.setVisibility(View.GONE);
                        setInputFocus(false);
                    }
                });
                controlLayout.startAnimation(showAnimation);
            } else {
                // A different panel is open: hide it and switch straight to the emoji panel
                // without animating.
                currentPanelButton.setSelected(false);
                currentPanel.setVisibility(View.GONE);

                currentPanelButton = emojiButton;
                currentPanel = emojiLayout;

                currentPanelButton.setSelected(true);
                emojiButton.setImageResource(com.beltezo.bbs.R.drawable.ic_keyboard);
                emojiLayout.setVisibility(View.VISIBLE);
            }
        }

        // The keyboard is hidden only when a panel ended up open; when the panel closes,
        // setInputFocus(false) in the animation callback brings it back.
        if (currentPanelButton != null) {//打开面板
            inputMethodManager
                    .hideSoftInputFromWindow(titleEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            inputMethodManager
                    .hideSoftInputFromWindow(contentEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public final void addImagePath(String pathItem) {
        // realCount includes the add tile when present; nine entries is the limit.
        int realCount = imageAdapter.getCount();
        boolean isFull = realCount >= 9;
        // Nine entries and no add tile means nine real pictures, so the path is dropped.
        if (isFull && imageAdapter.indexOfItem("") < 0) {
            return;
        }

        imageAdapter.remove2("");
        // Visibility uses the count taken before the tile was removed, which is at least 1 here,
        // so the grid becomes visible.
        updatePicGridVisibility(realCount);
        // Example: 8 paths plus the tile make 9 entries; the tile is removed and the ninth path
        // added without a new tile. With 2 paths plus the tile, the result is 3 paths plus the
        // tile.
        if (isFull) {
            imageAdapter.add2(pathItem);
        } else {
            imageAdapter.add2(pathItem);
            imageAdapter.add2("");
        }
    }

    public final void pickImages() {
        int realCount = imageAdapter.getCount();
        // The add tile is not a picture, so it is subtracted before computing how many more may be
        // chosen.
        int indexOfHolder = imageAdapter.indexOfItem("");
        if (indexOfHolder >= 0) {
            realCount--;
        }

        if (realCount < 9) {
            // The picker is capped at the remaining slots; for example 3 real pictures allow 9 - 3
            // = 6 more.
            PickPhotoUtil.openCameraFromActivity(this, REQUEST_CODE_PICK_IMAGE, 9 - realCount);
        } else {
            ToastUtils.show("最多选9张图片~");
        }
    }

    public final void setGroupName(String groupName,long fid) {
        // An empty name leaves both the label and forumId as they were.
        if (!TextUtils.isEmpty(groupName)) {
            groupNameView.setText(groupName);
            groupNameView.setTextColor(ContextCompat.getColor(activity, com.zenlanix.lib.base.R.color.new_color_text_c6));
            forumId = fid;
        }
    }

    public final void updatePicGridVisibility(int realCount) {
        // Callers pass a count that may include the add tile; only zero or less hides the grid.
        if (realCount <= 0) {
            picGridView.setVisibility(View.GONE);
        } else {
            picGridView.setVisibility(View.VISIBLE);
        }
    }

    public final void setInputFocus(boolean isTitle) {
        // requestFocus must succeed before the keyboard is shown; the window is also set to resize
        // for the keyboard instead of showing it automatically.
        if(isTitle && titleEditText.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            inputMethodManager.showSoftInput(titleEditText, InputMethodManager.SHOW_IMPLICIT);
        }

        if(!isTitle && contentEditText.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            inputMethodManager.showSoftInput(contentEditText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public final void initAnimations() {
        // 200 is converted through dimensionToPx, and that pixel distance is how far the control
        // bar slides while the emoji panel opens or closes.
        float targetValue = 200;
        int pixels = ContextDimensionsKt.dimensionToPx(activity, targetValue);
        showAnimation = new TranslateAnimation(0, 0, 0, pixels);
        showAnimation.setDuration(300);
        hideAnimation = new TranslateAnimation(0, 0, pixels, 0);
        hideAnimation.setDuration(300);
    }

    public final void validateAndPost() {
        boolean hasUserAccount = AccountManager.hasUserAccount();
        if (hasUserAccount) {
            // The title is checked before the body, so only the first missing field is reported.
            if (TextUtils.isEmpty(titleEditText.getText().toString())) {
                ToastUtils.show(getString(R.string.ShareAccBookToForumActivity_res_id_17));
                return;
            }

            if (TextUtils.isEmpty(contentEditText.getText().toString())) {
                ToastUtils.show(getString(R.string.ShareAccBookToForumActivity_res_id_18));
                return;
            }

            //当附带有用户图片时，先传图片
            if (imageAdapter != null && imageAdapter.getCount() > 1) {
                new PostThreadWithImageTask().execute();
            } else {
                submitShare(null);
            }
        } else {
            ToastUtils.show(getString(R.string.ShareAccBookToForumActivity_res_id_19));
            // A user without an account gets a toast and the login flow; nothing is posted.
            ActivityNavHelper.goLoginWithCallback(activity, null,
                    -1, new AccountProvider.LoginCallback() {
                        @Override
                        public void onComplete() {
                            ActivityNavHelper.openLogin(activity);
                        }
                    });
        }
    }

    public final void submitShare(long[] attachmentIds) {
        String title = titleEditText.getText().toString();
        String body = contentEditText.getText().toString();

        // Without an incoming bitmap the helper-based share runs with "0" as the group argument
        // and the share text as the last argument; otherwise the post goes straight to the forum
        // API with the uploaded attachment ids.
        if (TextUtils.isEmpty(postBitmapPath)) {
            new ShareToForumTask(attachmentIds).execute(title, body,"0", postContent);
        } else {
            //当附带有用户图片时，直接调用新接口传图
            ForumApi forumApi = Networker.createService(URLConfig.communityTransferUrl, ForumApi.class);
            postNewThread(forumApi, title, body, attachmentIds);
        }
    }

    public final void loadGroups() {
        ForumApi forumApi = ApiClient.getInstance().createService(ForumApi.class);
        // Groups are fetched on the io scheduler and delivered on the main scheduler; the
        // subscription is added to compositeDisposable so onDestroy can cancel it.
        compositeDisposable.insert(forumApi.getGroups(ApiUrlConfig.getInstance().getPostTeamListUrl())
                .map(new Function<PostReqResult<GroupsWrapper>, List<GroupBean>>() {
                    @Override
                    public List<GroupBean> apply(PostReqResult<GroupsWrapper> postReqResult) throws Exception {
                        return postReqResult.getItems().getTeamList();
                    }
                }).subscribeOn(SchedulerProvider.io())
                .unsubscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.getMainScheduler()).subscribe(new ThrowingConsumer<List<GroupBean>>() {
                    @Override
                    public void accept(List<GroupBean> groupBeanList) throws Exception {
                        // Results arriving after the screen began finishing are dropped so no
                        // finishing views are touched.
                        if (activity.isFinishing()) {
                            return;
                        }
                        if (CollectionUtilsKt.isEmptyCollection(groupBeanList)) {
                            return;
                        }

                        groupList = groupBeanList;
                        if (groupList != null && groupList.size() > 0) {
                            // The first group becomes the default target until the user picks
                            // another one.
                            GroupBean groupBean = groupList.get(0);
                            setGroupName(groupBean.getName(), groupBean.getFid());
                        }
                    }
                }, new ThrowingConsumer<Throwable>() {
                    // Load errors are swallowed, so the group label and forumId keep their initial
                    // state.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (activity.isFinishing()) {
                            return;
                        }
                    }
                }));
    }

    public final void postNewThread(ForumApi forumApi, String title, String body, final long[] attachmentIds) {
        if (attachmentIds != null && attachmentIds.length != 0) {
            // Each attachment id is appended to the body as an inline image tag; example: body
            // "hi" with ids {101, 102} becomes
            // "hi\r\n\r\n[attachimg]101[/attachimg]\r\n\r\n[attachimg]102[/attachimg]".
            StringBuilder stringBuilder = new StringBuilder(body);
            long[] ids = attachmentIds;
            int length = attachmentIds.length;

            for(int i = 0; i < length; ++i) {
                long aid = ids[i];
                stringBuilder.append(String.format(Locale.US, "\r\n\r\n[attachimg]%d[/attachimg]", aid));
            }

            body = stringBuilder.toString();
        }

        // The query map from buildPostParams and the form body from buildMultipartBody make up one
        // request, with the response handled on the main scheduler.
        compositeDisposable.insert(forumApi.postNewThread(this.buildPostParams(), this.buildMultipartBody(title, body, attachmentIds))
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.getMainScheduler())
                .subscribe(new ThrowingConsumer<PostResult>() {
            public void accept(PostResult result) throws Exception {
                if (!activity.isFinishing()) {
                    // The two strings start as the same fallback text, so a null result or missing
                    // message counts as a failure and shows that fallback.
                    String messageStr = BaseApplication.application.getString(com.beltezo.bbs.R.string.bbs_common_res_id_34);
                    String message = BaseApplication.application.getString(com.beltezo.bbs.R.string.bbs_common_res_id_34);
                    String forumUrl = "";
                    if (result != null && result.getMessage() != null) {
                        messageStr = result.getMessage().getMessageval();
                        message = result.getMessage().getMessagestr();
                        forumUrl = result.getVariables().getUrl();
                    }

                    final String finalUrl = forumUrl;
                    // Success is recognised only by this exact message value; any other value
                    // shows the server's message string as a toast and keeps the screen open for
                    // another try.
                    if ("post_newthread_succeed".equals(messageStr)) {
                        TextContentDialog.TextContentDialogBuilder builder = new TextContentDialog.TextContentDialogBuilder(activity);
                        builder.setTitle(ShareAccBookToForumActivity.this.getString(com.zenlanix.lib.base.R.string.social_share_success));
                        builder.setContent(ShareAccBookToForumActivity.this.getString(R.string.ShareAccBookToForumActivity_res_id_24));
                        builder.setPositiveButton(ShareAccBookToForumActivity.this.getString(R.string.ShareAccBookToForumActivity_res_id_25), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(activity,  ForumDetailActivity.class);
                                intent.putExtra("url", finalUrl);
                                activity.startActivity(intent);
                            }
                        });

                        builder.setNegativeButton(getString(com.beltezo.cloud.R.string.action_ok), null);
                        Dialog dialog = builder.createDialog();
                        // However the success dialog is closed, including after the "view post"
                        // button launches the detail screen, the activity finishes.
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                ShareAccBookToForumActivity.this.finish();
                            }
                        });
                        dialog.show();
                    } else {
                        ToastUtils.show(message);
                    }

                }
            }
        }, new ThrowingConsumer<Throwable>() {
            // Network or parse errors show the same fallback text as a missing response message.
            public void accept(Throwable throwable) throws Exception {
                if (!activity.isFinishing()) {
                    ToastUtils.show(BaseApplication.application.getString(com.beltezo.bbs.R.string.bbs_common_res_id_34));
                }
            }
        }));



    }

    public final Map<String, Object> buildPostParams() {
        Map<String, Object> params = new HashMap();
        // forumId is 0 when no group has been loaded or picked.
        params.put("fid", this.forumId);
        params.put("app", "mymoney");
        if (TextUtils.isEmpty(this.pertain)) {
            // The default is written back into the field, so later calls see "sy" as already set.
            this.pertain = "sy";
        }

        params.put("pertain", this.pertain);
        // fromajax carries the current time in milliseconds, so each request has a different
        // value.
        params.put("fromajax", System.currentTimeMillis());
        if (this.topicSelected == 1) {
            params.put("ftype", "topic");
            params.put("topicid", this.topicId);
        }

        return params;
    }

    public final RequestBody buildMultipartBody(String title, String body, long[] attachmentIds) {
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        bodyBuilder.addFormDataPart("handlekey", "fastnewpost");
        bodyBuilder.addFormDataPart("subject", title);
        bodyBuilder.addFormDataPart("message", body);
        // Each uploaded id gets an empty description part; example: id 101 adds
        // "attachnew[101][description]" with the value "".
        if (attachmentIds != null && attachmentIds.length != 0) {
            long[] ids = attachmentIds;
            int length = attachmentIds.length;

            for(int i = 0; i < length; ++i) {
                long attachmentId = ids[i];
                String key = String.format(Locale.US, "attachnew[%d][description]", attachmentId);
                bodyBuilder.addFormDataPart(key, "");
            }
        }

        return bodyBuilder.build();
    }
    /**
     * 有图发帖任务
     */
    public class PostThreadWithImageTask extends IOAsyncTask<Void, Void, Integer> {
        /**
         * Set in onPreExecute and dismissed in onPostExecute only while the activity is still
         * running.
         */
        public ProgressDialog2 progressDialog;
        /**
         * Filled in the order the adapter lists the pictures and then read by onPostExecute to
         * pass to submitShare.
         */
        public long[] attachmentIds;
        /**
         * Stays false when any upload returns a non-positive id or throws; onPostExecute then uses
         * the returned Integer to choose the error message.
         */
        public boolean uploadSucceeded = false;

        @Override
        public void onPreExecute() {
            progressDialog = ProgressDialog2.createWithMessage(activity,
                    getString(R.string.ShareAccBookToForumActivity_res_id_20));
        }

        @Override
        public Integer doInBackground(Void... params) {
            int realCount = imageAdapter.getCount();

            // The array is sized by the adapter count and then trimmed to the uploaded ids, so the
            // placeholder and any upload that returns an empty id leave no entry.
            attachmentIds = new long[realCount];
            int uploadedCount = 0;

            try {
                // The add tile is skipped; every other path may be compressed by getImagePath
                // before upload.
                for (int i = 0; i < realCount; i++) {
                    String path = imageAdapter.getItem(i);
                    if (TextUtils.isEmpty(path))
                        continue;

                    Uri uri = Uri.fromFile(new File(path));
                    String filePath = getImagePath(uri);
                    String localId = ForumShareHelper.uploadPicToForum(new File(filePath), templateDetailFlag, 1);
                    if (!TextUtils.isEmpty(localId)) {
                        long id = -1;
                        try {
                            // A value that does not parse stays -1 and is treated like a rejected
                            // upload.
                            id = Long.valueOf(localId);
                        } catch (Exception ignore) {
                        }
                        if (id <= 0) {
                            // A non-positive id ends the whole batch at once and is returned as
                            // the error code; example: "-3" returns -3, which onPostExecute shows
                            // through ErrorTipHandler.
                            return (int) id;
                        }
                        attachmentIds[uploadedCount++] = id;
                    }
                }
                attachmentIds = Arrays.copyOf(attachmentIds, uploadedCount);
                uploadSucceeded = true;
            } catch (Exception e) {
                uploadSucceeded = false;
                LogHelper.logCaught("", "MyMoney", "ShareAccBookToForumActivity", e);
            }
            // Reached after success and after a caught exception; 1 is not negative, so a caught
            // exception leads to the generic failure toast.
            return 1;
        }

        @Override
        public void onPostExecute(Integer result) {
            try {
                // Dismissal is guarded and wrapped because the activity may be finishing or the
                // dialog may already be gone by the time the upload completes.
                if (progressDialog != null && progressDialog.isShowing()
                        && !activity.isFinishing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                LogHelper.logCaught("", "MyMoney", "ShareAccBookToForumActivity", e);
            }
            progressDialog = null;

            // Success chains straight into submitShare; a negative code gets a specific tip,
            // anything else the generic failure toast.
            if (uploadSucceeded) {
                submitShare(attachmentIds);
            } else if (result < 0) {
                ErrorTipHandler.showErrorTip(result);
            } else {
                ToastUtils.show(getString(R.string.ShareAccBookToForumActivity_res_id_21));
            }

        }
    }

    public final String getImagePath(Uri uri) {
        String path = getPathFromUri(uri);

        // An empty path (lookup failure) is returned as-is without any compression attempt.
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            long length = -1;
            if (file.exists()) {
                length = file.length();
            }
            //控制图片大小在120KB以内
            if (length <= 0 || length > 120 * 1024) {
                Bitmap bmp = null;
                try {
                    // Decoding is scaled with 720 and 920 as the size bounds; on IOException bmp
                    // stays null and the original path is kept.
                    bmp = ImageUtils.decodeScaledFromUri(getContentResolver(), uri, 720, 920);
                } catch (IOException e) {
                    LogHelper.logCaught("", "MyMoney", "ShareAccBookToForumActivity", e);
                } // step 1
                if (bmp != null) {
                    // Compressed copies go into PostThreadActivity.tempImagePath, which
                    // ShareToForumTask empties after a share finishes.
                    File tempImageDirectoryFile = new File(PostThreadActivity.tempImagePath);
                    if (!tempImageDirectoryFile.exists()) {
                        tempImageDirectoryFile.mkdirs();
                    }
                    String jpgName = PhotoFileManager.newJpgName();
                    File tempImageFile = new File(tempImageDirectoryFile, jpgName);
                    String tempImagePatho = tempImageFile.getAbsolutePath();
                    // 120 is passed as the compression limit; the copy replaces the path only when
                    // this call reports success.
                    if (ImageCompressUtil.compressBitmapToFile(bmp, tempImagePatho, 120)) { // step 2, output compressed image
                        path = tempImagePatho;
                    }
                }
            }
        }

        return path;
    }

    public String getPathFromUri(Uri uri) {
        String imagePath = "";
        try {
            if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri
                    .getScheme())) {
                imagePath = uri.getPath();
            } else {
                Cursor cursor = null;
                try {
                    String[] projection = {MediaStore.Images.Media.DATA};
                    cursor = getContentResolver().query(uri, projection, null,
                            null, null);
                    // Only the first row is read; an empty cursor leaves the result "".
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(projection[0]);
                        imagePath = cursor.getString(columnIndex);
                    }
                } finally {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                }
            }
        } catch (Exception e) {
            LogHelper.logCaught("", "MyMoney", "ShareAccBookToForumActivity", e);
        }
        return imagePath;
    }

    /**
     * 发帖任务
     */
    public class ShareToForumTask extends IOAsyncTask<String, Void, AccountBookShareManager.ShareResult> {
        public ProgressDialog2 progressDialog;
        /**
         * Null when no pictures were uploaded; otherwise the ids returned by
         * PostThreadWithImageTask.
         */
        public long[] attachmentIds;

        public ShareToForumTask(long[] attachmentIds) {
            this.attachmentIds = attachmentIds;
        }

        @Override
        public AccountBookShareManager.ShareResult doInBackground(String... tags) {
            // Argument order must match the execute call in submitShare: title, body, group id
            // string, then the share text.
            String title = tags[0];
            String messege = tags[1];
            String groupId = tags[2];
            String bitmapPath = tags[3];
            return ForumShareHelper.shareAccountBookToBbs(title, messege, bitmapPath, groupId, attachmentIds, templateDetailFlag);
        }

        @Override
        public void onPreExecute() {
            progressDialog = ProgressDialog2.createWithMessage(activity,
                    getString(R.string.ShareAccBookToForumActivity_res_id_22));
        }

        @Override
        public void onPostExecute(AccountBookShareManager.ShareResult shareResult) {
            try {
                if (progressDialog != null && progressDialog.isShowing()
                        && !activity.isFinishing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                LogHelper.logCaught("", "MyMoney", "ShareAccBookToForumActivity", e);
            }

            progressDialog = null;

            // The temp folder for compressed pictures is emptied whatever the share result.
            File directory = new File(PostThreadActivity.tempImagePath);
            if (directory.exists()) {
                try {
                    FileUtils3.cleanDirectory(directory);
                } catch (IOException e) {
                    LogHelper.logCaught("", "MyMoney", "ShareAccBookToForumActivity", e);
                }
            }

            if (shareResult.isSuccess()) {
                String[] bizVal = shareResult.getResult();
                final String forumUrl = bizVal[0];
                // A successful share without a URL shows no dialog and leaves the screen open.
                if (!TextUtils.isEmpty(forumUrl)) {
                    TextContentDialog.TextContentDialogBuilder builder = new TextContentDialog.TextContentDialogBuilder(activity);
                    builder.setTitle(getString(com.zenlanix.lib.base.R.string.social_share_success));
                    builder.setContent(getString(R.string.ShareAccBookToForumActivity_res_id_24));
                    builder.setPositiveButton(getString(R.string.ShareAccBookToForumActivity_res_id_25), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(activity, ForumDetailActivity.class);
                            intent.putExtra("url", forumUrl);
                            activity.startActivity(intent);
                        }
                    });
                    builder.setNegativeButton(getString(com.beltezo.cloud.R.string.action_ok), null);
                    Dialog dialog = builder.createDialog();
                    // Closing the success dialog in any way finishes the activity, as in
                    // postNewThread.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            ShareAccBookToForumActivity.this.finish();
                        }
                    });
                    dialog.show();
                }
            } else {
                String errorMsg = shareResult.getMessage();
                if (!TextUtils.isEmpty(errorMsg)) {
                    ToastUtils.show(errorMsg);
                }

                // On failure the activity closes even when no message was shown.
                finish();
            }
        }
    }
}
