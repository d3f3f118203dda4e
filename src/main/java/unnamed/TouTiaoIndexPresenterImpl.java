package unnamed;

import io.reactivex.functions.Function;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;
import com.beltezo.bbs.biz.toutiao.model.ChannelItem;
import com.beltezo.bbs.biz.toutiao.model.ChannelVo;
import com.beltezo.bbs.biz.toutiao.model.RequestResult;

import java.util.List;

public class TouTiaoIndexPresenterImpl extends SignedParamsBuilder implements TouTiaoIndexPresenterContract {
    public ArticleApi channelService;
    public TouTiaoIndexView view;

    /**
     * Registers itself with the view on construction.
     */
    public TouTiaoIndexPresenterImpl(TouTiaoIndexView view) {
        this.view = view;
        channelService = ApiClient.getInstance().createService(ArticleApi.class);

        view.setPresenter(this);
    }

    public void loadIndexData() {
        view.showLoading();

        // Loads viewed ids and the cached channels at subscription time, on the schedulers from
        // applySchedulers.
        addDisposable(Observable.create(new ObservableOnSubscribe<ChannelVo>() {
            @Override
            public void subscribe(ObservableEmitter<ChannelVo> emitter) throws Exception {
                try {
                    ViewedIdManager.getInstance().loadViewedId();
                    ChannelVo channelVo = ForumCacheHelper.getChannelVo();
                    emitter.onNext(channelVo);
                    emitter.onComplete();
                } catch (Exception e) {
                    LogHelper.logCaught("社区", "base", "TouTiaoIndexPresenter", e);
                    // Skipped after disposal, so a failure is not emitted to a gone subscriber.
                    if (!emitter.isDisposed()) {
                        emitter.onError(e);
                    }
                }
            }
        }).compose(applySchedulers()).subscribe(new ThrowingConsumer<ChannelVo>() {
            @Override
            public void accept(ChannelVo channelVo) throws Exception {
                if (channelVo != null) {
                    view.hideLoading();
                    view.onChannelsLoaded(channelVo);
                } else {
                    // With no cache, an empty ChannelVo is shown instead.
                    view.onChannelsLoaded(new ChannelVo());
                }
            }
        }, new ThrowingConsumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                LogHelper.logCaught("社区", "base", "TouTiaoIndexPresenter", e);
                view.onChannelsLoaded(new ChannelVo());

                view.hideLoading();
            }
        }));
    }

    public final void setUserChannels(ChannelVo channelVo, List<ChannelItem> channelItems) {
        // Does nothing for an empty list or a missing target, so existing channels are kept.
        if (CollectionUtilsKt.isEmptyCollection(channelItems) || channelVo == null) {
            return;
        }

        boolean isOtherConfigShown = FinanceBmsHelper.isOtherConfigShown();
        // When the other config is hidden, the two restricted titles are removed from the passed
        // list itself before it is assigned.
        if (!isOtherConfigShown) {
            removeRestrictedChannels(channelItems);
        }

        channelVo.userChannels = channelItems;
    }

    public final void removeRestrictedChannels(List<ChannelItem> channelItems) {
        // Iterates backwards so removing index i does not shift items not yet checked.
        for (int i = channelItems.size() - 1; i >= 0; i--) {
            String title = channelItems.get(i).name;
            if ("网贷投资".equals(title) || "基金".equals(title)) {
                channelItems.remove(i);
            }
        }
    }

    //get channel again
    public void loadChannelList(final ChannelVo channelVo) {
        // The loading indicator shows only when no channels are displayed yet.
        if (channelVo != null && CollectionUtilsKt.isEmptyCollection(channelVo.userChannels)) {
            view.showLoading();
        }

        addDisposable(channelService.getChannels(ApiUrlConfig.getInstance().getToutiaoCategoryUrl(), buildSignedParams())
                .map(new Function<RequestResult<ChannelItem>, List<ChannelItem>>() {
                    @Override
                    public List<ChannelItem> apply(RequestResult<ChannelItem> channelItemRequestResult) throws Exception {
                        return channelItemRequestResult.getData();
                    }
                })
                .compose(applySchedulers()).subscribe(new ThrowingConsumer<List<ChannelItem>>() {
                    @Override
                    public void accept(List<ChannelItem> channelItems) throws Exception {
                        view.hideLoading();
                        // An empty response keeps existing channels; the empty state shows only if
                        // there were none.
                        if (CollectionUtilsKt.isNotEmptyCollection(channelItems)) {
                            setUserChannels(channelVo, channelItems);
                            view.onChannelsChanged();

                            view.hideNoNetwork();
                        } else if (channelVo != null && CollectionUtilsKt.isEmptyCollection(channelVo.userChannels)) {
                            // empty data
                            view.showNoNetwork();
                        }
                    }
                }, new ThrowingConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogHelper.logCaught("社区", "base", "TouTiaoIndexPresenter", throwable);
                        view.hideLoading();
                        // On error, existing channels stay as they are; the empty state shows only
                        // when none exist.
                        if (channelVo != null && CollectionUtilsKt.isEmptyCollection(channelVo.userChannels)) {
                            // empty data
                            view.showNoNetwork();
                        }
                    }
                }));
    }

    public void saveUserChannels(final ChannelVo channelVo) {
        // Fire-and-forget on the IO scheduler; nothing is emitted or reported back.
        Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter e) throws Exception {
                ForumCacheHelper.saveChannelVo(channelVo);
                ViewedIdManager.getInstance().persistViewedId();
            }
        }).subscribeOn(Schedulers.getIo()).subscribe(new ThrowingConsumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
            }
        }, new ThrowingConsumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogHelper.logCaught("社区", "base", "TouTiaoIndexPresenter", throwable);
            }
        });
    }
}
