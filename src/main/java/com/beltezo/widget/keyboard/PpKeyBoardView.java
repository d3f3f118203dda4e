/*
 * Redraws selected keys on top of the standard KeyboardView rendering for three keyboards kept by
 * SoftKeyboardHelper. onDraw fetches the current keyboard into the static field and, for each key,
 * calls the numeric, letter or symbol routine; each routine picks a background drawable by key
 * code and may draw a label. drawKeyLabel reads the static currentKeyboard, so it relies on onDraw
 * having set it first. During the numeric pass, each key also updates rightType, which
 * getRightType exposes.
 */
package com.beltezo.widget.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

import com.zenlanix.lib.base.R;

import java.util.List;

import unnamed.ContextDimensionsKt;
import unnamed.SoftKeyboardHelper;

public class PpKeyBoardView extends KeyboardView {

    /**
     * Used to load drawables, colours and the action key's label strings.
     */
    public Context context;

    // 决定消息Action
    /** rightType of the done key (4) and of the next key (5), as updateRightType sets them. */
    public static final int TYPE_DONE = 4;
    public static final int TYPE_NEXT = 5;
    /**
     * Starts at 1, the same value the forward key (code 0) produces. During a numeric pass the
     * last matching key sets it.
     */
    public int rightType = 1;

    /**
     * Static, so it is shared by all instances and replaced on every onDraw.
     */
    public static Keyboard currentKeyboard;//当前键盘

