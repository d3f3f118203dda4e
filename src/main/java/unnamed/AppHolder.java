/*
 * Holds two static values: an AppHolder instance typed as Object, and a token that starts null.
 */
package unnamed;

public class AppHolder {
    public static Object instance = new AppHolder();
    public static String token = null;
}
