package unnamed;

import com.beltezo.model.AccountBookVo;

import java.io.File;

/**
 * Makes sure a book's folders are there before it syncs: its database folder and its photo
 * folder (getPhotoPath gives an unnamed book one and saves it).
 */
public class BookFolderPreparer {

    public static void prepare(AccountBookVo accountBook) {
        File bookDir = new File(accountBook.getFullStoragePath());
        if (!bookDir.exists()) {
            bookDir.mkdirs();
        }
        File photoDir = new File(accountBook.getPhotoPath());
        if (!photoDir.exists()) {
            photoDir.mkdirs();
        }
    }
}
