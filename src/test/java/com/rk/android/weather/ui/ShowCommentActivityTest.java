/*
 * One Robolectric test of the message centre. Through PhotoRun it registers two users; one posts a
 * photo, the other praises it, comments on it and replies to the poster's own comment. It then
 * opens MessageCenterActivity and, for each of its three entries, listed opens the entry's screen,
 * checks that tapping the first row opens the posted photo, and returns the texts the rows show.
 */
package com.rk.android.weather.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.rk.android.weather.LocalServers;
import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.entity.Comment;
import com.rk.android.weather.entity.ShiKePhoto;
import com.rk.android.weather.util.WeatherApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShowCommentActivityTest {

	/**
	 * 消息 → 评论 / 回复 / 赞: what another user did to the signed-in user's photo and comment,
	 * each row opening the photo; the user's own comment is not listed.
	 */
	@Test
	public void theMessageCentreListsCommentsRepliesAndPraiseFromOthers() throws Exception {
		LocalServers.backend();
		// A per-run token keeps nicknames and addresses from clashing with accounts made earlier
		// on the same backend.
		String run = PhotoRun.token();
		String me = PhotoRun.register("拍客" + run, true);
		String other = PhotoRun.register("看客" + run, false);
		String id = PhotoRun.post(me, "北京市北京市海淀区" + run + "号", "我的照片", null);
		WeatherApi.praisePic(id, other, me);
		WeatherApi.commentPic(id, other, "拍得好", me);
		// The poster's own comment, which must not appear among the listed comments.
		WeatherApi.commentPic(id, me, "谢谢", me);
		// Comments come newest first, so index 0 is the poster's comment just made.
		Comment mine = WeatherApi.gson.fromJson(WeatherApi.getPicComments(id, 1).getData(), Comment[].class)[0];
		WeatherApi.replyToComment(id, mine.getId(), other, me, "不客气", me);
		MessageCenterActivity centre = PhotoRun.open(new Intent(RKApplication.getInstance(), MessageCenterActivity.class));

		assertEquals(Arrays.asList("看客" + run + " 评论了你的实景", "拍得好"),
				listed(centre, R.id.llComment, ShowCommentActivity.class, id, R.id.tvNickName, R.id.tvContent));
		assertEquals(Arrays.asList("看客" + run + " 回复了你", "不客气"),
				listed(centre, R.id.llReply, ShowReplyActivity.class, id, R.id.tvNickName, R.id.tvContent));
		assertEquals(Arrays.asList("看客" + run), listed(centre, R.id.llPraise, ShowPraiseActivity.class, id, R.id.tvNickName));
	}

	/** The centre's entry opens its list; the texts its rows show, once its first row is seen to open the photo. */
	private static List<String> listed(MessageCenterActivity centre, int entry, Class<? extends Activity> screen,
			String photoId, int... ids) throws Exception {
		centre.findViewById(entry).performClick();
		Activity messages = Screens.opened(centre, screen);
		ListView list = (ListView) messages.findViewById(R.id.listView);
		// Row 0 is made through the list's adapter and clicked directly, which starts the photo
		// detail screen.
		PhotoRun.rows(list).getView(0, null, list).performClick();
		assertEquals(photoId, photo(shadowOf(messages).getNextStartedActivity()).getId());
		return PhotoRun.shown(list, ids);
	}

	private static ShiKePhoto photo(Intent detail) {
		assertEquals(ShowShiKeActivity.class.getName(), detail.getComponent().getClassName());
		return (ShiKePhoto) detail.getSerializableExtra(ShowShiKeActivity.ENTITY_KEY);
	}
}
