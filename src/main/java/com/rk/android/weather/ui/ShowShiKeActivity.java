/*
 * Shows the detail screen for one shared photo passed in the launching Intent. It sizes the photo
 * area from the photo's own width and height, shows a cached thumbnail if one exists, then loads
 * the full image. It fetches the photo's details and first page of comments in a background task.
 * From there the user can praise, comment, reply to a comment, page in more comments by scrolling,
 * share a screenshot, save the photo or report it. Background tasks get the shared handler, and
 * non-private methods such as onDetailLoaded, appendComments, onCommentSuccess and onReplyFailed
 * apply results to the views. commentPage, noMoreComments and loadingMore gate paging, and
 * currentReplyView decides whether the send button posts a comment or a reply.
 */
package com.rk.android.weather.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.entity.Comment;
import com.rk.android.weather.entity.PhotoDetail;
import com.rk.android.weather.entity.PhotoDetailJson;
import com.rk.android.weather.entity.Reply;
import com.rk.android.weather.entity.ResponseData;
import com.rk.android.weather.entity.ShiKePhoto;
import com.rk.android.weather.entity.UserCenter;
import com.rk.android.weather.entity.UserInfo;
import com.rk.android.weather.prefs.WeatherSettings;
import com.rk.android.weather.task.CommentSubmitTask;
import com.rk.android.weather.task.CommentTask;
import com.rk.android.weather.task.DialogTask;
import com.rk.android.weather.task.LoadDetailTask;
import com.rk.android.weather.task.PraiseTask;
import com.rk.android.weather.task.SubmitReplyTask;
import com.rk.android.weather.ui.view.CircleImageView;
import com.rk.android.weather.ui.view.CommentView;
import com.rk.android.weather.ui.view.EmoteInputView;
import com.rk.android.weather.ui.view.EmoticonsEditText;
import com.rk.android.weather.ui.view.EmoticonsTextView;
import com.rk.android.weather.ui.view.InformDialog;
import com.rk.android.weather.ui.view.MoreDialog;
import com.rk.android.weather.ui.view.ShiKeDetailScrollView;
import com.rk.android.weather.util.DateUtils;
import com.rk.android.weather.util.FileUtil;
import com.rk.android.weather.util.ImageUtils;
import com.rk.android.weather.util.LoginUtil;
import com.rk.android.weather.util.NetworkUtils;
import com.rk.android.weather.util.ScreenUtil;
import com.rk.android.weather.util.StorageUtils;
import com.rk.android.weather.util.ToastUtils;
import com.rk.android.weather.util.WeatherApi;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for view clicks, touches on the comment box, the report dialog's radio
 * buttons and radio groups, and the scroll view's vertical position, which drives the title bar
 * fade.
 */
