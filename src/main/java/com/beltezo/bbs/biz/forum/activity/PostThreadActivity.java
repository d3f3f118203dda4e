/*
 * Composes a forum post and submits it, either as a new thread in a group (postType 0, with a
 * title and a group picker) or as a topic post (postType 1, whose content carries a "#topic#"
 * prefix). onCreate reads a PostParamWrapper from the intent and binds the views, and initPostView
 * picks the mode. Picking images, a topic, a group or a phone binding each runs through
 * startActivityForResult and comes back in onActivityResult under request codes 18, 21, 20 and 19.
 * The send button validates the input and may route through phone binding first. sendPost then
 * compresses the images on the IO scheduler, uploads each one, collects the returned ids, and
 * submitPost sends a multipart form that embeds those ids. The image adapter keeps an empty-string
 * placeholder as its add tile, and two static counters track the uploads that run in parallel.
 */
package com.beltezo.bbs.biz.forum.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.bbs.R;
import com.beltezo.bbs.biz.forum.model.PostParamWrapper;
import com.beltezo.bbs.biz.forum.model.PostResult;
import com.beltezo.bbs.biz.forum.model.UploadPostImageModel;
import com.beltezo.bbs.widget.EmojiLayout;
import com.beltezo.bbs.widget.PrefixEditText;
import com.beltezo.common.url.URLConfig;
import com.beltezo.helper.ActivityNavHelper;
import com.beltezo.vendor.http.Networker;
import com.beltezo.widget.AdjustGridView;
import com.ixterio.ui.btn.SuiMainButton;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import unnamed.AppContextHolder;
import io.reactivex.ObservableOnSubscribe;
import unnamed.ForumApi;
import unnamed.ProgressDialog2;
import unnamed.ThreadPicAdapter;
import unnamed.MatisseLauncher;
import unnamed.BindPhoneConfigHelper;
import unnamed.ImageCompressUtil;
import unnamed.AnimationEndListener;
import unnamed.PickPhotoUtil;
import unnamed.PendingBundleStore;
import unnamed.ViewThemeHelper;
import unnamed.AccountManager;
import unnamed.ToastUtil;
import unnamed.Logger2;
import unnamed.IoSchedulerProvider;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import unnamed.MainThreadScheduler;
import unnamed.CollectionUtils;
import unnamed.GlobalConstants;
import io.reactivex.ObservableEmitter;
import unnamed.FileUtils3;
import unnamed.ContextDimensionsKt;

/**
 * 发表帖子
 *
 */
public class PostThreadActivity extends BaseToolBarActivity implements AdapterView.OnItemClickListener, View.OnFocusChangeListener {
    /**
     * Directory whose contents deleteTempImageFile empties after a successful post.
     */
    public static final String tempImagePath = GlobalConstants.TEMP_IMAGE_DIR;

    public View backLayout;
    public ImageView backIcon;
    public TextView backTitle;
    public SuiMainButton sendButton;
    public EditText titleEditText;
    public PrefixEditText contentEditText;
    public LinearLayout ctrlLayout;
    public ImageView emojiButton;
    public LinearLayout emojiPanel;
    public EmojiLayout emojiLayout;
    public ImageView picButton;
    public AdjustGridView imageGridView;
    public ImageView topicButton;
    public TextView groupNameView;
    /**
     * Holds the chosen image paths plus at most one "" placeholder, kept last, which shows the add
     * tile. The adapter holds at most 9 items, so the placeholder is dropped once 9 real images
     * are present.
     */
    public ThreadPicAdapter imageAdapter;// 图片
    public InputMethodManager inputMethodManager;// 软键盘
    /**
     * currentPanel and currentPanelButton are set and cleared together by toggleEmojiPanel. Both
     * are null while no panel is open, and calling performClick on the button closes the open
     * panel.
     */
    public LinearLayout currentPanel;// 当前打开的Panel
    public ImageView currentPanelButton;// 当前打开的Button
    public ProgressDialog2 progressDialog;// 加载动画
    public Animation hideAnimation;// 隐藏动画效果
    public Animation showAnimation;// 显示动画效果

