/*
 * Holds the extension part of a locale tag: a sorted map from lower-case key characters to
 * CharTagPair values, plus the languageTag string rendered from it. The map-taking constructor
 * lower-cases field keys and values, normalises private-use values, gathers Unicode attributes and
 * keywords into a UnicodeLocaleExtension under 'u', then renders the string with buildTag. equals,
 * hashCode and toString work from languageTag alone, so two tags are equal exactly when their
 * rendered strings match. The lookup methods lower-case the key they receive before reading the
 * map.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.TreeSet;

public class LocaleTag {

    /**
     * Shared unmodifiable map for tags with no extensions, so nothing may be put into extensions
     * once it holds this value.
     */
    public static final SortedMap<Character, CharTagPair> EMPTY_EXTENSIONS = Collections.unmodifiableSortedMap(new TreeMap<Character, CharTagPair>());
    public static final LocaleTag ROOT;
    static
    {
        // ROOT gets the same empty string and shared empty map that the constructor produces for
        // empty input.
        ROOT = new LocaleTag();
        ROOT.languageTag = "";
        ROOT.extensions = EMPTY_EXTENSIONS;
    }

    public static final LocaleTag JAPANESE_CALENDAR;
    static
    {
        JAPANESE_CALENDAR = new LocaleTag();
        // languageTag is written by hand here instead of through buildTag, so it and the map must
        // be kept in step manually; equality looks only at the string.
        JAPANESE_CALENDAR.languageTag = "u-ca-japanese";
        JAPANESE_CALENDAR.extensions  = new TreeMap<Character, CharTagPair>();
        JAPANESE_CALENDAR.extensions.put('u', UnicodeLocaleExtension.JAPANESE_CALENDAR);
    }


    public static final LocaleTag THAI_NUMERALS;
    static
    {
        THAI_NUMERALS = new LocaleTag();
        // Same hand-written pattern as JAPANESE_CALENDAR above.
        THAI_NUMERALS.languageTag = "u-nu-thai";
        THAI_NUMERALS.extensions  = new TreeMap<Character, CharTagPair>();
        THAI_NUMERALS.extensions.put('u', UnicodeLocaleExtension.THAI_NUMERALS);
    }


    public String languageTag;
    public SortedMap<Character, CharTagPair> extensions;

    /**
     * Leaves both fields null, so callers must set languageTag themselves, as equals, hashCode and
     * toString read it.
     */
    public LocaleTag()
    { }

    public LocaleTag(Map<LocaleTagParser.LocaleKey, String> fields,
                      Set<LocaleTagParser.LocaleExtensionKey> attributes, Map<LocaleTagParser.LocaleExtensionKey, String> keywords)
    {
        // Null and empty inputs count the same; when all three are absent the shared empty map and
        // empty string are used.
        boolean hasFields = fields != null && fields.size() > 0;
        boolean hasAttributes = attributes != null && attributes.size() > 0;
        boolean hasKeywords = keywords != null && keywords.size() > 0;

        if (!hasFields && !hasAttributes && !hasKeywords)
        {
            this.extensions = EMPTY_EXTENSIONS;
            this.languageTag = "";
            return;
        }

        this.extensions = new TreeMap<Character, CharTagPair>();
        if (hasFields)
        {
            for (Map.Entry<LocaleTagParser.LocaleKey, String> entry : fields.entrySet())
            {
                char key = StringUtils.toLowerChar(entry.getKey().getKey());
                String value = entry.getValue();
                // A private-use value goes through normalizeValue first, and a null result drops
                // that field instead of storing it.
                if (LocaleChars.isPrivateUse(key))
                {
                    value = LocaleTagParser.normalizeValue(value);
                    if (value == null) continue;
                }
                // Key and value are both stored lower-case, which is why the getters lower-case
                // the key they are given.
                CharTagPair extension = new CharTagPair(key,StringUtils.toLowerString(value));
                this.extensions.put(key, extension);
            }
        }

        UnicodeLocaleExtension unicodeExtension = null;
        if (hasAttributes || hasKeywords)
        {
            // Attributes go into a TreeSet and keywords into a TreeMap, both lower-cased, so
            // neither order nor case depends on the input.
            TreeSet<String> localeAttributes = null;
            TreeMap<String, String> localeKeywords = null;

            if (hasAttributes)
            {
                localeAttributes = new TreeSet<String>();
                for (LocaleTagParser.LocaleExtensionKey attribute : attributes)
                {
                    localeAttributes.add(StringUtils.toLowerString(attribute.getKey()));
                }
            }
            if (hasKeywords)
            {
                localeKeywords = new TreeMap<String, String>();
                for (Map.Entry<LocaleTagParser.LocaleExtensionKey, String> keyword : keywords.entrySet())
                {
                    localeKeywords.put(StringUtils.toLowerString(keyword.getKey().getKey()), StringUtils.toLowerString(keyword.getValue()));
                }
            }
            unicodeExtension = new UnicodeLocaleExtension(localeAttributes, localeKeywords);
            // Put after the field loop, so it replaces any entry the fields placed under 'u'.
            this.extensions.put('u', unicodeExtension);
        }

        // The map can still be empty when every field was private-use and normalised to null; that
        // case falls back to the same empty state as no input.
        if (this.extensions.size() == 0) {
            this.extensions = EMPTY_EXTENSIONS;
            this.languageTag = "";
        }
        else
        {
            this.languageTag = buildTag(this.extensions);
        }

    }

    public static boolean isValidKeyChar(char c)
    {
        return LocaleChars.isAlphanumeric(c) || LocaleChars.isPrivateUse(c);
    }


    public static boolean isValidUnicodeValue(String value)
    {
        return UnicodeLocaleExtension.isValidValue(value);
    }

    /**
     * Walks the map in key order, joining the string form of each non-private-use extension with
     * hyphens, and holds the private-use one back to append last. With entries under 'a' and 'u'
     * plus one private-use key, the result is the 'a' part, then 'u', then the private-use part.
     * If several keys are private-use, only the last one in key order is appended.
     */
    public static String buildTag(SortedMap<Character, CharTagPair> tags)
    {
        StringBuilder sb = new StringBuilder();
        CharTagPair privExt = null ;
        for (Map.Entry<Character, CharTagPair> entry : tags.entrySet()) {
            char c = entry.getKey();
            CharTagPair ext = entry.getValue();
            if (LocaleChars.isPrivateUse(c)) {
                privExt = ext;
            }
            else {
                if (sb.length() > 0) {
                    sb.append("-");
                }
                sb.append(ext);
            }
        }

        if (privExt != null) {
            if (sb.length() > 0) {
                sb.append("-");
            }
            sb.append(privExt);
        }
        return sb.toString();
    }


    public CharTagPair getExtension(Character key)
    {
        return this.extensions.get(StringUtils.toLowerChar(key));
    }


    public String getExtensionValue(Character key)
    {
        CharTagPair ext =  this.extensions.get(StringUtils.toLowerChar(key));
        if (ext == null) {
            return null;
        }
        return ext.getValue();
    }


    /**
     * Read-only view of the live key set: callers cannot add or remove keys through it.
     */
    public Set<Character> getKeys()
    {
        return Collections.unmodifiableSet(this.extensions.keySet());
    }


    public Set<String> getUnicodeAttributes()
    {
        // Gives an empty set rather than null when there is no 'u' entry, unlike
        // getUnicodeKeywordType, which returns null then.
        UnicodeLocaleExtension ext = (UnicodeLocaleExtension)this.extensions.get('u');
        if (ext == null) {
            return Collections.emptySet();
        }
        return ext.getAttributes();
    }


    public Set<String> getUnicodeKeywords()
    {
        UnicodeLocaleExtension ext = (UnicodeLocaleExtension)this.extensions.get('u');
        if (ext == null) {
            return Collections.emptySet();
        }
        return ext.getKeywords();
    }


    @Override
    public boolean equals(Object other)
    {
        if (this == other) {
            return true ;
        }
        if (! (other instanceof LocaleTag)) {
            return false;
        }
        LocaleTag otherTag = (LocaleTag)other;

        // Compares the rendered string only, consistent with hashCode below.
        return this.languageTag.equals(otherTag.languageTag);
    }


    public String getUnicodeKeywordType(String keyword)
    {
        UnicodeLocaleExtension ext = (UnicodeLocaleExtension)this.extensions.get('u');
        if (ext == null) {
            return null;
        }
        return ext.getKeywordType(StringUtils.toLowerString(keyword));
    }


    @Override
    public int hashCode() {
        return this.languageTag.hashCode();
    }


    @Override
    public String toString() {
        return this.languageTag;
    }
}
