/*
 * Shows an in-app keyboard in place of the system soft keyboard, for one EditText at a time, and
 * keeps the state it needs. openKeyboard records the mode and scroll offset, hides the system
 * keyboard through disableSystemInput, then calls showKeyboard, waiting 400 ms first if a system
 * keyboard was just hidden. showKeyboard runs displayKeyboard, whose selectKeyboardForMode binds
 * one of two keyboard views and loads a fresh layout. It then notifies the state listener and asks
 * ScrollHandler to scroll. Key presses reach KeyActionListener, which edits the text and calls
 * back into dismissKeyboard, toggleShift or openKeyboard. The mode and the three layouts are
 * static, so every instance shares them.
 */
package com.beltezo.widget.keyboard;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;

import com.zenlanix.lib.base.R;
import com.zenlanix.tlog.TLog;

import java.lang.reflect.Method;
import java.util.List;

/**
 * @desc 实现自定义键盘
 */
public class KeyboardUtil {

    /** 弹窗显示的父view**/
    public View parentView;

    /** 键盘是否展示 **/
    public boolean keyboardShowing;

    /** 当前输入的EditText **/
    public EditText editText;

    /** 当前键盘模式，默认为数字键盘 **/
    public static int keyboardMode = 1;

    /**
     * Must be an Activity, because bindKeyboardView casts it.
     */
    public Context context;

    /**
     * Overwritten from context on every bindKeyboardView call.
     */
    public Activity activity;
    /**
     * One listener per instance, set on whichever view bindKeyboardView finds, so key events from
     * either view reach this instance.
     */
    public KeyboardView.OnKeyboardActionListener keyActionListener;
    /**
     * Both constructor branches set this to null, and hideViews hides it only when it is non-null.
     */
    public View keyboardLayout;
    /**
     * Made visible in showKeyboard and gone in dismissKeyboard; when null, no panel is toggled.
     */
    public View panelView;

    /**
     * Must be set before showKeyboard scrolls, because scrollToEditTextOnLayout registers its
     * layout listener on it.
     */
    public View anchorView;
    /**
     * Reassigned on each bind, so it points to the numeric view or to the letter/symbol view,
     * depending on the last mode shown.
     */
    public PpKeyBoardView keyboardView;
    /**
     * Static and shared by all instances. The constructor creates each layout only if it is null,
     * and selectKeyboardForMode replaces the one it uses on every call.
     */
    public static Keyboard numKeyboard;
    public static Keyboard abcKeyboard;
    public static Keyboard symbolKeyboard;
    /**
     * The last layout passed to applyKeyboard.
     */
    public static Keyboard currentKeyboard;
    /**
     * True while abcKeyboard shows uppercase; toggleShift flips it together with the key labels so
     * the two stay in step.
     */
    public boolean shifted;

    //输入完成后处理
    public InputFinishListener inputFinishListener;
    /**
     * When null, ScrollHandler does not scroll even if an offset is set.
     */
    public ScrollView scrollView;
    //输入的时候最终要滚动到的位置，负数表示不滚动
    public int scrollOffset = 0;

    /**
     * A ScrollHandler; openKeyboard also uses it to post the delayed show.
     */
    public Handler handler;

    /**
     * keyCode is the cancel code on cancel, and the view's right-key type on done or next.
     */
    public interface InputFinishListener {
        void onInputFinished(int keyCode, EditText editText);
    }

    /**
     * Receives STATE_SHOW or STATE_HIDE together with the EditText being shown or hidden.
     */
    public interface KeyBoardStateChangeListener {
        void onStateChanged(int state, EditText editText);
    }

