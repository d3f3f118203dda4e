/*
 * Lets the user choose a custom top-board background by taking a photo, picking one from the
 * album, or opening a download screen, and passes the resulting image path back to the caller.
 * Camera and album results are sent on to a clip screen. The clip screen and the download screen
 * both return under request code 3, and that result ends this activity with an "image_path" extra.
 * When the activity is created, a background task fetches the downloadable photo list. The task
 * stores the list for the download screen and fills the tip text with a photo count.
 */
package com.beltezo.biz.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.beltezo.R;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.biz.main.maintopboard.MainTopBoardPhotoDownloadActivity;
import com.beltezo.biz.main.maintopboard.TopBoardPhotoGroup;
import com.beltezo.biz.main.maintopboard.TopBoardPhotoWrapper;
import com.beltezo.exception.NetworkException;
import com.ixterio.worker.IOAsyncTask;

import java.io.File;
import java.lang.ref.WeakReference;

import unnamed.ActivityUtil;
import unnamed.BaseApplication;
import unnamed.CameraCaptureHelper;
import unnamed.ImagePicker;
import unnamed.LogHelper;
import unnamed.NetworkUtils2;
import unnamed.PhotoFileManager;
import unnamed.PickPhotoUtil;
import unnamed.TopBoardPhotoDownloadService;

public class MainTopBoardCustomBgActivity extends BaseToolBarActivity {

