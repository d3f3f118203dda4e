package unnamed;

/**
 * Fields are public, so they can change without the setters. count starts at 0 and the strings
 * start as null.
 */
public class CurrencyRecord{
    public String name;
    public String description;
    public int count;
    public String code;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getCount() {
        return count;
    }

    public String getCode() {
        return code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
