/*
 * Consumer that adds each accepted Uri to a captured list through
 * BaseAddTransObserverFragmentV12.addUri. Because the type is raw, a non-Uri argument fails with
 * ClassCastException at the cast.
 */
package unnamed;

import android.net.Uri;

import com.beltezo.biz.addtrans.fragment.BaseAddTransObserverFragmentV12;


import java.util.List;
import java.util.function.Consumer;

public final class AddTransUriConsumer implements Consumer {
    public final List uris;

    public AddTransUriConsumer(List list) {
        this.uris = list;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        BaseAddTransObserverFragmentV12.addUri(this.uris, (Uri) obj);
    }

    @Override // java.util.function.Consumer
    public Consumer andThen(Consumer consumer) {
        return Consumer.super.andThen(consumer);
    }
}
