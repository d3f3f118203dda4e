package com.beltezo.widget.usertitledefined;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.book.db.model.ProjectVo;
import com.beltezo.book.db.model.TransactionVo;
import com.beltezo.trans.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.BaseApplication;
import unnamed.CircleTextDrawable;
import unnamed.TransactionDisplayUtils;

/**
 * Builds the title and the icon a transaction row shows for one user-defined title kind
 * (UserTitleDefinedType); DefaultCreator holds one creator per kind, as the cloud books'
 * CloudUserTitleDefinedCreator does for their transactions.
 */
public interface UserTitleDefinedCreator {

    String createTitle(TransactionVo vo, boolean isForAccountTransList);

    Drawable createDrawable(Context context, TransactionVo vo, boolean isForAccountTransList);

    enum DefaultCreator implements UserTitleDefinedCreator {

        CATEGORY(UserTitleDefinedType.CATEGORY) {
            @Override
            public Drawable createDrawable(Context context, TransactionVo vo, boolean isForAccountTransList) {
                return TransactionDisplayUtils.getTransactionIcon(context, vo, isForAccountTransList);
            }

            @Override
            public String createTitle(TransactionVo vo, boolean isForAccountTransList) {
                return TransactionDisplayUtils.buildSummaryText(vo);
            }
        },

        ACCOUNT(UserTitleDefinedType.ACCOUNT) {
            @Override
            public Drawable createDrawable(Context context, TransactionVo vo, boolean isForAccountTransList) {
                return context.getResources().getDrawable(accountIcon(vo.getAccountVo()));
            }

            @Override
            public String createTitle(TransactionVo vo, boolean isForAccountTransList) {
                AccountVo account = vo.getAccountVo();
                String name = account == null ? null : account.getName();
                return TextUtils.isEmpty(name) ? getString(R.string.trans_common_res_id_408) : name;
            }
        },

        MEMBER(UserTitleDefinedType.MEMBER) {
            @Override
            public Drawable createDrawable(Context context, TransactionVo vo, boolean isForAccountTransList) {
                return letterIcon(context, vo, isForAccountTransList,
                        new int[]{-9935382, -10989569, -13873940, -11179046, -11427585, -14567169, -9326337, -7939329});
            }

            @Override
            public String createTitle(TransactionVo vo, boolean isForAccountTransList) {
                ProjectVo member = vo.getMemberVo();
                String name = member == null ? null : member.getName();
                return TextUtils.isEmpty(name) ? ProjectVo.DEFAULT_NAME_TYPE_TWO : name;
            }
        },

        SELLER(UserTitleDefinedType.SELLER) {
            @Override
            public Drawable createDrawable(Context context, TransactionVo vo, boolean isForAccountTransList) {
                return letterIcon(context, vo, isForAccountTransList,
                        new int[]{-640924, -54999, -48059, -37345, -29361, -24031, -18348, -9660});
            }

            @Override
            public String createTitle(TransactionVo vo, boolean isForAccountTransList) {
                CorporationVo seller = vo.getCorporationVo();
                String name = seller == null ? null : seller.getName();
                return TextUtils.isEmpty(name) ? getString(R.string.trans_common_res_id_409) : name;
            }
        },

        PROJECT(UserTitleDefinedType.PROJECT) {
            @Override
            public Drawable createDrawable(Context context, TransactionVo vo, boolean isForAccountTransList) {
                return letterIcon(context, vo, isForAccountTransList,
                        new int[]{-16746922, -14643092, -14631871, -11484573, -16737724, -14504648, -13454996, -7355616});
            }

            @Override
            public String createTitle(TransactionVo vo, boolean isForAccountTransList) {
                ProjectVo project = vo.getProjectVo();
                String name = project == null ? null : project.getName();
                return TextUtils.isEmpty(name) ? ProjectVo.DEFAULT_NAME_TYPE_ONE : name;
            }
        },

