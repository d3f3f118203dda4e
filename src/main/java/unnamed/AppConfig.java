/*
 * Lazily creates one shared AppConfig on the first getInstance call and reports a fixed version
 * number, 5.
 */
package unnamed;

public class AppConfig {
    public static final String CONFIG_NAME = PhotoDirectories.getTemplateDir() + java.io.File.separator;

    public static volatile AppConfig instance;

    public static AppConfig getInstance() {
        if (instance == null) {
                instance = new AppConfig();
        }

        return instance;
    }

      public int getVersion() {
        return 5;
    }
  }
