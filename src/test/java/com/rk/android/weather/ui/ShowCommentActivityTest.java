package com.rk.android.weather.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.rk.android.weather.Background;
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

@RunWith(RobolectricTestRunner.class)
public class ShowCommentActivityTest {

	/**
	 * 消息 → 评论 / 回复 / 赞: what another user did to the signed-in user's photo and comment,
	 * each row opening the photo; the user's own comment is not listed.
	 */
	@Test
	public void theMessageCentreListsCommentsRepliesAndPraiseFromOthers() throws Exception {
		LocalServers.backend();
		String run = PhotoRun.token();
		String me = PhotoRun.register("拍客" + run, true);
		String other = PhotoRun.register("看客" + run, false);
		String id = PhotoRun.post(me, "北京市北京市海淀区" + run + "号", "我的照片", null);
		WeatherApi.praisePic(id, other, me);
		WeatherApi.commentPic(id, other, "拍得好", me);
		WeatherApi.commentPic(id, me, "谢谢", me);
		Comment mine = WeatherApi.gson.fromJson(WeatherApi.getPicComments(id, 1).getData(), Comment[].class)[0];
		WeatherApi.replyToComment(id, mine.getId(), other, me, "不客气", me);
		MessageCenterActivity centre = PhotoRun.open(new Intent(RKApplication.getInstance(), MessageCenterActivity.class));

		centre.findViewById(R.id.llComment).performClick();
		ShowCommentActivity comments = PhotoRun.open(shadowOf(centre).getNextStartedActivity());
		Background.settle();
		ListView list = (ListView) comments.findViewById(R.id.listView);
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		assertEquals(Arrays.asList("看客" + run + " 评论了你的实景", "拍得好"),
				PhotoRun.shown(rows, list, R.id.tvNickName, R.id.tvContent));
		rows.getView(0, null, list).performClick();
		assertEquals(id, photo(shadowOf(comments).getNextStartedActivity()).getId());

		centre.findViewById(R.id.llReply).performClick();
		ShowReplyActivity replies = PhotoRun.open(shadowOf(centre).getNextStartedActivity());
		Background.settle();
		list = (ListView) replies.findViewById(R.id.listView);
		rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		assertEquals(Arrays.asList("看客" + run + " 回复了你", "不客气"),
				PhotoRun.shown(rows, list, R.id.tvNickName, R.id.tvContent));
		rows.getView(0, null, list).performClick();
		assertEquals(id, photo(shadowOf(replies).getNextStartedActivity()).getId());

		centre.findViewById(R.id.llPraise).performClick();
		ShowPraiseActivity praise = PhotoRun.open(shadowOf(centre).getNextStartedActivity());
		Background.settle();
		list = (ListView) praise.findViewById(R.id.listView);
		rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		assertEquals(Arrays.asList("看客" + run), PhotoRun.shown(rows, list, R.id.tvNickName));
		rows.getView(0, null, list).performClick();
		assertEquals(id, photo(shadowOf(praise).getNextStartedActivity()).getId());
	}

	private static ShiKePhoto photo(Intent detail) {
		assertEquals(ShowShiKeActivity.class.getName(), detail.getComponent().getClassName());
		return (ShiKePhoto) detail.getSerializableExtra(ShowShiKeActivity.ENTITY_KEY);
	}
}
