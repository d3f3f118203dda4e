package unnamed;

/**
 * How TemplateManager installs templates: whether it installs and checks for updates by itself,
 * whether an install runs in the background, and whether it shows its progress. All are on unless a
 * caller turns them off.
 */
public final class TemplateInstallConfig {
    public final boolean autoInstall;
    public final boolean checkUpdate;
    public final boolean asyncInstall;
    public final boolean showProgress;

    TemplateInstallConfig(Builder builder) {
        this.autoInstall = builder.autoInstall;
        this.checkUpdate = builder.checkUpdate;
        this.asyncInstall = builder.asyncInstall;
        this.showProgress = builder.showProgress;
    }

    public static class Builder {
        boolean autoInstall = true;
        boolean checkUpdate = true;
        boolean asyncInstall = true;
        boolean showProgress = true;

        public Builder setAutoInstall(boolean autoInstall) {
            this.autoInstall = autoInstall;
            return this;
        }

        public Builder setCheckUpdate(boolean checkUpdate) {
            this.checkUpdate = checkUpdate;
            return this;
        }

        public Builder setAsyncInstall(boolean asyncInstall) {
            this.asyncInstall = asyncInstall;
            return this;
        }

        public Builder setShowProgress(boolean showProgress) {
            this.showProgress = showProgress;
            return this;
        }

        public TemplateInstallConfig build() {
            return new TemplateInstallConfig(this);
        }
    }

    /** The builder under the name some callers use. */
    public static class Builder2 extends Builder {
    }
}
