package unnamed;

/**
 * A P2P lending platform (a row of t_p2p_platform): code, name, web domain, the name's full and
 * short pinyin, and the key of the group it was listed under.
 */
public class AssetRef {
    public String code;
    public String name;
    public String domain;
    public String fullPinyin;
    public String shortPinyin;
    public String key;

    public AssetRef() {
    }

    public AssetRef(String code, String name, String domain, String fullPinyin, String shortPinyin, String key) {
        this.code = code;
        this.name = name;
        this.domain = domain;
        this.fullPinyin = fullPinyin;
        this.shortPinyin = shortPinyin;
        this.key = key;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getFullPinyin() {
        return fullPinyin;
    }

    public void setFullPinyin(String fullPinyin) {
        this.fullPinyin = fullPinyin;
    }

    public String getShortPinyin() {
        return shortPinyin;
    }

    public void setShortPinyin(String shortPinyin) {
        this.shortPinyin = shortPinyin;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
