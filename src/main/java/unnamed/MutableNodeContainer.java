package unnamed;

import org.dom4j.Element;

import java.util.Iterator;
import java.util.List;

import org.dom4j.QName;

/** Mutable节点容器接口，即可以修改其内容的容器
 */
public interface MutableNodeContainer extends XmlNode {

	/** 将内容中的空文本节点与相邻的文本节点合并，
	 *  删除零长度文本节点，并将CDATA节点转换为文本节点。
     */
	void normalize();

	/** 返回一个mutable的节点列表，用于访问该节点的子节点，不仅包括元素，还包括文本节点（CDATA、实体和PI子节点）。
     */
	List<XmlNode> content();

	/**
     * <p>
     * <code>add</code> 方法将给定的节点添加到树中此节点的子节点列表中。
     *  此方法还设置子节点的父节点。
     * </p>
     * @param node 要添加的节点。
     */
    void add(XmlNode node);


    /**
     * <p>
     * <code>remove</code> 方法将给定的节点从树中删除。
     * </p>
     *
     * @param node 要删除的节点
     *
     */
    boolean remove(XmlNode node);

    /**
     * <p>
     * 返回一个mutable的节点<code>Iterator</code>，用于遍历此节点的子节点，不仅包括元素，还包括文本节点（CDATA、实体和PI子节点）。
     * </p>
     *
     * @return 此节点子节点的<code>Iterator</code>
     */
    Iterator<XmlNode> nodeIterator();

    /**
     * <p>
     * <code>clearContent</code> 方法将从此节点中删除所有子节点，并将它们的父级设置为null。
     * </p>
     */
    void clearContent();

    /**
     * 此方法获取子节点的数量。
     *
     * @return 子节点数
     */
    int nodeCount();

    /**
     * <p>
     * <code>node</code> 方法返回指定的子节点。
     * 如果索引无效，则抛出{@link IndexOutOfBoundsException}。
     * </p>
     *
     * @param index 子节点索引，从0开始
     * @return 位于给定索引的子节点
     *
     */
    XmlNode node(int index) throws IndexOutOfBoundsException;

    /**
     * <p>
     * <code>indexOf</code> 方法查找给定节点的索引。
     * </p>
     *
     * @param node 要查找的节点
     * @return 给定节点的索引
     */
    int indexOf(XmlNode node);
    
    /**
     * 按ID属性查找元素
     * @param id ID值
     * @return 找到的元素
     */
	Element elementByID(String id);

	
	/**
	 * The name is a QName, so it carries a namespace as well as a local name.
	 */
	Element addElement(QName qname);
	
	/**
	 * The source is another mutable container; this interface leaves open what is taken from it.
	 */
	void appendContent(MutableNodeContainer branch);

	
}
