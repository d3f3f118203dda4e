/*
 * Runs the home page card list: views are looked up, a RecyclerView is wired to MainPageViewModel,
 * and two 350 ms animators slide a load-result bar and the list in and out together. Card lists
 * from the view model replace the adapter's items, while a pinned ad card fetched through the view
 * model is inserted, replaced or removed in the adapter's item list directly. Load results arrive
 * through onLoadFinished, which starts a 300 ms timer whose callback runs the show or hide
 * animator depending on success. The timer disposable and the forever observer are shared fields
 * released in onDestroyView.
 */
package com.beltezo.biz.main.v12;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltezo.R;
import com.beltezo.base.ui.BaseFragment;
import com.beltezo.biz.adrequester.response.ConfigBeanV2;
import com.beltezo.biz.main.v12.bottomboard.HomePageAdapterV12;
import com.beltezo.biz.main.v12.viewmodel.MainPageViewModel;
import com.beltezo.biz.main.v12.widget.MainLoadHeader;
import com.beltezo.helper.BottomBoardAdHelper;
import com.beltezo.vendor.router.MRouter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.AccountBookActions;
import unnamed.AdsBoardData;
import unnamed.BaseApplication;
import unnamed.BaseCard;
import unnamed.ContextDimensionsKt;
import unnamed.LogHelper;
import unnamed.NetworkUtils2;
import io.reactivex.Observable;
import unnamed.OnSelectListener;
import unnamed.SchedulerProvider;
import unnamed.Suspendable;
import unnamed.ThrowingConsumer;
import unnamed.TypeThreeItem;
import kotlin.Unit;
import io.reactivex.disposables.Disposable;
import unnamed.RefreshLayout;

/**
 * pause and resume below come from Suspendable and do nothing but change loadResultLayout's
 * visibility.
 */
public class MainFragment extends BaseFragment implements Suspendable {

    public BottomBoardAdHelper adHelper; //底部广告 helper

    public MainPageViewModel viewModel;
    public HomePageAdapterV12 adapter;

    /**
     * It is attached with observeForever, so it must be removed by hand, which onDestroyView does.
     */
    public Observer<Integer> itemChangeObserver; //用来监听卡片的变化

    public RecyclerView recyclerView;  //首页卡片等列表

    public SmartRefreshLayout refreshLayout; //下拉刷新

    public MainLoadHeader loadHeader;
    public ConstraintLayout loadResultLayout;
    public TextView loadResultText;
    public ImageView closeImage;
    public View noDataView;

    public ValueAnimator showAnimator; //header显示
    public ValueAnimator hideAnimator; //header隐藏

    /**
     * Holds the latest 300 ms result timer; each showLoadResultText call disposes the previous one
     * before setting a new one.
     */
    public Disposable disposable;//timer

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Order matters: initViews fills the view fields that initRecyclerView and the animators
        // use, and initRecyclerView creates viewModel, which requestAdConfig needs.
        initViews();
        initRecyclerView();
        initAnimators();

        adHelper = new BottomBoardAdHelper();

