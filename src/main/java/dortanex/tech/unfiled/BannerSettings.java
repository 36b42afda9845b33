package dortanex.tech.unfiled;

/**
 * Settings applied to banner waterfalls at load.
 */
public class BannerSettings {
    private BannerSettings() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        public BannerSettings build() {
            return new BannerSettings();
        }
    }
}
