/*
 * Turns key events from the custom keyboard view into edits on the EditText that KeyboardUtil
 * currently holds, and into calls back to that KeyboardUtil to close the keyboard, toggle shift or
 * switch layouts. onKey handles single codes: cancel and done report to the input-finish listener,
 * delete and character codes edit the text at the selection start, and four large codes reopen the
 * keyboard in another mode. onPress and onRelease turn key previews on or off based on the shared
 * static keyboardMode. onText splices a whole string in at the cursor. When no EditText is set,
 * onKey and onText only dismiss the keyboard.
 */
package com.beltezo.widget.keyboard;

import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.text.Selection;

class KeyActionListener implements KeyboardView.OnKeyboardActionListener {

    private KeyboardUtil keyboardUtil;

    KeyActionListener(KeyboardUtil keyboardUtil) {
        this.keyboardUtil = keyboardUtil;
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        // A key can arrive after dismissKeyboard has cleared the EditText, so the keyboard is
        // closed instead of editing.
        if (KeyboardUtil.getEditText(keyboardUtil) == null) {
            keyboardUtil.dismissKeyboard();
            return;
        }

        Editable editable = KeyboardUtil.getEditText(keyboardUtil).getText();
        int start = KeyboardUtil.getEditText(keyboardUtil).getSelectionStart();
        if (primaryCode == Keyboard.KEYCODE_CANCEL) {
            keyboardUtil.dismissKeyboard();
            if (keyboardUtil.inputFinishListener != null) keyboardUtil.inputFinishListener.onInputFinished(primaryCode, KeyboardUtil.getEditText(keyboardUtil));
        } else if (primaryCode == Keyboard.KEYCODE_DELETE) {
            if (editable != null && editable.length() > 0) {
                // Only the character just before selectionStart is removed and the selection end
                // is not read; e.g. with the cursor at 4 the range 3..4 goes, and at 0 nothing
                // changes.
                if (start > 0) {
                    editable.delete(start - 1, start);
                }
            }
        } else if (primaryCode == Keyboard.KEYCODE_SHIFT) {
            // toggleShift rewrites the labels and codes of abcKeyboard in place, and setting it on
            // the view again makes the view draw the new labels.
            KeyboardUtil.toggleShiftFor(keyboardUtil);
            KeyboardUtil.getKeyboardView(keyboardUtil).setKeyboard(KeyboardUtil.abcKeyboard);
        } else if (primaryCode == Keyboard.KEYCODE_DONE) {
            // The action depends on the view's right-key type, not on the code: the done type
            // closes the keyboard and reports, the next type reports but keeps it open, and any
            // other type does nothing. The listener receives the type value as its keyCode.
            if (KeyboardUtil.getKeyboardView(keyboardUtil).getRightType() == PpKeyBoardView.TYPE_DONE) {
                keyboardUtil.dismissKeyboard();
                if (keyboardUtil.inputFinishListener != null)
                    keyboardUtil.inputFinishListener.onInputFinished(KeyboardUtil.getKeyboardView(keyboardUtil).getRightType(), KeyboardUtil.getEditText(keyboardUtil));
            } else if (KeyboardUtil.getKeyboardView(keyboardUtil).getRightType() == PpKeyBoardView.TYPE_NEXT) {
                if (keyboardUtil.inputFinishListener != null)
                    keyboardUtil.inputFinishListener.onInputFinished(KeyboardUtil.getKeyboardView(keyboardUtil).getRightType(), KeyboardUtil.getEditText(keyboardUtil));
            }
        } else if (primaryCode == 123123) {
            // 切换到数字键盘
            KeyboardUtil.setShifted(keyboardUtil ,  false);
            // Shift is cleared because openKeyboard builds a fresh layout with lowercase labels.
            // The new mode defeats openKeyboard's same-mode early return, and -1 means no
            // scrolling.
            keyboardUtil.openKeyboard(KeyboardUtil.getEditText(keyboardUtil), KeyboardUtil.MODE_NUMABC, -1);
            return;
        } else if (primaryCode == 456456) {
            // 切换到字母键盘
            KeyboardUtil.setShifted(keyboardUtil ,  false);
            keyboardUtil.openKeyboard(KeyboardUtil.getEditText(keyboardUtil), KeyboardUtil.MODE_ABC, -1);
            return;
        } else if (primaryCode == 789789) {
            // 切换到符号键盘
            KeyboardUtil.setShifted(keyboardUtil ,  false);
            keyboardUtil.openKeyboard(KeyboardUtil.getEditText(keyboardUtil), KeyboardUtil.MODE_SYMBOL, -1);
            return;
        } else if (primaryCode == 741741) {
            // 从数字键盘切换到字母键盘
            keyboardUtil.openKeyboard(KeyboardUtil.getEditText(keyboardUtil), KeyboardUtil.MODE_ABC, -1);
            return;
        } else if (primaryCode != 0) {
            // Any other nonzero code is treated as a character and inserted at selectionStart;
            // e.g. code 97 inserts "a".
            editable.insert(start, Character.toString((char) primaryCode));
        }
    }