        requestAdConfig();

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main,container,false);
    }

    @Override
    public void onDestroy() {
        if(adHelper!=null)
            adHelper.releaseAd();
        super.onDestroy();
    }

    public final void initAnimators(){
        // Runs from -44 dp up to 0, so the result bar and the list start 44 dp above their resting
        // place and move down together.
        this.showAnimator = ValueAnimator.ofInt(-ContextDimensionsKt.dipToPx(hostActivity,44.0f), 0);
        this.showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator valueAnimator) {
                loadResultLayout.setTranslationY((int) valueAnimator.getAnimatedValue());
                recyclerView.setTranslationY((int) valueAnimator.getAnimatedValue());
            }
        });

        this.showAnimator.addListener(new AnimatorListenerAdapter(){
            @Override
            public void onAnimationStart(Animator animation) {

                // Before the first frame, the header's top margin is set to the same 44 dp the bar
                // travels, its load group is expanded and the bar is made visible.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) loadHeader.getLayoutParams();
                layoutParams.topMargin = ContextDimensionsKt.dipToPx(hostActivity,44.0f);
                loadHeader.setLayoutParams(layoutParams);

                loadHeader.showLoadGroup();//主动展开

                loadResultLayout.setVisibility(View.VISIBLE);
            }
        });

        this.showAnimator.setDuration(350);



        // Reverse of showAnimator: from 0 down to -44 dp, moving the bar and the list up together.
        this.hideAnimator = ValueAnimator.ofInt(0,-ContextDimensionsKt.dipToPx(hostActivity,44.0f));
        this.hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator valueAnimator) {
                recyclerView.setTranslationY((int) valueAnimator.getAnimatedValue());
                loadResultLayout.setTranslationY((int) valueAnimator.getAnimatedValue());
            }
        });

        this.hideAnimator.setDuration(350);

        this.hideAnimator.addListener(new AnimatorListenerAdapter(){
            @Override
            public void onAnimationEnd(Animator animation) {
                // At the end, translations go back to 0 and the bar is gone, the same state
                // resetLoadHeader sets without animating.
                loadHeader.markRefreshPending();

                recyclerView.setTranslationY(0);
                loadResultLayout.setTranslationY(0);
                loadResultLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                //把loadHeader的margin改为0
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) loadHeader.getLayoutParams();
                layoutParams.topMargin = 0;
                loadHeader.setLayoutParams(layoutParams);
            }
        });
    }

    public final void initRecyclerView(){
        adapter = new HomePageAdapterV12(hostActivity);
        recyclerView.setLayoutManager(new LinearLayoutManager(hostActivity));
        recyclerView.setAdapter(adapter);

        viewModel = new ViewModelProvider(this).get(MainPageViewModel.class);

        // Observed with the view lifecycle owner, so updates stop once the view is destroyed.
        viewModel.observeItems().observe(getViewLifecycleOwner(),new Observer<List<BaseCard>>() {//默认卡片列表
            @Override
            public void onChanged(@Nullable List<BaseCard> list) {
                //回调处于主线程
                if(adapter==null)
                    return;
                if(list==null)
                    return;
                adapter.setItems(list);
                // The placeholder comes from no_data_stub and is inflated only once; noDataView
                // caches it and is cleared in onDestroyView, so a new view inflates it again.
                if(list.isEmpty()){
                    if(noDataView == null){
                        ViewStub viewStub = (ViewStub) findView(R.id.no_data_stub);
                        if(viewStub != null){
                            noDataView = viewStub.inflate();
                        }
                        //初始化按钮
                        if(noDataView != null)
                        noDataView.findViewById(R.id.add_widget).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MRouter.get().build("/setting/home_page_setting").navigation(hostActivity);
                            }
                        });
                    }

                    if(noDataView != null)
                        noDataView.setVisibility(View.VISIBLE);
                    //没数据不让下拉
                    refreshLayout.setEnableRefresh(false);
                }else {
                    // The placeholder is hidden only if it was ever inflated.
                    if(noDataView!=null)
                        noDataView.setVisibility(View.GONE);
                    //有数据让下拉
                    refreshLayout.setEnableRefresh(true);
                }
            }
        });

        itemChangeObserver = new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                LogHelper.logDebug("MainPageViewModel","onChanged:"+integer);
                if(adapter==null)
                    return;
                if(integer == null)
                    return;
                // The value is an adapter position, and only that row is rebound.
                adapter.notifyItemChanged(integer);
            }
        };

        // observeForever ignores lifecycle, so this observer keeps firing after the view is gone
        // unless onDestroyView removes it.
        viewModel.getChangedPosition().observeForever(itemChangeObserver);

        // true starts a new ad config request; false or null removes the pinned ad card with a
        // removal animation.
        viewModel.ensureLoadingState().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                //若该请求true 则展示广告位
                if(aBoolean!=null && aBoolean){
                    //激活ad请求
                    requestAdConfig();
                }else {
                    //动画删除广告位
                    removeAdItem(true);//有动画
                }

            }
        });

        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(hostActivity).drawableProvider(new FlexibleDividerDecoration.DrawableProvider() {
            @Override
            public Drawable drawableProvider(int position, RecyclerView parent) {
                // Picks the divider below a position: a next card of type 20 wins over everything
                // and gives the 6 dp divider; a missing item gets none; otherwise the card's own
                // type decides, e.g. type 3 gets a plain line and any unlisted type a line with a
                // left margin.
                BaseCard item = adapter.getItem(position);
                BaseCard nextItem = adapter.getItem(position+1);
                if(nextItem!=null && nextItem.getCardType() == 20){
                    return ContextCompat.getDrawable(hostActivity, com.zenlanix.lib.base.R.drawable.recycler_line_divider_height_6dp_v12_daynight);
                }

                if(item==null)
                    return ContextCompat.getDrawable(hostActivity, com.zenlanix.lib.base.R.drawable.recycler_line_divider_none_v12);

                //按卡片类型选择分隔线
                switch (item.getCardType()){
                    case 16:
                        return ContextCompat.getDrawable(hostActivity, com.zenlanix.lib.base.R.drawable.recycler_line_divider_height_6dp_v12_daynight);
                    case 18:
                        return ContextCompat.getDrawable(hostActivity, com.zenlanix.lib.base.R.drawable.recycler_line_divider_none_v12);
                    case 3:
                        return ContextCompat.getDrawable(hostActivity, com.zenlanix.lib.base.R.drawable.recycler_line_divider_v12_daynight);
                    case 12:
                    case 6:
                    case 11:
                    case 14:
                    case 17:
                    case 22:
                    case 29:
                    case 25:
                    case 26:
                    case 27:
                    case 28:
                    case 19:
                    case 20:
                    case 15:
                    case 21:
                    case 23:
                    case 30:
                        return ContextCompat.getDrawable(hostActivity, com.zenlanix.lib.base.R.drawable.recycler_thick_color_divider_v12_daynight);
                    default:
                        return ContextCompat.getDrawable(hostActivity, com.zenlanix.lib.base.R.drawable.recycler_line_divider_margin_left_18_v12_daynight);
                }
            }
        }).build());

    }

    /**
     * Acts only when the adapter holds more than one item. The previous pinned card is found with
     * indexOf; if present it is replaced in place, otherwise the new card is inserted at the view
     * model's minimum position when the bounds allow. The new card is stored in the view model
     * even when no insertion happens.
     */
    public final void insertAdItem(AdsBoardData pinnedCard){
        LogHelper.logDebug("MainFragment","insertAdsData: "+pinnedCard.toString());
        //规则实现


       if(adapter.getItems().size()>1){
           int index = -1;
           if(viewModel.getPinnedCard()!=null)
               index = adapter.getItems().indexOf(viewModel.getPinnedCard()); //计算当前listdata中的是否有bottomboard

           viewModel.setPinnedCard(pinnedCard);

           if(index==-1){ //新插入

               //开始进行参数决策 插入位置
               int minPosition = viewModel.getMinPosition();
               int dataSize = adapter.getItems().size();

               //列表末尾是TypeThreeItem时计入偏移
               int tailOffset = 1;
               // A trailing TypeThreeItem is not counted, letting the ad go one slot further down.
               // Example: 5 items ending in a TypeThreeItem give offset 1, so minPosition 4 passes
               // (3 < 4 and 4 >= 3) and the ad lands just before that item; with no such tail,
               // minPosition 4 fails because 4 < 4 is false.
               if(dataSize<=0 || !(adapter.getItems().get(dataSize-1) instanceof TypeThreeItem))
                   tailOffset = 0;

               // Needs a non-negative position and at least 3 counted items; the ad is never
               // appended after the last item.
               if(minPosition >= 0 && minPosition-tailOffset<dataSize-1 && (dataSize-tailOffset>=3)){
                   LogHelper.logDebug("MainFragment","insert position  index: "+minPosition+",dataSize: "+dataSize);
                   adapter.getItems().add(minPosition,viewModel.getPinnedCard());
                   adapter.notifyItemInserted(minPosition);
               }
           }else { //替换
               //找到位置 更新为新数据
              LogHelper.logDebug("MainFragment","set position  index: "+index+",dataSize: ");
               // Replacing keeps the row's position, so only that row is notified as changed.
               adapter.getItems().set(index,viewModel.getPinnedCard());
               adapter.notifyItemChanged(index);
           }

       }

    }

    public final void requestAdConfig(){
        // The result comes back through onAdConfigLoaded, passed as the callback.
        viewModel.fetchConfig(this::onAdConfigLoaded);
    }

    /**
     * Returns Unit to fit the callback's Kotlin function type. A null config removes the ad
     * without animation; any other config is wrapped in a new AdsBoardData card and inserted.
     */
    private Unit onAdConfigLoaded(ConfigBeanV2 configBeanV2){  //参数是回调结果 返回值是UnitValue 直接收一下类型约束
        if(configBeanV2==null){
            removeAdItem(false);//现在可以无动画  有动画也行
        }else {
            insertAdItem(new AdsBoardData(configBeanV2));
        }
        return null;
    }

    /**
     * Returns early while the adapter is not built. The card is found with indexOf on the pinned
     * card; with animation only that row is reported removed, without it the whole list is
     * rebound. The view model's pinned card is cleared even when it was not in the list.
     */
    public final void removeAdItem(boolean animation){
        //从列表里删除
        if(adapter==null)
            return;  //初始化过程没准能到这来
        int index = adapter.getItems().indexOf(viewModel.getPinnedCard());
        if(index!=-1){
            adapter.getItems().remove(viewModel.getPinnedCard());
            if(animation)
                adapter.notifyItemRemoved(index);
            else
                adapter.notifyDataSetChanged();
        }
        //清除数据
        viewModel.setPinnedCard(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both the forever observer and any pending result timer would outlive the view, so they
        // are released here.
        if(itemChangeObserver!=null && viewModel!=null)
            viewModel.getChangedPosition().removeObserver(itemChangeObserver);
        if(disposable!=null)
            disposable.dispose();
        noDataView = null;
    }

    /**
     * VISIBLE here and INVISIBLE in resume; INVISIBLE keeps the bar's space in the layout, unlike
     * GONE.
     */
    @Override
    public void pause() {
        loadResultLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void resume() {
        loadResultLayout.setVisibility(View.INVISIBLE);
    }

    public void showLoadingHeader(){
        // The spinner starts only if the header does not report itself loaded.
        if(!loadHeader.isLoaded()){
            //开始更新转圈
            loadHeader.setLoadStatus(true);
        }
    }

    /**
     * 更新加载icon上的转圈
     */
    public void updateLoadProgress(float progress){
        if(loadHeader!=null) loadHeader.showSyncPercent(progress);
    }

    public final void initViews(){
        loadResultLayout = (ConstraintLayout) findView(R.id.load_result_cl);
        loadResultText = (TextView) findView(R.id.load_result_tv);
        closeImage = (ImageView) findView(R.id.close_iv);

        recyclerView = (RecyclerView) findView(R.id.home_recycler_view);

        loadHeader = (MainLoadHeader) findView(R.id.main_header);
        // Passes this fragment to the header as its load-operation implementation.
        loadHeader.setLoadOperationImpl(this);

        refreshLayout = (SmartRefreshLayout) findView(R.id.refreshLayout);

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setReboundInterpolator(new DecelerateInterpolator());

        refreshLayout.setReboundDuration(450);
        refreshLayout.setDragRate(1.5f);

        // This later call replaces the 450 ms rebound duration, so 500 ms applies.
        refreshLayout.setReboundDuration(500);


        refreshLayout.i(new OnSelectListener() {
            @Override
            public void onItemChanged(RefreshLayout refreshLayout) {
                // The refresh is ended at once with no delay and the header reset; the host is
                // then asked to reload only when the header is not loaded and the host is a
                // MainActivityV12, reached through AccountBookActions.
                MainFragment.this.refreshLayout.finishRefresh(0);
                //重置load布局状态
                MainFragment.this.resetLoadHeader();
                if(!loadHeader.isLoaded()) //没有同步过的时候 才显示转圈
                    if(hostActivity instanceof MainActivityV12){
                        ((AccountBookActions)hostActivity).reload();
                    }
            }
        });

        //激活用户自己关闭
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing by hand runs the same hide animation as a successful load.
                hideAnimator.start();
            }
        });
    }

    /**
     * The result animation is scheduled first, then the header's loading status is turned off.
     */
    public void onLoadFinished(boolean result, String error){
        //数据加载结束 这时需要展示结果 以及更新loadHeader的状态
        showLoadResultText(result,error);
        if(loadHeader!=null)
            loadHeader.setLoadStatus(false);
    }

    //有了timer，那么需要全局保管动作
    public final void showLoadResultText(boolean result,String error){
        // Disposing the pending timer means only the latest result drives the bar; a failure
        // quickly followed by a success ends with just the hide check.
        if(disposable!=null)
            disposable.dispose();

        // On failure the message tells a network outage, checked with the application context,
        // apart from other sync errors.
        if(result == false){
            //如果失败
            if(!NetworkUtils2.isNetworkAvailable(BaseApplication.application)){
                loadResultText.setText("网络异常，下拉重新同步");
            }else {
                loadResultText.setText("同步失败，下拉重新同步");
            }

            // After 300 ms on the main scheduler, the bar slides in only if it is not already
            // visible and the show animator has not started, so repeated failures do not restart
            // it.
            disposable = Observable.timer(300L, TimeUnit.MILLISECONDS).observeOn(SchedulerProvider.getMainScheduler()).subscribe(new ThrowingConsumer<Long>() {
                @Override
                public void accept(Long value) throws Exception {
                    if(loadResultLayout.getVisibility()!=View.VISIBLE && !showAnimator.isStarted())
                        showAnimator.start();
                }
            });

        }else {
            //如果成功
            disposable = Observable.timer(300L, TimeUnit.MILLISECONDS).observeOn(SchedulerProvider.getMainScheduler()).subscribe(new ThrowingConsumer<Long>() {
                @Override
                public void accept(Long value) throws Exception {
                    // Hides only a visible bar whose hide animation has not started; if the bar
                    // never showed, nothing happens.
                    if(loadResultLayout.getVisibility()==View.VISIBLE && !hideAnimator.isStarted())
                        hideAnimator.start();
                }
            });
        }
    }

    /**
     * 重置LoadHeader
     */
    public final void resetLoadHeader(){
        // Gives the end state of hideAnimator without animating: refresh marked pending, header
        // margin 0 and bar gone.
        loadHeader.markRefreshPending();
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) loadHeader.getLayoutParams();
        layoutParams.topMargin = 0;
        loadHeader.setLayoutParams(layoutParams);

        loadResultLayout.setVisibility(View.GONE);
    }
}
