/*
 * Builds and caches JavaBeans introspection data for each bean class: one array slot per property
 * holding its descriptor, dom4j QName, getter and setter. forClass builds an instance on first
 * request and reuses it afterwards through CACHE. Callers resolve a slot with indexOfName or
 * indexOfQName, then pass that index to getQName, readProperty or writeProperty, so every array
 * shares one indexing.
 */
package unnamed;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.dom4j.DocumentFactory;
import org.dom4j.QName;
import org.dom4j.bean.BeanDocumentFactory;

public class BeanPropertyCache {
	public static final Object[] EMPTY_ARGS = {};
	public static final DocumentFactory DOCUMENT_FACTORY = BeanDocumentFactory.getInstance();
	/**
	 * Holds two keys per property, the plain name String and its QName, both mapped to the same
	 * array index.
	 */
	public Map<Object, Integer> indexByKey;
	public Class<?> beanClass;
	public PropertyDescriptor[] propertyDescriptors;
	public Method[] readMethods;
	public Method[] writeMethods;
	public QName[] qnames;

	// metadata already built, keyed by bean class

	public static Map<Class<?>, BeanPropertyCache> CACHE = new HashMap<Class<?>, BeanPropertyCache>();

	// Constructors
	public BeanPropertyCache(Class<?> beanClass) {
		indexByKey = new HashMap<Object, Integer>();
		this.beanClass = beanClass;

		// A null class, or an introspection failure passed to handleException, leaves
		// propertyDescriptors null; the next check turns that into an empty array, so every array
		// below has length zero.
		if (beanClass != null) {
			try {
				BeanInfo beanInfo = Introspector.getBeanInfo(beanClass);

				propertyDescriptors = beanInfo.getPropertyDescriptors();
			} catch (IntrospectionException e) {
				handleException(e);
			}
		}

		if (propertyDescriptors == null) {
			propertyDescriptors = new PropertyDescriptor[0];
		}

		// fix up the arrays of methods

		int size = propertyDescriptors.length;
		qnames = new QName[size];
		readMethods = new Method[size];
		writeMethods = new Method[size];

		for (int i = 0; i < size; i++) {
			PropertyDescriptor descriptor = propertyDescriptors[i];
			String name = descriptor.getName();
			QName qname = DOCUMENT_FACTORY.createQName(name);

			qnames[i] = qname;

			// fill-in methods
			readMethods[i] = descriptor.getReadMethod();
			// A read-only or write-only property leaves the missing accessor null in its slot.
			writeMethods[i] = descriptor.getWriteMethod();
			indexByKey.put(name, i);
			indexByKey.put(qname, i);
		}
	}

	// Operations
	public static BeanPropertyCache forClass(Class<?> beanClass) {
		// A null beanClass is a valid HashMap key, so it is cached as an instance with zero
		// properties.
		BeanPropertyCache answer = CACHE.get(beanClass);

		if (answer == null) {
			answer = new BeanPropertyCache(beanClass);
			CACHE.put(beanClass, answer);
		}

		return answer;
	}

	public int getPropertyCount() {
		return propertyDescriptors.length;
	}

	public int indexOfName(String key) {
		Integer index = indexByKey.get(key);

		return (index != null) ? index.intValue() : -1;
	}

	public int indexOfQName(QName key) {
		Integer index = indexByKey.get(key);

		return (index != null) ? index.intValue() : -1;
	}

	/**
	 * Not guarded: an index outside 0 to getPropertyCount()-1 throws.
	 */
	public QName getQName(int index) {
		return qnames[index];
	}

	public Object readProperty(int index, Object bean) {
		try {
			// A null getter, a bad index or a failing invocation all throw inside the try;
			// handleException has an empty body, so such reads return null.
			return readMethods[index].invoke(bean, EMPTY_ARGS);
		} catch (Exception e) {
			handleException(e);

			return null;
		}
	}

	public void writeProperty(int index, Object bean, Object value) {
		try {
			writeMethods[index].invoke(bean, new Object[] { value });
		} catch (Exception e) {
			handleException(e);
		}
	}

	public void handleException(Exception e) {
	}
}
