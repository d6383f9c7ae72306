/*
 * Runs the openBaiDuMap message end to end under Robolectric: openMap starts the game, sends the
 * message with shop JSON, asserts that the next started activity targets NearShopView, builds it
 * through setup and returns its map. The map stub shows each marker and the info window as child
 * views, which the tests count and click.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.veldebex.app.Game;
import com.veldebex.app.R;
import com.veldebex.app.veldebex;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NearShopViewTest {

	private MapView openMap(String params) throws Exception {
		veldebex activity = Game.start();
		Game.send("openBaiDuMap", params);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(NearShopView.class.getName(), intent.getComponent().getClassName());
		NearShopView map = Robolectric.buildActivity(NearShopView.class, intent).setup().get();
		return (MapView) map.findViewById(R.id.bmapView);
	}

	@Test
	public void eachShopHasAMarkerThatShowsItsDetails() throws Exception {
		MapView map = openMap("{\"shopListInfo\":["
				+ "{\"lat\":39.90,\"lng\":116.40,\"shopName\":\"东店\",\"shopAddr\":\"东街1号\",\"shopTime\":\"9:00-18:00\"},"
				+ "{\"lat\":39.95,\"lng\":116.45,\"shopName\":\"西店\",\"shopAddr\":\"西街2号\",\"shopTime\":\"8:00-20:00\"}]}");
		// Two shops give two marker children, because no info window is shown before a click.
		assertEquals(2, map.getChildCount());
		assertTrue(map.getChildAt(1) instanceof ImageView);
		// The click should show this shop's info window inside the map, where findViewById finds
		// its text views.
		map.getChildAt(1).performClick();
		assertEquals("西店", ((TextView) map.findViewById(R.id.txtShopName)).getText().toString());
		assertEquals("西街2号", ((TextView) map.findViewById(R.id.txtShopAddr)).getText().toString());
		assertEquals("8:00-20:00", ((TextView) map.findViewById(R.id.txtShopTime)).getText().toString());
	}

	@Test
	public void withoutShopListTheMapStillOpens() throws Exception {
		openMap("{}");
	}
}
