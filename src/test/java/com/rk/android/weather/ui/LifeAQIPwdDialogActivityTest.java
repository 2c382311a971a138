/*
 * Drives the 生活 tab next to a station that needs an authorisation password, through the password
 * dialog. An empty entry and a wrong one are each refused with a toast and leave the dialog open;
 * the right one closes it and shows the station's values in place of the buy button. The test then
 * opens the tab again to check that the unlock was kept on the phone, so the values show without
 * the dialog.
 */
package com.rk.android.weather.ui;

import static com.rk.android.weather.ui.Screens.toast;
import static com.rk.android.weather.ui.Screens.text;
import static com.rk.android.weather.ui.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.rk.android.weather.Background;
import com.rk.android.weather.LocalServers;
import com.rk.android.weather.Places;
import com.rk.android.weather.R;
import com.rk.android.weather.db.SiteDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Places.class)
public class LifeAQIPwdDialogActivityTest {

	@Test
	public void aStationWithAPasswordShowsItsValuesOnlyAfterTheRightOne() throws Exception {
		LocalServers.backend();
		// next to 太原晋源自建站 (TY101), whose password is 123456
		Places.phoneAt(37.7215, 112.4785);
		LifeActivity life = LifeActivityTest.openLifeTab();
		assertEquals("太原晋源自建站", text(life.getWindow().getDecorView(), R.id.site_name));
		assertEquals(View.VISIBLE, life.buyBtn.getVisibility());
		assertEquals(View.GONE, life.valLayout.getVisibility());

		life.buyBtn.performClick();
		LifeAQIPwdDialogActivity dialog = next(life);
		assertEquals("太原晋源自建站", text(dialog.getWindow().getDecorView(), R.id.site_name));
		EditText pwd = (EditText) dialog.findViewById(R.id.pwd_et);
		dialog.findViewById(R.id.submit).performClick();
		assertEquals("请输入授权密码", toast());
		pwd.setText("654321");
		dialog.findViewById(R.id.submit).performClick();
		assertEquals("密码错误,请重新输入", toast());
		assertFalse(dialog.isFinishing());
		// The wrong password must leave no row for this station with s_store_pwd=1 in the local
		// site store.
		assertFalse(new SiteDao(life).exists("s_id='" + life.stationInfo.getId() + "' and s_store_pwd=1"));

		pwd.setText("123456");
		dialog.findViewById(R.id.submit).performClick();
		// Accepting the right password involves background work, so it is settled before the toast
		// and the tab's visibility are read.
		Background.settle();
		assertEquals("密码输入正确", toast());
		assertTrue(dialog.isFinishing());
		assertEquals(View.GONE, life.buyBtn.getVisibility());
		assertEquals(View.VISIBLE, life.valLayout.getVisibility());
		// The two spaces after the colon are part of the label the tab builds, so the expected
		// text must keep them.
		assertEquals("pm2.5:  " + life.stationInfo.getPm25(), life.pm25Val.getText().toString());
		// kept on the phone: the next load shows the values at once
		LifeActivity again = LifeActivityTest.openLifeTab();
		assertEquals("TY101", again.stationInfo.getMn());
		assertEquals(View.VISIBLE, again.valLayout.getVisibility());
		assertEquals(View.GONE, again.buyBtn.getVisibility());
	}
}
