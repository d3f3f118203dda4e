/*
 * Vertical emoji picker: a static table of emojis is split into pages of 18, each shown as a
 * six-column grid inside a ViewPager, with a row of radio dots below tracking the current page.
 * Tapping a cell writes into a target EditText, either inserting the emoji's code covered by an
 * ImageSpan that shows its icon, or, for a delete cell, removing a whole 9-character code or a
 * single character before the cursor. EmojiCellView draws each cell at a fixed size with a press
 * highlight, and the pager listener keeps the dot row in step with swipes.
 */
package com.beltezo.bbs.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.beltezo.bbs.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseListAdapter;
import unnamed.ContextDimensionsKt;

public class EmojiLayout extends LinearLayout {
    public ViewPager viewPager;
    public RadioGroup indicatorGroup;

    /**
     * Grids in page order; the pager adapter adds and removes these same instances rather than
     * creating new ones.
     */
    public ArrayList<GridView> pages;
    /**
     * Receives inserted codes and deletions; it must be set before any cell is tapped because the
     * click handler reads it without a null check.
     */
    public EditText targetEditText;
    /**
     * Holds 36 entries split into two pages of 18. Each page's eighteenth entry is a delete cell,
     * which lands in the bottom-right slot of a three-row, six-column grid.
     */
    public static final ArrayList<EmojiItem> emojis = new ArrayList<EmojiItem>();

    static {
        emojis.add(new EmojiItem(R.drawable.emoji_01, "{:7_147:}", "可爱"));
        emojis.add(new EmojiItem(R.drawable.emoji_02, "{:7_148:}", "阴险"));
        emojis.add(new EmojiItem(R.drawable.emoji_03, "{:7_149:}", "睡"));
        emojis.add(new EmojiItem(R.drawable.emoji_04, "{:7_150:}", "疑问"));
        emojis.add(new EmojiItem(R.drawable.emoji_05, "{:7_151:}", "得意"));
        emojis.add(new EmojiItem(R.drawable.emoji_06, "{:7_152:}", "鄙视"));
        emojis.add(new EmojiItem(R.drawable.emoji_07, "{:7_153:}", "难过"));
        emojis.add(new EmojiItem(R.drawable.emoji_08, "{:7_154:}", "骷髅"));
        emojis.add(new EmojiItem(R.drawable.emoji_09, "{:7_155:}", "惊恐"));

        emojis.add(new EmojiItem(R.drawable.emoji_10, "{:7_156:}", "闭嘴"));
        emojis.add(new EmojiItem(R.drawable.emoji_11, "{:7_157:}", "发怒"));
        emojis.add(new EmojiItem(R.drawable.emoji_12, "{:7_158:}", "发呆"));
        emojis.add(new EmojiItem(R.drawable.emoji_13, "{:7_159:}", "冷汗"));
        emojis.add(new EmojiItem(R.drawable.emoji_14, "{:7_160:}", "晕"));
        emojis.add(new EmojiItem(R.drawable.emoji_15, "{:7_161:}", "色"));
        emojis.add(new EmojiItem(R.drawable.emoji_16, "{:7_162:}", "点赞"));
        emojis.add(new EmojiItem(R.drawable.emoji_17, "{:7_163:}", "奋斗"));

        emojis.add(new EmojiItem(R.drawable.emoji_delete, "delete", "删除"));
        emojis.add(new EmojiItem(R.drawable.emoji_18, "{:7_164:}", "斜眼"));
        emojis.add(new EmojiItem(R.drawable.emoji_19, "{:7_165:}", "亲亲"));
        emojis.add(new EmojiItem(R.drawable.emoji_20, "{:7_166:}", "生病"));
        emojis.add(new EmojiItem(R.drawable.emoji_21, "{:7_167:}", "猪头"));
        emojis.add(new EmojiItem(R.drawable.emoji_22, "{:7_168:}", "害羞"));
        emojis.add(new EmojiItem(R.drawable.emoji_23, "{:7_169:}", "流汗"));
        emojis.add(new EmojiItem(R.drawable.emoji_24, "{:7_170:}", "委屈"));
        emojis.add(new EmojiItem(R.drawable.emoji_25, "{:7_171:}", "偷看"));

        emojis.add(new EmojiItem(R.drawable.emoji_26, "{:7_172:}", "流泪"));
        emojis.add(new EmojiItem(R.drawable.emoji_27, "{:7_173:}", "憨笑"));
        emojis.add(new EmojiItem(R.drawable.emoji_28, "{:7_174:}", "大哭"));
        emojis.add(new EmojiItem(R.drawable.emoji_29, "{:7_175:}", "生气"));
        emojis.add(new EmojiItem(R.drawable.emoji_30, "{:7_176:}", "潜水"));
        emojis.add(new EmojiItem(R.drawable.emoji_31, "{:7_218:}", "眨眼"));

        // Three blank entries pad the second page so its delete cell falls in the same last slot;
        // they draw nothing, have no press highlight and ignore taps because their code is empty.
        emojis.add(new EmojiItem(0, "", ""));
        emojis.add(new EmojiItem(0, "", ""));
        emojis.add(new EmojiItem(0, "", ""));
        emojis.add(new EmojiItem(R.drawable.emoji_delete, "delete", "删除"));
    }

