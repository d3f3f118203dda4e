/*
 * Gson model that maps the JSON keys "sick" and "affair" onto double fields; when a key is missing
 * from the JSON, its field stays 0.0.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class StatusRecord {

    @SerializedName("sick")
    private double sick;
    @SerializedName("affair")
    private double affair;

    public double getAffair() {
        return affair;
    }

    public double getSick() {
        return sick;
    }

    public void setAffair(double affair) {
        this.affair = affair;
    }

    public void setSick(double sick) {
        this.sick = sick;
    }
}
