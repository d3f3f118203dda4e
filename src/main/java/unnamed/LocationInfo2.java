/*
 * Holds one location reading, coordinates, accuracy and address parts, behind plain getters and
 * setters.
 */
package unnamed;

public class LocationInfo2 {
    public double latitude;//纬度
    public double longtitude;//经度
    public double accuracy;//精准度
    public String address;
    public String city;
    public String district;

    /**
     * Three-slot arrays starting all true and all zero; no accessor shown here reads or writes
     * them.
     */
    public boolean[] enabledFlags = new boolean[]{true, true, true};
    public int[] counters = new int[]{0, 0, 0};

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongtitude() {
        return longtitude;
    }

    public void setLongtitude(double longtitude) {
        this.longtitude = longtitude;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }
}