    public PpKeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public PpKeyBoardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }


    /**
     * 绘制默认键盘
     */
    public final void drawDefaultKey(Keyboard.Key key, Canvas canvas) {
        // Codes not listed get nothing beyond super.onDraw; the space key gets a background only,
        // with no label.
        switch (key.codes[0]) {
            case -5: // 删除键
                drawKeyDrawable(R.drawable.btn_keyboard_key_num_delete,
                        canvas, key);
                drawKeyLabel(canvas, key);
                break;
            case -1:// 大小写切换键
                drawKeyDrawable(R.drawable.btn_keyboard_key_shift, canvas,
                        key);
                drawKeyLabel(canvas, key);
                break;
            case 123123: // 数字和符号键-- 123 / #+=
            case 789789:// 返回abc 符号键盘
                drawKeyDrawable(R.drawable.btn_keyboard_key, canvas, key);
                drawKeyLabel(canvas, key);
                break;
            case 32: // 空格键
                drawKeyDrawable(R.drawable.btn_keyboard_key_space, canvas,
                        key);
                break;
        }

    }


    /**
     * 绘制确定键设置
     */
    public final void drawActionKey(Keyboard.Key key, Canvas canvas) {
        // The delete key gets a background only. Code -4 qualifies only when it has a label,
        // because && binds tighter than the || chain.
        if (key.codes[0] == -5) {//数字键盘删除按钮
            drawKeyDrawable(R.drawable.btn_keyboard_key_num_delete, canvas, key);
        }
        if (key.codes[0] == 0 // 前进键
                || key.codes[0] == 741741//finish键
                || key.codes[0] == 88 // 字母X
                || key.codes[0] == -4 && key.label != null//完成-确定键 -下一步
                || key.codes[0] == 46 //小数点高亮

                ) {
            drawKeyDrawable(R.drawable.btn_keyboard_key, canvas, key);
            drawKeyLabel(canvas, key);
        }
    }

    /**
     * 绘制功能键例如 abc、# 、删除键
     */
    public final void drawFunctionKey(Keyboard.Key key, Canvas canvas) {
        // 功能键灰色背景
        if (key.codes[0] == 123123 // 数字和符号键--123
                || key.codes[0] == 456456 // ABC
                ) {
            drawKeyDrawable(R.drawable.btn_keyboard_key, canvas, key);
            drawKeyLabel(canvas, key);
        }
        if (key.codes[0] == -5) { // 删除键
            drawKeyDrawable(R.drawable.btn_keyboard_key_num_delete, canvas, key);
        }

    }

    /**
     * 绘制按键文本
     */
    public final void drawKeyLabel(final Canvas canvas, Keyboard.Key key) {
        // Creates a new Paint on each call. The decimal point uses a raw 70px size, and other keys
        // use 18sp; the finish key also gets the theme key colour.
        Rect bounds = new Rect();
        Paint textPaint = new Paint();
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.BLACK);
        if (key.codes[0] == 46) {// 小数点
            textPaint.setTextSize(70);
        }else if(key.codes[0] == 741741){//完成按钮
            textPaint.setTextSize(ContextDimensionsKt.spToPx(getContext(), 18.0F));
            textPaint.setColor(getResources().getColor(R.color.key_board_color_nom));
        }
        else {
            textPaint.setTextSize(ContextDimensionsKt.spToPx(getContext(), 18.0F));
        }

        if (currentKeyboard.equals(SoftKeyboardHelper.numKeyboard)) {
            if (key.label != null) {
                textPaint.getTextBounds(key.label.toString(), 0, key.label
                        .toString().length(), bounds);
                // Centred on x, and the baseline sits half the text height below the key's middle.
                // For example, y 100, height 80 and text height 30 give a baseline of 100 + 40 +
                // 15 = 155.
                canvas.drawText(key.label.toString(), key.x + key.width / 2,
                        key.y + key.height / 2 + bounds.height() / 2, textPaint);
            } else if (key.codes[0] == -3) {// 关闭软键盘键
                Drawable keyIcon = key.icon;
                // The icon spans the middle tenth of the width and the middle quarter of the
                // height. For example, x 0 and width 200 give 90 to 110.
                keyIcon.setBounds(key.x + key.width * 9 / 20, key.y + key.height
                                * 3 / 8, key.x + key.width * 11 / 20,
                        key.y + key.height * 5 / 8);
                keyIcon.draw(canvas);
            } else if (key.codes[0] == -5) {// 删除按钮 -数字键盘
                Drawable keyIcon = key.icon;
                // The delete icon covers 40% to 60% of the width and 32.8% to 67.2% of the height.
                keyIcon.setBounds(key.x + (int) (key.width * 0.4),
                        key.y + (int) (key.height * 0.328),
                        key.x + (int) (key.width * 0.6), key.y
                        + (int) (key.height * 0.672));
                keyIcon.draw(canvas);
            }
        } else if (currentKeyboard.equals(SoftKeyboardHelper.abcKeyboard)) {
            if (key.label != null) {
                textPaint.setColor(context.getResources().getColor(
                        R.color.key_board_color_nom));
                textPaint.getTextBounds(key.label.toString(), 0, key.label
                        .toString().length(), bounds);
                canvas.drawText(key.label.toString(), key.x + key.width / 2,
                        key.y + key.height / 2 + bounds.height() / 2, textPaint);
            }
        } else if (currentKeyboard.equals(SoftKeyboardHelper.symbolKeyboard)) {
            textPaint.setColor(context.getResources().getColor(
                    R.color.key_board_color_nom));
            textPaint.getTextBounds(key.label.toString(), 0, key.label
                    .toString().length(), bounds);
            canvas.drawText(key.label.toString(), key.x + key.width / 2, key.y
                    + key.height / 2 + bounds.height() / 2, textPaint);
        }

    }

    /**
     * 变化决定消息类型
     */
    public final void updateRightType(Keyboard.Key key) {
        // Keys that match none of the codes leave rightType unchanged. The two -4 keys are told
        // apart by comparing their label with the done and next string resources.
        if (key.codes[0] == 0) {// 前进
            rightType = 1;
        } else if (key.codes[0] == 88) {// 字母X
            rightType = 2;
        } else if (key.codes[0] == 46) {// 点号
            rightType = 3;
        } else if (key.codes[0] == -4 && key.label != null && key.label.equals(context.getString(R.string.action_done))) {
            rightType = 4;
        } else if (key.codes[0] == -4 && key.label != null && key.label.equals(context.getString(R.string.key_next))) {//下一步
            rightType = 5;
        }
    }

    /**
     * 获取Action 类型
     */
    public int getRightType() {
        return rightType;
    }

    /**
     * 绘制按钮样式
     */
    public final void drawKeyDrawable(int resId, Canvas canvas, Keyboard.Key key) {
        // A fresh drawable is loaded for each key draw. The forward key (code 0) skips setState,
        // so its background keeps its default state even when pressed.
        Drawable keyPicture = context.getResources().getDrawable(resId);
        int[] drawableState = key.getCurrentDrawableState();

        if (key.codes[0] != 0) {//前进键不需要drawableState
            keyPicture.setState(drawableState);
        }
        keyPicture.setBounds(key.x, key.y, key.x + key.width, key.y
                + key.height);
        keyPicture.draw(canvas);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Refreshed before the loop, so every helper in this pass sees the same keyboard. A
        // keyboard that matches none of the three gets no extra drawing.
        currentKeyboard = SoftKeyboardHelper.getCurrentKeyboard();
        List<Keyboard.Key> keys = currentKeyboard.getKeys();
        for (Keyboard.Key key : keys) {
            if (currentKeyboard.equals(SoftKeyboardHelper.numKeyboard)) {
                updateRightType(key);
                drawActionKey(key, canvas);
            } else if (currentKeyboard.equals(SoftKeyboardHelper.abcKeyboard)) {
                drawDefaultKey(key, canvas);
            } else if (currentKeyboard.equals(SoftKeyboardHelper.symbolKeyboard)) {
                drawFunctionKey(key, canvas);
            }
        }
    }

}