    public void setTargetEditText(EditText targetEditText){
        this.targetEditText = targetEditText;
    }

    /**
     * code is the text written into the field and matched by the delete logic; label becomes the
     * cell's content description; resId 0 means an empty cell.
     */
    public static class EmojiItem {
        public int resId;
        public String code;
        public String label;

        public EmojiItem(int resId, String code, String label){
            this.resId = resId;
            this.code = code;
            this.label = label;
        }

        public static String getCode(EmojiItem item){
            return item.code;
        }

        public static String getLabel(EmojiItem item){
            return item.label;
        }

        public static int getResId(EmojiItem item){
            return item.resId;
        }
    }

    /**
     * Filled oval used as the checked and unchecked dot drawables of the page indicator.
     */
    public class CircleColorDrawable extends GradientDrawable {
        public CircleColorDrawable(int color) {
            setColor(color);
            setShape(GradientDrawable.OVAL);
        }
    }

    /**
     * Serves the prebuilt grids; instantiateItem returns the view itself, so isViewFromObject is
     * an identity comparison.
     */
    public static class EmojiPagerAdapter extends PagerAdapter {
        public List<GridView> views;

        public EmojiPagerAdapter(List<GridView> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }
    }

    /**
     * Reuses a recycled EmojiCellView when one is passed in; setIconRes with 0 yields an empty
     * transparent cell.
     */
    public static class EmojiGridAdapter extends BaseListAdapter<EmojiItem> {

        public EmojiGridAdapter(Context context, List<EmojiItem> items) {
            super(context, 0, items);
        }

