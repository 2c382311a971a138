package com.rk.android.weather;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's Geocoder (Robolectric's own keeps its answers per instance): a position in 山西 is in
 * 太原; any other is at 天安门 on 北京's 东长安街, with named places around it, one too far away for a
 * nearby search.
 */
@Implements(Geocoder.class)
public class Places {

	/**
	 * Start puts the phone at these same numbers, so its fix falls on 天安门, the first place of the
	 * 北京 answer.
	 */
	public static final double LATITUDE = 39.9087, LONGITUDE = 116.3975;

	/** The host's last known network position, which the location stand-in reads. */
	public static void phoneAt(double latitude, double longitude) {
		// Only the network provider gets a fix. Readers of the GPS provider still see none.
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
	}

	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
		List<Address> places = new ArrayList<Address>();
		// The 39° line splits the answers. 37.87 (the phone in AlarmReceiverTest) gets 太原 at the
		// asked position itself, while 39.9087 gets the four 北京 places.
		if (latitude < 39) {
			places.add(place("山西省", "太原市", "晋源区", null, null, latitude, longitude));
		} else {
			places.add(place("北京市", "北京市", "东城区", "东长安街", "天安门", LATITUDE, LONGITUDE));
			places.add(place("北京市", "北京市", "东城区", "东长安街", "王府井", 39.9110, 116.4060));
			// This is the far one: about 0.09° north and 0.12° west of 天安门, some 14 km away.
			places.add(place("北京市", "北京市", "东城区", "东长安街", "颐和园", 39.9999, 116.2755));
			places.add(place("北京市", "北京市", "东城区", "东长安街", "劳动人民文化宫", 39.9110, 116.3990));
		}
		// Returns a view on the list; a maxResults of 0 gives an empty list and a negative one
		// throws.
		return places.subList(0, Math.min(maxResults, places.size()));
	}

	private static Address place(String province, String city, String district, String street, String name,
			double latitude, double longitude) {
		Address address = new Address(Locale.CHINA);
		address.setAdminArea(province);
		address.setLocality(city);
		address.setSubLocality(district);
		address.setThoroughfare(street);
		address.setFeatureName(name);
		// Where the province is the city, the line is city, district and street ("北京市东城区东长安街");
		// otherwise it is province, city and district ("山西省太原市晋源区"), so the null street of 太原
		// never enters it.
		address.setAddressLine(0, province.equals(city) ? city + district + street : province + city + district);
		address.setLatitude(latitude);
		address.setLongitude(longitude);
		return address;
	}
}
