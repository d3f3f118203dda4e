package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Format checks for what users type as an account: mainland mobile numbers, e-mail addresses, urls.
 */
public class PhoneValidator {
    /** 11 digits starting with 1. */
    public static final Pattern PHONE_PATTERN = Pattern.compile("^1\\d{10}$");
    public static final Pattern EMAIL_PATTERN = Pattern.compile("^[A-Za-z0-9._%+\\-]+@[A-Za-z0-9.\\-]+\\.[A-Za-z]{2,}$");
    public static final Pattern URL_PATTERN = Pattern.compile("^(https?|ftp)://[^\\s/$.?#].[^\\s]*$", Pattern.CASE_INSENSITIVE);

    public static boolean matchesRegex(CharSequence input, String regex) {
        return input != null && Pattern.matches(regex, input);
    }

    public static boolean isValid(CharSequence phone) {
        return phone != null && PHONE_PATTERN.matcher(phone).matches();
    }

    public static boolean isPhoneNumber(CharSequence phone) {
        return isValid(phone);
    }

    public static boolean isMobileNumber(CharSequence phone) {
        return isValid(phone);
    }

    public static boolean isValidPhone(CharSequence phone) {
        return isValid(phone);
    }

    public static boolean isEmail(CharSequence email) {
        return email != null && EMAIL_PATTERN.matcher(email).matches();
    }

    public static boolean isValidEmail(CharSequence email) {
        return isEmail(email);
    }

    public static boolean isUrl(CharSequence url) {
        return url != null && URL_PATTERN.matcher(url).matches();
    }

    /**
     * The url without the named query parameters; the others keep their order.
     */
    public static String removeQueryParams(String url, String[] names) {
        if (TextUtils.isEmpty(url) || names == null || names.length == 0) {
            return url;
        }
        Uri uri = Uri.parse(url);
        if (uri.getQuery() == null) {
            return url;
        }
        List<String> removed = Arrays.asList(names);
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String name : uri.getQueryParameterNames()) {
            if (removed.contains(name)) {
                continue;
            }
            for (String value : uri.getQueryParameters(name)) {
                builder.appendQueryParameter(name, value);
            }
        }
        return builder.build().toString();
    }
}
