package unnamed;

/**
 * 支持换肤的组件
 */
public interface SkinChangeable {

    /**
     * The flag is passed through unchanged; implementations decide its meaning.
     */
    void changeSkin(boolean z);

    /**
     * 设置是否支持换肤
     */
    void setIsSupportChangeSkin(boolean z);
}
