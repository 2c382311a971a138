/*
 * Tests the 生活资讯 articles: the list reached from the home shortcut and its paging footer, the
 * article page with its share content, the list of one article type, and the screens opened
 * without their article. openList waits until the list is visible. The expected titles come from
 * WeatherApi queries to the same backend. titles(ListView) keeps only DiscoveryLife items, so
 * header and footer rows do not count. The failing-page test points the server table's port for
 * the articles' service elsewhere through the ContentResolver, then puts it back.
 */
package com.rk.android.weather.ui;

import static com.rk.android.weather.ui.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rk.android.weather.Background;
import com.rk.android.weather.LocalServers;
import com.rk.android.weather.Places;
import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.ServiceConfig;
import com.rk.android.weather.db.ServerDBUtil;
import com.rk.android.weather.db.ServerProvider;
import com.rk.android.weather.entity.DiscoveryLife;
import com.rk.android.weather.util.CryptoUtils;
import com.rk.android.weather.util.WeatherApi;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Places.class, qualifiers = "w360dp-h640dp")
public class WeatherLifeActivityTest {

	@Test
	public void theHomeShortcutListsArticlesPageByPageAndOpensOneToShare() throws Exception {
		WeatherLifeActivity life = openList();
		ListView list = (ListView) life.findViewById(R.id.listView);
		// Page 1 with a size of 100 is used as the full published list. The screen's first page
		// must be its first 10.
		List<String> published = titles(WeatherApi.findDiscoveryLifes(1, 100).getData());
		assertEquals(published.subList(0, 10), titles(list));
		footer(list).performClick();
		Background.until(() -> titles(list).size() > 10);
		// One more page brings the list to the whole published set, and the footer goes away.
		assertEquals(published, titles(list));
		assertEquals(0, list.getFooterViewsCount());

		// The first article comes after the list's headers.
		DiscoveryLife first = (DiscoveryLife) list.getItemAtPosition(list.getHeaderViewsCount());
		row(list, 0).findViewById(R.id.llContent).performClick();
		ShowDisLifeActivity page = start(life);
		assertEquals(first.getTitle(), ((TextView) page.findViewById(R.id.tvTitle)).getText().toString());
		String url = ((WebView) page.findViewById(R.id.contentWebView)).getUrl();
		// The page loads the backend's /files/life/<id>. The test also fetches that URL and checks
		// its text.
		assertEquals("http://127.0.0.1:" + LocalServers.backend().getPort() + "/files/life/" + first.getId(), url);
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("生活资讯"));
		}

		page.findViewById(R.id.rlOperate).performClick();
		// The share content is read by reflection from socialService: sharedContent must be the
		// description. Of the shared media, the last WeiXinShareContent found is checked for title
		// and URL.
		assertEquals(first.getDescription(), ReflectionHelpers.<Object>getField(page.socialService, "sharedContent"));
		WeiXinShareContent weiXin = null;
		for (Object media : (List<?>) ReflectionHelpers.<Object>getField(page.socialService, "sharedMedia")) {
			if (media instanceof WeiXinShareContent) {
				weiXin = (WeiXinShareContent) media;
			}
		}
		assertEquals(first.getTitle(), ReflectionHelpers.<Object>getField(weiXin, "title"));
		assertEquals(url, ReflectionHelpers.<Object>getField(weiXin, "targetUrl"));
	}

	@Test
	public void aNextPageThatFailsKeepsTheFooterToAskForItAgain() throws Exception {
		WeatherLifeActivity life = openList();
		ListView list = (ListView) life.findViewById(R.id.listView);
		// Remembers the real port from the server table so it can be put back.
		String port = new ServerDBUtil(RKApplication.getInstance().getContentResolver())
				.getServer(ServiceConfig.getProperty("life_service")).getPort();
		// Points the service at port 1, where nothing answers, so the next page fails.
		servePort("1"); // nothing answers there
		footer(list).performClick();
		// Idles the main looper so the click's work is posted before waiting for loadingMore to
		// clear.
		shadowOf(Looper.getMainLooper()).idle();
		Background.until(() -> !life.loadingMore);
		// The failed load keeps the 10 rows and the footer.
		assertEquals(10, titles(list).size());
		assertEquals(1, list.getFooterViewsCount());

		servePort(port);
		// With the port restored, the same footer loads page 2, which must equal
		// findDiscoveryLifes(2, 10).
		footer(list).performClick();
		Background.until(() -> titles(list).size() > 10);
		assertEquals(titles(WeatherApi.findDiscoveryLifes(2, 10).getData()), titles(list).subList(10, titles(list).size()));
	}

	@Test
	public void theTypeOfAnArticleListsTheArticlesOfThatType() throws Exception {
		WeatherLifeActivity life = openList();
		ListView list = (ListView) life.findViewById(R.id.listView);
		DiscoveryLife first = (DiscoveryLife) list.getItemAtPosition(list.getHeaderViewsCount());
		// Clicking the first article's type opens that type's list.
		row(list, 0).findViewById(R.id.rlType).performClick();
		DisLifeTypeActivity type = start(life);
		ListView typeList = (ListView) type.findViewById(R.id.listView);
		Background.until(() -> typeList.getVisibility() == View.VISIBLE);
		assertEquals(first.getTypeName(), ((TextView) type.findViewById(R.id.tvTitle)).getText().toString());
		// fewer than a page: no footer to load more
		assertEquals(0, typeList.getFooterViewsCount());
		// Page 1 of the type's articles, each of which must carry the same type id.
		assertEquals(titles(WeatherApi.findDiscoveryLifeByType(1, first.getTypeId()).getData()), titles(typeList));
		for (int i = 0; i < typeList.getCount(); i++) {
			assertEquals(first.getTypeId(), ((DiscoveryLife) typeList.getItemAtPosition(i)).getTypeId());
		}
	}

	@Test
	public void anArticlePageOrTypeWithoutItsArticleSaysDataErrorAndCloses() {
		// Started with no extras, the page toasts 数据异常 and finishes.
		ShowDisLifeActivity page = Robolectric.buildActivity(ShowDisLifeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ShowDisLifeActivity.class)).setup().get();
		assertEquals("数据异常", toast());
		assertTrue(page.isFinishing());
		// Clears the toasts shown so far, so the next check sees only the type screen's toast.
		ShadowToast.reset();
		Intent noType = new Intent(RuntimeEnvironment.getApplication(), DisLifeTypeActivity.class)
				.putExtra(DisLifeTypeActivity.EXTRA_ENTITY_KEY, new DiscoveryLife("2"));
		DisLifeTypeActivity type = Robolectric.buildActivity(DisLifeTypeActivity.class, noType).setup().get();
		assertEquals("数据异常", toast());
		assertTrue(type.isFinishing());
	}

	/** 生活资讯 from the home page's shortcut, its first page shown. */
	private static WeatherLifeActivity openList() throws Exception {
		WeatherLifeActivity life = Home.open().tap(R.id.ivShzx);
		ListView list = (ListView) life.findViewById(R.id.listView);
		Background.until(() -> list.getVisibility() == View.VISIBLE);
		return life;
	}

	@SuppressWarnings("unchecked")
	private static <T> T start(android.app.Activity from) {
		// Builds whichever activity the last click started, using the class named in the Intent. A
		// missing class fails the test as an AssertionError.
		Intent next = shadowOf(from).getNextStartedActivity();
		try {
			return (T) Robolectric.buildActivity(
					(Class<? extends android.app.Activity>) Class.forName(next.getComponent().getClassName()), next)
					.setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The row of the list's article i, scrolled into view. */
	private static View row(ListView list, int i) {
		// Positions count headers, so the child index is the position minus the first visible
		// position. For example, with one header and position 1 first on screen, article 0 is
		// child 0.
		list.setSelection(list.getHeaderViewsCount() + i);
		// Lets the list lay out the selected row before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		return list.getChildAt(list.getHeaderViewsCount() + i - list.getFirstVisiblePosition());
	}

	/** The list's 点击加载更多. */
	private static View footer(ListView list) {
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		// The footer is the last adapter position. Its tip is the view that loads more.
		return adapter.getView(adapter.getCount() - 1, null, list).findViewById(R.id.tvTip);
	}

	private static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			// Header and footer items are not DiscoveryLife and are skipped.
			if (list.getItemAtPosition(i) instanceof DiscoveryLife) {
				titles.add(((DiscoveryLife) list.getItemAtPosition(i)).getTitle());
			}
		}
		return titles;
	}

	private static List<String> titles(String data) {
		List<String> titles = new ArrayList<String>();
		// Parses the API's JSON array into titles in its order.
		for (DiscoveryLife life : new com.google.gson.Gson().fromJson(data, DiscoveryLife[].class)) {
			titles.add(life.getTitle());
		}
		return titles;
	}

	/** Points the server table's entry of the articles' service at the port. */
	private static void servePort(String port) {
		ContentValues values = new ContentValues();
		// The port and the service name are both stored encrypted with CryptoUtils.desEncrypt. The
		// where value must be encrypted the same way to match the row.
		values.put(ServerProvider.ServerConstants.PORT, CryptoUtils.desEncrypt(port));
		RKApplication.getInstance().getContentResolver().update(ServerProvider.CONTENT_URI, values,
				ServerProvider.ServerConstants.SERVICE_NAME + " = ?",
				new String[] { CryptoUtils.desEncrypt(ServiceConfig.getProperty("life_service")) });
	}
}
