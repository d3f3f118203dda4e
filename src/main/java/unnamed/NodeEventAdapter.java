/*
 * No-op base for ARouter's NavigationCallback: onFound, onLost and onInterrupt do nothing, so
 * subclasses override only what they need, and onArrival is left to them.
 */
package unnamed;


import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
public abstract class NodeEventAdapter
    implements NavigationCallback
{

    @Override
    public void onFound(Postcard node)
    {
    }

    @Override
    public void onLost(Postcard node)
    {
    }

    @Override
    public void onInterrupt(Postcard node)
    {
    }
}
