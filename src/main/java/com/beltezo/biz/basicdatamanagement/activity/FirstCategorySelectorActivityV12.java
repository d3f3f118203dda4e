/*
 * A chooser screen for adding a category of type 0 or 1, taken from the intent, listing the
 * existing tree in an expandable list. Group taps and the toolbar add button open the first-level
 * editor. Child taps open the second-level editor under that node, but only when the node's count
 * is 0. The tree arrives through CategoryEditViewModel LiveData, and a result with request code 1
 * and RESULT_OK is passed straight back to this screen's caller.
 */
package com.beltezo.biz.basicdatamanagement.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ExpandableListView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.biz.basicdatamanagement.viewmodel.CategoryEditViewModel;
import com.beltezo.helper.TransActivityNavHelper;
import com.beltezo.trans.R;

import unnamed.CategoryListAdapter3;
import unnamed.CategoryTree;
import unnamed.EventTracker6;
import unnamed.ToastParams;
import unnamed.ToastUtils;

public class FirstCategorySelectorActivityV12 extends BaseToolBarActivity{

    public ExpandableListView categoryListView;
    public int categoryType;
    public String categoryName;

    public CategoryListAdapter3 categoryAdapter;
    public CategoryTree categoryTree;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_category_selector_v12);

        setMenuIconRes(com.zenlanix.lib.base.R.drawable.icon_action_bar_add);

        Intent intent = getIntent();
        categoryName = intent.getStringExtra("categoryName");
        // -1 marks a missing "category_type", and the code then falls back to "type", defaulting
        // to 0. With only type=1 supplied, categoryType is 1; with neither, it is 0.
        categoryType = intent.getIntExtra("category_type", -1);
        if(categoryType == -1){
            categoryType = intent.getIntExtra("type", 0);
        }
        if(categoryType == 0){
            setBackTitle2(getString(R.string.FirstCategorySelectorActivity_res_id_2));
        }else if(categoryType == 1){
            setBackTitle2(getString(R.string.FirstCategorySelectorActivity_res_id_3));
        }else{
            // Any other value, such as 2, shows a toast and finishes. The return skips list setup
            // and observation.
            ToastUtils.showToast(getString(R.string.trans_common_res_id_222));
            finish();
            return;
        }

        initCategoryList();
        observeCategoryData();
    }

    /**
     * 进入新建一级分类界面
     */
    public final void openAddCategory(){
        // Level 1 with 0L in the parent-id slot; openSecondCategoryEdit passes the parent node's
        // id in the same slot.
        TransActivityNavHelper.startAddOrEditCategory(activity, categoryType, 1, categoryName, 0L, 1);
    }

    /**
     * 进入新建二级分类界面
     */
    public final void openSecondCategoryEdit(int groupPosition, int childPosition) {
        CategoryTree.CategoryNode childNode = categoryTree.getItem(groupPosition, childPosition);
        // Null nodes and nodes with a non-zero count are ignored, so the tap does nothing.
        if (childNode != null && childNode.getCount() == 0) {
            long parentTag = childNode.getCategory().getId();
            TransActivityNavHelper.startAddOrEditCategory(activity, categoryType, 2, categoryName, parentTag,1);
        }
    }

    /**
     * 初始化分类列表
     */
    public final void initCategoryList(){
        categoryListView = (ExpandableListView) findViewById(R.id.category_elv);
        // The adapter is created once and reused, but it is always reattached to the freshly
        // looked-up list view.
        if(categoryAdapter == null){
            categoryAdapter = new CategoryListAdapter3(activity,categoryListView);
            categoryAdapter.setListener(new CategoryListAdapter3.CategoryClickListener() {
                @Override
                public void onGroupClick(int groupPosition) {
                    EventTracker6.logClickEvent("新建分类_新建一级分类");
                    openAddCategory();
                }

                @Override
                public void onChildClick(int groupPosition, int childPosition) {
                    EventTracker6.logClickEvent("新建分类_新建二级分类");
                    openSecondCategoryEdit(groupPosition,childPosition);
                }
            });
        }
        categoryListView.setAdapter(categoryAdapter);
    }

    @Override
    public void onCustomMenuClick(ToastParams popMenuItem) {
        EventTracker6.logClickEvent("新建分类_右上角添加");
        openAddCategory();
    }

    /**
     * 监听数据源更新
     */
    public final void observeCategoryData() {
        CategoryEditViewModel viewModel = new ViewModelProvider(this).get(CategoryEditViewModel.class);
        // The edit type is set before observing so the emitted tree matches categoryType.
        viewModel.setEditType(categoryType);
        viewModel.getCategories().observe(this, new Observer<CategoryTree>() {
            @Override
            public void onChanged(@Nullable CategoryTree tree) {
                if (categoryAdapter != null && tree != null){
                    categoryTree = tree;
                    categoryAdapter.setCategoryData(categoryTree);
                    // The first group is expanded only when there are at least two groups; a
                    // single group stays collapsed.
                    if (categoryTree.getGroupCount()>1) {
                        categoryListView.expandGroup(0, true);
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK is forwarded. The data intent goes through unchanged
        // and this screen closes.
        if(resultCode == Activity.RESULT_OK && requestCode == 1){
            setResult(resultCode, data);
            finish();
        }
    }
}