    @Override
    public void onPress(int primaryCode) {
        // The six numeric-style modes always turn previews off. Letters, symbols and any other
        // mode show a preview, except for shift, delete, three of the switch codes and 32.
        if (KeyboardUtil.keyboardMode != KeyboardUtil.MODE_NUMABC && KeyboardUtil.keyboardMode != KeyboardUtil.MODE_STANDARD && KeyboardUtil.keyboardMode != KeyboardUtil.MODE_POINT &&KeyboardUtil.keyboardMode != KeyboardUtil.MODE_FINISH && KeyboardUtil.keyboardMode != KeyboardUtil.MODE_NEXT&& KeyboardUtil.keyboardMode != KeyboardUtil.MODE_X) {
            if (primaryCode == Keyboard.KEYCODE_SHIFT || primaryCode == Keyboard.KEYCODE_DELETE || primaryCode == 123123 || primaryCode == 456456 || primaryCode == 789789 || primaryCode ==32) {
                KeyboardUtil.getKeyboardView(keyboardUtil).setPreviewEnabled(false);
            } else {
                KeyboardUtil.getKeyboardView(keyboardUtil).setPreviewEnabled(true);
            }
        } else {
            KeyboardUtil.getKeyboardView(keyboardUtil).setPreviewEnabled(false);
        }
    }

    @Override
    public void onRelease(int primaryCode) {
        // Outside MODE_NUMABC, releasing shift turns previews back on after onPress turned them
        // off for the shift press.
        if (KeyboardUtil.keyboardMode != KeyboardUtil.MODE_NUMABC && primaryCode == Keyboard.KEYCODE_SHIFT) {
            KeyboardUtil.getKeyboardView(keyboardUtil).setPreviewEnabled(true);
        }
    }

    @Override
    public void onText(CharSequence text) {
        if (KeyboardUtil.getEditText(keyboardUtil) == null) {
            keyboardUtil.dismissKeyboard();
            return;
        }

        Editable editable = KeyboardUtil.getEditText(keyboardUtil).getText();
        int start = KeyboardUtil.getEditText(keyboardUtil).getSelectionStart();
        // Unlike onKey, this replaces the whole text through setText instead of editing the
        // Editable in place, so the selection has to be set again afterwards.
        String editableText = editable.toString();
        // Rebuilds the text around the cursor. The cursor moves past the inserted text,
        // e.g. inserting "ab" at 3 leaves it at 5.
        String insertText = editableText.subSequence(0, start) + text.toString() + editableText.subSequence(start, editable.length());
        KeyboardUtil.getEditText(keyboardUtil).setText(insertText);
        Editable editable1 = KeyboardUtil.getEditText(keyboardUtil).getText();
        Selection.setSelection(editable1, start + text.length());
    }

    /**
     * Swipe gestures are ignored.
     */
    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }
}
