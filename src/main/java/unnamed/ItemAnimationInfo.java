/*
 * Snapshots a RecyclerView item's size, position, margins, id and span flags for item animations.
 * The first constructor stores a touch point relative to the view. The copy constructor re-anchors
 * that point onto a holder that may have a new size.
 */
package unnamed;

import android.graphics.Rect;

import androidx.recyclerview.widget.RecyclerView;

public class ItemAnimationInfo {
  public final int deltaX;
  public final int deltaY;
  public final int width;
  public final int height;
  public final int flags;
  public final int left;
  public final int top;
  public final long itemId;
  public final Rect viewBounds;

  public ItemAnimationInfo(RecyclerView recyclerView, RecyclerView.ViewHolder itemHolder, int deltaX, int deltaY) {
    this.width = itemHolder.itemView.getWidth();
    this.height = itemHolder.itemView.getHeight();
    this.itemId = itemHolder.getItemId();
    this.left = itemHolder.itemView.getLeft();
    this.top = itemHolder.itemView.getTop();
    // The incoming deltas are in parent coordinates; subtracting the view's left and top makes
    // them local to the item view.
    this.deltaX = deltaX - this.left;
    this.deltaY = deltaY - this.top;
    this.viewBounds = new Rect();
    RecyclerViewUtils.getMarginsOf(itemHolder.itemView, this.viewBounds);
    this.flags = RecyclerViewUtils.getSpanSize3(itemHolder);
  }

  public static ItemAnimationInfo copyWith(ItemAnimationInfo itemAnimationInfo, RecyclerView.ViewHolder viewHolder) {
    return new ItemAnimationInfo(itemAnimationInfo, viewHolder);
  }

  public ItemAnimationInfo(ItemAnimationInfo itemAnimationInfo, RecyclerView.ViewHolder viewHolder) {
    this.itemId = itemAnimationInfo.itemId;
    this.width = viewHolder.itemView.getWidth();
    this.height = viewHolder.itemView.getHeight();
    // The bounds are copied so that the two snapshots never share one mutable Rect.
    this.viewBounds = new Rect(itemAnimationInfo.viewBounds);
    this.flags = RecyclerViewUtils.getSpanSize3(viewHolder);
    this.left = itemAnimationInfo.left;
    this.top = itemAnimationInfo.top;
    // The point keeps its offset from the center. With old width 100 and deltaX 70 the offset is
    // 20; a new width of 60 gives 30 + 20 = 50.
    float f2 = itemAnimationInfo.width * 0.5f;
    float f3 = itemAnimationInfo.height * 0.5f;
    float f4 = this.width * 0.5f;
    float f5 = this.height * 0.5f;
    float f6 = itemAnimationInfo.deltaX - f2;
    float f7 = itemAnimationInfo.deltaY - f3;
    float f8 = f6 + f4;
    float f9 = f7 + f5;
    // A point that falls outside the new view snaps to its center. With a new width of 30, 15 + 20
    // = 35 is at least 30, so the result is 15.
    if (f8 < 0.0f || f8 >= this.width) {
      f8 = f4;
    }
    this.deltaX = (int) f8;
    if (f9 < 0.0f || f9 >= this.height) {
      f9 = f5;
    }
    this.deltaY = (int) f9;
  }
}
