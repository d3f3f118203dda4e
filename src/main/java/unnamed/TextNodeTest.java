/*
 * Jaxen node test that matches when the context's navigator reports the node as text. It offers a
 * shared instance and a fixed priority of 3.
 */
package unnamed;

import org.jaxen.Context;

/**
 * 检测节点是否为文本类型
 */
public class TextNodeTest extends NodeTestBase {

    public static final TextNodeTest INSTANCE = new TextNodeTest();
    
    @Override
    public boolean matches(Object node, Context context) {
        return context.getNavigator().isText(node);  

    }
    
    @Override
    public short getPriority()
    {
        return  3;
    }

}
