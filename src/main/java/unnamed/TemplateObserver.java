/*
 * Adapts java.util.Observer to a typed callback: update forwards the argument to onTemplateChanged
 * only when it is a TemplateVo, and ignores null and every other type.
 */
package unnamed;

import com.beltezo.book.templatemarket.model.TemplateVo;

import java.util.Observable;
import java.util.Observer;

/**
 * 模板变更的观察者
 */
public abstract class TemplateObserver implements Observer {
    @Override
    public void update(Observable o, Object arg) {
        if (arg instanceof TemplateVo) {
            onTemplateChanged((TemplateVo) arg);
        }
    }

    public abstract void onTemplateChanged(TemplateVo vo);
}
