/*
 * Drives an in-app keyboard panel for EditText fields in place of the system input method. The
 * constructor inflates the panel, sizes it from the screen height and appends it to the given
 * LinearLayout, then builds a Handler that scrolls the ScrollView. switchKeyboard is the entry
 * point: it records the keyboard type, suppresses the system keyboard and shows the panel, after
 * 400 ms if the system keyboard had to be hidden. updateKeyboardLayout then binds the matching
 * KeyboardView and XML layout, and key presses come back through keyActionListener, which edits
 * targetEditText at its cursor. keyboardType, the Keyboard objects and currentKeyboard are static,
 * so every instance shares them.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.zenlanix.lib.base.R;
import com.beltezo.widget.keyboard.PpKeyBoardView;

import java.lang.reflect.Method;
import java.util.List;

//自定义键盘辅助类
public class SoftKeyboardHelper {
    public Context context;

    /**
     * Rebound on every show by bindKeyboardView, to keyboard_view or keyboard_view_abc_sym
     * depending on keyboardType. It is null until the first show.
     */
    public PpKeyBoardView keyboardView;
    public View inputView;

    /**
     * Same view object as inputView; hideKeyboardView hides the panel through this field.
     */
    public View inputPanel;
    /**
     * Field that receives key input. It is set when a keyboard is shown or a bound field is
     * tapped, and dismissKeyboard sets it back to null.
     */
    public EditText targetEditText;
    /**
     * True while abcKeyboard shows upper-case letters. toggleLetterCase flips it, and rebuilding
     * the letters layout (type 6) resets it to false.
     */
    public boolean shifted = false;

    // 自定义键盘类型
    public static int keyboardType = 1;

    /**
     * Holds whichever numeric layout was built last, for types 1 to 5 and 8.
     */
    public static Keyboard numKeyboard;
    public static Keyboard abcKeyboard; //字母键盘
    public static Keyboard symbolKeyboard; //符号键盘

    public Activity activity;
    public Handler handler;
    /**
     * Vertical position the ScrollView scrolls to. A negative value, as the layout-switch keys
     * pass, means no scroll.
     */
    public int scrollOffset = 0;

    public ScrollView scrollView;
    public View rootView;

    public static Keyboard currentKeyboard;
    /**
     * When non-null, keyboard views are looked up inside this view instead of the Activity.
     */
    public View hostView;

    /**
     * context must be an Activity, since it is cast here and its resources and views are used
     * throughout.
     */
    public SoftKeyboardHelper(Context context, LinearLayout rootView, ScrollView scrollView) {
        this.context = context;
        this.activity = (Activity) context;
        setupInputView(rootView);
        initHandler(rootView, scrollView);
    }

    //初始化键盘
    public final void setupInputView(LinearLayout rootView) {
        // Inflated without a parent, so its layout params are still null and resizeLayout takes
        // its first branch.
        inputView = LayoutInflater.from(context).inflate(R.layout.keyboard_input, null);
        inputView.setVisibility(View.GONE);
        inputView.setBackgroundColor(activity.getResources().getColor(R.color.white));
        resizeLayout((LinearLayout) inputView);
        inputPanel = inputView;
        rootView.removeView(inputPanel);
        rootView.addView(inputView);
    }
    //适配键盘大小
    public final void resizeLayout(LinearLayout inputView) {
        // The panel gets 39.1% of the screen height and its top bar 5.3%. On a 2000 px tall screen
        // the casts truncate these to 782 px and 106 px.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) inputView
                .getLayoutParams();
        RelativeLayout inputviewRLTop = (RelativeLayout)inputView.findViewById(R.id.keyboard_view_top_rl);
        // Tapping the top bar dismisses the keyboard.
        inputviewRLTop.setOnClickListener(new HideOnClickListener());

        if (linearParams == null) {
            int layoutWidth = (int) (activity.getResources().getDisplayMetrics().heightPixels * 0.391f); //键盘高度
            inputView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,layoutWidth));
        } else {
            linearParams.height = (int) (activity.getResources().getDisplayMetrics().heightPixels * 0.391f);
        }

        // When these params are non-null they are cast to LinearLayout params, so the top bar's
        // parent in keyboard_input must then be a LinearLayout.
        LinearLayout.LayoutParams relativeParams = (LinearLayout.LayoutParams) inputviewRLTop
                .getLayoutParams();
        if (relativeParams == null) {
            int layoutWidth = (int) (activity.getResources().getDisplayMetrics().heightPixels * 0.053f); //键盘顶栏的高度
            inputviewRLTop.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,layoutWidth));
        } else {
            relativeParams.height = (int) (activity.getResources().getDisplayMetrics().heightPixels * 0.053f);
        }
    }

    /**
     * Inner class so that it can call the enclosing helper's dismissKeyboard.
     */
    public class HideOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            dismissKeyboard();
        }

    }

    @SuppressLint("HandlerLeak")
    public final void initHandler(final View rootView, final ScrollView scrollView2) {
        scrollView = scrollView2;
        this.rootView = rootView;
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Scrolls only if the message was posted for the field that is still targeted, so
                // a delayed message from scrollWhenLaidOut for an earlier field is ignored.
                if (targetEditText != null && msg.what == targetEditText.getId() && scrollView != null) {
                    scrollView.smoothScrollTo(0, scrollOffset);
                }
            }
        };
    }

    /**
     * 输入回调事件
     */
    public KeyboardView.OnKeyboardActionListener keyActionListener = new KeyboardView.OnKeyboardActionListener() {
        // Key previews stay off on the numeric layouts (types 1 to 5 and 8). On the letter and
        // symbol layouts they are off only for shift, delete, space and the three layout-switch
        // codes.
        @Override
        public void onPress(int primaryCode) {
            if(keyboardType == 8 || keyboardType == 1 || keyboardType == 3
                    || keyboardType == 2 || keyboardType == 5 || keyboardType == 4){
                keyboardView.setPreviewEnabled(false);
            }else if (primaryCode == Keyboard.KEYCODE_SHIFT || primaryCode == Keyboard.KEYCODE_DELETE
                    || primaryCode == 123123 || primaryCode == 456456 || primaryCode == 789789
                    || primaryCode == 32) {
                keyboardView.setPreviewEnabled(false);
            } else {
                keyboardView.setPreviewEnabled(true);
            }
        }

        @Override
        public void onRelease(int primaryCode) {
            // For any type but 8, releasing shift turns the preview back on.
            if(keyboardType == 8){

            }else if (primaryCode == Keyboard.KEYCODE_SHIFT) {
                keyboardView.setPreviewEnabled(true);
            }
        }

        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            // With no target there is nothing to edit, so the keyboard closes instead.
            if (targetEditText == null) {
                dismissKeyboard();
                return;
            }
            Editable editable = targetEditText.getText();
            // Only the selection start is used, so an active selection is neither replaced nor
            // deleted; input goes in at its start.
            int start = targetEditText.getSelectionStart();
            if (primaryCode == Keyboard.KEYCODE_CANCEL) {// 完成
                dismissKeyboard();// 隐藏键盘
            } else if (primaryCode == Keyboard.KEYCODE_DELETE) {// 回退
                if (editable != null && editable.length() > 0) {
                    // At position 0 there is nothing before the cursor, so delete does nothing.
                    if (start > 0) {
                        editable.delete(start - 1, start);
                    }
                }
            } else if (primaryCode == Keyboard.KEYCODE_SHIFT) {// 大小写切换
                // setKeyboard is called again so that the view redraws the changed labels.
                toggleLetterCase();
                keyboardView.setKeyboard(abcKeyboard);
            } else if (primaryCode == Keyboard.KEYCODE_DONE) {
                // A right type of 4 closes the keyboard, and 5 is accepted without any action.
                if (keyboardView.getRightType() == 4) {// 完成
                    dismissKeyboard();// 隐藏键盘
                } else if (keyboardView.getRightType() == 5) {// 下一步
                }
            } else if (primaryCode == 0) {
                // do nothing
            } else if (primaryCode == 741741) {
                // Switch keys pass offset -1, which showKeyboard treats as no scroll. 741741 does
                // not reset the shift state here, as building the letters layout resets it; the
                // other switch keys reset it to match the freshly built layout.
                SoftKeyboardHelper.this.switchKeyboard(targetEditText, 6, -1);
            } else if (primaryCode == 789789) {
                SoftKeyboardHelper.this.shifted = false;
                SoftKeyboardHelper.this.switchKeyboard(targetEditText, 7, -1);
            } else if (primaryCode == 456456) {
                SoftKeyboardHelper.this.shifted = false;
                SoftKeyboardHelper.this.switchKeyboard(targetEditText, 6, -1);
            }else if (primaryCode == 123123) {

                SoftKeyboardHelper.this.shifted = false;
                SoftKeyboardHelper.this.switchKeyboard(targetEditText, 8, -1);
            } else {
                // Any other code is inserted as the character with that code. For example, 97
                // inserts "a" at the cursor, and after shift 65 inserts "A".
                editable.insert(start, Character.toString((char) primaryCode));
            }
        }

        @Override
        public void onText(CharSequence text) {
            if (targetEditText == null) {
                dismissKeyboard();
                return;
            }
            CharSequence editable = targetEditText.getText();
            int start = targetEditText.getSelectionStart();
            // Rebuilds the whole text with the insert at the cursor and sets it back. The cursor
            // then lands at the end of the insert.
            editable = editable.subSequence(0, start) + text.toString() + editable.subSequence(start, editable.length());
            targetEditText.setText(editable);
            Selection.setSelection(targetEditText.getText(), start + text.length());
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void swipeUp() {
        }
    };

    /**
     * On finger lift a bound field becomes the target, and the panel is dismissed at once and
     * again 300 ms later. Returning false lets the EditText still handle the touch itself.
     */
    public void bindEditTexts(EditText... editTexts) {
        for (EditText editText : editTexts) {
            editText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction() == MotionEvent.ACTION_UP){
                        final View view = v;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismissKeyboard();
                            }
                        }, 300);
                        targetEditText = (EditText) view;
                        // If the panel was visible, this call clears targetEditText again right
                        // after it was set.
                        SoftKeyboardHelper.this.dismissKeyboard();
                    }
                    return false;
                }
            });

        }
    }

    /**
     * keyboardType is the layout code that updateKeyboardLayout checks. scrollOffset is the
     * ScrollView y to scroll to, or negative for no scroll.
     */
    public void switchKeyboard(EditText editText, int keyboardType, int scrollOffset) {
        //点击自己且键盘类型相同
        if (editText.equals(targetEditText) && isVisible() && SoftKeyboardHelper.keyboardType == keyboardType) {
            return;
        }
        // The panel is marked visible before a possibly delayed show. A second call within the 400
        // ms for the same field and type therefore hits the early return above.
        isVisible = true;
        SoftKeyboardHelper.keyboardType = keyboardType;
        this.scrollOffset = scrollOffset;
        boolean flag = hideSystemSoftInput(editText);

        // The system keyboard was hidden just now, so the panel appears 400 ms later; otherwise it
        // is shown at once.
        if (flag) {
            final EditText tempEt = editText;
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    showKeyboardFor(SoftKeyboardHelper.this, tempEt);
                }
            }, 400);
        } else {
            showKeyboard(editText);
        }
    }

    public static void showKeyboardFor(SoftKeyboardHelper softKeyboardHelper, EditText editText){
        softKeyboardHelper.showKeyboard(editText);
    }

    public final void showKeyboard(EditText editText) {
        targetEditText = editText;

        if (inputView != null) {
            inputView.setVisibility(View.VISIBLE);
        }

        showKeyboardView();

        // The switch keys pass -1, so changing layout never scrolls.
        if (scrollOffset >= 0) {
            scrollWhenLaidOut(editText, scrollOffset);
        }
    }

    public void showKeyboardView() {

        // The letter and numeric layouts use different KeyboardViews, so the old one is hidden
        // first and only the newly bound one is shown again.
        if (keyboardView != null) {
            keyboardView.setVisibility(View.GONE);
        }

        // Rebinds keyboardView for the current keyboardType; a type outside 1 to 8 keeps the
        // earlier binding.
        updateKeyboardLayout();
        isVisible = true;
        keyboardView.setVisibility(View.VISIBLE);
    }

    /**
     * 大小写切换
     */
    public final void toggleLetterCase() {
        // Works on abcKeyboard only, so a letters layout (type 6) must already have been built.
        // Letter codes move by 32, so 'a' 97 becomes 'A' 65 and back again.
        List<Keyboard.Key> keyList = abcKeyboard.getKeys();
        if (shifted) {
            shifted = false;
            // 大写切换小写
            for (Keyboard.Key key : keyList) {
                // Keys that are not letters keep their label and code.
                if (key.label != null && isLetter(key.label.toString())) {
                    key.label = key.label.toString().toLowerCase();
                    key.codes[0] = key.codes[0] + 32;
                }
            }
        } else {
            shifted = true;
            // 小写切换大写
            for (Keyboard.Key key : keyList) {
                if (key.label != null && isLetter(key.label.toString())) {
                    key.label = key.label.toString().toUpperCase();
                    key.codes[0] = key.codes[0] - 32;
                }
            }
        }
    }

    public EditText getEditText() {
        return targetEditText;
    }

    public boolean isVisible() {
        return isVisible;
    }

    /**
     * Closes both the system keyboard and the panel.
     */
    public void hideKeyboard() {
        hideSoftInput();
        dismissKeyboard();
    }

    public boolean isVisible = false;

    /**
     * inputPanel becomes GONE so that it takes no layout space, while keyboardView is only made
     * INVISIBLE.
     */
    public final void hideKeyboardView() {
        isVisible = false;
        if (keyboardView != null && keyboardView.getVisibility() == View.VISIBLE) {
            keyboardView.setVisibility(View.INVISIBLE);
        }
        if (inputPanel != null) {
            inputPanel.setVisibility(View.GONE);
        }
    }

    public void dismissKeyboard() {
        // Does nothing when the panel is not visible, so targetEditText survives a dismiss of a
        // hidden panel.
        if (this.isVisible()) {
            if (inputView != null) {
                inputView.setVisibility(View.GONE);
            }
            isVisible = false;
            hideKeyboardView();
            targetEditText = null;
        }
    }

    public final void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the panel's window token, so the panel must be attached to a window.
        imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
    }

    /**
     * True when the lower-cased string occurs within a to z. Single ASCII letters match, and so
     * does a run of adjacent letters such as "de"; digits and symbols do not.
     */
    public final boolean isLetter(String str) {
        String wordStr = "abcdefghijklmnopqrstuvwxyz";
        if (wordStr.contains(str.toLowerCase())) {
            return true;
        }
        return false;
    }

    /**
     * Waits for the next global layout pass, then posts a message tagged with the field's id 500
     * ms later. The Handler scrolls only if that field is still the target.
     */
    public final void scrollWhenLaidOut(final EditText editText, int offset) {
        this.scrollOffset = offset;
        ViewTreeObserver vto = rootView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                Message message = new Message();
                message.what = editText.getId();
                handler.sendMessageDelayed(message, 500);
                // The listener removes itself so that it fires once per call.
                rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    /**
     * 禁止系统输入法自动弹出
     */
    public boolean hideSystemSoftInput(EditText et) {
        // Also sets the target, so that the later show in switchKeyboard and the Handler both see
        // this field.
        targetEditText = et;
        boolean flag = false;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // flag stays false when the input method is not active; otherwise it takes what
        // hideSoftInputFromWindow reports. switchKeyboard uses it to choose the 400 ms delay.
        if (imm.isActive()) {
            flag = imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
        }
        Class<EditText> cls = EditText.class;
        Method setShowSoftInputOnFocus;
        try {
            // Turning off setShowSoftInputOnFocus stops focus from raising the system keyboard
            // while the field keeps its input type. Where the method does not exist, TYPE_NULL
            // input type is used instead.
            setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus",
                    boolean.class);
            setShowSoftInputOnFocus.setAccessible(true);
            setShowSoftInputOnFocus.invoke(et, false);
        } catch (NoSuchMethodException e) {
            et.setInputType(InputType.TYPE_NULL);
            LogHelper.logInfo("base", "KeyboardUtil", e.getLocalizedMessage());
        } catch (IllegalAccessException e) {
            LogHelper.logInfo("base", "KeyboardUtil", e.getLocalizedMessage());
        } catch (IllegalArgumentException e) {
            LogHelper.logInfo("base", "KeyboardUtil", e.getLocalizedMessage());
        } catch (Exception e) {
            LogHelper.logInfo("base", "KeyboardUtil", e.getLocalizedMessage());
        }
        return flag;
    }

    public final void setCurrentKeyboard(Keyboard keyboard) {
        // The static field lets every instance see the last layout set, through
        // getCurrentKeyboard.
        currentKeyboard = keyboard;
        keyboardView.setKeyboard(keyboard);
    }

    public static Keyboard getCurrentKeyboard() {
        return currentKeyboard;
    }

    /**
     * Every call builds a new Keyboard from XML, so case changes made by toggleLetterCase are
     * lost; that is why type 6 resets shifted. Types 6 and 7 use keyboard_view_abc_sym with
     * previews on, and all others use keyboard_view with previews off.
     */
    public final void updateKeyboardLayout() {
        if (keyboardType == 8) {
            bindKeyboardView(R.id.keyboard_view);
            keyboardView.setPreviewEnabled(false);
            numKeyboard = new Keyboard(context, R.xml.symbols_num_abc);
            setCurrentKeyboard(numKeyboard);
        } else if (keyboardType == 2) {
            bindKeyboardView(R.id.keyboard_view);
            keyboardView.setPreviewEnabled(false);
            numKeyboard = new Keyboard(context, R.xml.symbols_finish);
            setCurrentKeyboard(numKeyboard);
        } else if (keyboardType == 1) {
            bindKeyboardView(R.id.keyboard_view);
            keyboardView.setPreviewEnabled(false);
            numKeyboard = new Keyboard(context, R.xml.symbols);
            setCurrentKeyboard(numKeyboard);
        } else if (keyboardType == 6) {
            bindKeyboardView(R.id.keyboard_view_abc_sym);
            keyboardView.setPreviewEnabled(true);
            abcKeyboard = new Keyboard(context, R.xml.symbols_abc);
            shifted = false;
            setCurrentKeyboard(abcKeyboard);
        }else if (keyboardType == 3) {
            bindKeyboardView(R.id.keyboard_view);
            keyboardView.setPreviewEnabled(false);
            numKeyboard = new Keyboard(context, R.xml.symbols_point);
            setCurrentKeyboard(numKeyboard);
        } else if (keyboardType == 4) {
            bindKeyboardView(R.id.keyboard_view);
            keyboardView.setPreviewEnabled(false);
            numKeyboard = new Keyboard(context, R.xml.symbols_x);
            setCurrentKeyboard(numKeyboard);
        } else if (keyboardType == 5) {
            bindKeyboardView(R.id.keyboard_view);
            keyboardView.setPreviewEnabled(false);
            numKeyboard = new Keyboard(context, R.xml.symbols_next);
            setCurrentKeyboard(numKeyboard);
        } else if (keyboardType == 7) {
            bindKeyboardView(R.id.keyboard_view_abc_sym);
            keyboardView.setPreviewEnabled(true);
            symbolKeyboard = new Keyboard(context, R.xml.symbols_symbol);
            setCurrentKeyboard(symbolKeyboard);
        }
    }

    /**
     * A view with this id must exist in hostView or the Activity, because the result is used
     * without a null check.
     */
    public final void bindKeyboardView(int keyBoardViewId) {
        activity = (Activity) context;
        if (hostView != null) {
            keyboardView = (PpKeyBoardView) hostView.findViewById(keyBoardViewId);
        } else {
            keyboardView = (PpKeyBoardView) activity.findViewById(keyBoardViewId);
        }
        keyboardView.setEnabled(true);
        keyboardView.setOnKeyboardActionListener(keyActionListener);
        keyboardView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true for ACTION_MOVE consumes drags before the KeyboardView sees them;
                // all other events pass through.
                return event.getAction() == MotionEvent.ACTION_MOVE;//监听移动事件不做处理
            }
        });
    }
}
