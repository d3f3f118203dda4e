/*
 * Adapts a fixed string to the BottomBoardLoader interface, so each load call returns the value
 * given at construction, unchanged.
 */
package unnamed;

import com.beltezo.biz.main.bottomboard.loader.BottomBoardLoader;

public class ConstantLoader implements BottomBoardLoader<String> {

    private final String value;

    public ConstantLoader(String value) {
        this.value = value;
    }

    @Override
    public String load() {
        return value;
    }
}
