/*
 * Fades and shrinks a finance page's header views as the page scrolls. The constructor looks up
 * the bulletin, header and profit-item layouts under a parent view. onScroll then maps each
 * vertical offset to alpha and scale on those layouts through applyFade and applyScale. The ranges
 * are static pixel values, computed once at class load from dimension resources and the
 * application context.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.beltezo.finance.R;

public class FinanceHeaderAnimator {
    /**
     * Bulletin height in whole pixels, because the cast drops any fraction of the dimension.
     */
    public static final int bulletinHeight = (int) ResourceUtils.getDimension2(R.dimen.finance_wallet_bulletin);
    //header滚动收起距离
    public static final float headerCollapseRange = ContextDimensionsKt.dipToPx(BaseApplication.application, 113.0F);
    /**
     * Collapse range used while the bulletin is shown: 113 dp converted to pixels, plus
     * bulletinHeight in pixels.
     */
    public static final float headerCollapseRangeWithBulletin = headerCollapseRange + bulletinHeight;
    public Context context;
    public ViewGroup bulletinLayout;
    public ViewGroup headerLayout;
    public ViewGroup profitItemLayout;


    /**
     * onScroll uses all three layouts, so the parent must contain each of these ids.
     */
    public FinanceHeaderAnimator(ViewGroup parent, Context context) {
        this.context = context;
        bulletinLayout = parent.findViewById(R.id.finance_header_lay_bulletin);
        headerLayout = parent.findViewById(R.id.finance_header_lay_header);
        profitItemLayout = parent.findViewById(R.id.finance_wallet_profit_item);
    }

    /**
     * Alpha falls linearly from 1 at offset 0 to 0 at one full fadeRange, and it stays 0 beyond
     * that. For example, range 200 and offset 50 give 0.75. A zero or negative offset restores
     * full opacity.
     */
    public final void applyFade(View target, float fadeRange, float verticalOffset) {
        if (verticalOffset > 0) {
            float expandRatio = 1 - verticalOffset / fadeRange;
            if (expandRatio >= 0) target.setAlpha(expandRatio);
            else target.setAlpha(0);
        } else target.setAlpha(1);
    }

    /**
     * Scale shrinks linearly to 0.8 at one full collapseRange and stays there beyond it. For
     * example, range 100 and offset 50 give 0.9. A zero or negative offset restores 1.
     */
    public final void applyScale(View target, float collapseRange, float verticalOffset) {
        if (verticalOffset > 0) {
            final float collapseRatio = verticalOffset / collapseRange;
            if (collapseRatio <= 1) {
                target.setScaleX(1 - 0.2f * collapseRatio);
                target.setScaleY(1 - 0.2f * collapseRatio);
            }
            else {
                target.setScaleX(0.8f);
                target.setScaleY(0.8f);
            }
        }
        else {
            target.setScaleX(1);
            target.setScaleY(1);
        }

    }

    public void onScroll(int verticalOffset) {
        if (bulletinLayout.getVisibility() == View.GONE) {
            // Offsets are measured as if the bulletin were present, so when it is gone the header
            // effects start only after bulletinHeight pixels. For example, with bulletinHeight 60,
            // offset 60 becomes 0 and leaves the header fully opaque and unscaled.
            verticalOffset -= bulletinHeight;
            applyFade(this.headerLayout, headerCollapseRange, verticalOffset);
            applyFade(this.profitItemLayout, headerCollapseRange, verticalOffset);
            applyScale(this.headerLayout, headerCollapseRange, verticalOffset);
            applyScale(this.profitItemLayout, headerCollapseRange, verticalOffset);
        }else {
            applyFade(this.bulletinLayout, bulletinHeight, verticalOffset);
            applyFade(this.headerLayout, headerCollapseRangeWithBulletin, verticalOffset);
            applyFade(this.profitItemLayout, headerCollapseRangeWithBulletin, verticalOffset);
            applyScale(this.headerLayout, headerCollapseRangeWithBulletin, verticalOffset);
            applyScale(this.profitItemLayout, headerCollapseRangeWithBulletin, verticalOffset);
        }
    }
}
