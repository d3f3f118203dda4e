package unnamed;

public class IndexedText { // 索引文本
	public String text; // 文本
	public int index = 0; // 文本中的索引

	public IndexedText() {
	}

}
