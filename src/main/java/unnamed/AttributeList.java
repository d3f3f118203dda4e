/*
 * Presents a bean element's properties as a fixed-size list of attributes, one slot for each
 * property that BeanPropertyCache finds on the element's data class. Attribute objects are created
 * on first access and cached in the array. Values are read and written through the metadata
 * against the element's current data, and removal never shrinks the list: clear and remove(int)
 * only set values to null.
 */
package unnamed;

import java.util.AbstractList;

import org.dom4j.QName;
import org.dom4j.bean.BeanAttribute;
import org.dom4j.bean.BeanElement;

public class AttributeList extends AbstractList<XmlAttribute> {
    public BeanElement element;
    public BeanPropertyCache metadata;
    public BeanAttribute[] attributes;

    public AttributeList(BeanElement element) {
        this.element = element;
        Object data = element.getData();
        metadata = BeanPropertyCache
                .forClass(data == null ? null : data.getClass());
        attributes = new BeanAttribute[metadata.getPropertyCount()];
    }

    public BeanAttribute getAttribute(int index) {
        BeanAttribute attribute = null;
        // An out-of-range index, such as a negative one from a failed name lookup, returns null
        // instead of throwing.
        if (index >= 0 && index < attributes.length) {
            attribute = attributes[index];
            if (attribute == null) {
                attribute = createAttribute(element, index);
                attributes[index] = attribute;
            }
        }
        return attribute;
    }

    public BeanAttribute getAttributeByName(String str) {
        return getAttribute(metadata.indexOfName(str));
    }

    public BeanAttribute getAttributeByQName(QName QName) {
        return getAttribute(metadata.indexOfQName(QName));
    }

    @Override
    public void clear() {
        for (int i = 0, size = attributes.length; i < size; i++) {
            BeanAttribute attribute = attributes[i];
            if (attribute != null) {
                attribute.setValue(null);
            }
        }
    }

    public BeanAttribute createAttribute(BeanElement beanElement, int index) {
        return new BeanAttribute(this, index);
    }

    @Override
    public BeanAttribute get(int index) {
        // Unlike getAttribute, there is no range check, so a bad index throws
        // ArrayIndexOutOfBoundsException.
        BeanAttribute attribute = attributes[index];
        if (attribute == null) {
            attribute = createAttribute(element, index);
            attributes[index] = attribute;
        }
        return attribute;
    }

    public Object getValue(int index) {
        return metadata.readProperty(index, element.getData());
    }

    public BeanElement getElement() {
        return element;
    }

    public QName getQName(int index) {
        return metadata.getQName(index);
    }

    @Override
    public boolean remove(Object o) {
        // Always reports false and leaves the list unchanged, since attributes map to fixed
        // properties.
        return false;
    }

    @Override
    public BeanAttribute remove(int index) {
        BeanAttribute attribute = get(index);
        attribute.setValue(null);
        return attribute;
    }

    @Override
    public int size() {
        return attributes.length;
    }

    public void setValue(int index, Object value) {
        metadata.writeProperty(index, element.getData(), value);
    }
}
