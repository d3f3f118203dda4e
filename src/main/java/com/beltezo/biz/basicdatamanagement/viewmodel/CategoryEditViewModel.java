/*
 * Builds a two-level category tree on a background thread for the category edit screen and
 * publishes it through LiveData on the main thread. Callers set editType and then call
 * getCategories, which creates the LiveData once and starts a reload on every call. Each root
 * category becomes a group holding its children plus a synthetic add-child entry. One final group
 * holds a synthetic add-category entry.
 */
package com.beltezo.biz.basicdatamanagement.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.beltezo.base.mvvm.BaseViewModel;
import com.beltezo.book.db.model.CategoryVo;
import com.beltezo.trans.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseApplication;
import unnamed.CategoryDao;
import unnamed.CategoryTree;
import unnamed.LogHelper;
import unnamed.ServiceRegistry;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Consumer;

public class CategoryEditViewModel extends BaseViewModel {
    public MutableLiveData<CategoryTree> categoryLiveData;
    /**
     * Selects the data source and the labels. 1 lists top categories and 0 lists all categories.
     * Any other value gives a tree with only the final add-category group.
     */
    public int editType;

    /**
     * Creates the LiveData on the first call only but runs loadCategories on every call, so
     * observers of the same object receive each fresh tree.
     */
    public MutableLiveData<CategoryTree> getCategories() {
        if (categoryLiveData == null) {
            categoryLiveData = new MutableLiveData<>();
        }
        loadCategories();
        return categoryLiveData;
    }

    public final void loadCategories() {
        addDisposable(Observable
                .create(new ObservableOnSubscribe<CategoryTree>() {
                    @Override
                    public void subscribe(ObservableEmitter<CategoryTree> emitter) {
                        // Runs on an io thread because of subscribeOn below, which keeps these
                        // database reads off the main thread.
                        CategoryDao categoryDao = ServiceRegistry.getDefault().getCategoryService();
                        List<CategoryVo> roots = null;
                        // editType is read when this work runs, not when loadCategories is called.
                        if (editType == 1) {
                            roots = categoryDao.listTopCategories(false);
                        } else if (editType == 0) {
                            roots = categoryDao.listCategories(false);
                        }
                        CategoryTree tree = new CategoryTree();
                        if (roots != null) {
                            for (CategoryVo vo : roots) {
                                CategoryTree.CategoryNode group = new CategoryTree.CategoryNode(vo);
                                // Real categories get count 1, and the synthetic add entries built
                                // below get count 0.
                                group.setCount(1);

                                List<CategoryTree.CategoryNode> nodes = new ArrayList<>();
                                // A root with a null child list still gets a group, which then
                                // holds only the add-child entry.
                                if (vo.getChildList() != null) {
                                    for (CategoryVo child : vo.getChildList()) {
                                        CategoryTree.CategoryNode node = new CategoryTree.CategoryNode(child);
                                        node.setCount(1);
                                        nodes.add(node);
                                    }
                                }
                                //添加“新增”
                                CategoryVo addChildCategoryVo = new CategoryVo();
                                if (editType == 1) {
                                    addChildCategoryVo.setName(BaseApplication.application.getString(R.string.AddOrEditCategoryActivity_res_id_4));
                                } else {
                                    addChildCategoryVo.setName(BaseApplication.application.getString(R.string.AddOrEditCategoryActivity_res_id_6));
                                }
                                // The add-child entry carries the root's id as its parent id,
                                // which ties it to this group.
                                addChildCategoryVo.setParentId(vo.getCategoryId());
                                CategoryTree.CategoryNode addNode = new CategoryTree.CategoryNode(addChildCategoryVo);
                                addNode.setCount(0);
                                nodes.add(addNode);

                                tree.addGroup(new CategoryTree.CategoryGroup(group, nodes));
                            }
                        }
                        //添加“新增分类”
                        CategoryVo addCategoryVo = new CategoryVo();
                        // The add-category entry takes editType as its type and, unlike the
                        // add-child entries, gets no parent id here.
                        addCategoryVo.setType(editType);
                        if (editType == 1) {
                            addCategoryVo.setName(BaseApplication.application.getString(R.string.trans_common_res_id_398));
                        } else {
                            addCategoryVo.setName(BaseApplication.application.getString(R.string.trans_common_res_id_400));
                        }
                        CategoryTree.CategoryNode addGroup = new CategoryTree.CategoryNode(addCategoryVo);
                        addGroup.setCount(0);
                        // Added after all root groups, with an empty child list.
                        tree.addGroup(new CategoryTree.CategoryGroup(addGroup, new ArrayList<CategoryTree.CategoryNode>()));

                        emitter.onNext(tree);
                        emitter.onComplete();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CategoryTree>() {
                    @Override
                    public void accept(CategoryTree categoryTree) throws Exception {
                        // Skips publishing if the LiveData was never created because
                        // loadCategories was called without getCategories. setValue is allowed
                        // here because results arrive on the main thread.
                        if (categoryLiveData != null) {
                            categoryLiveData.setValue(categoryTree);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures are only logged, and the LiveData keeps its previous value.
                        LogHelper.logCaught("", "trans", "CategoryEditViewModel", throwable);
                    }
                }));
    }


    public void setEditType(int editType) {
        this.editType = editType;
    }
}
