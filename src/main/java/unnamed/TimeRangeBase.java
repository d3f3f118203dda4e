/*
 * Abstract base that gives subclasses four public long time fields.
 */
package unnamed;

public abstract class TimeRangeBase{
	//对应本基类的表的时间段的开始，结束时间，创建和修改时间
	public long beginTime;
	public long endTime;
	public long createTime;
	public long modifyTime;
	
}
