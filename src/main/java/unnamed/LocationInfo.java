/*
 * Plain holder for one position fix and its resolved address. Every field is public, so callers
 * may write any of them directly. The four setters only cover latitude, longitude, accuracy and
 * provider. Each getter returns its field unchanged. The numeric fields read as 0 and the strings
 * as null until something assigns them.
 */
package unnamed;

public class LocationInfo {
    public String provider;
    public double latitude;
    public double longitude;
    public double altitude;
    public float bearing;
    public float accuracy;
    /**
     * Kept as raw ints with no range check. Nothing in this class gives a meaning to any
     * particular value.
     */
    public int locationType;
    public int errorCode;
    public float speed;
    public String address;
    public String city;
    public String cityCode;
    public String country;
    public String adCode;
    public String aoiName;
    public String poiName;
    public String street;
    public String streetNumber;
    /**
     * Count of satellites as supplied by whoever fills the object. It stays 0 when never assigned.
     */
    public int satellites;
    public String province;
    public String floor;
    public String buildingId;
    public String district;

    public void setLatitude(double d) {
        this.latitude = d;
    }

    public void setLongitude(double d) {
        this.longitude = d;
    }

    public void setAccuracy(float f) {
        this.accuracy = f;
    }

    public void setProvider(String str) {
        this.provider = str;
    }

    public float getBearing() {
        return this.bearing;
    }

    public float getAccuracy() {
        return this.accuracy;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public double getAltitude() {
        return this.altitude;
    }

    public int getLocationType() {
        return this.locationType;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public float getSpeed() {
        return this.speed;
    }

    public String getAddress() {
        return this.address;
    }

    public String getCity() {
        return this.city;
    }

    public String getCityCode() {
        return this.cityCode;
    }

    public String getCountry() {
        return this.country;
    }

    public String getAdCode() {
        return this.adCode;
    }

    public String getAoiName() {
        return this.aoiName;
    }

    public String getPoiName() {
        return this.poiName;
    }

    public String getStreet() {
        return this.street;
    }

    public String getStreetNumber() {
        return this.streetNumber;
    }

    public int getSatellites() {
        return this.satellites;
    }

    public String getProvince() {
        return this.province;
    }

    public String getDistrict() {
        return this.district;
    }

    public String getFloor() {
        return this.floor;
    }

    public String getBuildingId() {
        return this.buildingId;
    }

    public String getProvider() {
        return this.provider;
    }

    @Override
    public String toString() {
        // Builds a debug string from only altitude, latitude, city, district, province, street,
        // streetNumber and cityCode. The other fields do not appear in the output. Null strings
        // print as "null", and cityCode is the only value written without surrounding quotes.
        return "LocationInfo{altitude='" + this.altitude + "', latitude='" + this.latitude + "', city='" + this.city + "', district='" + this.district + "', province='" + this.province + "', street='" + this.street + "', streetNumber='" + this.streetNumber + "', cityCode=" + this.cityCode + '}';
    }
}