        MEMO(UserTitleDefinedType.MEMO) {
            @Override
            public Drawable createDrawable(Context context, TransactionVo vo, boolean isForAccountTransList) {
                // Every memo uses one fixed colour instead of a rotating palette.
                return new CircleTextDrawable(context, getCharacter(vo, isForAccountTransList), -5259056);
            }

            @Override
            public String createTitle(TransactionVo vo, boolean isForAccountTransList) {
                // The same prefixes as NavTransItem.updateSubTitle puts before a memo.
                String memo = TextUtils.isEmpty(vo.getMemo()) ? "" : vo.getMemo();
                String prefix = "";
                switch (vo.getType()) {
                    case 8:
                    case 9:
                    case 10:
                        if (!isForAccountTransList && vo.getAccountVo() != null) {
                            prefix = vo.getAccountVo().getName();
                        }
                        break;
                    case 2:
                        if (vo.getLoanType() == 0) {
                            prefix = getString(isForAccountTransList ? R.string.trans_common_res_id_567 : R.string.trans_common_res_id_568);
                        }
                        break;
                    case 3:
                        if (vo.getLoanType() == 0) {
                            prefix = getString(isForAccountTransList ? R.string.trans_common_res_id_616 : R.string.trans_common_res_id_568);
                        }
                        break;
                    default:
                        break;
                }
                if (!TextUtils.isEmpty(prefix)) {
                    memo = prefix + " " + memo;
                }
                return TextUtils.isEmpty(memo) ? getString(R.string.trans_common_res_id_410) : memo;
            }
        };

        private final UserTitleDefinedType mType;
        // Per kind: one colour per first character, so equal names share a colour within a list.
        private final Map<String, Integer> characterColors = new HashMap<>();
        private int colorCount;

        DefaultCreator(UserTitleDefinedType type) {
            mType = type;
        }

        public UserTitleDefinedType getType() {
            return mType;
        }

        /** Only the category kind has a second title in the cloud twin too, and it is empty there. */
        public String createOtherTitle(TransactionVo vo) {
            return "";
        }

        /** The first non-blank character of the title. */
        public String getCharacter(TransactionVo vo, boolean isForAccountTransList) {
            String title = createTitle(vo, isForAccountTransList).trim();
            return title.isEmpty() ? "" : title.substring(0, 1);
        }

        Drawable letterIcon(Context context, TransactionVo vo, boolean isForAccountTransList, int[] palette) {
            String character = getCharacter(vo, isForAccountTransList);
            Integer color = characterColors.get(character);
            if (color == null) {
                color = palette[colorCount++ % palette.length];
                characterColors.put(character, color);
            }
            return new CircleTextDrawable(context, character, color);
        }

        /** The account group's icon, by the top-level group ids SelectAccountGroupVo names. */
        static int accountIcon(AccountVo account) {
            long groupId = account == null || account.getAccountGroupVo() == null ? 0 : account.getAccountGroupVo().getId();
            if (groupId == 14L) {
                return com.beltezo.book.R.drawable.icon_account_group_xinyongka;
            } else if (groupId == 4L) {
                return com.beltezo.book.R.drawable.icon_account_group_jinrong;
            } else if (groupId == 24L) {
                return com.beltezo.book.R.drawable.icon_account_group_jijin;
            } else if (groupId == 25L) {
                return com.beltezo.book.R.drawable.icon_account_group_gupiao;
            } else if (groupId == 8L) {
                return com.beltezo.book.R.drawable.icon_account_group_xuni;
            }
            return com.beltezo.book.R.drawable.icon_account_group_xianjin;
        }

        static String getString(int resId) {
            return BaseApplication.application.getString(resId);
        }

        /** The creator of the kind stored under this name (UserTitleDefinedType's names), or null. */
        public static DefaultCreator getCreatorByName(String name) {
            for (DefaultCreator creator : values()) {
                if (creator.mType.getName().equals(name)) {
                    return creator;
                }
            }
            return null;
        }

        public static DefaultCreator findByName(String name) {
            return getCreatorByName(name);
        }
    }
}
