/*
 * Click handler for the confirm button of the draft delete dialog. It deletes the photo file and
 * the database row of the draft it was built with, reloads the list in DraftsActivity, then posts
 * 10006 to MyActivity.
 */
package com.rk.android.weather.ui;

import android.os.Message;
import android.view.View;

import com.rk.android.weather.db.DraftsDBUtil;
import com.rk.android.weather.entity.Draft;
import com.rk.android.weather.ui.view.CommonTipDialog;
import com.rk.android.weather.util.FileUtil;

/**
 * Confirms deleting a draft: removes its row and local photo, reloads the list and tells the "my"
 * screen (10006) to refresh its draft count.
 */
class DeleteConfirmListener implements View.OnClickListener {
    final DraftsActivity activity;
    private final Draft draft;
    private final CommonTipDialog dialog;

    DeleteConfirmListener(DraftsActivity activity, Draft draft, CommonTipDialog dialog) {
        this.activity = activity;
        this.draft = draft;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }

        FileUtil.deleteFile(draft.getLocalPath());
        // The row is removed by the draft's id before loadDrafts runs, so the reloaded list no
        // longer contains it.
        new DraftsDBUtil(activity.getContentResolver()).delete(draft.getId());
        activity.loadDrafts();

        // This is skipped when MyActivity has no live instance or handler. sendMessage queues the
        // message rather than running it at once.
        if (MyActivity.instance != null && MyActivity.instance.getHandler() != null) {
            Message msg = new Message();
            msg.what = 10006;
            MyActivity.instance.getHandler().sendMessage(msg);
        }
    }
}
