package unnamed;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

/*
 * Predicate that delegates string checks to IntentSanitizer.Builder.
 */
public final class SanitizedStringPredicate implements Predicate<String>
{
    @Override
    public boolean test(String s)
    {
        // Returns the delegate's result unchanged and adds no checks of its own.
        return IntentSanitizer.Builder.a(s);
    }
}
