package unnamed;

/**
 * Base type of default settings; it declares no members.
 */
public class BaseSettings {
}
