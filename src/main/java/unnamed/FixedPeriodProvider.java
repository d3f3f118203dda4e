package unnamed;

import java.util.List;

/**
 * 只包含单个固定条目列表的实现
 */
public final class FixedPeriodProvider implements Subtitle {
  // 构造时传入的条目列表
  public final List<TextParams> items;

  /**
   * 构造一个新的FixedPeriodProvider实例
   * @param items 条目列表
   */
  public FixedPeriodProvider(List<TextParams> items) {
    // The list is kept as passed in, so getItems hands back this same reference.
    this.items = items;
  }

  /**
   * 获取指定索引的起始偏移量
   * @param index 索引位置
   * @return 始终返回0
   */
  @Override
  public long getStartOffset(int index) {
    return 0;
  }

  /**
   * 获取数量
   * @return 始终返回1
   */
  @Override
  public int getCount() {
    return 1;
  }

  /**
   * 获取指定时间对应的索引
   * @param timeUs 时间
   * @return 始终返回-1
   */
  @Override
  public int indexOf(long timeUs) {
    // No time maps to an index here: every timeUs gives -1.
    return -1;
  }

  /**
   * 获取指定时间的条目
   * @param timeUs 时间
   * @return 构造时传入的条目列表
   */
  @Override
  public List<TextParams> getItems(long timeUs) {
    // timeUs is ignored; there is only one period, so the constructor's list is always returned.
    return items;
  }
}
