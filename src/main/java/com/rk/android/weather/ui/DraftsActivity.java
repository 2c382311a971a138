/*
 * Shows the saved drafts read through DraftsDBUtil in a swipe-menu list, or an empty tip when
 * there are none. onCreate creates the handler, binds the views, attaches the menu creator and the
 * menu and item listeners, then calls loadDrafts; each of those helper objects is handed this
 * activity. A delete request goes through showDeleteDialog, whose buttons get confirm and cancel
 * listeners bound to the chosen draft and dialog. The adapter reads the shared drafts field on
 * every call, so a reload replaces both the list and the adapter.
 */
package com.rk.android.weather.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.db.DraftsDBUtil;
import com.rk.android.weather.entity.Draft;
import com.rk.android.weather.ui.view.CommonTipDialog;
import com.rk.android.weather.ui.view.EmoticonsTextView;
import com.rk.android.weather.util.DateUtils;

import java.util.List;

public class DraftsActivity extends BaseActivity implements View.OnClickListener {
    public static final int REQUEST_DELETE_DRAFT = 10001;
    /**
     * Points at the live activity from onCreate until onDestroy and is null before and after;
     * being static, it is shared by every instance of this class.
     */
    public static DraftsActivity instance = null;
    private RelativeLayout backLayout;
    private TextView titleView;
    private RelativeLayout emptyTipLayout;
    private SwipeMenuListView listView;
    private SwipeMenuCreator menuCreator;
    private DraftAdapter adapter;
    /**
     * Filled by loadDrafts and read by DraftAdapter on each call; null or empty means the empty
     * tip is shown instead of the list.
     */
    List<Draft> drafts;
    /**
     * Exposed through getHandler and set to null in onDestroy.
     */
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(R.drawable.title_bar);
        setContentView(R.layout.drafts);
        setupGestureDetector(true);
        instance = this;

        // The handler is created first, and loadDrafts must run last because it needs listView and
        // emptyTipLayout bound by findViews.
        initHandler();
        findViews();
        initListView();
        loadDrafts();
    }

    /**
     * Binds the title bar first, then the empty tip and list views used by loadDrafts.
     */
    private void findViews() {
        initTitleBar();

        emptyTipLayout = (RelativeLayout) findViewById(R.id.rlEmptyTip);
        listView = (SwipeMenuListView) findViewById(R.id.listView);
    }

    private void initTitleBar() {
        backLayout = (RelativeLayout) findViewById(R.id.rlBack);
        backLayout.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.tvTitle);
        titleView.setText(getString(R.string.str_drafts));
    }

    private void initHandler() {
        handler = new DraftsHandler(this);
    }

    private void initListView() {
        menuCreator = new DraftMenuCreator(this);

        listView.setMenuCreator(menuCreator);

        listView.setOnMenuItemClickListener(new DraftMenuItemListener(this));

        listView.setOnItemClickListener(new DraftItemClickListener(this));
    }

    /**
     * Queries the drafts anew on each call and attaches a fresh adapter; with no drafts the list
     * is hidden and any earlier adapter stays attached but invisible.
     */
    final void loadDrafts() {
        DraftsDBUtil draftsDBUtil = new DraftsDBUtil(getContentResolver());
        drafts = draftsDBUtil.getDrafts();
        if (drafts == null || drafts.size() == 0) {
            listView.setVisibility(View.GONE);
            emptyTipLayout.setVisibility(View.VISIBLE);
        } else {
            adapter = new DraftAdapter();
            listView.setAdapter(adapter);
            emptyTipLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Does nothing for a null draft. Otherwise shows a cancelable dialog with delete and cancel
     * buttons; the confirm listener receives the draft and the dialog, the cancel listener only
     * the dialog.
     */
    void showDeleteDialog(Draft draft, String message) {
        if (draft != null) {
            CommonTipDialog tipDialog = new CommonTipDialog(DraftsActivity.this, message, getString(R.string.str_delete), getString(R.string.str_cancel));
            tipDialog.show();
            tipDialog.setCancelable(true);
            tipDialog.setCanceledOnTouchOutside(true);
            tipDialog.findViewById(R.id.btnSure).setOnClickListener(new DeleteConfirmListener(this, draft, tipDialog));

            tipDialog.findViewById(R.id.btnCancel).setOnClickListener(new DeleteCancelListener(this, tipDialog));
        }
    }

    /**
     * Returns null once onDestroy has run, so callers must check the result.
     */
    public Handler getHandler() {

        return handler;
    }

    @Override
    public void onSwipeBack() {
        // overridePendingTransition is called right after finish so the closing uses right_out
        // instead of the default animation.
        finish();
        overridePendingTransition(R.anim.no_move, R.anim.right_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlBack:
                onSwipeBack();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back is routed through onSwipeBack so it gets the same exit animation.
        onSwipeBack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler = null;
        instance = null;
    }

    /**
     * Adapter over the activity's drafts field; item ids are simply the positions.
     */
    public class DraftAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return drafts == null ? 0 : drafts.size();
        }

        public Draft getDraft(int position) {
            return drafts == null ? null : drafts.get(position);
        }

        @Override
        public Object getItem(int position) {
            return getDraft(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A null draft produces a null row view instead of an inflated one.
            Draft draft = getDraft(position);
            if (draft == null) {
                convertView = null;
            } else {
                ViewHolder holder = null;
                // Rows are inflated once and reused; the ViewHolder stored in the tag avoids
                // repeating findViewById for recycled rows.
                if (convertView == null) {
                    convertView = LayoutInflater.from(DraftsActivity.this).inflate(R.layout.draft_item, null);
                    holder = new ViewHolder();
                    holder.timeView = (TextView) convertView.findViewById(R.id.tvTime);
                    holder.contentView = (EmoticonsTextView) convertView.findViewById(R.id.tvContent);
                    holder.typeView = (TextView) convertView.findViewById(R.id.tvType);
                    holder.photoView = (ImageView) convertView.findViewById(R.id.ivPhoto);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                holder.timeView.setText(DateUtils.formatSmartTime(draft.getTime()));
                holder.contentView.setText(draft.getDescription());
                // Type 1 gets the first color and label; every other type value falls through to
                // the second.
                if (draft.getType() == 1) {
                    holder.typeView.setTextColor(getResources().getColor(R.color.draft_font_color1));
                    holder.typeView.setText(getString(R.string.str_draft_type1));
                } else {
                    holder.typeView.setTextColor(getResources().getColor(R.color.draft_font_color2));
                    holder.typeView.setText(getString(R.string.str_draft_type2));
                }

                if (RKApplication.instance != null && draft.getPhotoExist() == 1) {
                    ImageLoader.getInstance().displayImage("file:///" + draft.getLocalPath(), holder.photoView, RKApplication.instance.getNoDiskOptions(), RKApplication.instance.getImageLoadingListener());
                } else {
                    // Cancelling the pending load and clearing the drawable keeps a reused row
                    // from showing, or later receiving, the previous draft's photo.
                    ImageLoader.getInstance().cancelDisplayTask(holder.photoView);
                    holder.photoView.setImageDrawable(null);
                }
            }

            return convertView;
        }

        private class ViewHolder {
            private TextView timeView;
            private EmoticonsTextView contentView;
            private TextView typeView;
            private ImageView photoView;
        }
    }
}
