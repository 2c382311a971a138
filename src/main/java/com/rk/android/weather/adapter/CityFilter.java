/*
 * Filters the adapter's city list by a typed prefix and hands the matches back to that adapter.
 * performFiltering builds a new match list from adapter.cities. publishResults then stores that
 * list in adapter.filteredCities and notifies the adapter. An empty or null query gives an empty
 * list with count 0.
 */
package com.rk.android.weather.adapter;

import android.text.TextUtils;
import android.widget.Filter;

import com.rk.android.weather.entity.City;

import java.util.ArrayList;

class CityFilter extends Filter {
    final CityQueryAdapter adapter;

    CityFilter(CityQueryAdapter cityQueryAdpter) {
        this.adapter = cityQueryAdpter;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        this.adapter.filteredCities = (ArrayList<City>) results.values;
        // With no matches the adapter is told its data is invalid rather than changed; in both
        // cases filteredCities has already been replaced by the new list.
        if (results.count <= 0) {
            this.adapter.notifyDataSetInvalidated();
        } else {
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        ArrayList<City> newValues = new ArrayList<>();
        // The empty list stands as the result unless a non-empty query replaces it below.
        results.values = newValues;
        results.count = newValues.size();
        if (!TextUtils.isEmpty(constraint)) {
            String prefixString = constraint.toString();
            for (City city : this.adapter.cities) {
                if (!(TextUtils.isEmpty(city.getName()) || TextUtils.isEmpty(city.getCity()))) {
                    // Only entries whose city equals their name are kept; the text is a prefix of
                    // the name, of its pinyin or of the pinyin's initials (lower case).
                    if (city.getCity().equals(city.getName()) && (city.getCity().startsWith(prefixString)
                            || startsWith(city.getPinyin(), prefixString) || startsWith(city.getPy(), prefixString))) {
                        newValues.add(city);
                    }
                }
            }
            results.values = newValues;
            results.count = newValues.size();
        }
        return results;
    }

    private static boolean startsWith(String pinyin, String prefix) {
        // Only the prefix is lower-cased, so the pinyin fields match only if they are stored in
        // lower case; a null pinyin never matches. For example "Bei" becomes "bei" and matches
        // "beijing".
        return pinyin != null && pinyin.startsWith(prefix.toLowerCase());
    }
}
