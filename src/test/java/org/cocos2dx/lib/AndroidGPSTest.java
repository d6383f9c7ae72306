/*
 * Tests the location helper through startLocation and getLocation, with the GPS provider that
 * setUp enables. A fix goes to the game as "address@@lat@@lng" and is kept for getLat and getLng,
 * and getLocation returns address, latitude and longitude. A disabled GPS opens the location
 * settings, and having no fix gives only a toast.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import com.veldebex.app.Game;
import com.veldebex.app.veldebex;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AndroidGPSTest {
	private veldebex activity;
	private ShadowLocationManager locationManager;

	@Before
	public void setUp() {
		activity = Game.start();
		locationManager = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
		locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
	}

	/** The device's geocoder, which knows one address. */
	@Implements(Geocoder.class)
	public static class ShadowDeviceGeocoder {
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			Address address = new Address(Locale.CHINA);
			address.setAddressLine(0, "北京东城区");
			return Collections.singletonList(address);
		}
	}

	@Test
	@Config(shadows = ShadowDeviceGeocoder.class)
	public void aFixGoesToTheGameWithItsAddress() throws Exception {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.9);
		fix.setLongitude(116.4);
		locationManager.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

		Game.send("startLocation", "{}");
		// A fix with GPS on starts no activity.
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
		// The address, latitude and longitude are joined with "@@" in that order.
		assertEquals("LocationCallBack {\"position\":\"北京东城区@@39.9@@116.4\"}", Game.received().get(0));
		assertEquals("39.9", AndroidGPS.getLat());
		assertEquals("116.4", AndroidGPS.getLng());
	}

	@Test
	public void getLocationGivesTheFirstFix() throws Exception {
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(31.2);
		fix.setLongitude(121.5);
		locationManager.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
		// A holder that the caller thread writes into and the test reads after join.
		final String[][] location = new String[1][];
		Thread caller = new Thread(new Runnable() {
			@Override
			public void run() {
				// Prepares a Looper on this thread before getLocation runs on it.
				Looper.prepare();
				location[0] = AndroidGPS.getLocation();
			}
		});
		caller.start();
		// Waits up to ten seconds (10,000 ms) for the caller thread.
		caller.join(10000);
		// No geocoder shadow is set here, so the first element, the address, is null; the network
		// provider's fix supplies the rest.
		assertArrayEquals(new String[] { null, "31.2", "121.5" }, location[0]);
	}

	@Test
	public void withGpsOffTheLocationSettingsOpen() throws Exception {
		locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		Game.send("startLocation", "{}");
		// With GPS off, the location settings screen is opened.
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void withoutAFixOnlyAToastIsShown() throws Exception {
		Game.send("startLocation", "{}");
		assertEquals("定位失败，请检查网络连接", ShadowToast.getTextOfLatestToast());
		// No LocationCallBack is sent when there is no fix.
		assertTrue(Game.received().isEmpty());
	}
}
