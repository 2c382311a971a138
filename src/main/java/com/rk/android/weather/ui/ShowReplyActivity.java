/*
 * Lists reply entries in pages, loading each with ReplyListTask on the application's executor and
 * getting results back through ShowReplyHandler. The handler is built in onCreate ahead of
 * setupListView, since the load-more footer and the first request both receive it. A first page
 * replaces the held replies and each further page is appended. A page counter and the loading flag
 * coordinate load-more requests, and the footer is dropped once the held count is short of 20 per
 * requested page. If nothing is held, an empty tip takes the list's place.
 */
package com.rk.android.weather.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.adapter.ReplyAdapter;
import com.rk.android.weather.entity.Reply;
import com.rk.android.weather.task.ReplyListTask;
import com.rk.android.weather.ui.view.LoadMoreFooter;
import com.rk.android.weather.ui.view.LoadingView;
import com.rk.android.weather.util.NetworkUtils;
import com.rk.android.weather.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ShowReplyActivity extends BaseActivity implements View.OnClickListener{

    /**自定义消息*/
    public static final int MSG_SUCCESS = 10001;
    public static final int MSG_FAILED = 10002;
    /**
     * Handed to LoadMoreFooter with the handler, so a load-more tap reaches the handler as a
     * message with this code.
     */
    public static final int MSG_LOAD_MORE = 10003;
    public static final int MSG_RESERVED_4 = 10004;
    public static final int MSG_RESERVED_5 = 10005;

    private RelativeLayout backLayout;
    private TextView titleView;
    private RelativeLayout tipLayout;
    private ListView listView;
    private LoadingView tipView;

    private LoadMoreFooter footerView;
    private ReplyAdapter adapter;
    /**翻页标识：第一页*/
    int page = 1;
    /**载入更多的锁*/
    boolean loading;
    /**
     * Shown by the adapter; stays null until a non-empty first page is received.
     */
    private List<Reply> replies;

    /**
     * Built in onCreate and cleared to null in onDestroy.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(R.drawable.title_bar);
        setContentView(R.layout.show_reply);
        setupGestureDetector(true);
        // Needs to run before setupListView, which passes the handler to the footer and the first
        // task.
        initHandler();
        initViews();
        setupListView();
    }

    private void initViews(){
        initTitleBar();
        tipLayout = findViewById(R.id.rlTip);
        listView = findViewById(R.id.listView);
    }

    private void initTitleBar(){
        backLayout = findViewById(R.id.rlBack);
        backLayout.setOnClickListener(this);

        titleView = findViewById(R.id.tvTitle);
        titleView.setText(getString(R.string.str_reply));
    }

    private void initHandler(){
        handler = new ShowReplyHandler(this);
    }

    private void setupListView(){
        tipView = new LoadingView(this);
        tipLayout.removeAllViews();
        tipLayout.addView(tipView);

        footerView = new LoadMoreFooter(this, handler, MSG_LOAD_MORE);
        // Attached before setAdapter; dropped later once no more pages are expected.
        listView.addFooterView(footerView);

        // replies is null at this point; showFirstPage passes the filled list through
        // replaceReplies.
        adapter = new ReplyAdapter(this,replies);
        listView.setAdapter(adapter);

        showLoading();
        fetchFirstPage();
    }

    /**获取第一页数据*/
    private void fetchFirstPage(){
        // With no network, MSG_FAILED is sent through the handler rather than handled directly
        // here.
        if(!NetworkUtils.isNetworkAvailableInApp()){
            ToastUtils.showToast(getString(R.string.str_connectivity_failed),false);
            if(handler !=null){
                Message message = new Message();
                message.what = MSG_FAILED;
                handler.sendMessage(message);
            }
            return;
        }
        // Back to the first page; loadMore builds the same task with true as its fourth argument.
        page = 1;
        ReplyListTask task = new ReplyListTask(this,false,page,false, handler);
        task.executeOnExecutor(RKApplication.executor);
    }

    // Entry used by the handler for the first page result
    static void onFirstPageLoaded(ShowReplyActivity activity, List list){
        activity.showFirstPage(list);
    }

    void showFirstPage(List<Reply> items){
        // No entries on the first page leads to the empty tip when nothing is held.
        if(items==null||items.size()==0){
            showEmptyTip();
            return;
        }
        page = 1;
        tipLayout.setVisibility(View.GONE);
        listView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
        listView.setVisibility(View.VISIBLE);
        if (replies == null) {
            replies = new ArrayList<>();
        }
        replies.clear();
        replies.addAll(items);
        // The caller's list is cleared once copied, so its contents are gone afterwards.
        items.clear();
        if(adapter!=null){
            adapter.replaceReplies(replies);
            adapter.notifyDataSetChanged();
        }
        // A full page of 20 means more may follow; under 20 drops the footer and ends load-more.
        if (replies.size() >= 20) {
            footerView.setTip(getString(R.string.str_click_to_load_more));
        } else {
            listView.removeFooterView(footerView);
        }
    }

    // Entry used by the handler for a further page result
    static void onMorePageLoaded(ShowReplyActivity activity, List list){
        activity.appendPage(list);
    }

    void appendPage(List<Reply> items){
        if(items==null||items.size()==0){
            // Reverses loadMore's increment when a later page is empty: asking for page 4 and
            // getting nothing leaves page at 3.
            if(page>1){page--;}
            showEmptyTip();
            return;
        }
        if (replies == null) {
            replies = new ArrayList<>();
        }
        replies.addAll(items);
        items.clear();
        if(adapter!=null){
            adapter.replaceReplies(replies);
            adapter.notifyDataSetChanged();
        }
        // The footer stays only while every page was full: at page 2, 40 replies keep it and 33
        // drop it.
        if (replies.size() >= page * 20) {
            footerView.setTip(getString(R.string.str_click_to_load_more));
        } else {
            listView.removeFooterView(footerView);
        }
    }

    final void loadMore() {
        // Blocks another request while one is pending; the offline branch releases the flag
        // immediately.
        if (loading) {
            return;
        }
        loading = true;
        if(!NetworkUtils.isNetworkAvailableInApp()){
            ToastUtils.showToast(getString(R.string.str_connectivity_failed),false);
            loading = false;
            return;
        }
        footerView.setTip(getString(R.string.str_loading_more));
        // Raised before the task is created so the request is for the following page; appendPage
        // lowers it again on an empty result.
        page++;
        ReplyListTask task = new ReplyListTask(this,false,page,true, handler);
        task.executeOnExecutor(RKApplication.executor);
    }

    final void showEmptyTip() {
        // The footer is always removed, but the empty tip shows only when no replies are held, so
        // an empty later page leaves the current list in place.
        listView.removeFooterView(footerView);
        if (replies == null || replies.size() <= 0) {
            tipView.showEmpty(getString(R.string.str_reply_empty));
            listView.setVisibility(View.GONE);
            tipLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showLoading() {
        tipView.showLoading();
        listView.setVisibility(View.GONE);
        tipLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSwipeBack() {
        finish();
        overridePendingTransition(R.anim.no_move,R.anim.right_out);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.rlBack:
                onSwipeBack();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        onSwipeBack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // fetchFirstPage tests for null before posting, so it sends no message after destruction.
        handler = null;
    }
}
