/*
 * Lazily created singleton that builds bottom-board items for the finance module. Each create
 * method first checks that the bean is non-null and has type "finance", throwing
 * IllegalArgumentException otherwise. It then returns a new board: a finance board, a wallet icon
 * loader, or a wallet text label read from resources.
 */
package unnamed;

import com.beltezo.biz.main.bottomboard.loader.SimpleIconLoader;
import com.beltezo.biz.main.bottomboard.bean.BottomBoardBean;
import android.content.Context;

import com.beltezo.R;

/**
 * 理财模块的底部看板工厂类
 */

public class BottomBoardFactory {

    /**
     * volatile is required for the double-checked locking below, so another thread never sees a
     * partly constructed instance.
     */
    public static volatile BottomBoardFactory sInstance = null;

    public static BottomBoardFactory getInstance() {
        // The second null check inside the lock stops two threads that both passed the first check
        // from creating two instances.
        if (sInstance == null) {
            synchronized (FinanceCategoryProvider.class) {
                if (sInstance == null) {
                    sInstance = new BottomBoardFactory();
                }
            }
        }
        return sInstance;
    }

    public final void validateBean(BottomBoardBean bottomBoardBean) {
        if (bottomBoardBean == null) {
            throw new IllegalArgumentException("BottomBoardBean must not be null");

        } else if (!"finance".equals(bottomBoardBean.getType())) {
            throw new IllegalArgumentException("Error type for this factory.");
        }
    }

    /**
     * 创建理财模块底部看板
     *
     * @param boardBean 创建理财看板的bean类
     * @return IBottomBoard
     */
    public IBottomBoard createBoard(BottomBoardBean boardBean) {
        validateBean(boardBean);
        return new FinanceBoard();
    }

    /**
     * 创建钱包图标看板
     */
    public IBottomBoard createWalletBoard(Context context, BottomBoardBean boardBean) {
        validateBean(boardBean);

        return new SimpleIconLoader(context, R.drawable.bottom_board_wallet_icon);
    }

    public IBottomBoard createWalletTextBoard(BottomBoardBean boardBean) {
        validateBean(boardBean);
        // Reads the label from BaseApplication.application, so that field must be set before this
        // is called.
        return new ConstantLoader(BaseApplication.application.getString(com.zenlanix.lib.base.R.string.finance_wallet_text));
    }

}
