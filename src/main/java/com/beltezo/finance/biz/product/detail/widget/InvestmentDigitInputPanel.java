/*
 * On-screen keypad for typing an amount: a 3-column grid of twelve keys whose view type also says
 * what the key does, 1 for digits 1–9 at positions 0–8, 9 for the decimal point, 10 for zero and
 * 11 for delete. KeyAdapter builds a tagged TextView or the delete ImageView for each type. Each
 * KeyViewHolder edits the shared inputBuffer on a tap and then reports the whole string through
 * InputListener. The buffer starts as "0" and keeps at most two decimals. Digits and zeros stop
 * being added once its value reaches 100000000, and delete drops a trailing point.
 */
package com.beltezo.finance.biz.product.detail.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltezo.finance.R;

public class InvestmentDigitInputPanel extends RecyclerView {
    /**
     * Current amount text. A reset replaces it with a new "0" builder instead of clearing it.
     */
    public StringBuilder inputBuffer = new StringBuilder("0");
    public InputListener inputListener;

    public InvestmentDigitInputPanel(Context context) {
        this(context, null);
    }

    public InvestmentDigitInputPanel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Three columns give four rows for the twelve keys.
        setLayoutManager(new GridLayoutManager(getContext(), 3));
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                // Leaves a 1px gap to the right of and below every key.
                outRect.right = 1;
                outRect.bottom = 1;
            }
        });
        setAdapter(new KeyAdapter());
        setOverScrollMode(OVER_SCROLL_NEVER);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,50,getResources().getDisplayMetrics());
        // Four 50dp rows plus 3 extra pixels for the gaps between keys.
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,height*4 + 3));

    }
    public void setOnInvestmentInputListener(InputListener l){
        this.inputListener = l;
    }
    public class KeyAdapter extends RecyclerView.Adapter{


        @Override
        public int getItemCount() {
            // Fixed key count; positions 0–11 map to types as getItemViewType describes.
            return 12;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            int itemType = getItemViewType(position);
            // Type 11, the delete icon, has nothing to bind.
            switch (itemType){
                case 1:
                    // The TextView is tagged with its view type in onCreateViewHolder, and
                    // findViewWithTag also matches the view itself. Digit keys show position + 1,
                    // e.g. position 4 shows 5.
                    TextView digit = holder.itemView.findViewWithTag(String.valueOf(itemType));
                    digit.setText(String.valueOf(position + 1));
                    break;
                case 9:
                    TextView decimal = holder.itemView.findViewWithTag(String.valueOf(itemType));
                    decimal.setText("·");
                    decimal.setTextSize(18f);
                    break;
                case 10:
                    TextView digit0 = holder.itemView.findViewWithTag(String.valueOf(itemType));
                    digit0.setText("0");
                    break;
            }
        }

        // 前 9 个为数字键 1-9，之后依次为小数点、0 和删除键
        @Override
        public int getItemViewType(int position) {
            if (position < 9){
                return 1;
            }
            // Returning the position itself for 9–11 gives each of the last three keys its own
            // type.
            return position;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView;

            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,50,getResources().getDisplayMetrics());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    height);
            // Delete is the only key that is not text. Its long-press resets the buffer to "0" and
            // returns true, which consumes the press so the ordinary click-delete does not also
            // run.
            if (viewType == 11){
                ImageView deleteIcon = new ImageView(parent.getContext());
                deleteIcon.setScaleType(ImageView.ScaleType.CENTER);
                deleteIcon.setImageResource(R.drawable.finance_product_detail_calculator_delete_icon);
                deleteIcon.setLayoutParams(params);
                deleteIcon.setBackgroundResource(com.zenlanix.lib.base.R.drawable.common_list_item_bg);
                deleteIcon.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        inputBuffer = new StringBuilder("0");
                        if (inputListener != null){
                            inputListener.onInput(inputBuffer.toString());
                        }
                        return true;
                    }
                });
                itemView = deleteIcon;
            }else {
                TextView textView = new TextView(parent.getContext());
                // Read back by onBindViewHolder to find this view.
                textView.setTag(String.valueOf(viewType));
                textView.setTextColor(Color.parseColor("#394042"));
                textView.setTextSize(21);
                textView.setLayoutParams(params);
                textView.setGravity(Gravity.CENTER);
                textView.setBackgroundResource(com.zenlanix.lib.base.R.drawable.common_list_item_bg);
                itemView = textView;
            }

            return new KeyViewHolder(itemView);
        }
    }
    public class KeyViewHolder extends ViewHolder implements OnClickListener{
        public KeyViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The view type, not the shown text, decides the action.
            int viewType = getItemViewType();
            switch (viewType){
                case 1:
                    appendDigit();
                    break;
                case 9:
                    appendDecimalPoint();
                    break;
                case 10:
                    appendZero();
                    break;
                case 11:
                    deleteDigit();
                    break;
                default:
                    break;
            }
            // The listener hears the buffer after every tap, even when the key changed nothing.
            if (inputListener != null){
                inputListener.onInput(inputBuffer.toString());
            }
        }
        public final void appendDigit(){
            // A lone "0" is replaced, so a first tap of 7 gives "7", not "07".
            if (inputBuffer.toString().equals("0")){
                inputBuffer = new StringBuilder(String.valueOf(getLayoutPosition() + 1));
            }else{
                String toAppend = String.valueOf(getLayoutPosition() + 1);
                // The cap is checked on the value before this digit is added.
                if (Double.valueOf(inputBuffer.toString()) >= 100000000){
                    return;
                }
                if (inputBuffer.toString().contains(".")){
                    // 小数限制两位
                    String[] tmp = inputBuffer.toString().split("\\.");
                    if (tmp.length > 1){
                        String decimal = tmp[1];
                        if (decimal.length() >= 2){
                            return;
                        }
                    }
                    inputBuffer.append(toAppend);

                }else{
                    inputBuffer.append(toAppend);
                }
            }
        }

        public final void appendDecimalPoint(){
            // Only one point is allowed; "0" plus a point gives "0.".
            if (!inputBuffer.toString().contains(".")){
                inputBuffer.append(".");
            }
        }

        public final void appendZero(){
            int point = inputBuffer.indexOf(".");
            // Two decimals are already present, e.g. "1.25": point at 1, length 4, 4 - 1 - 1 = 2,
            // so the zero is dropped.
            if (point >= 0 && inputBuffer.length() - point - 1 >= 2){
                return;
            }
            // No zero after a lone "0", which avoids "00". "0." is not "0", so it becomes "0.0".
            if (!inputBuffer.toString().equals("0") && !(Double.valueOf(inputBuffer.toString()) >= 100000000)){
                inputBuffer.append("0");
            }
        }
        public final void deleteDigit(){

            // Deleting the only character leaves "0", keeping the buffer non-empty for the
            // Double.valueOf checks.
            if (inputBuffer.length() == 1){
                inputBuffer = new StringBuilder("0");
            }else {
                // E.g. "12.5" becomes "12." and the step below then makes it "12".
                inputBuffer.delete(inputBuffer.length()-1,inputBuffer.length());
                //如果最后删除后最后一位是 . 那么删除掉
                if (inputBuffer.indexOf(".") == (inputBuffer.length()-1)){
                    inputBuffer.delete(inputBuffer.length()-1,inputBuffer.length());
                }
            }
        }
    }

    public interface InputListener{
        void onInput(String amount);
    }
}
