package unnamed;

import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 可裁切 Path 的图形列表
 *
 */
public class PathShapeList {
    /**
     * Kept in insertion order. applyToPath walks the list from the end.
     */
    public final List<TrimPathContent> items;

    public PathShapeList() {
        items = new ArrayList<>();
    }


    /**
     * 添加 {@link TrimPathContent}
     */
    public void addItem(TrimPathContent shape) {
        items.add(shape);
    }

    /**
     * 对每一项调用 {@link TrimPathUtils#applyTrimPath(Path, TrimPathContent)}
     *
     * @param outputPath 要处理的 Path
     */
    public void applyToPath(Path outputPath) {
        // 逆序应用
        for (int i = items.size() - 1; i >= 0; i--) {
            TrimPathUtils.applyTrimPath(outputPath, items.get(i));
        }
    }
}
