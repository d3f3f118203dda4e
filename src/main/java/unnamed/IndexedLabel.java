/*
 * Mutable holder pairing an index and a label with a count that starts at zero.
 */
package unnamed;

public class IndexedLabel {
	public int index;
	public String label;
	public int count = 0;
	
	public String getLabel() {
		return label;
	}
	
	public int getCount() {
		return count;
	}
	
	public void setIndex(int index) {
		this.index = index;
	}
	
	public void setLabel(String label) {
		this.label = label;
	}
	
	public void setCount(int count) {
		this.count = count;
	}
}
