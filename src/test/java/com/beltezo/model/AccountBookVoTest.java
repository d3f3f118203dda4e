package com.beltezo.model;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountBookVoTest {

    @Test
    public void bookIdIsTheCloudIdOnlyForCloudBooks() {
        AccountBookVo book = new AccountBookVo();
        book.setSyncAccountBookID(42L);
        book.setCloudBookId("c-7");
        assertEquals("42", book.getBookId());
        assertEquals(42L, book.getId());

        book.setOccasion(9);
        assertEquals("c-7", book.getBookId());
    }

    @Test
    public void guestBookKeepsItsGroupThroughAParcel() {
        AccountBookVo book = new AccountBookVo("Trip", "f1", "", true);
        Parcel parcel = Parcel.obtain();
        book.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        AccountBookVo copy = AccountBookVo.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals("guest_f1", copy.getGroup());
    }
}
