/*
 * Declares the injection method that fills an object's fields, as an ARouter ISyringe.
 */
package unnamed;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * 实现依赖注入功能
 */
public interface AutowiredInjector extends ISyringe {
    void inject(Object object);
}
