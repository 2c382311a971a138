/*
 * Works CityProvider through the ContentResolver. A shipped city is found by name. A saved-city
 * row is inserted, updated, read back by post id and deleted, leaving the saved table as it was.
 * The shipped table refuses inserts.
 */
package com.rk.android.weather.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.rk.android.weather.db.CityProvider.CityConstants;
import com.rk.android.weather.entity.City;
import com.rk.android.weather.util.CityQueryUtils;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CityProviderTest {

	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

	@Test
	public void findsAShippedCityByNameAndKeepsASavedCity() {
		assertEquals("101100101", CityQueryUtils.queryPostId(resolver, "太原"));
		// The count is taken first, so the final check holds whatever cities start-up already
		// saved.
		int before = count();

		ContentValues values = new ContentValues();
		values.put(CityConstants.NAME, "太原");
		values.put(CityConstants.POST_ID, "101100101");
		// The returned row Uri limits the update and delete below to this one row.
		Uri row = resolver.insert(CityProvider.TMPCITY_CONTENT_URI, values);
		values.put(CityConstants.temp, "12");
		// update returns the number of rows changed, so 1 means exactly the inserted row was
		// found.
		assertEquals(1, resolver.update(row, values, null, null));

		List<City> saved = CityQueryUtils.readCityList(resolver.query(CityProvider.TMPCITY_CONTENT_URI, null,
				CityConstants.POST_ID + "=?", new String[] { "101100101" }, null));
		assertEquals(1, saved.size());
		assertEquals("太原", saved.get(0).getName());

		assertEquals(1, resolver.delete(row, null, null));
		// Equal counts show that the delete removed the one added row and nothing else.
		assertEquals(before, count());
	}

	private int count() {
		Cursor cursor = resolver.query(CityProvider.TMPCITY_CONTENT_URI, null, null, null, null);
		int count = cursor.getCount();
		// Closed here because the cursor is used only for its count.
		cursor.close();
		return count;
	}

	@Test
	public void onlyTheSavedCitiesAreWritable() {
		try {
			// The provider signals the refusal with an IllegalArgumentException whose message
			// contains "Cannot insert".
			resolver.insert(CityProvider.CITY_CONTENT_URI, new ContentValues());
			fail("the shipped cities are read-only");
		} catch (IllegalArgumentException expected) {
			assertTrue(expected.getMessage().contains("Cannot insert"));
		}
	}
}
