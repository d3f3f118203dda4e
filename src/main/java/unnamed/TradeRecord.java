/*
 * Mutable record of a code, a name, several long time fields and an id, with public fields and
 * only some accessors. timestamp and id have setters but no getters, so they are read by direct
 * field access.
 */
package unnamed;

public class TradeRecord {

    public String code;
    public String name;

    public long time;

    public long updateTime;

    public long id;

    public long timestamp;


    public long getTime() {
        return time;
    }

    public long getUpdateTime() {
        return updateTime;
    }



    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }
}
