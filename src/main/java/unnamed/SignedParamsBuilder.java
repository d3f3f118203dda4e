package unnamed;

import com.beltezo.bbs.card.HiddenBoardDataHelper;

import java.util.Map;

/**
 * A presenter of the community's headline lists: its requests carry the community servers' signed
 * common parameters (the ones HiddenBoardDataHelper builds for the same servers).
 */
public class SignedParamsBuilder extends BasePresenter {

    public Map<String, Object> buildSignedParams() {
        return HiddenBoardDataHelper.getInstance().buildCommonParams();
    }
}
