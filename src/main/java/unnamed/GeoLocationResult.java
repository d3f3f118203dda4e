package unnamed;

/**
 * 定位结果实体类
 */
public class GeoLocationResult {

	/**
	 * 时间
	 */
	public String time;

	/**
	 * 错误码
	 */
	public int errorCode;

	/**
	 * 纬度
	 */
	public double latitude;

	/**
	 * 经度
	 */
	public double longitude;

	/**
	 * 半径
	 */
	public float radius;

	/**
	 * 坐标类型
	 */
	public String coorType;

	/**
	 * 城市
	 */
	public String city;

	/**
	 * 城市代码
	 */
	public String cityCode;

	/**
	 * 描述
	 */
	public String description;

	/**
	 * 精确度
	 */
	public float accuracy;

	/**
	 * 区
	 */
	public String district;
	/**
	 * 街道/路
	 */
	public String street;

	/**
	 * All fields are public, so these accessors are not the only way values change, and none of
	 * them checks ranges or nulls.
	 */
	public String getStreet() {
		return street;
	}

	public String getCity() {
		return city;
	}

	public float getAccuracy() {
		return accuracy;
	}

	public double getLatitude() {
		return latitude;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getCoorType() {
		return coorType;
	}

	public float getRadius() {
		return radius;
	}

	public String getDistrict() {
		return district;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getTime() {
		return time;
	}

	/**
	 * description has a setter but no getter; it is read only through the public field.
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setAccuracy(float accuracy) {
		this.accuracy = accuracy;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setRadius(float radius) {
		this.radius = radius;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public void setTime(String time) {
		this.time = time;
	}

	@Override
    public String toString() {
        // Only time, error code, latitude, longitude and radius are printed; city, street,
        // district, description, accuracy and coordinate type are left out of this text.
        StringBuffer sb = new StringBuffer(256);
        sb.append("time : ");
        sb.append(this.getTime());
        sb.append("\nerror code : ");
        sb.append(this.getErrorCode());
        sb.append("\nlatitude : ");
        sb.append(this.getLatitude());
        sb.append("\nlontitude : ");
        sb.append(this.getLongitude());
        sb.append("\nradius : ");
        sb.append(this.getRadius());
        return sb.toString();
    }

}