    /**
     * The code tests for 0 (new thread with title and group) and 1 (topic post); topic selection
     * in onActivityResult forces 1.
     */
    public int postType;// 当前帖子类型
    /**
     * Sent as the "fid" request parameter. It comes from the group's fid in mode 0 and from the
     * topic's fid in mode 1.
     */
    public long fid;// 模块id
    /**
     * Set after the bind-phone screen returns OK, so ensurePhoneBound does not launch that screen
     * again.
     */
    public boolean phoneBound = false;// 是否已绑定手机号
    /**
     * Read from the "loginBecauseOfPost" extra and forwarded to the bind-phone screen as
     * extra_back_logout.
     */
    public boolean backLogout = false;// 发帖时，检测没有登录，跳转登录，返回时，需要退出登录。
    public PostParamWrapper postParam;// 传过来的参数
    public String pertain;// 帖子分类
    public String topicName = "";// 话题Name
    public long topicId;// 话题id
    public boolean isTopicGroup;// 是否是话题小组
    public long groupId;// 当前选中GroupId
    /**
     * Cleared on every sendPost. Upload callbacks fill it in the order responses arrive, not in
     * grid order, and submitPost turns each id into an attachment tag and a form field.
     */
    public List<Long> uploadedImageIds = new ArrayList<>();

    @Override
    public int getContentLayoutResId() {
        return R.layout.post_thread_custom_actionbar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post_thread_activity);

        Intent intent = getIntent();
        // Defaults to false when the launcher did not set the extra.
        backLogout = intent.getBooleanExtra("loginBecauseOfPost", false);
        postParam = (PostParamWrapper) intent.getSerializableExtra("postParamWrapper");
        // Without the wrapper there is no mode, fid or topic, so the screen shows a generic error
        // and closes. The return skips all view binding.
        if (postParam == null) {
            ToastUtil.show(getString(R.string.bbs_common_res_id_34));
            finish();
            return;
        }

        titleEditText = (EditText) findViewById(R.id.post_title_et);
        contentEditText = (PrefixEditText) findViewById(R.id.post_content_et);
        groupNameView = (TextView) findViewById(R.id.group_name_tv);
        ctrlLayout = (LinearLayout) findViewById(R.id.forum_thread_ctrl_ly);
        emojiButton = (ImageView) findViewById(R.id.forum_thread_emoji_btn);
        emojiPanel = (LinearLayout) findViewById(R.id.forum_thread_emoji_ly);
        emojiLayout = (EmojiLayout) findViewById(R.id.emoji_ly);
        picButton = (ImageView) findViewById(R.id.forum_thread_pic_btn);
        imageGridView = (AdjustGridView) findViewById(R.id.forum_thread_pic_gv);
        topicButton = (ImageView) findViewById(R.id.forum_thread_topic_btn);

        // The activity itself is the click listener for the inputs and the topic, group, emoji and
        // picture buttons; onClick dispatches on the view id.
        titleEditText.setOnFocusChangeListener(this);
        contentEditText.setOnFocusChangeListener(this);
        titleEditText.setOnClickListener(this);
        contentEditText.setOnClickListener(this);
        topicButton.setOnClickListener(this);
        groupNameView.setOnClickListener(this);
        emojiButton.setOnClickListener(this);
        picButton.setOnClickListener(this);
        imageGridView.setOnItemClickListener(this);

        // Emoji picks are inserted into the content field only.
        emojiLayout.setTargetEditText(contentEditText);

