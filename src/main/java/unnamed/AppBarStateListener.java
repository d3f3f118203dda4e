/*
 * Maps the AppBarLayout's vertical offset to one of three states: 1 when expanded at offset 0, 2
 * when the offset's magnitude reaches the total scroll range, and 0 in between. onStateChanged is
 * called only when the new state differs from the stored one.
 */
package unnamed;

import com.google.android.material.appbar.AppBarLayout;

/**
 * AppBarLayout 滑动状态监听
 *
 */
public abstract class AppBarStateListener implements AppBarLayout.OnOffsetChangedListener
{

    /**
     * Starts at 0, so a first offset that falls between expanded and collapsed triggers no
     * callback.
     */
    public int state = 0;

    @Override
    public void onOffsetChanged(final AppBarLayout appBarLayout, final int verticalOffset)
    {

        if (verticalOffset == 0)
        {
            //AppBarLayout是在展开状态

            if (this.state != 1)
            {
                this.onStateChanged(appBarLayout, 1);
            }

            // Assigned after the callback, so onStateChanged can still read the previous state
            // from this field.
            this.state = 1;
        }
        else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange())
        {
            // AppBarLayout已经折叠到固定位置


            if (this.state != 2)
            {
                this.onStateChanged(appBarLayout, 2);
            }

            this.state = 2;
        }
        else
        {
            //AppBarLayout是在中间状态

            if (this.state != 0)
            {
                this.onStateChanged(appBarLayout, 0);
            }

            this.state = 0;
        }
    }

    public abstract void onStateChanged(final AppBarLayout appBarLayout, final int state);
}
