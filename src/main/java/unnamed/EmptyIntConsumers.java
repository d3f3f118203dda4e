/*
 * Handlers that take a progress value, ignore it and return.
 */
package unnamed;

public class EmptyIntConsumers
{
    public static void reportError(int progress) {}

    public static void reportWarning(int progress) {}

    public static void reportInfo(int progress) {}

}
