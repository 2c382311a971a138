/*
 * Item click handler for the drafts list. It looks up the tapped draft in DraftsActivity.drafts by
 * position and branches on whether its photo still exists.
 */
package com.rk.android.weather.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.rk.android.weather.R;
import com.rk.android.weather.entity.Draft;

/**
 * Tapping a draft opens it for editing and sending. A draft whose photo file is gone cannot be
 * sent, so deleting it is offered instead.
 */
class DraftItemClickListener implements AdapterView.OnItemClickListener {
    final DraftsActivity activity;

    DraftItemClickListener(DraftsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A missing or empty list ignores the tap, so get(position) is never reached without data.
        if (this.activity.drafts == null || this.activity.drafts.size() == 0) {
            return;
        }
        Draft draft = this.activity.drafts.get(position);
        if (draft == null) {
            return;
        }

        // Any value other than 1, such as 0, counts as a missing photo and shows the delete dialog
        // with the message for that case.
        if (draft.getPhotoExist() != 1) {
            this.activity.showDeleteDialog(draft, this.activity.getString(R.string.str_delete_draft1));
        } else {
            Intent intent = new Intent();
            intent.setClass(this.activity, ShowDraftActivity.class);
            // With these flags, an existing ShowDraftActivity in the task is brought to the top
            // instead of a second one being stacked.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            Bundle bundle = new Bundle();
            // The draft travels as a Serializable under ENTITY_KEY.
            bundle.putSerializable(ShowDraftActivity.ENTITY_KEY, draft);
            intent.putExtras(bundle);
            this.activity.startActivity(intent);
            this.activity.overridePendingTransition(R.anim.right_in, R.anim.no_move);
        }
    }
}
