package unnamed;

import com.beltezo.model.IdentificationVo;

/**
 * The identification field stays null until assigned.
 */
public class IdentificationItem extends IndexedText {

    /**
     * 身份证明信息
     */
    public IdentificationVo identification;
}
