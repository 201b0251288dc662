// A stand-in for the Baidu Location SDK's BDLocation, for this project's build and tests.
// It wraps an android.location.Location; coordinates are the device's own (no Baidu offset), and
// no address lookup is done, so province, city, city code and address are null.
package com.baidu.location;

import android.location.Location;
import android.location.LocationManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BDLocation {

	public static final int TypeGpsLocation = 61;
	public static final int TypeNetWorkLocation = 161;

	private final Location location;

	BDLocation(Location location) {
		this.location = location;
	}

	public double getLatitude() {
		return location.getLatitude();
	}

	public double getLongitude() {
		return location.getLongitude();
	}

	/**
	 * The time of the fix, as "yyyy-MM-dd HH:mm:ss".
	 */
	public String getTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(location.getTime()));
	}

	/**
	 * Only 61 or 161 come back here; the Baidu SDK also reports other codes, such as failure
	 * codes, which this stub never returns.
	 */
	public int getLocType() {
		return LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? TypeGpsLocation : TypeNetWorkLocation;
	}

	public float getRadius() {
		return location.getAccuracy();
	}

	public float getSpeed() {
		return location.getSpeed();
	}

	public int getSatelliteNumber() {
		return location.getExtras() == null ? 0 : location.getExtras().getInt("satellites");
	}

	public String getProvince() {
		return null;
	}

	public String getCity() {
		return null;
	}

	public String getCityCode() {
		return null;
	}

	public String getAddrStr() {
		return null;
	}
}
