/*
 * Entry points that build a new TransferRunner on each call and run it with the context, database
 * directory, os string and options. start passes null for both os and the options. The nested
 * interfaces describe file operations, options and a preparation callback that receives the
 * runner.
 */
package unnamed;

import android.content.Context;

import java.io.File;

public class DbTransfer {

    public static void start(Context context, String dbDir) {
        startWithOptions(context, dbDir, null, null);
    }

    public static void startWithOptions(Context context, String dbDir, String os, TransferOptions o) {
        TransferRunner runner = new TransferRunner();
        runner.run(context, dbDir, os, o);
    }

    public interface TransferOps {
        public String[] listNames();

        public void delete(String file);

        public String resolvePath(String file);

        public String readText(String file);

        public void writeText(String text);
    }

    public interface TransferOptions {
    }

    public interface TransferCallback {

        void onPrepare(Context context, String[] list, String folder,
                       File start, TransferRunner ops);

    }
}
