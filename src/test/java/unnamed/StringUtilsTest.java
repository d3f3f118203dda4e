package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringUtilsTest {

    @Test
    public void ignoreCaseFoldsOnlyAsciiLetters() {
        assertTrue(StringUtils.equalsIgnoreCase("Abc", "aBC"));
        assertFalse(StringUtils.equalsIgnoreCase("\u00c9", "\u00e9"));
        assertFalse(StringUtils.equalsIgnoreCase("ab", "abc"));
        assertTrue(StringUtils.equalsIgnoreCase(null, null));
        assertEquals(0, StringUtils.compareIgnoreCase("x", "X"));
        assertTrue(StringUtils.compareIgnoreCase("B", "a") > 0);
    }
}
