package unnamed;

import com.beltezo.book.db.model.SuperTransTemplateConfig;
import com.beltezo.model.invest.TransFilterVo;

/**
 * 交易过滤控制器
 */
public interface TransFilterController extends Startable {

    /**
     * Paired with getFilter.
     */
    public void setFilter(TransFilterVo filter);
    /**
     * 获取交易过滤条件
     */
    public TransFilterVo getFilter();
    
    void setPosition(int position);
    
    /**
     * 是否有下一个交易数据
     */
    public boolean hasNext();
    /**
     * 获取过滤条件对应交易的个数
     */
    public int getCount();
    
    /**
     * 指定交易流水数据哪个section的配置数据
     */
    void applyTemplate(SuperTransTemplateConfig.SectionConfig sectionConfig);
    
    /**
     * 返回交易数据对应的交易流水模板
     */
    public SuperTransTemplateConfig getTemplateConfig();

    public long getDuration();

    public void onNext();

    /** The board's filter-toolbar flag (the implementers read their chart settings). */
    boolean isRunning();

    /** The board's bottom-toolbar flag. */
    boolean isCancelled();

    /** Re-reads the template and recomputes the board from the loaded transactions (after a template edit). */
    void onStop();

    void onDestroy();

    /** Steps to the previous period (the pages' onNext steps to the next). */
    void onStart();

    /** The top board's chart-selected flag, which setLoading sets. */
    boolean isPaused();

    public void setEnabled(boolean enable);

    long getTransactionId();

    /**
     * Sets the flag that isPaused reports (the top board's chart-selected flag).
     */
    void setLoading(boolean isLoading);
}
