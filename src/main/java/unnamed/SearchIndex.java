/*
 * Finds which items contain a piece of text by joining chosen field values of each item into one
 * buffer and searching that buffer. setItems must run first: it fills text and records, for item
 * i, its start at offsets[2i] and its last character at offsets[2i+1]. searchItems matches
 * literally and ignores case. It maps each hit back to an item through a binary search over
 * offsets, and returns the distinct items in hit order.
 */
package unnamed;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 全文检索
 */
public class SearchIndex {

	/** 合并池 */
	public StringBuffer text = new StringBuffer();

	/** 记忆游标 */
	public int offsets[];

	/** 备份查询条目 */
	public List<Object> items = new ArrayList<Object>();


	public SearchIndex(List<? extends Object> items,String... fields) throws Exception {
		setItems(items, fields);
	}

	/**
	 * 查找索引项
	 */
	public final int findSegment(int index) {
		int mid = -1;
		int start = 0;
		int	end = offsets.length - 1;
		// When no boundary equals index, the last probed mid is returned; e.g. for text "ab cd "
		// with offsets {0,2,3,5}, index 4 ends at mid 3 and index 1 at mid 0.
		while (start <= end) {
			mid = (start + end) >>> 1;
			int offset = offsets[mid];
			if (offset < index) {
				start = mid + 1;
			} else if (offset > index) {
				end = mid - 1;
			}
			else {
				return mid;
			}
		}
		return mid;
	}

	public final int[] findMatchOffsets(String regex)
	{
		int cpOffsets[] ;
		int cs = Pattern.CASE_INSENSITIVE
				| Pattern.LITERAL;
		Pattern ptn = Pattern.compile(regex, cs);
		Matcher mch = ptn.matcher(text.toString());
		List<Integer> offsets = new ArrayList<Integer>();

		while (mch.find()) {
			offsets.add(mch.start());
		}
		cpOffsets = new int[offsets.size()];
		for (int i = 0, L = cpOffsets.length; i < L; i++) {
			int offset = offsets.get(i);
			// Rounding down to even turns an end entry into its item's start entry, so hit 4 in
			// the example above becomes 2, the second item.
			offset = findSegment(offset) / 2 * 2;
			cpOffsets[i] = offset;
		}
		return cpOffsets;
	}

	/**
	 * 提取并拼接多字段
	 */
	public final String extractFieldValues(Object item, String... fields) throws Exception {
		StringBuilder sb = new StringBuilder();
		Class<?> clazz = item.getClass();
		try {
			for (String field: fields) {
				// getDeclaredField sees only fields declared on the item's own class, and a null
				// field value is appended as the text null.
				Field f = clazz.getDeclaredField(field);
				f.setAccessible(true);
				sb.append(f.get(item));
				sb.append(" ");
				f.setAccessible(false);
			}
		} catch (Exception e) {
			throw new Exception("取值异常："+e.getMessage());
		}
		return sb.toString();
	}

	public final void setItems(List<? extends Object> items, String... fields) throws Exception {
		if (items == null) {
			return;
		}
		// 拷贝
		text.setLength(0);
		this.items.clear();
		this.items = new ArrayList<Object>(items);
		offsets = new int[this.items.size() * 2];
		int cOff = 0, cLen = 0,cn = 0;
		for (int i = 0; i < this.items.size(); i++) {
			Object item = this.items.get(i);
			String value = extractFieldValues(item, fields);
			cOff = text.length();
			offsets[cn++] = cOff;
			text.append(value);
			cLen = text.length();
			// Inclusive index of the segment's last character; each value ends with a space, so no
			// segment is empty.
			offsets[cn++] = cLen > 0 ? cLen-1 : 0;
		}
	}


	public List<Object> searchItems(String tag)
	{
		List<Object> items = new ArrayList<Object>();
		int itemOffsets[] = findMatchOffsets(tag);
		for (int itemOffset:itemOffsets)
		{
			if(itemOffset==-1) continue;
			if(itemOffset >= this.items.size() * 2)
				continue;
			Object queryItem = this.items.get(itemOffset / 2);
			if (queryItem != null && !items.contains(queryItem))
			{
				items.add(queryItem);
			}
		}
		return items;
	}

}
