/*
 * Swipe-menu click handler for the drafts list. It finds the draft at the swiped row and opens the
 * delete confirmation through showDeleteDialog.
 */
package com.rk.android.weather.ui;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.rk.android.weather.R;
import com.rk.android.weather.entity.Draft;

/**
 * The swipe Delete button asks to confirm deleting the draft at that row.
 */
class DraftMenuItemListener implements SwipeMenuListView.OnMenuItemClickListener {
    final DraftsActivity activity;

    DraftMenuItemListener(DraftsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        // index is not checked because DraftMenuCreator adds a single Delete item.
        if (this.activity.drafts != null && this.activity.drafts.size() != 0) {
            Draft draft = this.activity.drafts.get(position);
            this.activity.showDeleteDialog(draft, this.activity.getString(R.string.str_delete_draft));
        }

        // Returning false lets the list close the swiped menu.
        return false;
    }
}
