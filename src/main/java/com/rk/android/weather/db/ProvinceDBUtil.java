/*
 * Keeps the province list through ProvinceProvider's content URI. It reads all provinces, and it
 * adds a province by updating an existing row when either the id or the name is already present,
 * inserting a new row otherwise. Each query closes its cursor in a finally block, and failures are
 * printed rather than thrown.
 */
package com.rk.android.weather.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.rk.android.weather.entity.Province;

import java.util.ArrayList;
import java.util.List;

/**
 * 省份数据库管理类
 */
public class ProvinceDBUtil {

	// Provider 的 ContentResolver类对象，用于对provider的操作
    private ContentResolver contentResolver;

    /**
     * 获取省份数据库管理类对象
     * @param contentResolver 用于操作省份 provider 的 ContentResolver
     */
    public ProvinceDBUtil(ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
    }

    /**
     * 获取所有的省份
     * @return 省份列表
     */
    public List<Province> getProvince() {
        // The returned list is never null. It is empty when there are no rows or the query fails
        // before any row is read, and partly filled when the failure comes midway.
        List<Province> province = new ArrayList<Province>();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(ProvinceProvider.CONTENT_URI, null, null, null, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        String provinceId = cursor.getString(cursor.getColumnIndex("province_id"));
                        String provinceName = cursor.getString(cursor.getColumnIndex("province_name"));
                        province.add(new Province(provinceId, provinceName));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return province;
    }

    /**
     * 判断参数给的省份是否已经存在数据库中 利用省份Id 或 省份名称
     * @param province  要判断的省份实体类
     * @return 是否存在
     */
    private boolean containsAtDB(Province province) {
        // A row counts as present if either its id or its name matches, so ("p2","Old") is found
        // when ("p1","Old") is stored. Returns false for a null province or when the query throws.
        Cursor cursor = null;
        boolean isExist = false;
        if (province != null) {
            try {
                cursor = contentResolver.query(ProvinceProvider.CONTENT_URI
                                , null
                                , "province_id = ? or province_name = ?"
                                , new String[] {province.getProvinceId(), province.getProvinceName()}
                                , null);
                if (cursor != null) {
                    isExist = cursor.getCount() > 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
            }
        }
        return isExist;
    }

    /**
     * 新加入的省份添加到数据库
     * @param province 要添加的省份对象
     */
    public void addToDB(Province province) {
        if (province != null) {
            // Example: with ("p1","Old") stored, adding ("p1","New") matches by id and renames
            // that row. Adding ("p2","Old") instead matches by name and changes that row's id to
            // p2.
            if (containsAtDB(province)) {
                // 如果已存在数据库，则执行更新操作
                updateToDB(province);
            } else {
                ContentValues values = new ContentValues();
                values.put("province_id", province.getProvinceId());
                values.put("province_name", province.getProvinceName());
                contentResolver.insert(ProvinceProvider.CONTENT_URI, values);
            }
        }
    }

    /**
     * 更新数据库中省份信息（不会添加）
     * @param province　更新省份
     */
    public void updateToDB(Province province) {
        if (province != null) {
            ContentValues values = new ContentValues();
            values.put("province_id", province.getProvinceId());
            values.put("province_name", province.getProvinceName());
            // Same id-or-name filter as containsAtDB. Every matching row receives both values, and
            // nothing is inserted when no row matches.
            contentResolver.update(ProvinceProvider.CONTENT_URI, values, "province_id = ? or province_name = ?",
                        new String[] { province.getProvinceId(), province.getProvinceName() });
        }
    }

    /**
     * 清空省份列表
     */
    public void clear() {
        // A null where clause removes every province row.
        contentResolver.delete(ProvinceProvider.CONTENT_URI, null, null);
    }
}
