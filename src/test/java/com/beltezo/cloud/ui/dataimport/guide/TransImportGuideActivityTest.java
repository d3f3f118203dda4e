package com.beltezo.cloud.ui.dataimport.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.cloud.ui.dataimport.ImportParseResult;
import com.beltezo.cloud.ui.dataimport.confirm.TransImportConfirmActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A bill file picked on the import guide is uploaded; once the server has parsed it, the confirm page opens
 * with that import. A file of the wrong kind is refused before any upload; a file the server can't parse is
 * reported with the server's reason.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TransImportGuideActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    private final List<String> asked = new ArrayList<>();

    @After
    public void realServers() {
        JobStart.realServers();
    }

    /** The phone's document picker: files by name, as the picker hands them back. */
    public static class PickedFiles extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] { OpenableColumns.DISPLAY_NAME });
            cursor.addRow(new Object[] { uri.getLastPathSegment() });
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            File file = new File(getContext().getCacheDir(), uri.getLastPathSegment());
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write("交易时间,金额\n2026-12-17,25.00\n".getBytes());
            } catch (IOException e) {
                throw new java.io.FileNotFoundException(e.getMessage());
            }
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private TransImportGuideActivity guide(String parseStatus) throws Exception {
        JobStart.withRouter();
        JobStart.servers(request -> {
            String path = request.url().encodedPath();
            asked.add(path);
            if (path.endsWith("/app/import/request")) {
                return "{\"status\":\"OK\",\"import_id\":\"imp-1\",\"book_id\":\"cb-import-guide-book\"}";
            }
            if (path.endsWith("/import/tag/confirm")) {
                return "PARSE_FAILED".equals(parseStatus)
                        ? "{\"import_id\":\"imp-1\",\"status\":\"PARSE_FAILED\",\"remark\":\"no bill rows\"}"
                        : "{\"import_id\":\"imp-1\",\"status\":\"" + parseStatus + "\",\"confirm_detail\":{\"member_confirm_list\":[]}}";
            }
            return "{}";
        });
        JobStart.cloudBook("cb-import-guide-book", "Home");
        Robolectric.setupContentProvider(PickedFiles.class, "picked.files");
        return pages.keep(Robolectric.buildActivity(TransImportGuideActivity.class)).setup().get();
    }

    private static void pick(TransImportGuideActivity guide, String name) {
        guide.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://picked.files/" + name)));
    }

    @Test
    public void parsedFileOpensTheConfirmPage() throws Exception {
        TransImportGuideActivity page = guide("PARSED");
        pick(page, "wechat_bill.csv");
        assertTrue(JobStart.await(page::isFinishing));
        Intent confirm = shadowOf(page).getNextStartedActivity();
        assertEquals(TransImportConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        ImportParseResult result = confirm.getParcelableExtra("extra_key_import_parse_result");
        assertEquals("imp-1", result.getImportId());
    }

    @Test
    public void wrongKindIsRefusedAndUnparsedFileReported() throws Exception {
        TransImportGuideActivity page = guide("PARSE_FAILED");
        pick(page, "wechat_bill.txt");
        assertEquals("请上传CSV文件", JobStart.toast());
        assertTrue(asked.toString(), asked.stream().noneMatch(p -> p.endsWith("/app/import/request")));

        pick(page, "wechat_bill.csv");
        assertEquals("no bill rows", JobStart.awaitToast("no bill rows"));
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
