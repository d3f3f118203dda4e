package com.beltezo.bbs.biz.forum.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.bbs.R;
import com.beltezo.bbs.biz.forum.fragment.ForumIndexOtherFragment;
import com.beltezo.model.AccountBookVo;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AccountBookManager;

/**
 * The forum. In a plain book the forum's index page opens (forum fragment, titled); in a shop book the
 * forum is not offered and the page closes at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BBSActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void forumInAPlainBookNotInAShopBook() throws Exception {
        Application app = JobStart.withRouter();
        AccountBookVo book = new AccountBookVo();
        book.setAccountBookFolder("forum_book");
        AccountBookManager.getInstance().setCurrentBook(book);
        BBSActivity forum = pages.keep(Robolectric.buildActivity(BBSActivity.class)).setup().get();
        assertFalse(forum.isFinishing());
        assertTrue(forum.getSupportFragmentManager().findFragmentById(R.id.frag_container) instanceof ForumIndexOtherFragment);
        assertTrue(forum.forumFragment.getArguments().getBoolean("is_forum_frag"));
        assertEquals(app.getString(R.string.bbs_common_res_id_56), forum.forumFragment.pageTitle);

        AccountBookVo shop = new AccountBookVo();
        shop.setAccountBookFolder("forum_shop_book");
        AccountBookVo.setOccasion(shop, 5); // a beauty shop book
        AccountBookManager.getInstance().setCurrentBook(shop);
        assertTrue(pages.keep(Robolectric.buildActivity(BBSActivity.class)).setup().get().isFinishing());
    }
}
