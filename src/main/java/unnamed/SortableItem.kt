package unnamed

/**
 * 排序项
 */
class SortableItem<T> : Sortable
