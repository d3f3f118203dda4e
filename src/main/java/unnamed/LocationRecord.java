/*
 * Plain mutable record of one location: coordinates, address, accuracy, altitude, and a stay with
 * start, end and duration, plus a label and an index. Every getter and setter reads or writes its
 * own field directly, with no checks or derived values.
 */
package unnamed;

/**
 * 位置信息
 */
public class LocationRecord {
    /**
     * Set only through setElapsedTime or direct access. Its unit is not fixed by this class.
     */
    public long elapsedTime;
    public double latitude;//纬度
    public double longitude;//经度
    public String address;//地址
    public double accuracy;//精度
    public double altitude;//海拔
    /**
     * The stay fields are independent: setting startTime or endTime does not change
     * durationMillis, so callers must keep all three consistent themselves.
     */
    public long startTime;//开始时间
    public long endTime;//结束时间
    public long durationMillis;//停留时长
    /**
     * May stay null, because no constructor or setter supplies a default.
     */
    public String label;
    /**
     * Defaults to 0 until setIndex is called. Nothing here checks that indexes are unique or
     * ordered.
     */
    public int index;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public long getDurationMillis() {
        return durationMillis;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getLabel() {
        return label;
    }

    public int getIndex() {
        return index;
    }

    public long getElapsedTime() {
        return elapsedTime;
    }

    public String getAddress() {
        return address;
    }

    public long getEndTime() {
        return endTime;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public double getAltitude() {
        return altitude;
    }
    public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/**
	 * Stores the value as given. It is not checked against endTime minus startTime.
	 */
	public void setDurationMillis(long durationMillis) {
		this.durationMillis = durationMillis;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setElapsedTime(long elapsedTime) {
		this.elapsedTime = elapsedTime;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setAccuracy(double accuracy) {
		this.accuracy = accuracy;
	}

	public void setAltitude(double altitude) {
		this.altitude = altitude;
	}

}
