/*
 * Checks strings against XML naming rules one character at a time, using XmlChars for the
 * per-character tests. Null or empty input is rejected by every check.
 */
package unnamed;

public class XmlNameValidator
{
    /**
     * The first character must pass the name-start test or be '_' or ':'; every later character
     * must pass the name-character test.
     */
    public static boolean isXmlName(String str)
    {
        if(str == null || str.length() == 0)
        {
            return false;
        }
        char nameStartChar = str.charAt(0);
        if(!XmlChars.isNameStartChar(nameStartChar) && nameStartChar != '_' && nameStartChar != ':')
        {
            return false;
        }
        int length = str.length();
        for(int i = 1; i < length; i++)
        {
            if(!XmlChars.isNameChar(str.charAt(i)))
            {
                return false;
            }
        }
        return true;

    }

    /**
     * Unlike isXmlName, the first character only needs to pass the name-character test.
     */
    public static boolean isNmtoken(String str)
    {
        if(str == null || str.length() == 0)
        {
            return false;
        }
        int length = str.length();
        for(int i = 0; i < length; i++)
        {
            if(!XmlChars.isNameChar(str.charAt(i)))
            {
                return false;
            }
        }
        return true;

    }

    /**
     * ':' is not accepted as a first character, and later characters use the stricter NC
     * name-character test.
     */
    public static boolean isSimpleNcName(String str)
    {
        if(str == null || str.length() == 0)
        {
            return false;
        }
        char nameStartChar = str.charAt(0);
        if(!XmlChars.isNameStartChar(nameStartChar) && nameStartChar != '_')
        {
            return false;
        }
        int length = str.length();
        for(int i = 1; i < length; i++)
        {
            if(!XmlChars.isNcNameChar(str.charAt(i)))
            {
                return false;
            }
        }
        return true;

    }
    /**
     * Accepts XML names containing no ':', so "a:b" is rejected while "a_b" can pass.
     */
    public static boolean isNcName(String str)
    {
        if(!isXmlName(str))
        {
            return false;
        }
        return str.indexOf(':') < 0;
    }
}
