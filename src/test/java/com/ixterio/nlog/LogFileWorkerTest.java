package com.ixterio.nlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The action log's files on disk, as a flush rolls them for upload. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogFileWorkerTest {

    @Test
    public void flushKeepsTheNewestTwentyLogs() throws Exception {
        // LogFileWorker: past 20 files the cleanup deleted the newest logs instead of the oldest.
        LogFileWorker worker = new LogFileWorker(RuntimeEnvironment.getApplication());
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "n_action_log_dir");
        for (int i = 0; i < 21; i++) {
            File log = new File(dir, "m_" + i + ".0.log");
            try (FileWriter w = new FileWriter(log)) { w.write("line " + i); }
            log.setLastModified(System.currentTimeMillis() - (i + 1) * 60_000L);
        }
        List<String> names = new ArrayList<>();
        for (File f : worker.flushLogFile()) names.add(f.getName());
        assertEquals(20, names.size());
        assertTrue(names.toString(), names.contains("m_0.0.0.upload") && !names.contains("m_20.0.0.upload"));
    }
}
