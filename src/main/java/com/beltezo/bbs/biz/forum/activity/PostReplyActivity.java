/*
 * Lets the user write a forum reply, optionally with images, and hands the result back to the
 * calling screen instead of posting it. onCreate reads its settings from intent extras, and text
 * changes reported by ReplyPostLayout enable the toolbar send button. Images come from the picker
 * through takePhoto and onActivityResult, and attachImage compresses them before the layout holds
 * them. Both send paths end in submitReply, which escapes and URL-encodes the text. It then
 * uploads any images one by one on an IO thread and returns the encoded text and the comma-joined
 * image ids as the activity result.
 */
package com.beltezo.bbs.biz.forum.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.bbs.R;
import com.beltezo.bbs.biz.forum.model.UploadPostImageModel;
import com.beltezo.bbs.widget.ReplyPostLayout;
import com.beltezo.common.url.URLConfig;
import com.beltezo.vendor.http.Networker;
import com.ixterio.ui.btn.SuiMainButton;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import unnamed.AppContextHolder;
import io.reactivex.ObservableOnSubscribe;
import unnamed.ImagePicker;
import io.reactivex.disposables.Disposable;
import unnamed.Logger2;
import io.reactivex.Observable;
import unnamed.OptionDialogCallback;
import unnamed.NetworkUtils2;
import unnamed.MainThreadScheduler;
import unnamed.PhotoFileManager;
import unnamed.ForumApi;
import unnamed.IoSchedulerProvider;
import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Consumer;
import unnamed.ImageCompressUtil;
import unnamed.ToastUtil;

public class PostReplyActivity extends BaseToolBarActivity {
    /**
     * Reply mode from the "reply_type" extra: 0 shows the layout's own send button, and 1 allows a
     * maximum length to be applied.
     */
    public int replyType;
    public String replyPlaceholder;
    /**
     * Whether the input offers image attachment; passed to showReplyInput.
     */
    public boolean picEnabled;
    public ProgressBar progressBar;
    public SuiMainButton sendButton;
    public TextView cancelText;

    public ReplyPostLayout replyPostLayout;
    /**
     * Camera output target set by takePhoto and read back when request 7708 returns, because the
     * camera result carries no URI of its own.
     */
    public Uri photoUri;

    /**
     * Pending image upload; onDestroy disposes it so its callbacks cannot finish or update a
     * destroyed activity.
     */
    public Disposable uploadDisposable;

    @Override
    public int getContentLayoutResId() {
        return R.layout.post_reply_custom_actionbar;
    }

