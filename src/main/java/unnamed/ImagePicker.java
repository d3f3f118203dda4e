/*
 * Builds a choice dialog of image sources and shows it. ImagePickerBuilder collects ShareItem
 * options, either the camera, pick and cancel trio from fromActivity or fromFragment or custom
 * ones through addOption, along with a callback. The ImagePicker constructor hands that list and
 * callback to the SelectionDialogView. getFirstUri reads the first chosen Uri from a result
 * Intent.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class ImagePicker {
    public SelectionDialogView dialog;
    public List<ShareItem> options;

    public static final class ImagePickerBuilder {
        public Context context;
        public SelectionDialogView dialog;
        public OptionDialogCallback callback;
        public List<ShareItem> options;

        public ImagePickerBuilder(Context context) {
            options = new ArrayList<>();
            this.context = context;
            // dialog always starts as an OptionDialog, but it is a public field, so the picker
            // constructor still falls back when it has been set to null.
            dialog = new OptionDialog();
        }

        public ImagePickerBuilder setCallback(OptionDialogCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Each call appends camera, pick and cancel in that order without clearing the list.
         * Calling it twice, or together with fromFragment, repeats those entries.
         */
        public ImagePickerBuilder fromActivity(Activity activity, File file) {
            options.add(new CameraCaptureHelper(activity, file));
            options.add(new ImagePickConfig(activity));
            options.add(new CancelDialogButton());
            return this;
        }

        public ImagePickerBuilder fromFragment(Fragment fragment, File file) {
            options.add(new CameraCaptureHelper(fragment, file));
            options.add(new ImagePickConfig(fragment));
            options.add(new CancelDialogButton());
            return this;
        }

        public ImagePickerBuilder addOption(ShareItem option) {
            options.add(option);
            return this;
        }

        public ImagePicker build() {
            return new ImagePicker(this);
        }

        // The forms the icon and photo screens call.
        public ImagePickerBuilder setCameraOutput(Activity activity, File file) {
            return fromActivity(activity, file);
        }

        public ImagePicker create() {
            return build();
        }
    }

    public ImagePicker(ImagePickerBuilder builder) {
        if (builder.dialog == null) {
            this.dialog = new OptionDialog();
        } else {
            dialog = builder.dialog;
        }
        // The picker keeps the builder's list object itself, so options added to the builder
        // afterwards also appear here.
        this.options = builder.options;
        dialog.setData(builder.context, builder.options);
        dialog.setListener(builder.callback);
    }

    public static ImagePickerBuilder builder(Context context) {
        return new ImagePickerBuilder(context);
    }

    public static Uri getFirstUri(Intent intent) {

        List<Uri> uris = MatisseLauncher.obtainResult(intent);
        // Returns null when the result list is null or empty.
        if (uris != null && uris.size() > 0) {
            return uris.get(0);
        } else {
            return null;
        }
    }

    public Dialog createDialog() {
        return dialog.getDialog();
    }

    public void show() {
        // With exactly one option, that option's onClick runs instead of the dialog. With zero
        // options, the dialog is still shown.
        if (options.size() == 1) {
            options.get(0).onClick();
            return;
        }
        dialog.show();
    }


}