    public TextView photoTipView;
    /**
     * Camera output or clip target. Its file path survives recreation through onSaveInstanceState
     * and onCreate, so a camera result that arrives after the activity was rebuilt still finds the
     * file.
     */
    public Uri photoUri;
    /**
     * Stays null until GetAllTopBoardPhotosTask succeeds. Until then, the download screen is
     * opened with a null extra.
     */
    public TopBoardPhotoWrapper topBoardPhotoWrapper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_top_board_custombg);
        // Restores the pending photo only if its file still exists on disk. parsePhotoUri yields
        // null otherwise.
        if (savedInstanceState != null) {
            photoUri = parsePhotoUri(savedInstanceState.getString("mPhotoUriPath"));
        }
        
        setBackTitle2(getString(R.string.MainTopBoardCustomBgActivity_res_id_0));

        findViewById(R.id.take_photo_ly).setOnClickListener(this);
        findViewById(R.id.from_album_ly).setOnClickListener(this);
        findViewById(R.id.download_ly).setOnClickListener(this);
        photoTipView = (TextView) findViewById(R.id.photo_tip_tv);
        new GetAllTopBoardPhotosTask(this).execute();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a non-empty path is saved. A missing key leads parsePhotoUri to return null on
        // restore.
        if (photoUri != null && !TextUtils.isEmpty(photoUri.getPath())) {
            outState.putString("mPhotoUriPath", photoUri.getPath());
        }
    }

    public final void takePhoto() {
        // The URI is recorded before the picker is shown, so the 7708 branch of onActivityResult
        // can clip the captured file.
        File tempFile = PhotoFileManager.getTempFile();
        photoUri = Uri.fromFile(tempFile);
        ImagePicker.builder(this).addOption(new CameraCaptureHelper(this, tempFile)).build().show();
    }

    public final void pickFromAlbum() {
        PickPhotoUtil.pickImageFromActivity(this, 7707);
    }

    public final void openDownloadActivity(){
        Intent intent = new Intent(this, MainTopBoardPhotoDownloadActivity.class);
        intent.putExtra("top_board_photos_wrapper", topBoardPhotoWrapper);
        startActivityForResult(intent, 3);
    }

    /**
     * Returns null for a null or empty path, or for a path whose file is absent. For example, a
     * temp file cleaned up while the activity was gone gives null, and the camera result is then
     * ignored.
     */
    public final Uri parsePhotoUri(String path) {
        Uri uri = null;
        if (TextUtils.isEmpty(path)) {
            uri = null;
        } else {
            File file = new File(path);
            if (file.exists()) {
                uri = Uri.fromFile(file);

            }
        }
        return uri;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results in every branch are dropped, and photoUri keeps its value.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == 7708) { //拍照
            if (photoUri != null) {
                openClipActivity(photoUri);
            }
        } else if (requestCode == 7707) { //选中某个已有的照片
            if (data != null) {
                // The picked image is what gets clipped. photoUri is only repointed at a fresh
                // temp file.
                Uri uri = ImagePicker.getFirstUri(data);
                if (uri != null) {
                    photoUri = Uri.fromFile(PhotoFileManager.getTempFile());
                    openClipActivity(uri);
                }
            }
        } else if (requestCode == 3) { //对某个已有的照片进行裁剪
            // Request code 3 is shared by the clip screen and the download screen, so either one
            // can complete this activity.
            String outputPath = data.getStringExtra("image_path");
            if (!TextUtils.isEmpty(outputPath)) {
                Intent intent = new Intent();
                intent.putExtra("image_path", outputPath);
                // Finishing with RESULT_OK hands the chosen image path straight back to whoever
                // started this screen.
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * 打开裁剪图片的activity
     *
     * @param uri 指明用户所选中要裁剪的图片的路径
     */
    public void openClipActivity(Uri uri) {
        Intent intent = new Intent(this, MainTopBoardBgClipActivity.class);
        intent.setData(uri);
        startActivityForResult(intent, 3);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.take_photo_ly) {
            takePhoto();
        } else if (viewId == R.id.from_album_ly) {
            pickFromAlbum();
        } else if(viewId == R.id.download_ly){
            openDownloadActivity();
        }
    }


    /**
     * Holds the activity weakly so a slow network fetch does not keep a finished activity in
     * memory.
     */
    public static final class GetAllTopBoardPhotosTask extends IOAsyncTask<Void, Void, TopBoardPhotoWrapper> {
        public WeakReference<MainTopBoardCustomBgActivity> activityRef;

        public GetAllTopBoardPhotosTask(MainTopBoardCustomBgActivity activity) {
            activityRef = new WeakReference<MainTopBoardCustomBgActivity>(activity);
        }

        @Override
        public TopBoardPhotoWrapper doInBackground(Void... voids) {
            TopBoardPhotoWrapper topBoardPhotoWrapper = null;
            // No network, a NetworkException, or any other exception all yield null, which
            // onPostExecute treats as "nothing to show".
            if (NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
                try {
                    topBoardPhotoWrapper = TopBoardPhotoDownloadService.getInstance().fetchTopBoardPhotos();
                } catch (NetworkException e) {
                    topBoardPhotoWrapper = null;
                    LogHelper.logCaught("", "MyMoney", "MainTopBoardCustomBgActivity", e);
                } catch (Exception e) {
                    topBoardPhotoWrapper = null;
                    LogHelper.logCaught("", "MyMoney", "MainTopBoardCustomBgActivity", e);
                }
            }

            return topBoardPhotoWrapper;
        }

        @Override
        public void onPostExecute(TopBoardPhotoWrapper topBoardPhotoWrapper) {
            MainTopBoardCustomBgActivity activity = activityRef.get();
            // Skips the update when the fetch failed or the activity is no longer alive. The tip
            // text then stays as laid out.
            if (topBoardPhotoWrapper == null || !ActivityUtil.isActivityAlive(activity)) {
                return;
            }
            MainTopBoardCustomBgActivity.setTopBoardPhotoWrapper(activity, topBoardPhotoWrapper);
            if(MainTopBoardCustomBgActivity.getTopBoardPhotoWrapper(activity).getTopBoardPhotoGroups() != null){
                int count = 0;
                // Sums photos over every group except the one whose category equals the res_id_1
                // string. For example, groups of 3 and 5 photos plus an excluded group of 4 give a
                // count of 8. Groups with a null photo list add nothing.
                for(TopBoardPhotoGroup topBoardPhotoGroup : MainTopBoardCustomBgActivity.getTopBoardPhotoWrapper(activity).getTopBoardPhotoGroups()){
                    if(BaseApplication.application.getString(R.string.MainTopBoardCustomBgActivity_res_id_1).equals(topBoardPhotoGroup.getCategory())){
                        continue;
                    }
                    if(topBoardPhotoGroup.getTopBoardPhotos() != null){
                        count+=topBoardPhotoGroup.getTopBoardPhotos().size();
                    }
                }
                String photoTipFormat = BaseApplication.application.getString(R.string.MainTopBoardCustomBgActivity_res_id_2);
                String photoTipText = String.format(photoTipFormat, count);
                MainTopBoardCustomBgActivity.getPhotoTipView(activity).setText(photoTipText);
            }
        }
    }

    /**
     * These static accessors give the static nested task access to the activity's fields.
     */
    public static TextView getPhotoTipView(MainTopBoardCustomBgActivity activity) {
        return activity.photoTipView;
    }

    public static TopBoardPhotoWrapper getTopBoardPhotoWrapper(MainTopBoardCustomBgActivity activity) {
        return activity.topBoardPhotoWrapper;
    }

    public static void setTopBoardPhotoWrapper(MainTopBoardCustomBgActivity activity, TopBoardPhotoWrapper topBoardPhotoWrapper) {
        activity.topBoardPhotoWrapper = topBoardPhotoWrapper;
    }

}