    @Override
    public void onCustomLayoutInflated(View customView) {
        progressBar = (ProgressBar)customView.findViewById(R.id.send_progressbar);
        sendButton = (SuiMainButton)customView.findViewById(R.id.send_btn);
        cancelText = (TextView)customView.findViewById(R.id.cancel_tv);

        sendButton.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        // Stays disabled until onTextEdited sees non-empty text.
        sendButton.setEnabled(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_reply);

        Intent intent = getIntent();
        this.replyType = intent.getIntExtra("reply_type", 0);
        this.replyPlaceholder = intent.getStringExtra("reply_placeholder");
        this.picEnabled = intent.getBooleanExtra("reply_enable_pic", false);

        this.replyPostLayout = (ReplyPostLayout)findViewById(R.id.reply_post);
        // Only reply type 0 shows the layout's send button; other types rely on the toolbar send
        // button handled in onClick.
        this.replyPostLayout.setSendButtonVisibility(this.replyType == 0);
        int max_length = intent.getIntExtra("reply_max_length", -1);
        // The limit applies only to type 1 and only when the extra is present. A missing extra
        // defaults to -1 and leaves the layout's own limit, while a value of 0 is still applied.
        if (replyType == 1) {
            if (max_length >= 0) {
                this.replyPostLayout.setMaxLength(max_length);
            }
        }
        this.replyPostLayout.setReplyPostCallback(
                new ReplyPostLayout.ReplyPostCallback() {
                    @Override
                    public void onSend(String content, List<String> imgs) {
                        // The layout's send button and the toolbar button both end in submitReply
                        // with the same text and image list.
                        submitReply(content, imgs);
                    }

                    @Override
                    public void onEmptyPicSelected() {
                        takePhoto();
                    }

                    @Override
                    public void onTextEdited(Editable e) {
                        // Any non-empty text enables sending, even whitespace only; submitReply
                        // later rejects blank text with a toast.
                        if (e != null && e.length() > 0) {
                            sendButton.setEnabled(true);
                        } else {
                            sendButton.setEnabled(false);
                        }
                    }
                }
        );

        // The input, with its placeholder and image option, is shown through themeHelper 500 ms
        // after creation rather than at once.
        themeHelper.postDelayed(new Runnable() {
            @Override
            public void run() {
                replyPostLayout.showReplyInput(replyPlaceholder, picEnabled);
            }
        }, 500);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed picks are ignored, so nothing is attached.
        if (resultCode == Activity.RESULT_OK) {
            // 7707: picked from gallery, 7708: taken with the camera
            if (requestCode == 7707) {
                if (data != null) {
                    // This local shadows the field, so gallery picks never overwrite the camera
                    // URI that takePhoto stored.
                    Uri photoUri = ImagePicker.getFirstUri(data);
                    if (photoUri != null) {
                        this.attachImage(photoUri);
                    }
                }
            } else if (requestCode == 7708) {
                // takePhoto set the field before launching the camera, which wrote into that temp
                // file.
                if (photoUri != null) {
                    this.attachImage(photoUri);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        hideKeyboard();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.send_btn) {
            submitReply(replyPostLayout.getReplyText(), this.replyPostLayout.getPicList());
        } else if (id == R.id.cancel_tv) {
            hideKeyboard();
            finish();
        }
    }

    /**
     * Creates a temp file, remembers its URI for the camera result and shows the picker dialog.
     * The option callback is empty, so the picked image arrives only through onActivityResult.
     */
    public final void takePhoto() {
        File photoFile = PhotoFileManager.getTempFile();
        photoUri = Uri.fromFile(photoFile);
        ImagePicker.builder(this)
                .fromActivity(this, photoFile)
                .setCallback(new OptionDialogCallback() {
                    @Override
                    public void onOptionSelected(int opt) {

                    }
                })
                .create()
                .show();
    }

    public final void attachImage(Uri photoUri) {
        // The layout stores the compressed copy's path, and submitReply later uploads that path.
        // An empty path means no image is added.
        String compressImagePath = ImageCompressUtil.getCompressedImagePath(photoUri, activity);
        if (TextUtils.isEmpty(compressImagePath)) {
            return;
        }
        replyPostLayout.addPic(compressImagePath);
    }

    public void hideKeyboard() {
        View view = getCurrentFocus();
        // With no focused view there is no window token, so nothing is hidden.
        if (view != null) {

            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Checks the network and non-blank text, then escapes and encodes the text. With no images it
     * finishes at once; otherwise it uploads them first. The result always carries
     * "reply_content", and only the image path adds "reply_pics".
     */
    public final void submitReply(final String content, final List<String> imgs) {
        if (!NetworkUtils2.isNetworkAvailable(AppContextHolder.application)) {
            ToastUtil.show(AppContextHolder.application.getString(R.string.bbs_common_res_id_40));
            return;
        }

        // Text made only of whitespace counts as empty.
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
            ToastUtil.show(AppContextHolder.application.getString(R.string.ForumDetailPresenter_res_id_6));
            return;
        }

        // Quotes are backslash-escaped and a newline becomes the four characters \r\n before
        // encoding. For example, a"b becomes a\"b and then a%5C%22b after URL encoding.
        String replyContent = content.replaceAll("\"", "\\\\\"");
        replyContent = replyContent.replaceAll("'", "\\\\'");
        replyContent = replyContent.replaceAll("\n", "\\\\r\\\\n");
        // If encoding throws, the error is logged and the escaped but unencoded text is returned.
        try {
            replyContent = URLEncoder.encode(replyContent, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Logger2.logCaught("社区", "bbs", "PostReplyActivity", e);
        }
        final String replyContentFinal = replyContent;

        if (imgs == null || imgs.isEmpty()) {
            Intent data = new Intent();
            data.putExtra("reply_content", replyContent);
            setResult(Activity.RESULT_OK, data);
            hideKeyboard();
            finish();
            return;
        }

        // Swaps the send button for the progress bar so the toolbar button cannot be tapped again
        // during the upload.
        setLoading(true);
        uploadDisposable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // Runs on the IO scheduler, where each upload blocks in blockingFirst, so images
                // go up strictly one after another in list order.
                ForumApi service = Networker.createService(URLConfig.communityTransferUrl, ForumApi.class);
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < imgs.size(); i++) {
                    // Stops between images once the subscription is disposed, for example by
                    // onDestroy; nothing is emitted then.
                    if (emitter.isDisposed()) {
                        return;
                    }
                    String path = imgs.get(i);
                    File file = new File(path);
                    // Empty or missing paths are skipped without failing the reply.
                    if (TextUtils.isEmpty(path) || !file.exists()) {
                        continue;
                    }
                    // 上传图片
                    RequestBody body = buildUploadBody(file);
                    UploadPostImageModel result = service.uploadPostImage(body).blockingFirst();
                    // Only positive ids are kept; an upload that returns 0 or less is dropped
                    // without an error.
                    if (result.getId() > 0) {
                        sb.append(String.valueOf(result.getId()));
                        sb.append(",");
                    }
                }
                // Removes the trailing comma: ids 12 and 15 give "12,15," and then "12,15". If no
                // id was kept, an empty string is emitted.
                if (sb.length() > 0 && sb.lastIndexOf(",") != -1) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                emitter.onNext(sb.toString());
                emitter.onComplete();
            }
        }).subscribeOn(IoSchedulerProvider.getIo())
                .observeOn(MainThreadScheduler.getMainScheduler())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // On the main thread the text and the joined ids are returned and the
                        // screen closes; loading is not reset because the activity is finishing.
                        Intent data = new Intent();
                        data.putExtra("reply_content", replyContentFinal);
                        data.putExtra("reply_pics", s);
                        setResult(Activity.RESULT_OK, data);
                        hideKeyboard();
                        finish();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // Any upload error, including one thrown from blockingFirst, restores the
                        // send button and shows a toast, and the screen stays open for a retry.
                        setLoading(false);
                        ToastUtil.show(AppContextHolder.application.getString(R.string.ForumDetailPresenter_res_id_7));
                    }
                });
    }

    public final void setLoading(boolean val) {
        if (val) {
            progressBar.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            sendButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Wraps the file as a single multipart form part named Filedata, with file name asset.jpeg and
     * type image/jpeg, whatever the file's real name is.
     */
    public final RequestBody buildUploadBody(File file) {
        return new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("Filedata", "asset.jpeg", RequestBody.create(MediaType.parse("image/jpeg"), file))
                .build();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Only an upload that is still running needs disposing.
        if (uploadDisposable != null && !uploadDisposable.isDisposed()) {
            uploadDisposable.dispose();
        }
    }
}
