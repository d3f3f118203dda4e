package unnamed;

import com.beltezo.bbs.biz.toutiao.model.ChannelVo;

/**
 * The headline index page (TouTiaoIndexFragment) as TouTiaoIndexPresenterImpl drives it.
 */
public interface TouTiaoIndexView {
    void setPresenter(TouTiaoIndexPresenterContract presenter);

    void showLoading();

    void hideLoading();

    /** The channels to show (cached, or empty). */
    void onChannelsLoaded(ChannelVo channelVo);

    /** The channel list changed: rebuild the pages. */
    void onChannelsChanged();

    void showNoNetwork();

    void hideNoNetwork();
}
