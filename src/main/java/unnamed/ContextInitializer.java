package unnamed;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * A single callback that hands a Context to the implementation. The router creates every
 * provider as its IProvider, so this is one.
 */
public interface ContextInitializer extends IProvider {
    void init(Context context);
}