        @Override
        public View createView(int position, View convertView, ViewGroup parent, int viewType) {
            EmojiCellView cellView = (EmojiCellView) (convertView == null ? new EmojiCellView(getContext()) : convertView);
            cellView.setIconRes(EmojiItem.getResId(getItem(position)));
            cellView.setDescription(EmojiItem.getLabel(getItem(position)));
            return cellView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    public class EmojiGridView extends GridView implements AdapterView.OnItemClickListener{
        public EmojiGridAdapter adapter;

        public EmojiGridView(Context context){
            super(context);
            setupGrid();
        }

        public final void setupGrid(){
            // Six columns, so an 18-entry page forms three rows.
            setNumColumns(6);
            setStretchMode(STRETCH_COLUMN_WIDTH);
            setOnItemClickListener(this);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            EmojiItem item = adapter.getItem(position);
            // Empty codes belong to blank cells and are ignored; "delete" is the reserved code of
            // the delete cells.
            if(item!=null && !TextUtils.isEmpty(EmojiItem.getCode(item))) {
                if("delete".equals(EmojiItem.getCode(item))){
                    Editable editable = targetEditText.getText();
                    if (editable != null && editable.length() > 0) {
                        int selectStart = targetEditText.getSelectionStart();
                        // Codes such as "{:7_147:}" are 9 characters long. When at least 9
                        // characters precede the cursor and they start with "{:" and end with
                        // ":}", the whole code goes; otherwise one character does. Example:
                        // "hi{:7_147:}" with the cursor at 11 checks positions 2–4 and 9–11, finds
                        // both markers and deletes 2–11, leaving "hi".
                        if(selectStart>=9){
                            CharSequence charSequence1 = editable.subSequence(selectStart-9, selectStart-9+2);
                            CharSequence charSequence2 = editable.subSequence(selectStart-2, selectStart);
                            if(charSequence1!=null && charSequence2!=null && "{:".equals(charSequence1.toString()) && ":}".equals(charSequence2.toString())){
                                editable.delete(selectStart-9, selectStart);
                            }
                            else {
                                editable.delete(selectStart - 1, selectStart);
                            }
                        }
                        else if(selectStart>0){
                            editable.delete(selectStart - 1, selectStart);
                        }
                    }
                }
                else {
                    Editable editable = targetEditText.getText();
                    SpannableString spannableString = new SpannableString(EmojiItem.getCode(item));
                    // The ImageSpan covers the whole code, so the field shows the icon while its
                    // text still holds the code.
                    spannableString.setSpan(new ImageSpan(getContext(), EmojiItem.getResId(item)), 0, EmojiItem.getCode(item).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (editable != null) {
                        int selectStart = targetEditText.getSelectionStart();
                        // A cursor at 0, or -1 when there is no selection, appends at the end
                        // instead of inserting at the start.
                        if(selectStart>0) {
                            editable.insert(selectStart, spannableString);
                        }
                        else{
                            editable.append(spannableString);
                        }
                    } else {
                        targetEditText.setText(spannableString);
                    }
                }
            }
        }

        @Override
        public void setAdapter(ListAdapter adapter) {
            super.setAdapter(adapter);
            // Any adapter other than EmojiGridAdapter throws ClassCastException here; onItemClick
            // reads items through this field.
            this.adapter = (EmojiGridAdapter) adapter;
        }
    }

    /**
     * Fixed-size cell that draws its icon centred and shows a rounded grey highlight only while
     * pressed, and only when it has an icon.
     */
    public static class EmojiCellView extends View {
        public int cellSize;
        public int iconSize;
        public StateListDrawable pressedBackground;
        public Drawable icon;

        public EmojiCellView(Context context){
            super(context);
            initBackground(context);
        }

        public final void initBackground(Context context){
            pressedBackground = new StateListDrawable();
            GradientDrawable pressedState = new GradientDrawable();
            pressedState.setColor(0xffe5e5e5);
            pressedState.setCornerRadius(ContextDimensionsKt.dimensionToPx(getContext(), 3.0F));
            pressedBackground.addState(new int[]{android.R.attr.state_pressed}, pressedState);
            pressedBackground.addState(new int[0], new ColorDrawable(Color.TRANSPARENT));
            // Both sizes come from dimensionToPx; the icon is inset by half their difference on
            // every side.
            cellSize = ContextDimensionsKt.dimensionToPx(context, 44.0F);
            iconSize = ContextDimensionsKt.dimensionToPx(context, 32.0F);
        }

        public void setDescription(String text) {
            setContentDescription(text);
        }

        public void setIcon(Drawable icon){
            this.icon = icon;
            if(icon!=null) {
                // Cells with an icon get the pressed-state background; blank cells get a plain
                // transparent one, so they never light up.
                setBackgroundDrawable(pressedBackground);
            }
            else{
                setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }

        public void setIconRes(int resId){
            if(resId!=0) {
                setIcon(getResources().getDrawable(resId));
            }
            else{
                setIcon(null);
            }
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (icon != null) {
                // Example: a cellSize of 88 and an iconSize of 64 give an inset of 12 on each
                // side, so the bounds run from 12 to 76.
                int left = (cellSize - iconSize) / 2;
                int top = (cellSize - iconSize) / 2;
                icon.setBounds(left, top, left + iconSize, top + iconSize);
                icon.draw(canvas);
            }
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Parent constraints are ignored; the cell always measures cellSize in both
            // directions.
            setMeasuredDimension(MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.EXACTLY)
                    , MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.EXACTLY));
        }
    }

    public EmojiLayout(Context context) {
        super(context);
        initView(context);
    }

    public EmojiLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public final void initView(Context context){
        setOrientation(VERTICAL);

        final int itemCountPerPage = 18;
        // Ceiling division: 36 entries at 18 per page give (36 + 17) / 18 = 2 pages.
        final int pageCount = (emojis.size()+itemCountPerPage-1)/itemCountPerPage;

        pages = new ArrayList<>(pageCount);
        indicatorGroup = new RadioGroup(context);
        indicatorGroup.setOrientation(RadioGroup.HORIZONTAL);

        int radioSize = ContextDimensionsKt.dimensionToPx(context, 7.0F);
        for(int i=0; i<pageCount; i++){
            GridView grid = new EmojiGridView(context);
            grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
            RadioButton radioButton = new RadioButton(context);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(radioSize, radioSize);

            // The first page's dot starts checked and the first page always takes a full 18
            // entries. The last page takes entries up to the end of the list, and every later dot
            // gets a left margin equal to the dot size to space the row.
            if(i==0){
                radioButton.setChecked(true);
                grid.setAdapter(new EmojiGridAdapter(context, emojis.subList(i*itemCountPerPage, (i+1)*itemCountPerPage)));
            }
            else if(i==pageCount-1){
                grid.setAdapter(new EmojiGridAdapter(context, emojis.subList(i*itemCountPerPage, emojis.size())));
                params.leftMargin = radioSize;
            }
            else {
                grid.setAdapter(new EmojiGridAdapter(context, emojis.subList(i * itemCountPerPage, (i + 1) * itemCountPerPage)));
                params.leftMargin = radioSize;
            }
            pages.add(grid);
            StateListDrawable drawable = new StateListDrawable();
            drawable.addState(new int[]{android.R.attr.state_checked}, new CircleColorDrawable(0xffb4b4b4));
            drawable.addState(new int[]{}, new CircleColorDrawable(0xffd6d6d6));
            radioButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            radioButton.setBackgroundDrawable(drawable);
            // The button id equals the page index, so onPageSelected can check the dot by
            // position.
            radioButton.setId(i);
            indicatorGroup.addView(radioButton, params);
        }

        viewPager = new ViewPager(context);
        viewPager.setAdapter(new EmojiPagerAdapter(pages));
        viewPager.addOnPageChangeListener(pageListener);

        // Zero height with weight 1 lets the pager take all height left over after the dot row.
        LayoutParams pageParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        pageParams.weight = 1;
        // addViewInLayout attaches without requesting a new layout; indexes 0 and 1 place the
        // pager above the dots.
        addViewInLayout(viewPager, 0, pageParams, true);

        LayoutParams groupParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        groupParams.topMargin = ContextDimensionsKt.dimensionToPx(context, 10.0F);
        groupParams.gravity = Gravity.CENTER_HORIZONTAL;
        addViewInLayout(indicatorGroup, 1, groupParams, true);
    }

    /**
     * Field initializers run before a constructor body, so this listener already exists when
     * initView registers it.
     */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener(){
        @Override
        public void onPageSelected(int position) {
            // Checks the radio button whose id equals the selected page index.
            indicatorGroup.check(position);
        }
    };
}
