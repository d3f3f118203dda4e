/*
 * Provides a reply input panel: a text field, a send button, and a tab row that switches between
 * the soft keyboard, an emoji panel and a picture grid. Construction inflates the layout, then
 * looks up the views, sets up the grid and binds listeners, in that order because each step uses
 * fields set by the one before. Text changes drive the send button's selected state and an
 * optional length counter. Text edits, taps on the empty picture slot and sends go to the
 * ReplyPostCallback if one is set. The grid keeps an empty add slot after the chosen pictures
 * until four are chosen.
 */
package com.beltezo.bbs.widget;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.BaseApplication;
import unnamed.ThreadPicAdapter;

public class ReplyPostLayout extends FrameLayout implements View.OnClickListener, AdapterView.OnItemClickListener {
    public EditText replyEditText;
    public TextView sendButton;
    public ProgressBar sendProgress;
    public LinearLayout tabLayout;
    public ImageView emojiButton;
    public ImageView picButton;
    public LinearLayout emojiContainer;
    public LinearLayout picLayout;
    public TextView picCountText;
    public GridView picGrid;
    public ThreadPicAdapter picAdapter;
    public LinearLayout extendInputLayout;
    public EmojiLayout emojiLayout;
    public InputMethodManager inputMethodManager;
    public TextView maxLengthTip;
    public InputFilter lengthFilter;
    public ReplyPostCallback replyPostCallback;
    /**
     * Negative means no limit and no counter; set through setMaxLength, which also installs the
     * matching input filter.
     */
    public int maxLength = -1;

    public ReplyPostLayout(@NonNull Context context) {
        this(context, null);
    }