        inputMethodManager = (InputMethodManager) PostThreadActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);

        imageAdapter = new ThreadPicAdapter(activity);
        // Seeds the placeholder so an empty grid still offers the add tile.
        imageAdapter.add2("");
        imageGridView.setAdapter(imageAdapter);
        imageAdapter.setClickListener(new ThreadPicAdapter.PicRemoveListener() {
            @Override
            public void onRemove() {
                // getCount runs after the removal. From a full grid [p1..p9], removing one leaves
                // 8 real images with no placeholder, so one is re-added and the visible count
                // stays 8. Otherwise the placeholder is present and count-1 is the image count.
                // For example, [p1,""] minus p1 gives [""], so 1-1=0 and the grid is hidden.
                int count = imageAdapter.getCount();
                //删除后剩8张图片且没有空白占位项时，补回占位项，个数不变
                if (count == 8 && !TextUtils.isEmpty(imageAdapter.getItem(7))) {
                    imageAdapter.add2("");
                } else {
                    count -= 1;
                }
                updateImageGridVisibility(count);
            }
        });
        // initPostView writes to backTitle and sendButton, so onCustomLayoutInflated must already
        // have bound them by this point.
        initAnimations();
        initPostView();

        // 延迟弹出键盘：发表模式聚焦标题，否则聚焦内容
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (postType == 0) {
                    toggleSoftInput(true);
                } else {
                    toggleSoftInput(false);
                }
            }
        }, 500);
    }

    /**
     * 初始化动画特效
     */
    public final void initAnimations() {
        // Both animations move ctrlLayout vertically by 200dp over 300ms. Hide slides from 0 down
        // to the distance; show slides from the distance back up to 0.
        float distance = ContextDimensionsKt.dipToPx(activity, 200f);

        hideAnimation = new TranslateAnimation(0, 0, 0, distance);
        hideAnimation.setDuration(300);

        showAnimation = new TranslateAnimation(0, 0, distance, 0);
        showAnimation.setDuration(300);
    }

    /**
     * 初始化发帖内容
     */
    public final void initPostView() {
        // Not cancelable, so it stays up during compression, upload and submit until
        // dismissProgressDialog runs.
        progressDialog = new ProgressDialog2(activity);
        progressDialog.setMessage(getString(R.string.PostThreadActivity_res_id_4));
        progressDialog.setCancelable(false);

        postType = postParam.getPostType();
        pertain = postParam.getPertain();
        // Only a value of 1 makes this a topic group.
        isTopicGroup = postParam.getTopicGroup() == 1 ? true : false;
        // Topic mode: the title shows only for non-group topics, the "#topic#" prefix cannot be
        // deleted, and the group picker is hidden.
        if (postType == 1) {
            backTitle.setText(getString(R.string.PostThreadActivity_join_topic));
            updateTitleVisibility();
            contentEditText.setEnableDeletePrefix(false);
            contentEditText.requestFocus();
            groupNameView.setVisibility(View.GONE);
            topicId = postParam.getTopicId();
            // Called after postType is set to 1, so the topic's fid is stored in fid.
            setTopicName(postParam.getTopicName(), postParam.getFid());
        } else {
            backTitle.setText(getString(R.string.PostThreadActivity_res_id_5));
            titleEditText.setVisibility(View.VISIBLE);
            contentEditText.setEnableDeletePrefix(true);
            groupNameView.setVisibility(View.VISIBLE);
            titleEditText.requestFocus();

            // The wrapper's title and content are shown as hints, not as prefilled text.
            if (!TextUtils.isEmpty(postParam.getThreadTitle())) {
                titleEditText.setHint(postParam.getThreadTitle());
            }

            if (!TextUtils.isEmpty(postParam.getThreadContent())) {
                contentEditText.setHint(postParam.getThreadContent());
            }

            groupId = postParam.getGroupId();
            // postType is 0 here, so setGroupName stores the group's fid.
            setGroupName(postParam.getGroupName(), postParam.getFid());
        }

        contentEditText.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Starts disabled in onCustomLayoutInflated and stays enabled only while the content
            // field has text.
            public void afterTextChanged(Editable s) {
                if (s != null && s.length() > 0) {
                    sendButton.setEnabled(true);
                } else {
                    sendButton.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger2.logDebug("PostThreadActivity", "onActivityResult");

        // Only RESULT_OK results are handled, and super.onActivityResult runs in every case.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                // Each non-empty path goes through addImagePath, which stops adding once the grid
                // holds 9 images.
                case 18://添加图片
                    if (data != null) {
                        List<String> items = MatisseLauncher.obtainPathResult(data);
                        if (CollectionUtils.isNotEmptyCollection(items)) {
                            for (String item : items) {
                                if (!TextUtils.isEmpty(item)) {
                                    addImagePath(item);
                                }
                            }
                        }
                    }
                    break;
                case 21://选择话题
                    long topicFid = data.getLongExtra("selectTopicFid", 0);
                    topicId = data.getLongExtra("selectTopicId", 0);
                    // Choosing a topic switches the post to mode 1 before setTopicName runs, so
                    // fid then comes from the topic. A non-group topic also clears any typed
                    // title.
                    postType = 1;
                    String selectedTopicName = data.getStringExtra("selectTopicName");
                    isTopicGroup = data.getBooleanExtra("isTopicGroup", false);
                    updateTitleVisibility();
                    if (!isTopicGroup) {
                        titleEditText.setText("");
                    }
                    setTopicName(selectedTopicName, topicFid);
                    break;
                case 20://话题小组
                    // setGroupName only updates fid while postType is 0. After a topic has been
                    // chosen, the group's fid is ignored but its name and hint still show.
                    long groupFid = data.getLongExtra("extraSelectGroupFid", 0);
                    groupId = data.getLongExtra("extraSelectGroupId", 0);
                    String groupName = data.getStringExtra("extraSelectGroupName");
                    String groupHint = data.getStringExtra("extraSelectGroupHint");
                    contentEditText.setHint(groupHint);
                    setGroupName(groupName, groupFid);
                    break;
                // Binding succeeded, so the send that ensurePhoneBound interrupted resumes;
                // sendPost validates the input again.
                case 19://绑定手机号
                    phoneBound = true;
                    trySendPost();
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed, hiding the keyboard as the screen leaves.
        hideKeyboard();
    }

    @Override
    public void onCustomLayoutInflated(View customActionBarView) {
        backLayout = customActionBarView.findViewById(R.id.back_ly);
        backIcon = (ImageView) customActionBarView.findViewById(R.id.back_iv);
        backTitle = (TextView) customActionBarView.findViewById(R.id.back_title);
        sendButton = (SuiMainButton) customActionBarView.findViewById(R.id.send_btn);

        // 主题处理
        backIcon.setImageDrawable(ViewThemeHelper.tintDrawable(this, ContextCompat.getDrawable(this, com.ixterio.ui.R.drawable.icon_action_bar_back_v12), ContextCompat.getColor(this, com.beltezo.widget.R.color.color_a)));
        backTitle.setTextColor(ViewThemeHelper.getTintColorStateList(ContextCompat.getColor(this, com.beltezo.widget.R.color.color_a)));

        // Enabled later by the content TextWatcher in initPostView.
        sendButton.setEnabled(false);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isContentValid runs here and again in sendPost. In topic-group mode it also
                // copies topicName into the hidden title.
                if (!isContentValid()) {
                    return;
                }
                // If isSkipDisabled is true, the post is sent without a phone check. Otherwise
                // ensurePhoneBound either allows the send now or starts the bind screen, and the
                // send resumes in onActivityResult case 19.
                if (BindPhoneConfigHelper.getInstance().isSkipDisabled() || ensurePhoneBound()) {
                    trySendPost();
                }
            }
        });
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });
    }

    /**
     * 在提交帖子前，确保手机号已经绑定
     *
     * @return true:已绑定手机号 false:未绑定手机号
     */
    public final boolean ensurePhoneBound() {
        // Counts as bound if binding already succeeded on this screen or AccountManager returns a
        // non-empty user id.
        if (phoneBound || !TextUtils.isEmpty(AccountManager.getZenlanixUserId())) {
            return true;
        }

        Intent intent = ActivityNavHelper.buildBindPhoneIntent(this);
        // With no bind intent available, nothing is launched and the post is not sent.
        if (intent == null) return false;
        intent.putExtra("extra_use_new_style", true);
        intent.putExtra("extra_server_config", true);
        intent.putExtra("extra_back_logout", backLogout);
        // Stores a from_where value under the "bind_phone" key for this activity before the bind
        // screen opens.
        PendingBundleStore.saveForActivity("bind_phone", this, "from_where", "社区发帖绑定");
        startActivityForResult(intent, 19);

        return false;
    }

    /**
     * 添加图片路径
     *
     * @param imagePath 图片路径
     */
    public final void addImagePath(final String imagePath) {
        // "Full" means 9 items. An image is added only when the grid is not full or when it still
        // holds the placeholder. For example, [p1..p8,""] is full with a placeholder, so the
        // placeholder is dropped and p9 takes the last slot. A full [p1..p9] ignores the new path.
        boolean fullSize = imageAdapter.getCount() >= 9;
        if (!fullSize || imageAdapter.indexOfItem("") >= 0) {
            int imageCount = imageAdapter.getCount();
            imageAdapter.remove2("");
            // Uses the count taken before the removal, which is at least 1 when a placeholder
            // exists, so the grid becomes visible.
            updateImageGridVisibility(imageCount);
            if (fullSize) {
                imageAdapter.add2(imagePath);
            } else {
                // When not full, the placeholder is appended again after the new image so it stays
                // last.
                imageAdapter.add2(imagePath);
                imageAdapter.add2("");
            }
        }
    }

    /**
     * 设置分组圈子
     */
    public final void setGroupName(String groupName, long groupFid) {
        // fid follows the group only in mode 0. An empty name leaves the view's text and color
        // unchanged.
        if (postType == 0) {
            fid = groupFid;
        }

        if (!TextUtils.isEmpty(groupName)) {
            groupNameView.setText(groupName);
            groupNameView.setTextColor(ContextCompat.getColor(activity, com.zenlanix.lib.base.R.color.new_color_text_c6));
        }
    }

    /**
     * 并更新标题的显示隐藏
     */
    public final void updateTitleVisibility() {
        // The title is hidden for a topic group because isContentValid fills it with topicName.
        if (titleEditText != null) {
            if (isTopicGroup) {
                titleEditText.setVisibility(View.GONE);
            } else {
                titleEditText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置话题
     *
     * @param topic   话题名称
     * @param topicFid 话题所在小组id
     */
    public final void setTopicName(String topic, long topicFid) {
        // fid follows the topic only in mode 1.
        if (postType == 1) {
            fid = topicFid;
        }

        topicName = topic;
        // For example, topic "abc" gives the content prefix "#abc#".
        contentEditText.setPrefix("#" + topic + "#");
    }

    /**
     * 更新图片Grid显示隐藏
     *
     * @param imageCount 图片个数
     */
    public final void updateImageGridVisibility(int imageCount) {
        // The grid is shown for any positive count and hidden for 0 or a negative value.
        if (imageCount <= 0) {
            imageGridView.setVisibility(View.GONE);
        } else {
            imageGridView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // Tapping either input while a panel is open clicks that panel's button again, which
        // closes the panel.
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.post_title_et || id == R.id.post_content_et) {
            if (currentPanelButton != null) {
                currentPanelButton.performClick();
            }
        } else if (id == R.id.forum_thread_topic_btn) {// 选择话题
            // Passes the current topicId as selectTopicId; the choice returns as request 21.
            Intent topicIntent = new Intent(this, SelectTopicActivity.class);
            topicIntent.putExtra("selectTopicId", topicId);
            startActivityForResult(topicIntent, 21);
        } else if (id == R.id.forum_thread_pic_btn) {// 添加图片
            openImagePicker();
        } else if (id == R.id.forum_thread_emoji_btn) {// 点击表情
            toggleEmojiPanel();
        } else if (id == R.id.group_name_tv) {//点击话题小组
            // Passes the current groupId; the choice returns as request 20.
            Intent intent = new Intent(this, SelectGroupActivity.class);
            intent.putExtra("extraSelectGroupId", groupId);
            startActivityForResult(intent, 20);
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        int id = view.getId();
        // Only the gain of focus closes a panel; losing focus does nothing.
        if (id == R.id.post_title_et || id == R.id.post_content_et) {
            // 输入框获得焦点时收起当前打开的Panel
            if (hasFocus && currentPanelButton != null) {
                currentPanelButton.performClick();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 点击空白占位项时打开图片选择
        if (parent.getId() == R.id.forum_thread_pic_gv && TextUtils.isEmpty(imageAdapter.getItem(position))) {
            openImagePicker();
        }
    }

    /**
     * 打开图片选择页面
     */
    public final void openImagePicker() {
        // Counts real images by leaving out the placeholder. For example, [p1,p2,""] gives 3-1=2,
        // so the picker allows 9-2=7 more, and the result comes back as request 18.
        int imageCount = imageAdapter.getCount();
        if (imageAdapter.indexOfItem("") >= 0) {// 将最后的空字符串item去掉
            imageCount -= 1;
        }
        if (imageCount < 9) {
            PickPhotoUtil.openCameraFromActivity(this, 18, 9 - imageCount);
        } else {
            ToastUtil.show("最多选9张图片~");
        }
    }

    /**
     * 切换表情
     */
    public final void toggleEmojiPanel() {
        // Both animations are reset so they can replay and so no stale listener state carries
        // over.
        hideAnimation.reset();
        showAnimation.reset();

        // Three cases. If another panel is open, it switches to emoji without animation. If emoji
        // is already open, it closes with a slide-down and focuses the content keyboard when the
        // animation ends. If nothing is open, it opens with a slide-up.
        if (currentPanel != null && currentPanelButton != null) {
            if (currentPanelButton != emojiButton) {
                currentPanel.setVisibility(View.GONE);
                currentPanelButton.setSelected(false);
                emojiButton.setSelected(true);
                emojiButton.setImageResource(R.drawable.ic_keyboard);
                emojiPanel.setVisibility(View.VISIBLE);
                currentPanelButton = emojiButton;
                currentPanel = emojiPanel;
            } else {
                currentPanelButton = null;
                currentPanel = null;
                emojiButton.setSelected(false);
                emojiButton.setImageResource(R.drawable.ic_forum_emoji);
                hideAnimation.setAnimationListener(new AnimationEndListener() {

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        emojiPanel.setVisibility(View.GONE);
                        // Shown only after the slide finishes, so the keyboard does not rise while
                        // ctrlLayout is still moving.
                        toggleSoftInput(false);
                    }
                });
                ctrlLayout.startAnimation(hideAnimation);
            }
        } else {
            currentPanelButton = emojiButton;
            currentPanel = emojiPanel;
            emojiButton.setSelected(true);
            emojiButton.setImageResource(R.drawable.ic_keyboard);
            emojiPanel.setVisibility(View.VISIBLE);
            ctrlLayout.startAnimation(showAnimation);
        }

        // The keyboard is hidden only while a panel stays open; the closing path shows it again in
        // onAnimationEnd.
        if (currentPanelButton != null) {
            inputMethodManager.hideSoftInputFromWindow(titleEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            inputMethodManager.hideSoftInputFromWindow(contentEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public final void toggleSoftInput(boolean focusTitle) {
        // The keyboard is shown only if the chosen field actually takes focus. A title hidden in
        // topic-group mode cannot take focus, so nothing is shown for it.
        if (focusTitle && titleEditText.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            inputMethodManager.showSoftInput(titleEditText, InputMethodManager.SHOW_IMPLICIT);
        }

        if (!focusTitle && contentEditText.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            inputMethodManager.showSoftInput(contentEditText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 尝试发帖
     */
    public final void trySendPost() {
        // Called by the send button and after phone binding; sendPost does the validation and
        // login checks.
        sendPost();
    }

    /**
     * 隐藏软键盘
     */
    public final void hideKeyboard() {
        // Returns quietly when there is no input service, no focused view or no window token.
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        View view = getCurrentFocus();
        if (view == null) return;
        IBinder windowToken = view.getWindowToken();
        if (windowToken == null) return;
        imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 检查输入是否合法
     *
     * @return true：合法；false：不合法
     */
    public final boolean isContentValid() {
        // In topic mode, a topic group first copies topicName into the hidden title so that the
        // title check below passes. Topic mode also rejects an empty getContent().
        if (postType == 1) {
            if (isTopicGroup) {
                titleEditText.setText(topicName);
            }
            if (TextUtils.isEmpty(contentEditText.getContent())) {
                ToastUtil.show(AppContextHolder.context.getString(R.string.PostThreadActivity_topic_content_limit));
                return false;
            }
        }
        String title = titleEditText.getText().toString();
        if (TextUtils.isEmpty(title)) {
            ToastUtil.show(getString(R.string.PostThreadActivity_res_id_25));
            return false;
        }
        // The 4-character title minimum applies only to mode 0. For example, "abc" is rejected
        // there but accepted for a non-group topic.
        if (title.length() < 4 && postType == 0) {
            ToastUtil.show(getString(R.string.PostThreadActivity_post_title_limit));
            return false;
        }
        String content = contentEditText.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(getString(R.string.PostThreadActivity_res_id_26));
            return false;
        }
        // The full content text, including any prefix held in the field's text, must be at least
        // 10 characters in both modes.
        if (content.length() < 10) {
            ToastUtil.show(getString(R.string.PostThreadActivity_post_content_limit));
            return false;
        }
        return true;
    }

    public final void sendPost() {
        if (!isContentValid()) return;

        // 检查是否已登录
        if (!AccountManager.hasUserAccount()) {
            ToastUtil.show(AppContextHolder.context.getString(R.string.bbs_common_res_id_55));
            return;
        }

        // The dialog may already be showing, for example when the send resumes after phone
        // binding.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

        // Cleared so that a retry does not resend ids from an earlier attempt.
        uploadedImageIds.clear();

        // 发帖
        if (imageAdapter != null && imageAdapter.getCount() > 1) {
            compressImages(imageAdapter.getItems());
        } else {
            ForumApi api = Networker.createService(URLConfig.bbsBaseUrl, ForumApi.class);
            submitPost(api, uploadedImageIds);
        }
    }

    /**
     * 上传图片
     *
     * @param filePaths 文件{@link File}
     */
    public final void uploadImages(List<String> filePaths) {
        // Resets the shared counters, then starts one upload per file that exists. size is the
        // number of paths passed in.
        if (CollectionUtils.isEmptyCollection(filePaths)) return;
        final ForumApi api = Networker.createService(URLConfig.bbsBaseUrl, ForumApi.class);
        uploadFailed = false;
        uploadedCount = 0;
        final int size = filePaths.size();
        for (String filePath : filePaths) {
            final File file = new File(filePath);
            if (!file.exists()) continue;
            api.uploadPostImage(buildImageUploadBody(file))
                .subscribeOn(IoSchedulerProvider.getIo())
                .observeOn(MainThreadScheduler.getMainScheduler())
                .subscribe(new Consumer<UploadPostImageModel>() {
                    @Override
                    public void accept(UploadPostImageModel result) throws Exception {
                        // Results that arrive after the screen starts finishing are ignored.
                        if (getActivityForImageUpload(PostThreadActivity.this).isFinishing()) return;
                        uploadedCount++;
                        if (result != null) {
                            long imageId = result.getId();
                            if (imageId > 0) {
                                uploadedImageIds.add(imageId);
                            }
                        }
                        // Submits once the counter reaches size and no upload has failed. For
                        // example, with 3 images, the third success triggers submitPost. Any
                        // failure sets uploadFailed, so later successes never submit.
                        if (uploadedCount >= size && !uploadFailed) {//图片都已经上传成功
                            submitPost(api, uploadedImageIds);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (getActivityForUploadError(PostThreadActivity.this).isFinishing()) return;
                        // A failed upload hides the dialog and logs the error without a toast,
                        // which leaves the send button available for a retry.
                        hideLoadingDialog(PostThreadActivity.this);
                        uploadFailed = true;
                        uploadedCount++;
                        Logger2.error("", "bbs", "PostThreadActivity", throwable);
                    }
                });
        }
    }

    /**
     * 提交帖子
     *
     * @param attachImageIds 附加图片ids
     */
    public final void submitPost(final ForumApi api, List<Long> attachImageIds) {
        // Each id adds a blank-line-separated tag to the message. For example, id 123 appends
        // "\r\n\r\n[attachimg]123[/attachimg]". Locale.US keeps the digits ASCII.
        String threadTitle = titleEditText.getText().toString();
        String message = contentEditText.getText().toString();
        if (CollectionUtils.isNotEmptyCollection(attachImageIds)) {
            StringBuilder sb = new StringBuilder(message);
            for (long imageId : attachImageIds) {
                sb.append(String.format(Locale.US, "\r\n\r\n[attachimg]%d[/attachimg]", imageId));
            }
            message = sb.toString();
        }

        api.postNewThread(buildPostParams(), buildPostBody(threadTitle, message, attachImageIds))
            .subscribeOn(IoSchedulerProvider.getIo())
            .observeOn(MainThreadScheduler.getMainScheduler())
            .subscribe(new Consumer<PostResult>() {
                @Override
                public void accept(PostResult result) throws Exception {
                    if (getActivityForPostResult(PostThreadActivity.this).isFinishing()) return;
                    hideLoadingDialog(PostThreadActivity.this);
                    // Both strings default to the generic error, so a null result or message
                    // counts as a failure showing that error.
                    String messageval = AppContextHolder.context.getString(R.string.bbs_common_res_id_34);
                    String messagestr = AppContextHolder.context.getString(R.string.bbs_common_res_id_34);
                    if (result != null && result.getMessage() != null) {
                        messageval = result.getMessage().getMessageval();
                        messagestr = result.getMessage().getMessagestr();
                    }
                    // Only a messageval of "post_newthread_succeed" counts as success. It then
                    // clears the temp images, returns RESULT_OK and closes; any other value shows
                    // the server's messagestr and keeps the screen open.
                    if ("post_newthread_succeed".equals(messageval)) {
                        ToastUtil.show(getString(R.string.PostThreadActivity_res_id_27));
                        cleanTempImage(PostThreadActivity.this);
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastUtil.show(messagestr);
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // A network error shows the generic message, and the screen stays open for
                    // another attempt.
                    if (getActivityForPostError(PostThreadActivity.this).isFinishing()) return;
                    hideLoadingDialog(PostThreadActivity.this);
                    ToastUtil.show(AppContextHolder.context.getString(R.string.bbs_common_res_id_34));
                }
            });
    }

    /**
     * A single form part named "Filedata" with the fixed file name "asset.jpeg", typed image/jpeg.
     */
    public final RequestBody buildImageUploadBody(File file) {
        return new MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("Filedata", "asset.jpeg", RequestBody.create(MediaType.parse("image/jpeg"), file))
            .build();
    }

    /**
     * fromajax is the current time in milliseconds. An empty pertain is replaced with "sy", and
     * that value is stored back in the field. Topic mode adds ftype "topic" and topicid.
     */
    public final Map<String, Object> buildPostParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("fid", fid);
        params.put("app", "mymoney");
        if (TextUtils.isEmpty(pertain)) {
            pertain = "sy";
        }
        params.put("pertain", pertain);
        params.put("fromajax", System.currentTimeMillis());
        if (postType == 1) {
            params.put("ftype", "topic");
            params.put("topicid", topicId);
        }
        return params;
    }

    /**
     * Besides subject and message, each attached id gets an empty "attachnew[id][description]"
     * field.
     */
    public final RequestBody buildPostBody(String subject, String message, List<Long> attachImageIds) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("handlekey", "fastnewpost");
        builder.addFormDataPart("subject", subject);
        builder.addFormDataPart("message", message);
        if (CollectionUtils.isNotEmptyCollection(attachImageIds)) {
            for (long imageId : attachImageIds) {
                builder.addFormDataPart(String.format(Locale.US, "attachnew[%d][description]", imageId), "");
            }
        }
        return builder.build();
    }

    /**
     * 压缩图片
     *
     * @param images 原始图片url列表
     */
    public final void compressImages(final List<String> images) {
        // On the IO scheduler, empty entries (the placeholder) and images whose compressed path
        // comes back empty are skipped, and one list of compressed paths is emitted.
        Observable.create(new ObservableOnSubscribe<List<String>>() {
            @Override
            public void subscribe(ObservableEmitter<List<String>> e) throws Exception {
                List<String> result = new ArrayList<>();
                for (String imageUrl : images) {
                    if (!TextUtils.isEmpty(imageUrl)) {
                        File file = new File(imageUrl);
                        Uri uri = Uri.fromFile(file);
                        String imagePath = ImageCompressUtil.getCompressedImagePath(uri, AppContextHolder.context);
                        if (!TextUtils.isEmpty(imagePath)) {
                            result.add(imagePath);
                        }
                    }
                }
                e.onNext(result);
                e.onComplete();
            }
        })
            .subscribeOn(IoSchedulerProvider.getIo())
            .observeOn(MainThreadScheduler.getMainScheduler())
            .subscribe(new Consumer<List<String>>() {
                @Override
                public void accept(List<String> images) throws Exception {
                    if (getActivityForImageCompress(PostThreadActivity.this).isFinishing()) return;
                    // If nothing could be compressed, the dialog is hidden and nothing is posted,
                    // with no toast.
                    if (CollectionUtils.isNotEmptyCollection(images)) {
                        uploadImages(images);
                    } else {
                        hideLoadingDialog(PostThreadActivity.this);
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // A compression failure logs the error, hides the dialog and shows an error
                    // message.
                    Logger2.error("社区", "bbs", "PostThreadActivity", throwable);
                    hideLoadingDialog(PostThreadActivity.this);
                    ToastUtil.show(AppContextHolder.context.getString(R.string.ForumDetailPresenter_res_id_19));
                }
            });
    }

    /**
     * 清理不必要的存储
     */
    public final void deleteTempImageFile() {
        // Deletes what is inside the directory but keeps the directory itself; an IOException is
        // only logged.
        File tempDir = new File(tempImagePath);
        if (tempDir.exists()) {
            try {
                FileUtils3.cleanDirectory(tempDir);
            } catch (IOException e) {
                Logger2.error("社区", "bbs", "PostThreadActivity", e);
            }
        }
    }

    /**
     * 隐藏加载动画
     */
    public final void dismissProgressDialog() {
        // Skipped once the screen is finishing.
        if (!activity.isFinishing() && progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private static void hideLoadingDialog(PostThreadActivity activity) {
        activity.dismissProgressDialog();
    }

    /**
     * These static helpers take the screen explicitly and return its activity field, which the
     * async callbacks check with isFinishing.
     */
    private static AppCompatActivity getActivityForImageCompress(PostThreadActivity activity) {
        return activity.activity;
    }

    private static void cleanTempImage(PostThreadActivity activity) {
        activity.deleteTempImageFile();
    }

    /**
     * Static, so it is shared by every instance of this screen. uploadImages resets it, and both
     * successful and failed uploads increment it.
     */
    public static int uploadedCount = 0;

    private static AppCompatActivity getActivityForImageUpload(PostThreadActivity activity) {
        return activity.activity;
    }

    private static AppCompatActivity getActivityForUploadError(PostThreadActivity activity) {
        return activity.activity;
    }

    /**
     * Static and shared like uploadedCount. uploadImages resets it to false, and any upload error
     * sets it to true.
     */
    public static boolean uploadFailed = false;

    private static AppCompatActivity getActivityForPostResult(PostThreadActivity activity) {
        return activity.activity;
    }

    private static AppCompatActivity getActivityForPostError(PostThreadActivity activity) {
        return activity.activity;
    }

}
