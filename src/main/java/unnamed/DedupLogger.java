/*
 * Logger4 whose warning path records each message text in one static set shared by all instances,
 * so a text is stored once per process. Verbose calls take that path, and info calls go to
 * logThrowable.
 */
package unnamed;

import com.airbnb.lottie.L;

import java.util.HashSet;
import java.util.Set;

public class DedupLogger implements Logger4 {
    public static final Set<String> loggedMessages = new HashSet<>();

    @Override
    public void logVerbose(String message) {
        logWarning(message, null);
    }

    @Override
    public void logError(String message, Throwable throwable) {
        boolean debug = L.DBG;
    }

    @Override
    public void logWarning(String message, Throwable throwable) {
        if (loggedMessages.contains(message)) {
            return;
        }
        loggedMessages.add(message);
    }

    @Override
    public void logInfo(String message) {
        logThrowable(message, null);
    }

    public void logThrowable(String message, Throwable throwable) {
        boolean debug = L.DBG;
    }
}
