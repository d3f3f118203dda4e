package unnamed;

import com.beltezo.bbs.biz.toutiao.model.ChannelVo;

/**
 * What the headline index page (TouTiaoIndexFragment) asks of its presenter: the cached channels,
 * the server's channel list, and saving the user's channels.
 */
public interface TouTiaoIndexPresenterContract {
    void loadIndexData();

    void loadChannelList(ChannelVo channelVo);

    void saveUserChannels(ChannelVo channelVo);
}
