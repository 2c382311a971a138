/*
 * Maps result codes from the photo detail screen's background work to activity updates: detail
 * loaded, end of comments, praise result, comment and reply results, reply request, and the
 * comment paging cycle. Busy flags such as praiseInProgress and loadingMore are cleared here so
 * that a new request can start.
 */
package com.rk.android.weather.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.rk.android.weather.entity.Comment;
import com.rk.android.weather.entity.PhotoDetailJson;
import com.rk.android.weather.entity.Reply;
import com.rk.android.weather.ui.view.CommentView;

import java.util.List;

class ShowShiKeHandler extends Handler {

    final ShowShiKeActivity activity;

    ShowShiKeHandler(ShowShiKeActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (msg.what == 10001) {
            activity.onDetailLoaded((PhotoDetailJson) msg.obj);
        } else if (msg.what == 10002) {
            activity.noMoreComments = true;
        } else if (msg.what == 10003) {
            // Cleared on both praise success and failure so the user can praise again; only
            // success increases the count.
            activity.praiseInProgress = false;
            activity.increasePraise();
        } else if (msg.what == 10004) {
            activity.praiseInProgress = false;
        } else if (msg.what == 10006) {
            activity.onCommentSuccess((Comment) msg.obj);
        } else if (msg.what == 10007) {
            activity.onCommentFailed((Comment) msg.obj);
        } else if (msg.what == 10008) {
            activity.onReplySuccess((Reply) msg.obj);
        } else if (msg.what == 10009) {
            activity.onReplyFailed((Reply) msg.obj);
        } else if (msg.what == 100010) {
            activity.onReplyRequested((CommentView) msg.obj);
        } else if (msg.what == 100011) {
            activity.loadMoreComments();
        } else if (msg.what == 100012) {
            activity.loadingMore = false;
            activity.loadingMoreView.setVisibility(View.GONE);
            activity.appendComments((List) msg.obj);
        } else if (msg.what == 100013) {
            // A failed page load steps the page back so the next load retries it, e.g. page 4
            // becomes 3; page 1 is never lowered.
            if (activity.commentPage > 1) activity.commentPage --;
            activity.loadingMore = false;
            activity.loadingMoreView.setVisibility(View.GONE);
        }
    };
}
