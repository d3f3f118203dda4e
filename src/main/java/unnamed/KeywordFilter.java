/*
 * Reports itself checked when any non-empty exclude string fully matches a regex built from the
 * non-empty includes. An empty include set counts as checked, and an empty exclude set counts as
 * unchecked. matches works on copies of both lists, so removing empty entries leaves the stored
 * lists unchanged.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 关键字过滤。
 */
public class KeywordFilter extends NamedItem {
    /**
     * Both lists are kept by reference as passed in; isEnabled requires both to be non-null.
     */
    public List<String> excludes;
    public List<String> includes;

    public KeywordFilter(@NonNull List<String> includes,
                         @NonNull List<String> excludes) {
        this.includes = includes;
        this.excludes = excludes;
    }

    /**
     * 单个关键字和includes列表中任一个存在即可
     */
    public KeywordFilter(@NonNull List<String> includes, @NonNull String exclude) {
        this.includes = includes;
        this.excludes = new ArrayList<>(1);
        this.excludes.add(exclude);
    }

    @Override
    public boolean isEnabled() {
        return includes != null && excludes != null;
    }

    @Override
    public boolean isChecked() {
        return matches();
    }

    public final String buildPattern(@NonNull List<String> includes) {
        if (includes.isEmpty()) {
            return "";
        }
        // Includes are quoted and joined as a regex alternation, so ["ab","cd"] gives
        // \S*(\Qab\E|\Qcd\E)+\S*. Only text without whitespace can match.
        StringBuilder sb = new StringBuilder("\\S*(");
        for (String include : includes) {
            if (TextUtils.isEmpty(include)) {
                continue;
            }
            sb.append(Pattern.quote(include)).append("|");
        }
        // This drops the trailing "|". matches removes empty entries first, so at least one
        // alternative has been appended by this point.
        sb.deleteCharAt(sb.length() - 1).append(")+\\S*");
        return sb.toString();
    }

    public final void removeEmptyEntries(@NonNull Iterator<String> it) {
        while (it.hasNext()) {
            String item = it.next();
            if (TextUtils.isEmpty(item)) {
                it.remove();
            }
        }
    }

    public final boolean matches() {
        List<String> includes = new ArrayList<>();
        includes.addAll(this.includes);
        removeEmptyEntries(includes.iterator());

        List<String> excludes = new ArrayList<>();
        excludes.addAll(this.excludes);
        removeEmptyEntries(excludes.iterator());

        if (includes.isEmpty()) {
            return true;
        }
        if (excludes.isEmpty()) {
            return false;
        }
        String pattern = buildPattern(includes);
        // includes is non-empty at this point, so buildPattern returns a real pattern.
        if (TextUtils.isEmpty(pattern)) {
            return true;
        }
        for (String exclude : excludes) {
            // String.matches requires the whole string to match. With includes ["ab"], "xxabyy"
            // matches but "xx ab" does not.
            if (exclude.matches(pattern)) {
                return true;
            }
        }
        return false;
    }

}
