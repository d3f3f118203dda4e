/*
 * Bottom bar for a detail screen that switches between a function tab (favourite, share,
 * recommend, reply count) and a reply tab with a text field, a send button, an emoji panel and a
 * picture panel. Clicks from the child views go through one onClick, which toggles tabs, keyboard
 * and panels itself and forwards the rest to a DetailBarCallback. The keyboard only opens after
 * attachWebView has stored an Activity, and touches on that web view collapse the keyboard and the
 * extended panels. Picture slots live in a ThreadPicAdapter whose empty-string entry serves as the
 * add-picture cell.
 */
package com.beltezo.bbs.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beltezo.bbs.R;

import java.util.List;

import unnamed.BaseApplication;
import unnamed.ThreadPicAdapter;

public class DetailBottomBarLayout extends FrameLayout implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    /**
     * Holds the emoji and picture panels; isExtendInputVisible reads its visibility and
     * hideExtendInput hides it.
     */
    public LinearLayout replyExtendLayout;

    public LinearLayout functionTabLayout;
    public LinearLayout replyTabLayout;

    public LinearLayout replyOwnerLayout;
    public ImageView moreRepliesIcon;
    public TextView moreRepliesNum;
    public ImageView favouriteIcon;
    public ImageView shareIcon;
    public ImageView recommendIcon;

    public EditText replyEditText;
    public View sendButton;
    public ProgressBar sendProgress;

    public ImageView emojiButton;
    public LinearLayout emojiContainer;
    public EmojiLayout emojiLayout;
    public ImageView picButton;
    public LinearLayout picLayout;
    public TextView picCountText;
    public GridView picGrid;
    public ThreadPicAdapter picAdapter;

    /**
     * Set true by startReply and false by resetToFunctionTab; collapseInput uses it to choose
     * which tab to restore.
     */
    public boolean replyMode;
    /**
     * Set by attachWebView and cleared by clearActivity; while it is null, showKeyboard does
     * nothing.
     */
    public Activity activity;
    public InputMethodManager inputMethodManager;
    /**
     * Optional; each callback call is guarded by a null check, so events are dropped until one is
     * set.
     */
    public DetailBarCallback callback;
    /**
     * These two flags mirror the icons and change only through setFavorite and setRecommend;
     * onClick passes them unchanged, so the callback receives the state before the tap.
     */
    public boolean favorite = false;
    public boolean recommended = false;

    /**
     * Events the bar hands outward; the boolean arguments carry the current favourite or recommend
     * state, not a new one.
     */
    public interface DetailBarCallback{
        void onShareClick();
        void onFavoriteClick(boolean favorite);
        void onMoreRepliesClick();
        void onRecommendClick(boolean recommended);
        void onSendClick();
        void onEmptyPicClick();
        void onExtendInputHidden();
    }

    public DetailBottomBarLayout(@NonNull Context context) {
        this(context, null);
    }

    public DetailBottomBarLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailBottomBarLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Reads the adapter's items, so the empty placeholder added by addPic, clearPics or
     * initPicAdapter can appear in the result.
     */
    public List<String> getPicList(){
        return picAdapter.getItems();
    }

    public String getReplyText(){
        return replyEditText.getText().toString();
    }

    /**
     * 输入框有焦点时收起键盘并恢复底部tab，返回是否做了处理
     */
    public boolean collapseInput() {
        // Only a focused input counts as expanded; without focus the call returns false so the
        // caller can handle the event another way.
        if(replyEditText.hasFocus()){
            hideKeyboard();
            // replyMode picks the resting tab: an active reply keeps the reply tab, otherwise the
            // function tab comes back.
            if(replyMode){
                replyTabLayout.setVisibility(VISIBLE);
                functionTabLayout.setVisibility(GONE);
            }
            else{
                replyTabLayout.setVisibility(GONE);
                functionTabLayout.setVisibility(VISIBLE);
            }
            // Focus is cleared after the tab switch, so an immediate second call returns false.
            replyEditText.clearFocus();
            return true;
        }
        return false;
    }

    /**
     * Also notifies the callback, so both resetToFunctionTab and the web view touch listener reach
     * onExtendInputHidden through here.
     */
    public void hideExtendInput(){
        replyExtendLayout.setVisibility(GONE);
        if(callback!=null){
            callback.onExtendInputHidden();
        }
    }

    public void showSendButton(){
        if(sendButton!=null){
            sendProgress.setVisibility(GONE);
            sendButton.setVisibility(VISIBLE);
        }
    }

    public void showSendProgress(){
        // The visibility check makes repeated calls do nothing while the progress bar is already
        // shown.
        if(sendProgress.getVisibility()!=VISIBLE) {
            sendProgress.setVisibility(VISIBLE);
            sendButton.setVisibility(GONE);
        }
    }

    /**
     * Keeps at most four pictures, with a trailing "" add cell while there is room. count is read
     * before the placeholder is removed, so it equals the number of pictures after the add.
     * Example: [a, ""] gives count 2; removal leaves [a], then b and "" are appended to make [a,
     * b, ""] and the label gets 2 and 2. With [a, b, c, ""] count is 4, so d is added without a
     * new placeholder and the label gets 4 and 0.
     */
    public void addPic(String picId){
        int count = picAdapter.getCount();
        picAdapter.remove2("");  //remove the "" before add picId
        if(count>=4){
            picAdapter.add2(picId);
        }
        else{
            picAdapter.add2(picId);
            picAdapter.add2("");
        }
        picCountText.setText(BaseApplication.context.getString(R.string.bbs_common_res_id_31, count, 4 - count));
    }

    /**
     * Returns to the single placeholder cell and the label's initial text.
     */
    public void clearPics(){
        picAdapter.clear2();
        picAdapter.add2("");
        picCountText.setText(BaseApplication.context.getString(R.string.bbs_common_res_id_38));
    }

    public boolean isExtendInputVisible(){
        return replyExtendLayout.getVisibility()==VISIBLE;
    }

    public void hideKeyboard(){
        // Asks the input method to hide only when it is serving the reply field, so a keyboard
        // opened for another view is left alone.
        if(inputMethodManager.isActive(replyEditText)){
            inputMethodManager.hideSoftInputFromWindow(replyEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public final void showKeyboard(){
        // Without an Activity there is no window to configure, so nothing happens until
        // attachWebView runs.
        if (activity != null) {
            Window window = activity.getWindow();
            // The field must take focus before the keyboard is requested; if requestFocus fails,
            // the panels stay as they are.
            if (window != null && replyEditText.requestFocus()) {
                // ADJUST_RESIZE makes the window shrink above the keyboard, so the bar stays
                // visible while typing.
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                inputMethodManager.showSoftInput(replyEditText, InputMethodManager.SHOW_IMPLICIT);

                //当键盘正在显示时，“收起九宫格”和“更多”功能同时向下收起
                emojiButton.setSelected(false);
                picButton.setSelected(false);

                emojiContainer.setVisibility(GONE);
                picLayout.setVisibility(GONE);
            }
        }
    }

    public void onClick(View v) {
        int id = v.getId();
        // The icon itself does not change here; it changes only when setFavorite is called.
        if (id == R.id.favourite_iv) {
            if (callback != null) {
                callback.onFavoriteClick(favorite);
            }

        } else if (id == R.id.more_replys_iv) {
            if (callback != null) {
                callback.onMoreRepliesClick();
            }

        } else if (id == R.id.share_iv) {
            if (callback != null) {
                callback.onShareClick();
            }

        } else if (id == R.id.reply_recommend_iv) {
            if (callback != null) {
                callback.onRecommendClick(recommended);
            }

        } else if (id == R.id.reply_et) {
            showKeyboard();

        } else if (id == R.id.reply_owner_ly) {
            showKeyboard();

            replyTabLayout.setVisibility(VISIBLE);
            functionTabLayout.setVisibility(GONE);
            picButton.setVisibility(VISIBLE);

            replyEditText.setHint(getContext().getString(R.string.ForumDetailFragment_res_id_6));

        } else if (id == R.id.forum_thread_emoji_btn) {
            showExtendInput();
            hideKeyboard();

            emojiButton.setSelected(true);
            picButton.setSelected(false);

            emojiContainer.setVisibility(VISIBLE);
            picLayout.setVisibility(GONE);

        } else if (id == R.id.forum_thread_pic_btn) {
            showExtendInput();
            hideKeyboard();

            emojiButton.setSelected(false);
            picButton.setSelected(true);

            emojiContainer.setVisibility(GONE);
            picLayout.setVisibility(VISIBLE);

        } else if (id == R.id.send_btn) {
            if(callback !=null){
                callback.onSendClick();
            }
        }
    }

    /**
     * Only the placeholder cell, whose item is empty, triggers onEmptyPicClick; taps on real
     * pictures are ignored here.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(callback !=null && TextUtils.isEmpty(picAdapter.getItem(position))){
            callback.onEmptyPicClick();
        }
    }

    /**
     * Each cast must match the view type in detail_bottom_bar_layout; a mismatch throws
     * ClassCastException during construction.
     */
    public final void bindViews(){
        replyExtendLayout = (LinearLayout) findViewById(R.id.reply_extend_input_ly);
        functionTabLayout = (LinearLayout) findViewById(R.id.forum_function_tab_ly);
        replyTabLayout = (LinearLayout) findViewById(R.id.forum_reply_tab_ly);
        replyOwnerLayout = (LinearLayout) findViewById(R.id.reply_owner_ly);
        moreRepliesIcon = (ImageView) findViewById(R.id.more_replys_iv);
        moreRepliesNum = (TextView) findViewById(R.id.more_replys_num_tv);
        favouriteIcon = (ImageView) findViewById(R.id.favourite_iv);
        shareIcon = (ImageView) findViewById(R.id.share_iv);
        recommendIcon = (ImageView) findViewById(R.id.reply_recommend_iv);
        replyEditText = (EditText) findViewById(R.id.reply_et);
        sendButton = findViewById(R.id.send_btn);
        sendProgress = (ProgressBar) findViewById(R.id.send_pb);
        emojiButton = (ImageView) findViewById(R.id.forum_thread_emoji_btn);
        emojiContainer = (LinearLayout) findViewById(R.id.forum_thread_emoji_ly);
        emojiLayout = (EmojiLayout) findViewById(R.id.emoji_ly);
        picButton = (ImageView) findViewById(R.id.forum_thread_pic_btn);
        picLayout = (LinearLayout) findViewById(R.id.forum_thread_pic_ly);
        picCountText = (TextView) findViewById(R.id.forum_thread_pic_tv);
        picGrid = (GridView) findViewById(R.id.forum_thread_pic_gv);
    }

    /**
     * Order matters: views exist only after inflation, initPicAdapter needs emojiLayout and
     * picGrid from bindViews, and bindListeners needs picAdapter. The last step disables send
     * because the field starts empty.
     */
    public final void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.detail_bottom_bar_layout, this, true);
        inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        bindViews();
        initPicAdapter();
        bindListeners();
        updateSendEnabled();
    }

    public void initPicAdapter(){
        // The emoji panel writes its codes and deletions straight into this reply field.
        emojiLayout.setTargetEditText(replyEditText);
        picAdapter = new ThreadPicAdapter(getContext());
        // The initial "" entry is the add-picture cell that onItemClick and addPic depend on.
        picAdapter.add2("");
        picGrid.setAdapter(picAdapter);
    }

    public final void updateSendEnabled() {
        // Enabled only for non-empty text; the text watcher reruns this after every edit.
        sendButton.setEnabled(!TextUtils.isEmpty(replyEditText.getText().toString()));
    }

    public final void showExtendInput(){
        replyExtendLayout.setVisibility(VISIBLE);
    }

    public void setDetailBottomBarCallback(DetailBarCallback callback){
        this.callback = callback;
    }

    public void setFavorite(boolean isFavourite) {
        favorite = isFavourite;
        if (isFavourite) {
            favouriteIcon.setImageResource(R.drawable.forum_favorite_icon);
        } else {
            favouriteIcon.setImageResource(R.drawable.forum_unfavorite_icon);
        }
    }

    public void setRecommend(boolean shouldRecommend){
        recommended = shouldRecommend;
        if (recommended) {
            recommendIcon.setImageResource(R.drawable.forum_like_icon);
        } else {
            recommendIcon.setImageResource(R.drawable.forum_unlike_icon);
        }
    }

    public void setReplyNum(int replyNum){
        moreRepliesNum.setText(Integer.toString(replyNum));
    }

    /**
     * Enters reply mode; the reply flag decides whether the picture button is offered, and the old
     * text is cleared before the new hint is set.
     */
    public void startReply(String hint, boolean reply){
        replyMode = true;

        showKeyboard();
        replyTabLayout.setVisibility(VISIBLE);
        functionTabLayout.setVisibility(GONE);

        if(reply){
            picButton.setVisibility(VISIBLE);
        }
        else{
            picButton.setVisibility(GONE);
        }
        // Clearing the text fires the watcher, which disables send.
        replyEditText.setText("");
        replyEditText.setHint(hint);
    }

    /**
     * Unlike startReply, this leaves replyMode as it was, and the hint is replaced only when name
     * is non-empty, so an empty name keeps the previous hint.
     */
    public void replyTo(String name){
        replyTabLayout.setVisibility(VISIBLE);
        functionTabLayout.setVisibility(GONE);

        showKeyboard();
        replyEditText.setText("");
        picButton.setVisibility(GONE);
        if(!TextUtils.isEmpty(name)){
            replyEditText.setHint(BaseApplication.context.getString(R.string.ForumDetailFragment_res_id_36) + name + ":");
        }
    }

    public void resetToFunctionTab(){
        // Clearing the text disables send through the watcher; the extend area is closed through
        // hideExtendInput so the callback is told.
        replyEditText.setText("");
        hideKeyboard();
        functionTabLayout.setVisibility(VISIBLE);
        replyTabLayout.setVisibility(GONE);
        if(isExtendInputVisible()){
            hideExtendInput();
        }
        replyMode = false;
    }

    public void setShareBtnVisible(boolean visible){
        if(visible) {
            // share_container is looked up on every call rather than kept in a field.
            findViewById(R.id.share_container).setVisibility(VISIBLE);
        }
        else{
            findViewById(R.id.share_container).setVisibility(GONE);
        }
    }

    public void bindListeners(){
        emojiButton.setOnClickListener(this);
        picButton.setOnClickListener(this);
        picGrid.setOnItemClickListener(this);

        replyOwnerLayout.setOnClickListener(this);
        moreRepliesIcon.setOnClickListener(this);
        favouriteIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        recommendIcon.setOnClickListener(this);
        replyEditText.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        // Recomputes the picture label from the adapter's count whenever the adapter reports a
        // removal.
        picAdapter.setClickListener(new ThreadPicAdapter.PicRemoveListener() {
            @Override
            public void onRemove() {
                int count = picAdapter.getCount();
                // Three entries with a non-empty third mean no placeholder is present, so one is
                // appended and three pictures are reported: [a, b, c] gives 3 and 1. Otherwise the
                // count includes the trailing placeholder and is reduced by one: [a, ""] gives 1
                // and 3.
                if(count==3 && !TextUtils.isEmpty(picAdapter.getItem(2))){
                    picAdapter.add2("");
                }
                else{
                    count--;
                }
                picCountText.setText(BaseApplication.context.getString(R.string.bbs_common_res_id_31, count, 4 - count));
            }
        });

        replyEditText.addTextChangedListener(new TextWatcher() {
            public int previousLength;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousLength = s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the send button's enabled state in step with the text after each change.
                updateSendEnabled();
            }

        });
    }

    /**
     * Afterwards showKeyboard does nothing until attachWebView is called again.
     */
    public void clearActivity(){
        activity = null;
    }

    /**
     * Stores the Activity that showKeyboard needs; a null webView still records it but installs no
     * touch listener.
     */
    public void attachWebView(Activity activity, WebView webView){
        this.activity = activity;
        if(webView!=null){
            webView.setOnTouchListener(new BottomBarTouchListener());
        }
    }

    /**
     * Touches on the attached web view first close the extend area, then the keyboard. Returning
     * true consumes the touch so the web view does not receive it; false lets it through
     * unchanged.
     */
    @SuppressLint("ClickableViewAccessibility")
    public class BottomBarTouchListener implements View.OnTouchListener {
        public boolean onTouch(View v, MotionEvent event) {
            boolean consumed = false;
            if(isExtendInputVisible()){
                hideExtendInput();
                consumed = true;
            }
            //点击空白部分键盘、九宫格和图片列表同时收起
            if(collapseInput()){
                consumed = true;
            }
            return consumed;
        }
    }
}
