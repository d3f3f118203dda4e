package unnamed;

import com.beltezo.model.invest.TransFilterVo;

/**
 * Hands the filter of a transaction list to the screen it opens next (batch edit, search, the
 * period lists): the caller sets it just before starting that screen, which reads it on create.
 */
public final class TransFilterHolder {

    private static final TransFilterHolder INSTANCE = new TransFilterHolder();

    private TransFilterVo filterVo;

    private TransFilterHolder() {
    }

    public static TransFilterHolder getInstance() {
        return INSTANCE;
    }

    public TransFilterVo getFilterVo() {
        return filterVo;
    }

    public void setFilterVo(TransFilterVo filterVo) {
        this.filterVo = filterVo;
    }

    /** The same filter under the names the list screens use. */
    public TransFilterVo getTransFilterVo() {
        return filterVo;
    }

    public void setFilter(TransFilterVo filterVo) {
        setFilterVo(filterVo);
    }

    public void setTransFilter(TransFilterVo filterVo) {
        setFilterVo(filterVo);
    }
}
