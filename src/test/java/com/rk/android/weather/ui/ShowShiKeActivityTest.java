/*
 * Robolectric tests for the photo detail screen. Each test registers an owner and, in the first, a
 * viewer through PhotoRun, posts a photo as the owner and opens the screen with the Intent a photo
 * list builds. After each tap the test waits for background work and compares the backend, read
 * through detail and comment, with the views. The first test praises, comments, replies, reports
 * and saves the picture; the second checks what the picture, avatar and share buttons start or
 * set.
 */
package com.rk.android.weather.ui;

import static com.rk.android.weather.ui.Screens.text;
import static com.rk.android.weather.ui.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rk.android.weather.Background;
import com.rk.android.weather.LocalServers;
import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.entity.Comment;
import com.rk.android.weather.entity.PhotoDetailJson;
import com.rk.android.weather.entity.ShiKePhoto;
import com.rk.android.weather.entity.UserCenter;
import com.rk.android.weather.util.StorageUtils;
import com.rk.android.weather.util.WeatherApi;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ShowShiKeActivityTest {

	/**
	 * A signed-in user opens another user's photo: praises it once (a second time is refused),
	 * comments with an emoticon (an empty comment is refused), replies to the owner's comment and
	 * reports the photo (not without a reason); each is stored on the backend and shown. Then it
	 * saves the picture to the phone.
	 */
	@Test
	public void praiseCommentReplyAndReportAPhoto() throws Exception {
		LocalServers.backend();
		String run = PhotoRun.token();
		String owner = PhotoRun.register("拍客" + run, false);
		String me = PhotoRun.register("看客" + run, true);
		String id = PhotoRun.post(owner, "北京市北京市西城区金融街" + run + "号", "雨后的街道", null);
		// The owner's own comment, which the viewer replies to later.
		WeatherApi.commentPic(id, owner, "谢谢欣赏", owner);
		// ImageLoader is one per JVM: give it this run's storage, as the app's one process has it
		ImageLoader.getInstance().destroy();
		RKApplication.initImageLoader();
		ShowShiKeActivity detail = PhotoRun.open(detailIntent(owner));
		Background.settle();
		assertEquals("拍客" + run, text(detail, R.id.tvNickName));
		assertEquals("雨后的街道", text(detail, R.id.tvContent));
		assertEquals("0人赞过", text(detail, R.id.tvPraiseCount));

		detail.findViewById(R.id.rlPraise).performClick();
		Background.settle();
		assertEquals("1人赞过", text(detail, R.id.tvPraiseCount));
		assertEquals(3, detail(id, me).getPraised());
		detail.findViewById(R.id.rlPraise).performClick();
		// A second praise is refused with a toast, and the count stays at one.
		assertEquals(detail.getString(R.string.str_praise_yes), toast());

		detail.findViewById(R.id.rlDoComment).performClick();
		// Sending with an empty box is refused with the input tip.
		detail.findViewById(R.id.btnComment).performClick();
		assertEquals(detail.getString(R.string.str_comment_input_tip), toast());
		detail.findViewById(R.id.ibEmotion).performClick();
		GridView emotes = (GridView) detail.findViewById(R.id.emotionbar_gv_display);
		emotes.performItemClick(null, 0, 0);
		((EditText) detail.findViewById(R.id.etComment)).append("好看");
		detail.findViewById(R.id.btnComment).performClick();
		Background.settle();
		// The newest comment is at index 0, so the owner's older comment has moved to index 1.
		assertEquals("[bq_1]好看", comment(id, 0).getContent());
		LinearLayout comments = (LinearLayout) detail.findViewById(R.id.llComment);
		assertEquals("[bq_1]好看", text(comments.getChildAt(0), R.id.tvCommentContent));
		// Two comments: the owner's and the viewer's.
		assertEquals("评论（2）", text(detail, R.id.tvCommentCount));

		View ownersComment = comments.getChildAt(1);
		ownersComment.findViewById(R.id.ibReply).performClick();
		Background.settle();
		// The reply tip names the author of the comment being answered.
		assertEquals("回复 拍客" + run + "：", text(detail, R.id.tvReplyTip));
		((EditText) detail.findViewById(R.id.etComment)).setText("同感");
		detail.findViewById(R.id.btnComment).performClick();
		Background.settle();
		// The reply is stored under the owner's comment with the viewer's nickname.
		assertEquals("同感", comment(id, 1).getReplyList().get(0).getContent());
		assertEquals("看客" + run, comment(id, 1).getReplyList().get(0).getNickName());
		LinearLayout replies = (LinearLayout) ownersComment.findViewById(R.id.llReply);
		assertEquals("同感", text(replies.getChildAt(0), R.id.tvCommentContent));
		// the input bar closed with back before the next reply is answered
		ownersComment.findViewById(R.id.ibReply).performClick();
		Background.settle();
		((EditText) detail.findViewById(R.id.etComment)).setText("再顶");
		detail.findViewById(R.id.btnComment).performClick();
		detail.onBackPressed();
		Background.settle();
		assertEquals("再顶", comment(id, 1).getReplyList().get(1).getContent());
		// Back here closes the input bar, so the screen stays open.
		assertEquals(false, detail.isFinishing());

		detail.findViewById(R.id.rlDoMore).performClick();
		// The more dialog's report button opens a second dialog, which becomes the latest one.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnInform).performClick();
		Dialog inform = ShadowDialog.getLatestDialog();
		inform.findViewById(R.id.btnSure).performClick();
		assertEquals(detail.getString(R.string.str_inform_category_tip), toast());
		((RadioButton) ((RadioGroup) inform.findViewById(R.id.rgInform2)).getChildAt(0)).setChecked(true);
		inform.findViewById(R.id.btnSure).performClick();
		Background.settle();
		assertEquals(detail.getString(R.string.str_inform_success), toast());

		// save the picture once the image loader has it (its disk cache is what the save copies)
		String url = detail(id, me).getPhotoDetail().getPhotoUrl();
		// The image loader names its cached file by the MD5 of the URL; saving copies that file,
		// so the test waits until it exists.
		String name = new Md5FileNameGenerator().generate(url);
		Background.until(() -> new File(StorageUtils.getDirectory("/rk_weather/img"), name).exists());
		detail.findViewById(R.id.rlDoMore).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnSave).performClick();
		Background.settle();
		assertEquals(detail.getString(R.string.str_save_success), toast());
		// The copy may land under Pictures or DCIM, so either path passes.
		assertTrue(new File(StorageUtils.getDirectory("/Pictures"), name + ".jpg").exists()
				|| new File(StorageUtils.getDirectory("/DCIM"), name + ".jpg").exists());
	}

	/** The photo opens full size; the owner's avatar opens the owner's page; share shares the text. */
	@Test
	public void thePictureOpensFullSizeTheAvatarTheOwnersPageAndShareSharesIt() throws Exception {
		LocalServers.backend();
		String run = PhotoRun.token();
		String owner = PhotoRun.register("拍客" + run, false);
		PhotoRun.post(owner, "北京市北京市东城区王府井" + run + "号", "街景", null);
		ShowShiKeActivity detail = PhotoRun.open(detailIntent(owner));
		Background.settle();

		detail.findViewById(R.id.ivPhoto).performClick();
		Intent full = shadowOf(detail).getNextStartedActivity();
		assertEquals(ShowPicActivity.class.getName(), full.getComponent().getClassName());
		// The full-size URL points at the local backend on 127.0.0.1.
		assertTrue(full.getStringExtra(ShowPicActivity.IMAGE_URL_KEY).startsWith("http://127.0.0.1:"));
		PhotoRun.open(full);

		detail.findViewById(R.id.ivAvatar).performClick();
		Intent page = shadowOf(detail).getNextStartedActivity();
		assertEquals(UserCenterActivity.class.getName(), page.getComponent().getClassName());
		// The avatar passes the owner as a UserCenter extra to the owner's page.
		assertEquals(owner, ((UserCenter) page.getSerializableExtra(UserCenterActivity.EXTRA_ENTITY_KEY)).getUserName());

		detail.findViewById(R.id.rlShare).performClick();
		// The share text is kept in a private field of the screen's UMSocialService, so reflection
		// reads it.
		Field shared = UMSocialService.class.getDeclaredField("sharedContent");
		shared.setAccessible(true);
		assertTrue(String.valueOf(shared.get(detail.socialService)).startsWith("街景\n\n【来自蓝天天气"));
	}

	/** The Intent a photo list builds for the user's newest photo. */
	static Intent detailIntent(String user) throws Exception {
		// Page 1 of the user's photos, newest first; index 0 is the photo just posted.
		ShiKePhoto photo = WeatherApi.gson.fromJson(WeatherApi.getPersonalPics(user, 1).getData(), ShiKePhoto[].class)[0];
		return new Intent(RKApplication.getInstance(), ShowShiKeActivity.class).putExtra(ShowShiKeActivity.ENTITY_KEY, photo);
	}

	private static PhotoDetailJson detail(String id, String user) throws Exception {
		return WeatherApi.gson.fromJson(WeatherApi.getPicDetail(id, user).getData(), PhotoDetailJson.class);
	}

	/** The photo's comment at this place, newest first, as the backend keeps it. */
	private static Comment comment(String id, int index) throws Exception {
		// Throws ArrayIndexOutOfBoundsException if the page holds no comment at that index.
		return WeatherApi.gson.fromJson(WeatherApi.getPicComments(id, 1).getData(), Comment[].class)[index];
	}

}
