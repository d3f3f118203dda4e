/*
 * Mutable paging parameters: offset, limit, page index, total, count and a loaded flag, all
 * starting at 0 or false. The getters and setters are plain and do no checking.
 */
package unnamed;

public class PagingState2 {
    /**
     * 分页加载参数，偏移量
     */
    public int offset = 0;
    /**
     * 分页加载参数，每次加载条数
     */
    public int limit = 0;
    /**
     * total and count are stored as given; nothing here ties them to offset or limit.
     */
    public int total = 0;

    public int count = 0;

    public boolean isLoaded = false;

    public int getTotal() {
        return total;
    }

    public int getCount() {
        return count;
    }

    public int getLimit() {
        return limit;
    }

    public int getIndex() {
        return this.index;
    }

    public int getOffset() {
        return offset;
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLoaded(boolean loaded) {
        isLoaded = loaded;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * 分页加载参数，当前页码
     */
    public int index = 0;

}
