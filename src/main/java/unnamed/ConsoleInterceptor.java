package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

/**
 * Writes each call to the console as lines: "--> METHOD url", "<-- code message url (ms)".
 * Level 1 keeps just those; level 2 adds the headers, level 3 the bodies as well. A failed call
 * (IOException or an unsuccessful code) always gets its response body and is reported as a
 * network exception.
 */
public class ConsoleInterceptor implements Interceptor {

    public interface Console {
        void log(boolean isNetworkException, ArrayList<String> lines);
    }

    private static final long MAX_BODY = 64 * 1024;

    private final Console console;
    private int level = 1;

    public ConsoleInterceptor(Console console) {
        this.console = console;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        ArrayList<String> lines = new ArrayList<>();
        lines.add("--> " + request.method() + " " + request.url());
        if (level >= 2) {
            lines.add(request.headers().toString());
        }
        if (level >= 3 && request.body() != null) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            lines.add(buffer.readUtf8());
        }
        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            lines.add("<-- HTTP FAILED: " + e);
            console.log(true, lines);
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        lines.add("<-- " + response.code() + " " + response.message() + " " + response.request().url() + " (" + tookMs + "ms)");
        if (level >= 2) {
            lines.add(response.headers().toString());
        }
        boolean failed = !response.isSuccessful() && response.code() != 304;
        if ((failed || level >= 3) && response.body() != null) {
            lines.add(response.peekBody(MAX_BODY).string());
        }
        console.log(failed, lines);
        return response;
    }
}
