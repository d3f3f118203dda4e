package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.MutableOptionsBundle;
import androidx.camera.core.impl.OptionsBundle;

public final class CameraConfigs2 {

    /**
     * Determines if both option priorities force a value.
     *
     * @param c1 the first priority
     * @param c2 the second priority
     */
    public static boolean areBothForced(@NonNull Config.OptionPriority c1, @NonNull Config.OptionPriority c2) {
        return (c1 == Config.OptionPriority.ALWAYS_OVERRIDE && c2 == Config.OptionPriority.ALWAYS_OVERRIDE)
                || (c1 == Config.OptionPriority.REQUIRED && c2 == Config.OptionPriority.REQUIRED);
    }

    /**
     * Merges two {@link Config} objects.
     *
     * @return the merged Config
     */
    @NonNull
    public static Config mergeConfigs(@Nullable Config first, @Nullable Config secondary) {

        if (first == null && secondary == null) {
            return OptionsBundle.emptyBundle();
        }

        MutableOptionsBundle bundle =
                secondary != null ? MutableOptionsBundle.from(secondary)
                        : MutableOptionsBundle.create();

        if (first != null) {
            for (Config.Option<?> option : first.listOptions()) {
                @SuppressWarnings("unchecked") // Options and values are from the same source so will have same types.
                        Config.Option<Object> objectOpt = (Config.Option<Object>) option;
                bundle.insertOption(objectOpt, first.getOptionPriority(option),
                        first.retrieveOption(objectOpt));
            }
        }

        return OptionsBundle.from(bundle);
    }

}
