package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The card holders one lookup found (by bank, account and lookup type), kept as a JSON list in
 * AppPreferences' cardholder info so that the card-holder page can show them again.
 */
public class CardholderGroup {
    public String bankCode;
    public String bankAccount;
    public int requestType;
    public List<CardholderItem> cardHolders;

    public CardholderGroup(String bankCode, String bankAccount, int requestType, List<CardholderItem> cardHolders) {
        this.bankCode = bankCode;
        this.bankAccount = bankAccount;
        this.requestType = requestType;
        this.cardHolders = cardHolders;
    }

    /**
     * Keeps the group, in place of a stored group of the same bank, account and lookup type.
     */
    public static void store(CardholderGroup group) {
        List<CardholderGroup> groups = loadAll();
        for (int i = groups.size() - 1; i >= 0; i--) {
            CardholderGroup old = groups.get(i);
            if (TextUtils.equals(old.bankCode, group.bankCode) && TextUtils.equals(old.bankAccount, group.bankAccount)
                    && old.requestType == group.requestType) {
                groups.remove(i);
            }
        }
        groups.add(group);
        try {
            JSONArray array = new JSONArray();
            for (CardholderGroup g : groups) {
                JSONArray names = new JSONArray();
                for (CardholderItem item : g.cardHolders) {
                    names.put(item.name);
                }
                array.put(new JSONObject().put("bankCode", g.bankCode).put("bankAccount", g.bankAccount)
                        .put("requestType", g.requestType).put("cardHolders", names));
            }
            AppPreferences.setCardholderInfo(array.toString());
        } catch (JSONException e) {
            LogHelper.logCaught("贷款", "loan", "CardholderGroup", e);
        }
    }

    /** The stored groups, oldest first; an empty list when none are stored. */
    public static List<CardholderGroup> loadAll() {
        List<CardholderGroup> groups = new ArrayList<>();
        String info = AppPreferences.getCardholderInfo();
        if (TextUtils.isEmpty(info)) {
            return groups;
        }
        try {
            JSONArray array = new JSONArray(info);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                JSONArray names = o.getJSONArray("cardHolders");
                List<CardholderItem> items = new ArrayList<>();
                for (int j = 0; j < names.length(); j++) {
                    items.add(new CardholderItem(names.getString(j), false));
                }
                groups.add(new CardholderGroup(o.optString("bankCode"), o.optString("bankAccount"),
                        o.optInt("requestType"), items));
            }
        } catch (JSONException e) {
            LogHelper.logCaught("贷款", "loan", "CardholderGroup", e);
        }
        return groups;
    }

    /**
     * Records that card holders are known, so that the loan pages open the card-holder page
     * (AppPreferences' bound-card flag) instead of offering to add a card.
     */
    public static void saveAll(List<CardholderItem> cardHolders) {
        AppPreferences.setBindCard(cardHolders != null && !cardHolders.isEmpty());
    }
}
