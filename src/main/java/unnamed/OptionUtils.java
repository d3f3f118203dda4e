/*
 * Static helpers that take a ReadableConfig, fetch its Config through getConfig and forward one
 * Config method each, passing arguments and results through unchanged. Each call re-reads
 * getConfig, so a config that returns a different object between calls is seen fresh every time.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.ReadableConfig;

import java.util.Set;

/**
 * Utils related to Option value of {@link Config}
 */
public final class OptionUtils {

    /**
     * Forwards the search prefix and matcher to Config.findOptions; the results reach the caller
     * only through the matcher.
     */
    public static void findOptions2(ReadableConfig self, @NonNull String valueStartsWith,
                                         @NonNull Config.OptionMatcher matcher) {
        self.getConfig().findOptions(valueStartsWith, matcher);
    }

    public static boolean containsOption2(ReadableConfig self, @NonNull Config.Option<?> valueIdentifier) {
        return self.getConfig().containsOption(valueIdentifier);
    }

    @NonNull
    public static Config.OptionPriority getOptionPriority2(ReadableConfig self, @NonNull Config.Option<?> valueIdentifier) {
        return self.getConfig().getOptionPriority(valueIdentifier);
    }

    @NonNull
    public static Set<Config.Option<?>> listOptions2(ReadableConfig self) {
        return self.getConfig().listOptions();
    }

    /**
     * Returns every priority at which the option is stored.
     */
    @NonNull
    public static Set<Config.OptionPriority> getPriorities2(ReadableConfig self, @NonNull Config.Option<?> valueIdentifier) {
        return self.getConfig().getPriorities(valueIdentifier);
    }

    /**
     * Unlike retrieveOptionOrDefault, no fallback value is supplied here.
     */
    @Nullable
    public static <ValueT> ValueT retrieveOption2(ReadableConfig self, @NonNull Config.Option<ValueT> valueIdentifier) {
        return self.getConfig().retrieveOption( valueIdentifier);
    }

    /**
     * Returns valueIfMissing when the option is absent, which may itself be null.
     */
    @Nullable
    public static <ValueT> ValueT retrieveOptionOrDefault(
            ReadableConfig self, @NonNull Config.Option<ValueT> valueIdentifier,
            @Nullable ValueT valueIfMissing) {
        return self.getConfig().retrieveOption(valueIdentifier, valueIfMissing);
    }

    /**
     * Reads the value stored at the given priority rather than the one the plain lookup would
     * pick.
     */
    @Nullable
    public static <ValueT> ValueT retrieveOptionWithPriority2(
            ReadableConfig self, @NonNull Config.Option<ValueT> valueIdentifier,
            @NonNull Config.OptionPriority priority) {
        return self.getConfig().retrieveOptionWithPriority(valueIdentifier, priority);
    }
}