    public ReplyPostLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReplyPostLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Attaches the inflated views to this layout, so findViews can find them.
        layoutInflater.inflate(R.layout.reply_post_widget_layout, this, true);
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        findViews();
        initPicGrid();
        bindListeners();
    }

    public final void findViews() {
        replyEditText = (EditText) findViewById(R.id.reply_et);
        tabLayout = (LinearLayout) findViewById(R.id.forum_reply_tab_ly);
        extendInputLayout = (LinearLayout) findViewById(R.id.reply_extend_input_ly);
        sendButton = (TextView) findViewById(R.id.send_btn);
        sendProgress = (ProgressBar) findViewById(R.id.send_pb);
        emojiButton = (ImageView) findViewById(R.id.forum_thread_emoji_btn);
        emojiContainer = (LinearLayout) findViewById(R.id.forum_thread_emoji_ly);
        emojiLayout = (EmojiLayout) findViewById(R.id.emoji_ly);

        picButton = (ImageView) findViewById(R.id.forum_thread_pic_btn);
        picLayout = (LinearLayout) findViewById(R.id.forum_thread_pic_ly);
        picCountText = (TextView) findViewById(R.id.forum_thread_pic_tv);
        picGrid = (GridView) findViewById(R.id.forum_thread_pic_gv);
        maxLengthTip = (TextView) findViewById(R.id.max_length_tip_tv);
    }

    public final void initPicGrid() {
        emojiLayout.setTargetEditText(replyEditText);
        picAdapter = new ThreadPicAdapter(getContext());
        // The empty string is the add slot; onItemClick treats any empty entry as a request to
        // pick a picture.
        picAdapter.add2("");
        picGrid.setAdapter(picAdapter);
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        if (inputMethodManager.isActive(replyEditText)) {
            inputMethodManager.hideSoftInputFromWindow(replyEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public final void bindListeners() {
        emojiButton.setOnClickListener(this);
        picButton.setOnClickListener(this);
        picGrid.setOnItemClickListener(this);
        replyEditText.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        picAdapter.setClickListener(new ThreadPicAdapter.PicRemoveListener() {

            @Override
            public void onRemove() {
                // If the adapter holds three entries and the third is a path, no add slot is
                // present, so one is appended and the count stays 3 (3 chosen, 1 free); otherwise
                // the entries include the slot and one is subtracted, so three entries show 2
                // chosen, 2 free.
                int selectPicCount = picAdapter.getCount();
                if (selectPicCount == 3 && !TextUtils.isEmpty(picAdapter.getItem(2))) {
                    picAdapter.add2("");
                } else {
                    selectPicCount = selectPicCount - 1;
                }
                picCountText.setText(BaseApplication.application.getString(R.string.bbs_common_res_id_31, selectPicCount, 4 - selectPicCount));
            }
        });

        replyEditText.addTextChangedListener(new TextWatcher() {
            // Length before the current change, captured in beforeTextChanged.
            int lastLength = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                lastLength = s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only crossing the 3-character threshold changes the send button, in either
                // direction; edits that stay on one side leave it as it is.
                if (lastLength < 3 && s.length() >= 3) {
                    // 满足发表帖子的条件
                    sendButton.setSelected(true);
                } else if (lastLength >= 3 && s.length() < 3) {
                    // 未满足发表帖子条件
                    sendButton.setSelected(false);
                }

                if (maxLength >= 0) {
                    updateMaxLengthTip(s.length(), lastLength);
                }

                if (replyPostCallback != null) {
                    replyPostCallback.onTextEdited(s);
                }

            }
        });
    }

    public final boolean updateMaxLengthTip(int count, int lastLength) {
        boolean shouldOverFlow = false;
        if (maxLength >= 0 && count >= 0) {
            // The counter never shows more than maxLength. Example: maxLength 140 and 150
            // characters show 140/140 and return true; 10 characters after 9 show 10/140 and
            // return false.
            int aInt = count <= maxLength ? count : maxLength;
            maxLengthTip.setText(aInt + "/" + maxLength);
            if (maxLengthTip.getVisibility() != View.VISIBLE) {
                maxLengthTip.setVisibility(View.VISIBLE);
            }
            // Also true when the previous length had already reached the limit, even if the new
            // length is within it.
            if (count > maxLength || lastLength >= maxLength) {
                shouldOverFlow = true;
            }
        }
        return shouldOverFlow;
    }

    public final void showExtendInput() {
        // 显示表情框和相册框所在的区域
        extendInputLayout.setVisibility(View.VISIBLE);
    }

    public final void showKeyboardForReply() {
        // Requires the view's context to be an Activity; the cast fails otherwise.
        Window window = ((Activity) getContext()).getWindow();
        if (window == null) {
            return;
        }
        // Nothing happens unless the field takes focus; then the keyboard is requested and both
        // extension panels are closed and their tabs deselected.
        if (replyEditText.requestFocus()) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            inputMethodManager.showSoftInput(replyEditText, InputMethodManager.SHOW_IMPLICIT);

            emojiButton.setSelected(false);
            picButton.setSelected(false);
            emojiContainer.setVisibility(View.GONE);
            picLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.reply_et) {
            showKeyboardForReply();
        } else if (viewId == R.id.forum_thread_emoji_btn) {
            showExtendInput();
            // The emoji and picture branches mirror each other: each hides the keyboard, selects
            // its own tab and shows only its own panel inside the extension area.
            hideKeyboard();
            emojiButton.setSelected(true);
            picButton.setSelected(false);
            emojiContainer.setVisibility(View.VISIBLE);
            picLayout.setVisibility(View.GONE);
        } else if (viewId == R.id.forum_thread_pic_btn) {
            showExtendInput();
            hideKeyboard();
            emojiButton.setSelected(false);
            picButton.setSelected(true);
            emojiContainer.setVisibility(View.GONE);
            picLayout.setVisibility(View.VISIBLE);
        } else if (viewId == R.id.send_btn) {
            if (replyPostCallback != null) {
                // Text and picture entries are passed as they stand; no length or content check is
                // made here.
                replyPostCallback.onSend(replyEditText.getText().toString(), picAdapter.getItems());
            }
        }
    }

    public String getReplyText() {
        return replyEditText.getText().toString();
    }

    public List<String> getPicList() {
        return picAdapter.getItems();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only an empty entry, the add slot, triggers the callback; taps on chosen pictures are
        // ignored here.
        if (replyPostCallback != null && TextUtils.isEmpty(picAdapter.getItem(position))) {
            replyPostCallback.onEmptyPicSelected();
        }
    }

    public void addPic(String pic) {
        // The count is taken before the add slot is removed, so it equals the number of pictures
        // after adding. Example: two pictures plus slot give 3; the new picture makes 3 pictures,
        // a fresh slot is appended, and 3 chosen, 1 free is shown. At three pictures plus slot the
        // count is 4, the fourth picture takes the slot's place and no new slot is added.
        int orgPicCount = picAdapter.getCount();
        picAdapter.remove2("");// 清除作用
        if (orgPicCount >= 4) {
            picAdapter.add2(pic);// 顶替原位置
        } else {
            picAdapter.add2(pic);
            picAdapter.add2("");// 插入空白
        }
        picCountText.setText(BaseApplication.application.getString(R.string.bbs_common_res_id_31, orgPicCount, 4 - orgPicCount));
    }

    public void setSendButtonVisibility(boolean visible) {
        sendButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void showReplyInput(String hint, boolean showPicButton) {
        showKeyboardForReply();
        tabLayout.setVisibility(VISIBLE);
        if (showPicButton) {
            picButton.setVisibility(VISIBLE);
        } else {
            picButton.setVisibility(GONE);
        }
        replyEditText.setHint(hint);
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        // Rebuilds the filter list: existing filters are kept, the length filter this class
        // installed earlier is removed, and a new one is added only for a non-negative limit.
        // Example: setMaxLength(140) then setMaxLength(-1) leaves the other filters and hides the
        // counter.
        List<InputFilter> inputFilterList = new ArrayList<>();
        InputFilter[] originFilters = replyEditText.getFilters();
        if (originFilters != null) {
            inputFilterList.addAll(Arrays.asList(originFilters));
        }
        if (lengthFilter != null) {
            inputFilterList.remove(lengthFilter);
        }

        lengthFilter = maxLength >= 0 ? new InputFilter.LengthFilter(maxLength) : null;
        if (lengthFilter != null) {
            inputFilterList.add(lengthFilter);
        }

        InputFilter[] inputFilters = new InputFilter[inputFilterList.size()];
        inputFilterList.toArray(inputFilters);
        replyEditText.setFilters(inputFilters);
        if (maxLength >= 0) {
            // Both arguments use the current length, so the counter shows the right value as soon
            // as a limit is set.
            updateMaxLengthTip(replyEditText.getText().toString().length(), replyEditText.getText().toString().length());
        } else {
            maxLengthTip.setVisibility(GONE);
        }

    }

    public void setReplyPostCallback(ReplyPostCallback replyPostCallback) {
        this.replyPostCallback = replyPostCallback;
    }

    /**
     * Receives the panel's events: every text change, taps on the add slot, and send taps with the
     * current text and picture entries.
     */
    public interface ReplyPostCallback {

        void onTextEdited(Editable text);

        void onEmptyPicSelected();


        void onSend(String text, List<String> picList);
    }


}
