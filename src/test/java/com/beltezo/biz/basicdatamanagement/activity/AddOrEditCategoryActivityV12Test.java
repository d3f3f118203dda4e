package com.beltezo.biz.basicdatamanagement.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import androidx.test.core.app.ApplicationProvider;
import com.beltezo.model.AccountBookVo;
import com.beltezo.trans.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import unnamed.AccountBookManager;
import unnamed.AppContextHolder;
import unnamed.BaseApplication;
import unnamed.CategoryDao;
import com.beltezo.book.db.model.CategoryVo;
import unnamed.ServiceRegistry;
import unnamed.ToastUtils;

/** A new expense category is made in two steps; the first level is written together with its child. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddOrEditCategoryActivityV12Test {
    @Test
    public void firstAndSecondLevelAreSavedTogether() {
        Application app = ApplicationProvider.getApplicationContext();
        BaseApplication.application = BaseApplication.context = app;
        AppContextHolder.init(app);
        ToastUtils.init(app);
        AccountBookVo book = new AccountBookVo();
        book.setAccountBookFolder("category_edit_book");
        AccountBookManager.getInstance().setCurrentBook(book);

        // mode 3: a new first-level expense category, as the expense category list's "add" opens it
        Intent intent = new Intent(app, AddOrEditCategoryActivityV12.class).putExtra("mode", 3);
        ActivityController<AddOrEditCategoryActivityV12> controller = Robolectric.buildActivity(AddOrEditCategoryActivityV12.class, intent).setup();
        AddOrEditCategoryActivityV12 screen = controller.get();
        EditText name = screen.findViewById(R.id.inputEt);
        name.setText("Pets");
        screen.onCustomMenuClick(null); // the toolbar's save item: the first level is kept, the child is asked for
        CategoryDao categories = ServiceRegistry.getDefault().getCategoryService();
        assertEquals(false, categories.existsByName("Pets"));
        assertEquals(false, screen.isFinishing());
        name.setText("Vet");
        screen.onCustomMenuClick(null);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        CategoryVo vet = categories.findById(shadowOf(screen).getResultIntent().getLongExtra("categoryIdReturn", 0));
        assertEquals("Vet", vet.getName());
        assertEquals(2, vet.getDepth());
        assertEquals("Pets", categories.findById(vet.getParentId()).getName());
        controller.destroy(); // a finished page still takes later tests' "syncFinish" events until destroyed
    }
}
