package unnamed;

/**
 * 实现依赖注入功能
 */
public interface AutowiredInjector {
    /**
     * Injects dependencies into the given object.
     */
    void inject(Object object);
}
