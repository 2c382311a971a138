/*
 * Loads one page of a user's photos and merges them into a caller-supplied list of day groups,
 * newest day first. request fetches the page, parses it with Gson, adds its size to photoCount and
 * rebuilds the groups. The last existing group is reopened so photos from the same day join it,
 * the new photos are bucketed by date string, and the buckets are appended in descending key
 * order. Only photoCount is sent to the Handler; the grouped photos reach the caller through the
 * list it passed in, which is changed in place.
 */
package com.rk.android.weather.task;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.rk.android.weather.R;
import com.rk.android.weather.entity.ResponseData;
import com.rk.android.weather.entity.ShiKePhoto;
import com.rk.android.weather.entity.UserCenterShiKe;
import com.rk.android.weather.util.DateUtils;
import com.rk.android.weather.util.WeatherApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShiKePhotoTask2 extends DialogTask {
    private Activity activity = null;
    private String userId = null;
    private int page;
    /**
     * Shared with the caller when non-null; request removes its last entry and appends the rebuilt
     * groups.
     */
    private List<UserCenterShiKe> photoGroups;
    /**
     * Running total of photos loaded so far; each page's size is added to the caller's starting
     * value.
     */
    private long photoCount;

    private String errorMessage;

    private Handler handler = null;

    public ShiKePhotoTask2(Activity activity, boolean showProgressDialog, String userId, int page, List<UserCenterShiKe> photoGroups, long photoCount,
            Handler handler) {
        super(activity, showProgressDialog);
        this.activity = activity;
        this.userId = userId;
        this.page = page;
        this.photoGroups = photoGroups;
        this.photoCount = photoCount;
        this.handler = handler;
        this.errorMessage = null;
    }

    @Override
    protected Boolean runTask(Void... aparams) {
        boolean isSucceed;

        try {
            isSucceed = request();
        } catch (Exception e) {
            this.errorMessage = activity.getString(R.string.str_server_error);
            isSucceed = false;
            e.printStackTrace();
        }

        return isSucceed;
    }

    private boolean request() throws Exception {
        boolean isSucceed = false;
        ResponseData responseData = WeatherApi.getPersonalPics(userId, page);
        if (responseData != null && responseData.isSuccess()) {
            String result = responseData.getData();
            if (TextUtils.isEmpty(result)) {
                this.errorMessage = activity.getString(R.string.str_loading_failed);
            } else {
                Gson gson = new Gson();
                ShiKePhoto[] photos = gson.fromJson(result, ShiKePhoto[].class);
                // An empty page is a success that leaves both photoCount and photoGroups
                // unchanged.
                if (photos == null || photos.length == 0) {
                    isSucceed = true;
                } else {
                    List<ShiKePhoto> shikePhotos = new ArrayList<ShiKePhoto>(Arrays.asList(photos));
                    if (shikePhotos == null || shikePhotos.size() == 0) {
                        isSucceed = true;
                    } else {
                        isSucceed = true;
                        // For example, starting at 20 with a page of 3 photos, photoCount becomes
                        // 23.
                        photoCount += shikePhotos.size();

                        // group shikephoto by date
                        Map<String, List<ShiKePhoto>> groups = new HashMap<String, List<ShiKePhoto>>();

                        // The last group is removed and its photo list put back into groups under
                        // its date, so a page that continues the same day extends that list
                        // instead of making a second group for the day. For example, if the last
                        // group holds 2 photos of day D and the page has 1 photo of D and 2 of an
                        // earlier day E, the result is a D group of 3 and an E group of 2.
                        if (photoGroups != null && photoGroups.size() != 0) {
                            List<ShiKePhoto> lastPhotos = photoGroups.get(photoGroups.size() - 1).getPhotos();
                            // A last group with no photos is left in place and not merged.
                            if (lastPhotos != null && lastPhotos.size() > 0) {
                                // The key comes from the first photo's time, using the same
                                // formatIsoDate value that keys the new photos below.
                                groups.put(DateUtils.formatIsoDate(lastPhotos.get(0).getTime()), lastPhotos);
                                photoGroups.remove(photoGroups.size() - 1);
                            }
                        } else if (photoGroups == null) {
                            // With a null list a fresh one is made; the caller never sees this
                            // list, only the count. An empty list is filled in place.
                            this.photoGroups = new ArrayList<UserCenterShiKe>();
                        }

                        for (ShiKePhoto shikephoto : shikePhotos) {
                            // Null photos and photos whose date formats to an empty string are
                            // dropped, though they were already counted in photoCount.
                            if (shikephoto != null) {
                                String date = DateUtils.formatIsoDate(shikephoto.getTime());
                                if (!TextUtils.isEmpty(date)) {
                                    // Photos within a day keep the order in which the server sent
                                    // them.
                                    if (groups.containsKey(date) && groups.get(date) != null) {
                                        groups.get(date).add(shikephoto);
                                    } else {
                                        List<ShiKePhoto> aphotos = new ArrayList<ShiKePhoto>();
                                        aphotos.add(shikephoto);
                                        groups.put(date, aphotos);
                                    }
                                }
                            }
                        }

                        if (groups != null && groups.size() != 0) {
                            // extract and sort the key of group
                            Object[] keys = groups.keySet().toArray();
                            // The keys are Strings, so this sorts them lexicographically; walking
                            // from the end appends the largest key first, which is newest first
                            // for year-first, zero-padded date strings.
                            Arrays.sort(keys);
                            for (int i = keys.length - 1; i >= 0; i--) {
                                // add photos
                                List<ShiKePhoto> aphotos = groups.get(keys[i]);
                                if (aphotos != null && aphotos.size() != 0) {
                                    // extract week`s day and date string
                                    String date = DateUtils.formatTodayOrMonthDot(aphotos.get(0).getTime());
                                    String week = DateUtils.chineseWeekday(aphotos.get(0).getTime());

                                    photoGroups.add(new UserCenterShiKe(date, week, aphotos));
                                }
                            }
                        }
                    }
                }
            }
        } else {
            this.errorMessage = activity.getString(R.string.str_server_error);
            isSucceed = false;
        }

        return isSucceed;
    }

    @Override
    protected void onTaskResult(Boolean isSucceed) {
        super.onTaskResult(isSucceed);
        if (handler != null) {
            Message msg = new Message();
            if (isSucceed) {
                msg.what = 10004;
                // photoCount is a long, so it is boxed as a Long.
                msg.obj = photoCount;
            } else {
                msg.what = 10005;
            }
            // Calling handleMessage directly runs the handler at once on this thread.
            handler.handleMessage(msg);
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (handler != null) {
            Message msg = new Message();
            // Cancellation reports the same code as a failure.
            msg.what = 10005;
            handler.handleMessage(msg);
        }
    }
}