public class ShowShiKeActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener,
        CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener,
        ShiKeDetailScrollView.ScrollListener {

    /**
     * Created in initHandler before any view or task needs it, then handed to the scroll view,
     * every CommentView and every task started here. onDestroy sets it to null, which is why
     * loadPhotoDetail checks it before use.
     */
    private Handler handler;
    /**
     * Extra key under which the launching Intent must carry a Serializable ShiKePhoto with a
     * non-empty id. openUserCenter uses the same literal key to pass a UserCenter to the next
     * screen.
     */
    public final static String ENTITY_KEY = "entity_key";
    private ShiKePhoto photo;

    private PhotoDetail photoDetail;
    private List<Comment> commentList;
    /**
     * Starts from the loaded detail's count and is then raised locally by increasePraise, without
     * fetching the detail again.
     */
    private int praiseCount;
    /**
     * Set to true once a PraiseTask has started, and onPraiseClicked ignores taps while it is
     * true, so one tap cannot start two praise requests.
     */
    boolean praiseInProgress;
    /**
     * When this is non-null the screen is in reply mode: the send button calls submitReply and
     * targets this view's comment. resetReplyState sets it back to null.
     */
    private CommentView currentReplyView;
    /**
     * Number of the last comment page requested. Page 1 comes with the detail, loadMoreComments
     * raises it before each request, and appendComments lowers it again when a page comes back
     * empty.
     */
    int commentPage = 1;
    /**
     * While true, loadMoreComments does nothing. It starts true in readIntentData, and only a full
     * page of 20 in bindComments or appendComments sets it to false.
     */
    boolean noMoreComments;
    boolean loadingMore;
    /**
     * Filled each time the report dialog opens. onCheckedChanged treats every direct child of it
     * as a RadioGroup.
     */
    private LinearLayout informRadioLayout;

    private RelativeLayout backLayout;
    private RelativeLayout shareLayout;

    private CircleImageView avatarView;
    private TextView nickNameView;
    private TextView locationView;
    private TextView praiseCountView;
    private EmoticonsTextView contentView;
    private TextView timeAndScanView;
    private TextView commentCountView;
    private LinearLayout commentCountLayout;
    ImageView photoView;
    private ImageView photoTempView;
    private RelativeLayout photoLayout;
    private EmoticonsEditText commentEdit;
    private Button commentButton;
    private LinearLayout commentListLayout;
    private LinearLayout replyPopLayout;
    private TextView replyTipView;
    private ImageButton cancelReplyButton;
    private ShiKeDetailScrollView scrollView;
    TextView loadingMoreView;
    TextView progressView;

    private RelativeLayout moreLayout;
    private LinearLayout inputLayout;
    private RelativeLayout doMoreLayout;
    private RelativeLayout praiseLayout;
    private RelativeLayout doCommentLayout;
    private ImageButton praiseButton;
    private ImageButton emotionButton;
    private ImageButton keyboardButton;
    private EmoteInputView emoteInputView;

    /**
     * Title bar background. It starts fully transparent and onScrollYChanged sets its alpha from
     * the scroll position.
     */
    private LinearLayout titleBgView;
    private View statusBarView5;

    /**
     * Message codes for the shared handler. Only MSG_LOAD_FAILED is built in this class, when
     * loadPhotoDetail finds no network.
     */
    public static final int MSG_LOAD_PHOTO = 10001;
    public static final int MSG_LOAD_FAILED = 10002;
    public static final int MSG_LOAD_DONE = 10003;
    public static final int MSG_PRAISE = 10004;
    public static final int MSG_COMMENT = 10006;
    public static final int MSG_REPLY = 10007;
    public static final int MSG_DELETE = 10008;
    public static final int MSG_INFORM = 10009;

    public static final int MSG_SAVE = 100010;
    public static final int MSG_SHARE = 100011;
    public static final int MSG_MORE = 100012;
    public static final int MSG_REFRESH = 100013;

    /**
     * Text of the chosen report radio button, or null when none is chosen. showInformDialog resets
     * it, submitInform requires it to be non-empty, and InformTask reads it on a worker thread.
     */
    private String informCategory;
    InformDialog informDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_shi_ke);
        setupGestureDetector(true);

        initStatusBar();
        initHandler();
        initViews();
        // This must run after initHandler and initViews, because it hands handler to the scroll
        // view and fills the views.
        readIntentData();
        setupShare();
    }

    /**
     * Looks up the views and wires their listeners. The screen starts with the action bar shown,
     * the input bar hidden, the progress text hidden and the title background transparent.
     */
    private void initViews() {
        initTopViews();

        nickNameView = (TextView) findViewById(R.id.tvNickName);
        locationView = (TextView) findViewById(R.id.tvLocation);
        praiseCountView = (TextView) findViewById(R.id.tvPraiseCount);
        contentView = (EmoticonsTextView) findViewById(R.id.tvContent);
        timeAndScanView = (TextView) findViewById(R.id.tvTimeAndScan);
        commentCountView = (TextView) findViewById(R.id.tvCommentCount);
        commentCountLayout = (LinearLayout) findViewById(R.id.llCommentCount);
        commentEdit = (EmoticonsEditText) findViewById(R.id.etComment);
        // The touch listener closes the emoticon panel and brings back the keyboard when the user
        // taps into the text box.
        commentEdit.setOnTouchListener(this);

        commentListLayout = (LinearLayout) findViewById(R.id.llComment);
        replyPopLayout = (LinearLayout) findViewById(R.id.llReplyPop);
        replyTipView = (TextView) findViewById(R.id.tvReplyTip);
        scrollView = (ShiKeDetailScrollView) findViewById(R.id.scrollview);
        loadingMoreView = (TextView) findViewById(R.id.tvLoadingMore);

        cancelReplyButton = (ImageButton) findViewById(R.id.ibCancelReply);
        cancelReplyButton.setOnClickListener(this);

        avatarView = (CircleImageView) findViewById(R.id.ivAvatar);
        avatarView.setOnClickListener(this);

        moreLayout = (RelativeLayout) findViewById(R.id.rlMore);
        moreLayout.setVisibility(View.VISIBLE);

        inputLayout = (LinearLayout) findViewById(R.id.llInput);
        inputLayout.setVisibility(View.GONE);

        doMoreLayout = (RelativeLayout) findViewById(R.id.rlDoMore);
        doMoreLayout.setOnClickListener(this);

        praiseLayout = (RelativeLayout) findViewById(R.id.rlPraise);
        praiseLayout.setOnClickListener(this);

        praiseButton = (ImageButton) findViewById(R.id.ibPraise);

        doCommentLayout = (RelativeLayout) findViewById(R.id.rlDoComment);
        doCommentLayout.setOnClickListener(this);

        photoView = (ImageView) findViewById(R.id.ivPhoto);
        photoView.setOnClickListener(this);

        photoTempView = (ImageView) findViewById(R.id.ivPhotoTemp);
        photoTempView.setOnClickListener(this);

        photoLayout = (RelativeLayout) findViewById(R.id.rlPhoto);

        commentButton = (Button) findViewById(R.id.btnComment);
        commentButton.setOnClickListener(this);

        emoteInputView = (EmoteInputView) findViewById(R.id.emoteInputView);
        emoteInputView.setEditText(commentEdit);

        emotionButton = (ImageButton) findViewById(R.id.ibEmotion);
        emotionButton.setOnClickListener(this);
        keyboardButton = (ImageButton) findViewById(R.id.ibKeyboard);
        keyboardButton.setOnClickListener(this);

        progressView = (TextView) findViewById(R.id.tvProgress);
        progressView.setVisibility(View.GONE);

        titleBgView = (LinearLayout) findViewById(R.id.titleBg);
        titleBgView.setAlpha(0f);

        statusBarView5 = findViewById(R.id.statusBarView1);
        statusBarView5.setVisibility(View.GONE);

        // On API 19 and above, a spacer view is set to the status bar's height and shown. On older
        // versions it stays GONE and takes no space.
        if (Build.VERSION.SDK_INT >= 19) {
            ViewGroup.LayoutParams params = statusBarView5.getLayoutParams();
            params.height = ScreenUtil.getStatusBarHeight(this);
            statusBarView5.setLayoutParams(params);
            statusBarView5.setVisibility(View.VISIBLE);
        }
    }

    private void initTopViews() {
        backLayout = (RelativeLayout) findViewById(R.id.rlBack);
        backLayout.setOnClickListener(this);
        shareLayout = (RelativeLayout) findViewById(R.id.rlShare);
        shareLayout.setOnClickListener(this);
    }

    private void initHandler() {
        handler = new ShowShiKeHandler(this);
    }

    /**
     * Checks the launch data. If the Intent is missing, or the photo or its id is missing, it
     * shows an error toast and closes the screen. Otherwise it shows placeholders (zero counts,
     * the current time), sizes the photo area and starts the detail load.
     */
    private void readIntentData() {
        Intent intent = getIntent();
        if (intent == null) {
            ToastUtils.showToast(getString(R.string.str_data_error), false);
            onSwipeBack();
        } else {
            photo = (ShiKePhoto) intent.getSerializableExtra(ENTITY_KEY);
            if (photo == null || TextUtils.isEmpty(photo.getId())) {
                ToastUtils.showToast(getString(R.string.str_data_error), false);
                onSwipeBack();
            } else {
                // Blocks paging until bindComments has seen the first page and decided whether
                // more can follow.
                noMoreComments = true;
                scrollView.setListener(this);
                scrollView.setHandler(handler);
                locationView.setText(photo.getLocationDes());
                currentReplyView = null;
                replyPopLayout.setVisibility(View.GONE);

                timeAndScanView.setText(String.format(getString(R.string.str_time_scan_tip),
                        DateUtils.formatSmartTime(System.currentTimeMillis()), 0));
                commentCountView.setText(String.format(getString(R.string.str_comment_count), 0));
                praiseCountView.setText(String.format(getString(R.string.str_praise_count), 0));

                setupPhotoLayout();
                loadPhotoDetail();
            }
        }
    }

    /**
     * Scales the photo to full screen width while keeping its aspect ratio. For example, a
     * 1200x900 photo on a 1080-pixel-wide screen gives ratio 1200/1080 ≈ 1.111, so the height is
     * 900/1.111 = 810. A photo width of 0 makes the ratio 0, and the double division then casts to
     * Integer.MAX_VALUE.
     */
    private void setupPhotoLayout() {
        int screenWidth = ScreenUtil.getScreenWidth(this);
        double ratio = photo.getWidth() / (screenWidth * 1.0);
        int photoHeight = (int) (photo.getHeight() / ratio);

        ViewGroup.LayoutParams lp = photoLayout.getLayoutParams();
        lp.width = screenWidth;
        lp.height = photoHeight;
        photoLayout.setLayoutParams(lp);

        loadThumbnail();
    }

    /**
     * Looks for the thumbnail in the image disk cache, using the same MD5 file naming as the image
     * loader. If the file is there, it is shown in photoTempView through ShowShiKeImageListener.
     * In every other case it goes straight to showPhotoBitmap(null). If RKApplication.instance is
     * null, nothing is loaded at all.
     */
    private void loadThumbnail() {
        if (RKApplication.instance != null) {
            // Photos flagged with a special URL use a separate thumbnail address, and the cache
            // file name is derived from whichever URL is chosen.
            String thumbUrl = photo.isSpecialUrl() ? photo.getSpecialThumbnailUrl() : photo
                    .getThumbnailUrl();
            String fileName = (new Md5FileNameGenerator()).generate(thumbUrl);
            if (TextUtils.isEmpty(fileName)) {
                showPhotoBitmap(null);
            } else {
                String path = StorageUtils.getDirectory("/rk_weather/img");
                File pathFile = new File(path);
                if (pathFile == null || !pathFile.exists()) {
                    showPhotoBitmap(null);
                } else {
                    File file = new File(pathFile, fileName);
                    if (file == null || !file.exists()) {
                        showPhotoBitmap(null);
                    } else {
                        ImageLoader.getInstance().displayImage("file:///" + path + "/" + fileName,
                                photoTempView, RKApplication.instance.getNoDiskOptions(),
                                new ShowShiKeImageListener(this));
                    }
                }
            }
        }
    }

    /**
     * Loads the full photo URL into the same photoTempView. The thumbnail bitmap (or null) goes to
     * ShowShiKeBitmapListener, and download progress goes to ShowShiKeProgressListener. This reads
     * RKApplication.instance without the null check that loadThumbnail makes.
     */
    void showPhotoBitmap(Bitmap bitmap) {
        ImageLoader.getInstance().displayImage(photo.getPhotoUrl(), photoTempView,
                RKApplication.instance.getPlainOptions(), new ShowShiKeBitmapListener(this, bitmap),
                new ShowShiKeProgressListener(this));
    }

    /**
     * Offline, it shows a toast and calls handleMessage directly, so MSG_LOAD_FAILED is handled at
     * once on this thread instead of being queued. Online, it runs LoadDetailTask for the photo id
     * on the shared app executor.
     */
    private void loadPhotoDetail() {
        if (!NetworkUtils.isNetworkAvailableInApp()) {
            ToastUtils.showToast(getString(R.string.str_connectivity_failed), false);
            if (handler != null) {
                Message message = new Message();
                message.what = MSG_LOAD_FAILED;
                handler.handleMessage(message);
            }
        } else {
            LoadDetailTask task = new LoadDetailTask(this, false, photo.getId(), handler);
            task.executeOnExecutor(RKApplication.executor);
        }
    }

    /**
     * Takes the result of the detail load. A missing result or missing detail only shows a toast
     * and stops paging. Otherwise the first comment page, which arrives with the detail, is stored
     * and shown.
     */
    void onDetailLoaded(PhotoDetailJson photoDetailJson) {
        if (photoDetailJson == null || photoDetailJson.getPhotoDetail() == null) {
            ToastUtils.showToast(getString(R.string.str_loading_failed), false);
            noMoreComments = true;
        } else {
            photoDetail = photoDetailJson.getPhotoDetail();
            commentList = photoDetailJson.getCommentList();
            bindDetail(photoDetailJson.getPraised());
            bindComments();
        }
    }

    /**
     * Replaces the placeholders with the loaded detail. The praise button's tag ("yes" or "no")
     * set here is what onPraiseClicked later reads to tell whether the user has already praised.
     */
    private void bindDetail(int praised) {
        locationView.setText(photoDetail.getLocation());
        nickNameView.setText(photoDetail.getNickName());
        contentView.setText(photoDetail.getDescription());
        timeAndScanView.setText(String.format(getString(R.string.str_time_scan_tip), DateUtils.formatSmartTime(photoDetail.getTime()),
                photoDetail.getBrowseCount()));
        commentCountView.setText(String.format(getString(R.string.str_comment_count),
                photoDetail.getCommentCount()));
        praiseCount = photoDetail.getPraiseCount();
        praiseCountView.setText(String.format(getString(R.string.str_praise_count), praiseCount));

        // Only a praised value of exactly 3 shows the photo as already praised. Any other value
        // leaves the button in its unpraised state.
        if (praised == 3) {
            praiseButton.setBackgroundResource(R.drawable.praise_yes);
            praiseButton.setTag("yes");
        } else {
            praiseButton.setBackgroundResource(R.drawable.praise_no);
            praiseButton.setTag("no");
        }

        if (RKApplication.instance != null && !TextUtils.isEmpty(photoDetail.getAvatarUrl())) {
            ImageLoader.getInstance().displayImage(photoDetail.getAvatarUrl(), avatarView,
                    RKApplication.instance.getAvatarOptions(), RKApplication.instance.getImageLoadingListener());
        }
    }

    /**
     * Rebuilds the comment list from commentList, skipping null entries. Null entries still count
     * toward the page size, so 20 entries with one null still count as a full page and allow
     * paging, while 7 entries end paging at once.
     */
    private void bindComments() {
        if (commentList == null || commentList.size() == 0) {
            hideComments();
            noMoreComments = true;
        } else {
            commentCountLayout.setVisibility(View.VISIBLE);
            commentListLayout.setVisibility(View.VISIBLE);
            commentListLayout.removeAllViews();
            for (Comment comment : commentList) {
                if (comment != null) {
                    CommentView commentView = new CommentView(this, handler, comment);
                    commentListLayout.addView(commentView);
                }
            }

            // a full page of 20 means more comments may follow
            if (commentList.size() < 20) {
                noMoreComments = true;
            } else {
                noMoreComments = false;
            }
        }
    }

    /**
     * Opens the author's profile only when the loaded detail has both a user name and a nick name.
     * The UserCenter value goes under the same "entity_key" extra this screen reads.
     */
    private void openUserCenter() {
        if (photoDetail != null && !TextUtils.isEmpty(photoDetail.getUserName())
                && !TextUtils.isEmpty(photoDetail.getNickName())) {
            Intent intent = new Intent();
            intent.setClass(this, UserCenterActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("entity_key", new UserCenter(photoDetail
                    .getUserName(), photoDetail.getNickName(), photoDetail.getAvatarPath()));
            intent.putExtras(bundle);
            startActivity(intent);
            overridePendingTransition(R.anim.right_in, R.anim.no_move);
        }
    }

    /**
     * Opens the full-screen viewer with show_type 1 and the photo URL from the loaded detail.
     * Nothing happens before the detail has loaded.
     */
    private void openPhotoViewer() {
        if (photoDetail != null && !TextUtils.isEmpty(photoDetail.getPhotoUrl())) {
            Intent intent = new Intent();
            intent.setClass(this, ShowPicActivity.class);
            intent.putExtra("show_type", 1);
            intent.putExtra("image_url", photoDetail.getPhotoUrl());
            startActivity(intent);
            overridePendingTransition(R.anim.right_in, R.anim.no_move);
        }
    }

    /**
     * Checks in order: no praise already in progress, logged in, detail loaded, not yet praised,
     * network available. A non-null photoDetail means bindDetail has already set the tag, so the
     * tag is never read before it exists. praiseInProgress is set only after the task has started.
     */
    private void onPraiseClicked() {
        if (!praiseInProgress) {
            if (!LoginUtil.isLoggedIn()) {
                ToastUtils.showToast(getString(R.string.str_login_tip3), false);
            } else if (photoDetail != null) {
                String tag = String.valueOf(praiseButton.getTag());
                if (!TextUtils.isEmpty(tag) && !tag.equals("yes")) {
                    if (!NetworkUtils.isNetworkAvailableInApp()) {
                        ToastUtils.showToast(getString(R.string.str_connectivity_failed), false);
                    } else {
                        PraiseTask task = new PraiseTask(this, false, photo.getId(), photoDetail.getUserName(), handler);
                        task.executeOnExecutor(RKApplication.executor);
                        praiseInProgress = true;
                    }
                } else {
                    ToastUtils.showToast(getString(R.string.str_praise_yes), true);
                }
            }
        }
    }

    /**
     * Builds a local Comment with no id, the current user's name, avatar and nick name, the
     * trimmed text and the current time. The task carries this Comment so onCommentSuccess can
     * show it, or onCommentFailed can put its text back.
     */
    private void submitComment() {
        if (!LoginUtil.isLoggedIn()) {
            ToastUtils.showToast(getString(R.string.str_login_tip3), false);
        } else if (photoDetail != null) {
            String content = commentEdit.getText().toString();

            if (TextUtils.isEmpty(content)) {
                ToastUtils.showToast(getString(R.string.str_comment_input_tip), false);
            } else if (!NetworkUtils.isNetworkAvailableInApp()) {
                ToastUtils.showToast(getString(R.string.str_connectivity_failed), false);
            } else {
                UserInfo userInfo = getCurrentUserInfo();
                Comment comment = new Comment(null, photo.getId(),
                        WeatherSettings.getUserName(), content.trim(),
                        System.currentTimeMillis(), userInfo.getAvatarPath(),
                        userInfo.getNickName(), null);
                CommentSubmitTask task = new CommentSubmitTask(this, false, comment, photo.getId(),
                        content.trim(), photoDetail.getUserName(), handler);
                task.executeOnExecutor(RKApplication.executor);
                // The input is cleared and the button locked with an "in progress" label.
                // onCommentSuccess or onCommentFailed enables it again.
                NetworkUtils.hideSoftInput(this, commentEdit);
                commentEdit.setText("");
                commentButton.setEnabled(false);
                commentButton.setText(getString(R.string.str_commenting));
            }
        }
    }

    /**
     * Does nothing, without a toast, when there is no reply target or the detail has not loaded.
     * The Reply names the target comment's id and author plus the current user's avatar, nick name
     * and user name. The photo owner's user name also goes to the task.
     */
    private void submitReply() {
        if (!LoginUtil.isLoggedIn()) {
            ToastUtils.showToast(getString(R.string.str_login_tip3), false);
        } else if (currentReplyView == null || currentReplyView.getComment() == null
                || photoDetail == null) {
        } else {
            String content = commentEdit.getText().toString();
            if (TextUtils.isEmpty(content)) {
                ToastUtils.showToast(getString(R.string.str_reply_input_tip), false);
            } else if (!NetworkUtils.isNetworkAvailableInApp()) {
                ToastUtils.showToast(getString(R.string.str_connectivity_failed), false);
            } else {
                Comment comment = currentReplyView.getComment();
                UserInfo userInfo = getCurrentUserInfo();
                Reply reply = new Reply(null, comment.getId(),
                        comment.getUserName(), comment.getNickName(),
                        content.trim(), System.currentTimeMillis(), userInfo.getAvatarPath(),
                        userInfo.getNickName(), userInfo.getUserName());
                SubmitReplyTask task = new SubmitReplyTask(this, false, reply,
                        comment.getPhotoId(), comment.getId(), comment.getUserName(),
                        content.trim(), photoDetail.getUserName(), handler);
                task.executeOnExecutor(RKApplication.executor);
                NetworkUtils.hideSoftInput(this, commentEdit);
                commentEdit.setText("");
                commentEdit.setHint(getString(R.string.str_comment_tip));
                // Hides the reply banner but keeps currentReplyView, so onReplySuccess can add the
                // reply to that comment and onReplyFailed can return to reply mode.
                replyPopLayout.setVisibility(View.GONE);
                commentButton.setEnabled(false);
                commentButton.setText(getString(R.string.str_replying));
            }
        }
    }

    /**
     * Shows the options dialog and wires its three buttons to listeners that get both this
     * activity and the dialog.
     */
    private void showMoreDialog() {
        MoreDialog dialog = new MoreDialog(this);
        dialog.show();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.findViewById(R.id.btnSave).setOnClickListener(new ShowShiKeOptionAListener(this, dialog));
        dialog.findViewById(R.id.btnInform).setOnClickListener(new ShowShiKeOptionBListener(this, dialog));
        dialog.findViewById(R.id.btnCancel).setOnClickListener(new ShowShiKeDismissListener(this, dialog));
    }

    /**
     * Swaps the action bar for the input bar, focuses the text box and opens the keyboard. It does
     * nothing if the input bar is already visible, and only shows a toast when the user is logged
     * out.
     */
    private void showInputBar() {
        if (!LoginUtil.isLoggedIn()) {
            ToastUtils.showToast(getString(R.string.str_login_tip3), false);
        } else {
            if (inputLayout.getVisibility() != View.VISIBLE) {
                moreLayout.setVisibility(View.GONE);
                inputLayout.setVisibility(View.VISIBLE);
                commentEdit.requestFocus();
                NetworkUtils.showSoftInput(this, commentEdit);
            }
        }
    }

    /**
     * Does the reverse of showInputBar. It does nothing if the action bar is already showing;
     * otherwise it also clears any reply target and text through resetReplyState.
     */
    private void hideInputBar() {
        if (moreLayout.getVisibility() == View.VISIBLE) {

        } else {
            inputLayout.setVisibility(View.GONE);
            moreLayout.setVisibility(View.VISIBLE);
            NetworkUtils.hideSoftInput(this, commentEdit);
            resetReplyState();
        }
    }

    /**
     * Parses the stored user JSON with Gson. An empty string, or JSON that parses to null, gives
     * an empty UserInfo, so callers never get null. Malformed JSON makes Gson throw, and that
     * exception reaches the caller.
     */
    private UserInfo getCurrentUserInfo() {
        String jsonString = WeatherSettings.getUserInfo();
        UserInfo userInfo = null;
        if (TextUtils.isEmpty(jsonString)) {
            userInfo = new UserInfo();
        } else {
            Gson gson = new Gson();
            userInfo = gson.fromJson(jsonString, UserInfo.class);
            if (userInfo == null) {
                userInfo = new UserInfo();
            }
        }

        return userInfo;
    }

    /**
     * Runs after a successful praise. It marks the button as praised and adds one to the local
     * count, so 12 becomes 13 without a reload.
     */
    final void increasePraise() {
        praiseButton.setBackgroundResource(R.drawable.praise_yes);
        praiseButton.setTag("yes");
        praiseCount++;
        praiseCountView.setText(String.format(getString(R.string.str_praise_count), praiseCount));
    }

    /**
     * Needs photoDetail to be set, which submitComment already guarantees before any
     * CommentSubmitTask starts. For the first comment on a photo, it reveals the hidden list, then
     * puts the new view at index 0 so the newest comment is shown first.
     */
    void onCommentSuccess(Comment comment) {
        commentButton.setEnabled(true);
        commentButton.setText(getString(R.string.str_comment));
        photoDetail.setCommentCount(photoDetail.getCommentCount() + 1);
        commentCountView.setText(String.format(getString(R.string.str_comment_count),
                photoDetail.getCommentCount()));
        if (commentListLayout.getVisibility() != View.VISIBLE) {
            commentCountLayout.setVisibility(View.VISIBLE);
            commentListLayout.setVisibility(View.VISIBLE);
        }
        CommentView commentView = new CommentView(this, handler, comment);
        commentListLayout.addView(commentView, 0);
    }

    /**
     * Puts the failed comment's trimmed text back in the box with the cursor at the end, so the
     * user can resend it.
     */
    void onCommentFailed(Comment comment) {
        ToastUtils.showToast(getString(R.string.str_comment_failed), false);
        commentButton.setEnabled(true);
        commentButton.setText(getString(R.string.str_comment));
        commentEdit.setText(comment.getContent());
        commentEdit.setSelection(commentEdit.length());
    }

    private void hideComments() {
        commentCountLayout.setVisibility(View.GONE);
        commentListLayout.setVisibility(View.GONE);
    }

    /**
     * The reply state below is set even when showInputBar has refused because the user is logged
     * out. In that case submitReply's login check stops any send. A null view or a view without a
     * comment only opens the input bar.
     */
    void onReplyRequested(CommentView commentView) {
        showInputBar();

        if (commentView == null || commentView.getComment() == null) {

        } else {
            currentReplyView = commentView;
            Comment comment = currentReplyView.getComment();
            replyPopLayout.setVisibility(View.VISIBLE);
            replyTipView.setText(String.format(getString(R.string.str_reply_tip), comment.getNickName()));
            commentEdit.setHint(getString(R.string.str_reply_input_tip));
            commentButton.setText(getString(R.string.str_reply));
            NetworkUtils.showSoftInput(this, commentEdit);
        }
    }

    /**
     * The button label goes back to "comment" through resetReplyState, which also leaves reply
     * mode.
     */
    void onReplySuccess(Reply reply) {
        commentButton.setEnabled(true);
        if (currentReplyView != null) {
            currentReplyView.addReply(reply);
        }
        resetReplyState();
    }

    /**
     * Restores the reply text and the reply label. currentReplyView is still set because
     * submitReply did not clear it, so reply() is called on the same comment view again.
     */
    void onReplyFailed(Reply reply) {
        ToastUtils.showToast(getString(R.string.str_reply_failed), false);
        commentEdit.setHint(getString(R.string.str_reply_input_tip));
        commentEdit.setText(reply.getContent());
        commentEdit.setSelection(commentEdit.length());
        commentButton.setEnabled(true);
        commentButton.setText(getString(R.string.str_reply));

        if (currentReplyView != null) {
            currentReplyView.reply();
        }
    }

    /**
     * Leaves reply mode: it hides the banner, clears the target and the text, and puts back the
     * comment hint and the button label.
     */
    private void resetReplyState() {
        replyPopLayout.setVisibility(View.GONE);
        currentReplyView = null;
        NetworkUtils.hideSoftInput(this, commentEdit);
        commentEdit.setText("");
        commentEdit.setHint(getString(R.string.str_comment_tip));
        commentButton.setText(getString(R.string.str_comment));
    }

    /**
     * Requests the next page only when more pages are possible, no load is running and the network
     * is up. For example, after a full first page of 20 the next request asks for page 2. The page
     * number is raised before the request, and appendComments lowers it if the page comes back
     * empty.
     */
    final void loadMoreComments() {
        if (noMoreComments) {

        } else if (loadingMore) {

        } else if (!NetworkUtils.isNetworkAvailableInApp()) {

        } else {
            commentPage++;

            CommentTask task = new CommentTask(this, false, photo.getId(), commentPage, handler);
            task.executeOnExecutor(RKApplication.executor);
            loadingMore = true;
            loadingMoreView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds a fetched page to the end of the list. An empty or null page stops paging and lowers
     * commentPage again, for example from 3 to 2, but never below 1. A page shorter than 20 is
     * shown but also ends paging.
     */
    void appendComments(List<Comment> list) {
        if (list == null || list.size() == 0) {
            noMoreComments = true;
            if (commentPage > 1) {
                commentPage--;
            }
        } else {
            if (list.size() < 20) {
                noMoreComments = true;
            } else {
                noMoreComments = false;
            }
            if (commentList == null) {
                commentList = new ArrayList<Comment>();
            }
            commentList.addAll(list);

            for (Comment comment : list) {
                if (comment != null) {
                    CommentView commentView = new CommentView(this, handler, comment);
                    commentListLayout.addView(commentView);
                }
            }
        }
    }

    /**
     * Captures the whole scroll view as a bitmap, saves it to a file and shares that file. If any
     * step gives null, an empty path or a missing file, it stops without any message.
     */
    private void shareScreenshot() {
        if (scrollView != null) {
            Bitmap bitmap = ImageUtils.captureView(scrollView);
            if (bitmap != null) {
                String filePath = ImageUtils.saveBitmap(bitmap);
                if (!TextUtils.isEmpty(filePath)) {
                    File file = new File(filePath);
                    if (file != null && file.exists()) {
                        shareWithFile(file);
                    }
                }
            }
        }
    }

    /**
     * The share text is the photo description followed by two line breaks, when there is a
     * description, then a fixed attribution line. Nothing is shared when socialService is null.
     */
    private void shareWithFile(File file) {
        if (socialService != null) {
            String shareContent = "";
            if (!TextUtils.isEmpty(contentView.getText().toString())) {
                shareContent += contentView.getText().toString() + "\n\n";
            }
            shareContent += "【来自蓝天天气，http://www.bluesky.example】";

            buildShareContent(shareContent, file);
            socialService.openShare(this, false);
        }
    }

    /**
     * The same image, if the file exists, is attached to the general share and to each platform's
     * content object. Only the QZone object also gets a title, text and a target link of its own.
     */
    private void buildShareContent(String content, File file) {
        UMImage image = null;
        if (file != null && file.exists()) {
            image = new UMImage(this, file);
        }

        // 设置分享文字内容
        socialService.setShareContent(content);

        // 设置分享图片
        if (image != null) {
            socialService.setShareMedia(image);
        }

        // 微信分享
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        if (image != null) {
            weixinContent.setShareMedia(image);
        }

        socialService.setShareMedia(weixinContent);

        // 微信朋友圈
        CircleShareContent circleContent = new CircleShareContent();
        if (image != null) {
            circleContent.setShareMedia(image);
        }

        socialService.setShareMedia(circleContent);

        // qq分享
        QQShareContent qq = new QQShareContent();
        if (image != null) {
            qq.setShareMedia(image);
        }

        socialService.setShareMedia(qq);

        // qzone分享
        QZoneShareContent qzone = new QZoneShareContent();
        qzone.setTitle(getString(R.string.app_name));
        qzone.setShareContent(content);
        qzone.setTargetUrl("http://www.bluesky.example");

        if (image != null) {
            qzone.setShareMedia(image);
        }
        socialService.setShareMedia(qzone);
    }

    /**
     * Swaps the emoticon button for the keyboard button and hides the soft keyboard. The panel
     * slides in only if it is not already shown, so tapping again does not replay the animation.
     */
    private void showEmote() {
        emotionButton.setVisibility(View.GONE);

        keyboardButton.setVisibility(View.VISIBLE);
        commentEdit.requestFocus();
        NetworkUtils.hideSoftInput(this, commentEdit);

        if (!emoteInputView.isShown()) {
            emoteInputView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.push_bottom_in));
            emoteInputView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The reverse of showEmote. It is also called from onTouch whenever the text box is touched,
     * so typing always brings the keyboard back.
     */
    private void hideEmote() {
        keyboardButton.setVisibility(View.GONE);
        emotionButton.setVisibility(View.VISIBLE);

        if (emoteInputView.isShown()) {
            Animation bottomOut = AnimationUtils.loadAnimation(this, R.anim.push_bottom_out);
            emoteInputView.setAnimation(bottomOut);
            emoteInputView.setVisibility(View.GONE);
        }

        commentEdit.requestFocus();
        NetworkUtils.showSoftInput(this, commentEdit);
    }

    /**
     * Runs SavePhotoTask with its progress dialog on the shared executor.
     */
    final void savePhotoToGallery() {
        SavePhotoTask task = new SavePhotoTask(this, true);
        task.executeOnExecutor(RKApplication.executor);
    }

    /**
     * Builds a new report dialog each time it opens and clears any earlier choice. Both radio
     * groups get the group listener, and each button gets the button listener, so choices in the
     * two groups can be kept mutually exclusive.
     */
    final void showInformDialog() {
        if (!LoginUtil.isLoggedIn()) {
            ToastUtils.showToast(getString(R.string.str_login_tip3), false);
        } else {
            informCategory = null;
            informDialog = new InformDialog(this);
            informDialog.show();
            informDialog.setCancelable(true);
            informDialog.setCanceledOnTouchOutside(true);

            informRadioLayout = (LinearLayout) informDialog.findViewById(R.id.llRadioLayout);
            informDialog.findViewById(R.id.btnSure).setOnClickListener(new ShowShiKeActionListener(this));
            informDialog.findViewById(R.id.btnCancel).setOnClickListener(new ShowShiKeCloseListener(this));
            RadioGroup g1 = (RadioGroup) informDialog.findViewById(R.id.rgInform1);
            RadioGroup g2 = (RadioGroup) informDialog.findViewById(R.id.rgInform2);
            g1.setOnCheckedChangeListener(this);
            g2.setOnCheckedChangeListener(this);
            bindRadioGroup(g1);
            bindRadioGroup(g2);
        }
    }

    /**
     * Every child of the group must be a RadioButton; any other child type makes the cast throw. A
     * null group or an empty group is skipped.
     */
    private void bindRadioGroup(RadioGroup group) {
        if (group == null) {

        } else {
            int count = group.getChildCount();
            if (count == 0) {

            } else {
                RadioButton rb;
                for (int i = 0; i < count; i++) {
                    rb = (RadioButton) group.getChildAt(i);
                    if (rb != null) {
                        rb.setOnCheckedChangeListener(this);
                    }
                }
            }
        }
    }

    /**
     * The dialog stays open while no category is chosen or the network is down, so the user can
     * fix the problem and try again. It closes only when InformTask is about to start.
     */
    final void submitInform() {
        if (TextUtils.isEmpty(informCategory)) {
            ToastUtils.showToast(getString(R.string.str_inform_category_tip), false);
        } else if (!NetworkUtils.isNetworkAvailableInApp()) {
            ToastUtils.showToast(getString(R.string.str_connectivity_failed), false);
        } else {
            if (informDialog != null) {
                informDialog.dismiss();
            }
            InformTask task = new InformTask(this, true);
            task.executeOnExecutor(RKApplication.executor);
        }
    }

    /**
     * For example, scrollY 150 gives alpha 0.5 and 450 is clamped to 1. A negative value, as
     * overscroll can give, is clamped to 0.
     */
    @Override
    public void onScrollYChanged(int scrollY) {
        // the title background fades in over the first 300 pixels of scrolling
        float alpha = scrollY * 1.0f / 300f;
        if (alpha < 0f) {
            alpha = 0f;
        } else if (alpha > 1f) {
            alpha = 1f;
        }

        titleBgView.setAlpha(alpha);
    }

    @Override
    public void onSwipeBack() {
        finish();
        overridePendingTransition(R.anim.no_move, R.anim.right_out);
    }

    /**
     * Returns false so the text box still handles the touch itself, including focus and cursor
     * placement.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.etComment) {
            hideEmote();
        }

        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlBack:
                onSwipeBack();
                break;
            case R.id.ivAvatar:
                openUserCenter();
                break;
            case R.id.ivPhoto:
                openPhotoViewer();
                break;
            case R.id.rlDoMore:
                showMoreDialog();
                break;
            case R.id.rlPraise:
                onPraiseClicked();
                break;
            case R.id.rlDoComment:
                showInputBar();
                break;
            case R.id.ibEmotion:
                showEmote();
                break;
            case R.id.ibKeyboard:
                hideEmote();
                break;
            case R.id.ibCancelReply:
                resetReplyState();
                break;
            case R.id.btnComment:
                // A reply target whose comment is null counts as no target, so the text is posted
                // as a new comment.
                if (currentReplyView == null || currentReplyView.getComment() == null) {
                    submitComment();
                } else {
                    submitReply();
                }

                break;
            case R.id.rlShare:
                shareScreenshot();
                break;
            default:
                break;
        }
    }

    /**
     * Handles the back key before onBackPressed whenever the input bar is visible, and closes it
     * together with the emoticon panel, without animation. The action is not checked, so both key
     * down and key up arrive here. The second hideInputBar call does nothing, because the action
     * bar is already visible by then.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && inputLayout.getVisibility() == View.VISIBLE) {
            hideInputBar();

            keyboardButton.setVisibility(View.GONE);
            emotionButton.setVisibility(View.VISIBLE);
            emoteInputView.setVisibility(View.GONE);
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Closes layers in this order: emoticon panel, then soft keyboard, then input bar, and leaves
     * the screen only when none of these is open. The soft input check compares the whole
     * softInputMode field with SOFT_INPUT_STATE_VISIBLE, so it matches only when no other mode
     * flags are set.
     */
    @Override
    public void onBackPressed() {
        if (emoteInputView.isShown()) {
            keyboardButton.setVisibility(View.GONE);
            emotionButton.setVisibility(View.VISIBLE);

            Animation bottomOut = AnimationUtils.loadAnimation(this, R.anim.push_bottom_out);
            emoteInputView.setAnimation(bottomOut);
            emoteInputView.setVisibility(View.GONE);

            hideInputBar();
        } else if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) {
            keyboardButton.setVisibility(View.VISIBLE);
            emotionButton.setVisibility(View.GONE);
            NetworkUtils.hideSoftInput(this, commentEdit);
            hideInputBar();
        } else if (inputLayout.getVisibility() == View.VISIBLE) {
            hideInputBar();
        } else {
            onSwipeBack();
        }
    }

    /**
     * Passes results from platform sign-in screens, started while sharing, to the Umeng SSO
     * handler registered for that request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMSsoHandler ssoHandler = SocializeConfig.getSocializeConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, loadPhotoDetail's offline path skips sending MSG_LOAD_FAILED.
        handler = null;
    }

    /**
     * Needs the changed button's parent to be a RadioGroup, and every child of informRadioLayout
     * to be a RadioGroup. Clearing the other groups fires their group listener, which can set
     * informCategory back to null until the group holding the new choice reports it.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // only one radio button across all inform groups may stay checked
            int count = informRadioLayout.getChildCount();
            RadioGroup rg1 = (RadioGroup) buttonView.getParent();
            RadioGroup rg2;
            for (int i = 0; i < count; i++) {
                rg2 = (RadioGroup) informRadioLayout.getChildAt(i);
                if (rg1 != rg2) {
                    rg2.clearCheck();
                }
            }
        }
    }

    /**
     * When nothing is checked, getCheckedRadioButtonId returns -1 and findViewById returns null
     * for that id, so informCategory becomes null.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton button = (RadioButton) group.findViewById(group.getCheckedRadioButtonId());
        if (button != null) {
            informCategory = button.getText().toString();
        } else {
            informCategory = null;
        }
    }

    /**
     * Inner task, so it reads the activity's photoDetail. It copies the already cached full photo
     * into the public picture folder.
     */
    public class SavePhotoTask extends DialogTask {

        public SavePhotoTask(Activity activity, boolean showDialog) {
            super(activity, showDialog);
        }

        @Override
        protected Boolean runTask(Void... arg0) {
            // Any exception while copying counts as failure, so onTaskResult shows the failure
            // toast instead of crashing.
            boolean result = false;
            try {
                result = saveToGallery();
            } catch (Exception exception) {
                result = false;
            }
            return result;
        }

        /**
         * Uses the Pictures folder if it exists; otherwise it uses DCIM, creating it if needed.
         * The target name is the URL's MD5 name plus ".jpg", so a second save finds the file and
         * succeeds without copying. The source must already be in the image disk cache under the
         * same name; if it is not, the save fails.
         */
        private boolean saveToGallery() throws Exception {
            boolean result = false;
            if (photoDetail == null || TextUtils.isEmpty(photoDetail.getPhotoUrl())) {
                result = false;
            } else {
                String fileName = (new Md5FileNameGenerator()).generate(photoDetail.getPhotoUrl());
                if (TextUtils.isEmpty(fileName)) {
                    result = false;
                } else {
                    File file = new File(StorageUtils.getDirectory("/Pictures"));
                    if (!file.exists()) {
                        file = new File(StorageUtils.getDirectory("/DCIM"));
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                    }

                    File file1 = new File(file, fileName + ".jpg");
                    if (file1 != null && file1.exists()) {
                        result = true;
                    } else {
                        File cacheFile = new File(StorageUtils.getDirectory("/rk_weather/img"), fileName);
                        if (cacheFile == null || !cacheFile.exists()) {
                            result = false;
                        } else {
                            FileUtil.copyFile(cacheFile, file1);

                            // Asks the media scanner to index the new file so it appears in
                            // gallery apps.
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            intent.setData(Uri.fromFile(file1));
                            sendBroadcast(intent);
                            result = true;
                        }
                    }

                }
            }

            return result;
        }

        @Override
        protected void onTaskResult(Boolean result) {
            super.onTaskResult(result);

            if (result) {
                ToastUtils.showToast(getString(R.string.str_save_success), true);
            } else {
                ToastUtils.showToast(getString(R.string.str_save_failed), false);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            ToastUtils.showToast(getString(R.string.str_save_failed), false);
        }

    }

    public class InformTask extends DialogTask {

        public InformTask(Activity activity, boolean showDialog) {
            super(activity, showDialog);
        }

        @Override
        protected Boolean runTask(Void... arg0) {
            boolean result = false;

            try {
                result = doInform();
            } catch (Exception e) {
                result = false;
            }

            return result;
        }

        /**
         * Sends the photo id, the user name and the chosen category. Only a non-null response that
         * reports success counts as success.
         */
        private boolean doInform() throws Exception {
            boolean result = false;

            ResponseData response = WeatherApi.informPic(photo.getId(), WeatherSettings.getUserName(), informCategory);
            if (response != null && response.isSuccess()) {
                result = true;
            }

            return result;
        }

        @Override
        protected void onTaskResult(Boolean result) {
            super.onTaskResult(result);
            if (result) {
                ToastUtils.showToast(getString(R.string.str_inform_success), true);
            } else {
                ToastUtils.showToast(getString(R.string.str_inform_failed), false);
            }
        }

        /**
         * A cancelled report gives the same failure toast as a failed one.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            ToastUtils.showToast(getString(R.string.str_inform_failed), false);
        }

    }

}
