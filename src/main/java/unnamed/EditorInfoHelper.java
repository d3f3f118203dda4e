package unnamed;

import android.view.inputmethod.EditorInfo;

/**
 * Sets the content MIME types accepted by an editor.
 */
public final class EditorInfoHelper {
    /**
     * 只是简单类型的赋值
     *
     * @param contentMimeTypes
     */
    public static void setContentMimeTypes(EditorInfo editorInfo,
                                           String[] contentMimeTypes) {
        // The array is assigned by reference, so later changes to it are visible through
        // editorInfo.
        editorInfo.contentMimeTypes = contentMimeTypes;
    }
}
