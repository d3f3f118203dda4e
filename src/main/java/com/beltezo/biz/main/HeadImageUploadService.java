/*
 * Started service that, for the signed-in account, either uploads the avatar or syncs its URL,
 * depending on two per-account flags in AccountInfoPrefs; upload wins, and only one branch runs
 * per start. For an upload, loadHeadImageAndUpload loads the stored avatar through the Coil image
 * loader without the memory cache and converts the drawable to a bitmap. It then hands the bitmap
 * to doUploadHeadImage, which uploads on a background thread. For a sync, SyncHeadImageToBBSTask
 * resolves the stored avatar URL and syncs it.
 */
package com.beltezo.biz.main;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.DrawableKt;

import coil.request.CachePolicy;
import coil.request.ImageRequest;
import coil.target.Target;

import com.beltezo.biz.manager.HeadImageService;
import com.ixterio.worker.IOAsyncTask;

import unnamed.BaseApplication;
import unnamed.LogHelper;
import unnamed.AccountInfoPrefs;
import unnamed.TaskSubmitter;
import unnamed.DrawableCallbacks;
import unnamed.LoadCallback2;
import unnamed.ImageLoaderProvider;
import unnamed.AccountManager;

/**
 * 用户头像上传服务，加载头像并上传，或与服务端同步头像
 *
 */

public class HeadImageUploadService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service; binding returns no binder.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogHelper.logDebug("HeadImageUploadService","onCreate");
    }

    @Override
    public int onStartCommand(Intent intent,int flags,int startId){
        String emailAccount = AccountManager.getAccountName();
        if(AccountInfoPrefs.isNeedUploadHeadImage(emailAccount)){
            // The flag is cleared as soon as the load is queued, before the upload result is
            // known, so a failed upload is not attempted again through this flag.
            loadHeadImageAndUpload();
            //设置不需要再上传头像了
            AccountInfoPrefs.setNeedUploadHeadImage(emailAccount, false);
        }else if(AccountInfoPrefs.isNeedSyncHeadImage(emailAccount)){
            //和服务端同步头像数据
            new SyncHeadImageToBBSTask().execute();
        }

        return super.onStartCommand(intent,flags,startId);
    }

    public class SyncHeadImageToBBSTask extends IOAsyncTask<Void,Void,Void>{
        @Override
        public Void doInBackground(Void... params) {
            String emailAccount = AccountManager.getAccountName();
            String headImageUrl = AccountInfoPrefs.getAvatarImage(emailAccount);
            // With no stored avatar there is nothing to sync, so the sync flag is cleared; when a
            // URL exists, the flag is left as it is.
            if(!TextUtils.isEmpty(headImageUrl)){
                headImageUrl = HeadImageService.resolveImageUrl(headImageUrl);
                // resolveImageUrl can give an empty string, in which case nothing is synced.
                if (!TextUtils.isEmpty(headImageUrl)){
                    HeadImageService.syncImageToBbs(AccountManager.getAccountName(),headImageUrl);
                }
            } else {
                AccountInfoPrefs.setNeedSyncHeadImage(emailAccount, false);
            }

            return null;
        }
    }

    public final void loadHeadImageAndUpload(){
        final String accountName = AccountManager.getAccountName();
        String removeCacheImagePath = AccountInfoPrefs.getAvatarImage(accountName);
        if(!TextUtils.isEmpty(removeCacheImagePath)){
            // The memory cache is disabled for this request, so the avatar is not served from the
            // in-memory copy.
            ImageLoaderProvider.getLoader(BaseApplication.application).enqueue(new ImageRequest.Builder(BaseApplication.application)
                    .data(removeCacheImagePath)
                    .memoryCachePolicy(CachePolicy.DISABLED)
                    .target(new Target() {

                        @Override
                        public void onSuccess(@NonNull Drawable result) {
                            if(result != null){
                                // Converts at the drawable's intrinsic size; a null bitmap skips
                                // the upload.
                                Bitmap bitmap = DrawableKt.toBitmapOrNull(result, result.getIntrinsicWidth(), result.getIntrinsicHeight(), null);
                                if (bitmap != null){
                                    doUploadHeadImage(accountName, bitmap);
                                }
                            }
                        }

                        @Override
                        public void onStart(Drawable placeholder) {
                            // Default Target behaviour; a load error is not reported further, so
                            // no upload happens.
                            Target.DefaultImpls.onStart(this, placeholder);
                        }

                        @Override
                        public void onError(Drawable error) {
                            Target.DefaultImpls.onError(this, error);
                        }
                    }).build());
        }
    }

    public final void doUploadHeadImage(final String accountName, final Bitmap bitmap){
        // The upload runs on a background thread named ServiceUploadPhoto; any exception is logged
        // and dropped.
        TaskSubmitter.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                try {
                    HeadImageService headImageService = new HeadImageService(accountName);
                    headImageService.uploadAvatar(bitmap);
                } catch(Exception e){
                    LogHelper.logCaught("", "MyMoney", "HeadImageUploadService", e);
                }
            }
        }, "ServiceUploadPhoto");
    }
}
