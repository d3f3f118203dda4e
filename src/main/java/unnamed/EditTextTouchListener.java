/*
 * When a finger lifts off an EditText, hands that field to a SoftKeyboardHelper with the keyboard
 * category and item ids given at construction. The helper either switches its custom keyboard to
 * the field or, if the field is already the current one, only hides the system soft input.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class EditTextTouchListener implements View.OnTouchListener {
    public int categoryId;
    public int itemId;
    public SoftKeyboardHelper softKeyboardHelper;


    /**
     * 构造方法
     *
     * @param avskh      虚拟键盘
     * @param categoryId 虚拟键盘类型
     * @param itemId     虚拟键盘项id
     */
    public EditTextTouchListener(SoftKeyboardHelper avskh, int categoryId, int itemId) {
        softKeyboardHelper = avskh;
        this.categoryId = categoryId;
        this.itemId = itemId;

    }

    @Override
    public boolean onTouch(View v, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            // The current field is matched by view id, and v is cast to EditText, so the listener
            // must be attached to EditText views.
            if (softKeyboardHelper != null && softKeyboardHelper.getEditText() != null && v.getId() != softKeyboardHelper.getEditText().getId()) {
                //先处理跟当前不是同一个编辑器的点击事件
                softKeyboardHelper.switchKeyboard((EditText) v, categoryId, itemId);


            } else if (softKeyboardHelper != null && softKeyboardHelper.getEditText() == null) {
                //处理第一次点击事件
                softKeyboardHelper.switchKeyboard((EditText) v, categoryId, itemId);
            } else if (softKeyboardHelper != null) {
                //处理同一个编辑器的触发事件
                softKeyboardHelper.hideSystemSoftInput((EditText) v);
            }
        }

        // Returning false leaves the event unconsumed, so the EditText still handles the touch
        // itself.
        return false;
    }
}