    /**
     * Construction builds the shared keyboards only if they do not exist yet. A keyboard view is wired here only when
     * both parentView and the view are given; otherwise bindKeyboardView wires one later.
     */
    public KeyboardUtil(Activity act, Context ctx, View panelView, View parentView,
                        final PpKeyBoardView keyboardView) {
        activity = act;
        context = ctx;
        this.panelView = panelView;
        if (numKeyboard == null) {
            numKeyboard = new Keyboard(context, R.xml.symbols);
        }
        if (abcKeyboard == null) {
            abcKeyboard = new Keyboard(context, R.xml.symbols_abc);
        }
        if (symbolKeyboard == null) {
            symbolKeyboard = new Keyboard(context, R.xml.symbols_symbol);
        }
        keyActionListener = new KeyActionListener(this);
        this.parentView = parentView;
        handler = new ScrollHandler(this);
        if (parentView != null && keyboardView != null) {
            keyboardLayout = null;
            this.keyboardView = keyboardView;
            this.keyboardView.setEnabled(true);
            this.keyboardView.setOnKeyboardActionListener(keyActionListener);
            // Returning true for ACTION_MOVE consumes drag events so the view never sees them,
            // while down and up still pass through and taps work.
            this.keyboardView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return event.getAction() == MotionEvent.ACTION_MOVE;
                }
            });
        } else {
            keyboardLayout = null;
        }
    }

    /**
     * These static accessors let the package's listener and handler classes read and change this
     * instance's fields.
     */
    public static EditText getEditText(KeyboardUtil util) {
        return util.editText;
    }

    public static PpKeyBoardView getKeyboardView(KeyboardUtil util) {
        return util.keyboardView;
    }

    public static Handler getHandler(KeyboardUtil util) {
        return util.handler;
    }

    public static View getAnchorView(KeyboardUtil util) {
        return util.anchorView;
    }

    public static int getScrollOffset(KeyboardUtil util) {
        return util.scrollOffset;
    }

    public static ScrollView getScrollView(KeyboardUtil util) {
        return util.scrollView;
    }

    public static void setEditText(KeyboardUtil util, EditText editText) {
        util.editText = editText;
    }

    public static void setShifted(KeyboardUtil util, boolean shifted) {
        util.shifted = shifted;
    }

    public static void toggleShiftFor(KeyboardUtil util) {
        util.toggleShift();
    }

    public static void showKeyboardFor(KeyboardUtil util, EditText edit) {
        util.showKeyboard(edit);
    }

    public static Keyboard getCurrentKeyboard() {
        return currentKeyboard;
    }

    /**
     * 关闭键盘
     */
    public class FinishListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Any clickable view can use this to close the keyboard; it does nothing while the
            // keyboard is hidden.
            dismissKeyboard();
        }
    }


    /**
     * 切换大小写
     */
    public final void toggleShift(){
        // Edits the keys of the shared abcKeyboard in place and does not redraw, so the caller
        // must set the keyboard on the view again. Letter codes drop by 32 on shift and rise by 32
        // on unshift, so two toggles restore both labels and codes.
        List<Keyboard.Key> keys = abcKeyboard.getKeys();
        if(shifted){
            shifted = false;
            for(Keyboard.Key key : keys){
                if (key.label != null && isLetter(key.label.toString())){
                    key.label = key.label.toString().toLowerCase();
                    key.codes[0] = key.codes[0] + 32;
                }
            }
        }else{
            shifted = true;
            for(Keyboard.Key key : keys){
                if(key.label != null && isLetter(key.label.toString())){
                    key.label = key.label.toString().toUpperCase();
                    key.codes[0] = key.codes[0] - 32;
                }
            }
        }
    }

    public boolean isKeyboardShowing() {
        return keyboardShowing;
    }

    /**
     * 隐藏键盘
     */
    public final void hideViews() {
        // The flag is cleared even when no view is visible. INVISIBLE keeps the view's space in
        // the layout, unlike the GONE used for keyboardLayout.
        keyboardShowing = false;
        if (keyboardView != null && keyboardView.getVisibility() == View.VISIBLE) {
            keyboardView.setVisibility(View.INVISIBLE);
        }

        if (keyboardLayout != null) {
            keyboardLayout.setVisibility(View.GONE);
        }
    }

    public void dismissKeyboard() {
        // Acts only while showing, so a second call does nothing. The state listener receives the
        // EditText before it is cleared.
        if (isKeyboardShowing()) {
            if (panelView != null) {
                panelView.setVisibility(View.GONE);
            }

            if (stateChangeListener != null) {
                stateChangeListener.onStateChanged(STATE_HIDE, editText);
            }
            keyboardShowing = false;
            hideViews();
            // With editText null, later key events through KeyActionListener only call dismiss
            // again.
            editText = null;
        }
    }

    /** 键盘展示为标准模式 **/
    public static final int MODE_STANDARD = 1;
    /** 键盘展示为完成模式 **/
    public static final int MODE_FINISH = 2;
    /** 键盘展示为点模式 **/
    public static final int MODE_POINT = 3;
    /** 键盘展示为带X键模式 **/
    public static final int MODE_X = 4;
    /** 键盘展示为下一步模式 **/
    public static final int MODE_NEXT = 5;
    /** 键盘展示为字母键盘模式 **/
    public static final int MODE_ABC = 6;
    /** 键盘展示为符号键盘模式 **/
    public static final int MODE_SYMBOL = 7;
    /** 键盘展示为数字键盘模式（num_abc布局） **/
    public static final int MODE_NUMABC = 8;

    /**
     * 选择并展示对应类型的键盘
     */
    public final void selectKeyboardForMode() {
        // Every call builds a new Keyboard from XML, so letter labels come back lowercase; the letters
        // mode clears shifted to match. Letter and symbol modes use a separate view with key previews
        // on. An unknown mode leaves the view and keyboard unchanged.
        if (keyboardMode == MODE_STANDARD) {
            // bindKeyboardView has to run first, because it reassigns the keyboardView that the
            // next lines use.
            bindKeyboardView(R.id.keyboard_view);
            keyboardView.setPreviewEnabled(false);
            numKeyboard = new Keyboard(context, R.xml.symbols);
            applyKeyboard(numKeyboard);
        } else if (keyboardMode == MODE_FINISH) {
            bindKeyboardView(R.id.keyboard_view);
            keyboardView.setPreviewEnabled(false);
            numKeyboard = new Keyboard(context, R.xml.symbols_finish);
            applyKeyboard(numKeyboard);
        } else if (keyboardMode == MODE_POINT) {
            bindKeyboardView(R.id.keyboard_view);
            keyboardView.setPreviewEnabled(false);
            numKeyboard = new Keyboard(context, R.xml.symbols_point);
            applyKeyboard(numKeyboard);
        } else if (keyboardMode == MODE_X) {
            bindKeyboardView(R.id.keyboard_view);
            keyboardView.setPreviewEnabled(false);
            numKeyboard = new Keyboard(context, R.xml.symbols_x);
            applyKeyboard(numKeyboard);
        } else if (keyboardMode == MODE_NEXT) {
            bindKeyboardView(R.id.keyboard_view);
            keyboardView.setPreviewEnabled(false);
            numKeyboard = new Keyboard(context, R.xml.symbols_next);
            applyKeyboard(numKeyboard);
        } else if (keyboardMode == MODE_ABC) {
            // The letter and symbol modes share one view id, separate from the numeric one.
            bindKeyboardView(R.id.keyboard_view_abc_sym);
            keyboardView.setPreviewEnabled(true);
            abcKeyboard = new Keyboard(context, R.xml.symbols_abc);
            shifted = false;
            applyKeyboard(abcKeyboard);
        } else if (keyboardMode == MODE_SYMBOL) {
            bindKeyboardView(R.id.keyboard_view_abc_sym);
            keyboardView.setPreviewEnabled(true);
            symbolKeyboard = new Keyboard(context, R.xml.symbols_symbol);
            applyKeyboard(symbolKeyboard);
        } else if (keyboardMode == MODE_NUMABC) {
            bindKeyboardView(R.id.keyboard_view);
            keyboardView.setPreviewEnabled(false);
            numKeyboard = new Keyboard(context, R.xml.symbols_num_abc);
            applyKeyboard(numKeyboard);
        }
    }

    //绑定view
    public final void bindKeyboardView(int keyboard_view_resId) {
        // Throws ClassCastException unless context is an Activity, even when parentView is set.
        activity = (Activity) context;
        // The id is looked up under parentView when it exists, otherwise in the whole activity. A
        // missing id yields null, and the next call then fails.
        if (parentView != null) {
            keyboardView = (PpKeyBoardView) parentView
                    .findViewById(keyboard_view_resId);
        } else {
            keyboardView = (PpKeyBoardView) activity
                    .findViewById(keyboard_view_resId);
        }
        // Every bind reattaches the key listener and the move-blocking touch handler, since the
        // bound view may differ from the previous one.
        keyboardView.setEnabled(true);
        keyboardView.setOnKeyboardActionListener(keyActionListener);
        keyboardView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return event.getAction() == MotionEvent.ACTION_MOVE;
            }
        });
    }

    /**
     * Case-insensitive check that the lowercased label occurs in the alphabet string; e.g. "Q"
     * becomes "q" and gives true, while "1" gives false.
     */
    public final boolean isLetter(String str) {
        String wordStr = "abcdefghijklmnopqrstuvwxyz";
        if (wordStr.contains(str.toLowerCase())) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * The offset is stored so that ScrollHandler can read it when the message arrives.
     */
    public final void scrollToEditTextOnLayout(final EditText editText, int scrollOffset) {
        this.scrollOffset = scrollOffset;
        // The listener fires on the next global layout of anchorView and then removes itself, so
        // each call sends at most one message.
        anchorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Message msg = new Message();
                // The message carries the EditText id. ScrollHandler scrolls only if it still
                // matches the current editText, so a request for a field that was replaced during
                // the 500 ms delay is dropped.
                msg.what = editText.getId();
                handler.sendMessageDelayed(msg, 500);
                anchorView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    /**
     * 禁用系统键盘
     *
     * @param editText 输入框
     * @return 系统键盘是否显示
     */
    public boolean disableSystemInput(EditText editText) {
        // Stored here, before any delayed show, so openKeyboard's same-field check already sees
        // it.
        this.editText = editText;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // When the manager is not active, no hide is attempted. The result is true only if a shown
        // system keyboard was hidden, and that makes openKeyboard wait 400 ms.
        boolean isSystemKeyboardShowing = imm.isActive() && imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

        try {
            Class<EditText> cls = EditText.class;
            // setShowSoftInputOnFocus(false) keeps the field focusable with a cursor but stops the
            // system keyboard from opening on focus; the method is looked up by reflection.
            Method setSoftInputShownOnFocus = cls.getMethod("setShowSoftInputOnFocus", Boolean.TYPE);
            setSoftInputShownOnFocus.setAccessible(true);

            setSoftInputShownOnFocus.invoke(editText, false);
        } catch (NoSuchMethodException e) {
            // When the method is absent, TYPE_NULL is the fallback that keeps the system keyboard
            // away. Other failures are only logged and leave the field unchanged.
            editText.setInputType(InputType.TYPE_NULL);
            TLog.F("base", "KeyboardUtil", e.getLocalizedMessage());
        } catch (IllegalAccessException e) {
            TLog.F("base", "KeyboardUtil", e.getLocalizedMessage());
        } catch (IllegalArgumentException e) {
            TLog.F("base", "KeyboardUtil", e.getLocalizedMessage());
        } catch (Exception e) {
            TLog.F("base", "KeyboardUtil", e.getLocalizedMessage());
        }
        return isSystemKeyboardShowing;
    }

    public final void applyKeyboard(Keyboard keyboard){
        // Recorded before the view receives it, so getCurrentKeyboard matches what is shown.
        currentKeyboard = keyboard;
        keyboardView.setKeyboard(keyboard);
    }

    /**
     * 展示键盘
     */
    public final void showKeyboard(EditText edit) {
        // editText is set before display, so key events that arrive at once edit this field.
        editText = edit;
        if (panelView != null) {
            panelView.setVisibility(View.VISIBLE);
        }
        displayKeyboard();

        if (stateChangeListener != null) {
            stateChangeListener.onStateChanged(STATE_SHOW, edit);
        }

        // A negative offset skips scrolling; the mode-switch keys pass -1 and so keep the current
        // scroll position.
        if (scrollOffset >= 0) {
            scrollToEditTextOnLayout(edit, scrollOffset);
        }
    }

    /**
     * 打开键盘
     *
     * @param edit         输入对应的EditText
     * @param mode         键盘模式
     * @param scrollOffset 希望EditText滚动到的位置，负数表示不滚动
     */
    public void openKeyboard(final EditText edit, int mode, final int scrollOffset) {
        // Returns when the same field is already showing in the same mode, and edit must be
        // non-null. Because editText and keyboardShowing are set before the 400 ms wait, a repeat
        // call during that wait also returns here.
        if (edit.equals(editText) && isKeyboardShowing() && keyboardMode == mode) {
            return;
        }

        // The flag and mode are set before showKeyboard runs, so displayKeyboard chooses its
        // layout from the new mode.
        keyboardShowing = true;
        keyboardMode = mode;
        this.scrollOffset = scrollOffset;


        if (disableSystemInput(edit)) {
            // The custom keyboard appears 400 ms after the system keyboard was told to hide.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showKeyboard(edit);
                }
            }, 400);
        } else {
            showKeyboard(edit);
        }

    }

    public void displayKeyboard() {
        if (keyboardView != null) {
            // The bound view is hidden first because selectKeyboardForMode may bind the other
            // view; otherwise a switch from numeric to letters would leave the numeric view on
            // screen.
            keyboardView.setVisibility(View.GONE);
        }

        selectKeyboardForMode();//切换键盘模式
        keyboardShowing = true;
        keyboardView.setVisibility(View.VISIBLE);
    }

    /**
     * Values for KeyBoardStateChangeListener: showKeyboard sends STATE_SHOW and dismissKeyboard
     * sends STATE_HIDE.
     */
    public static final int STATE_SHOW = 1;
    public static final int STATE_HIDE = 2;

    public KeyBoardStateChangeListener stateChangeListener;
}
