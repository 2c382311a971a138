/*
 * Supplies city rows for a searchable list. The full list in cities is kept apart from
 * filteredCities, and every count, item and row lookup reads only filteredCities. That list starts
 * empty, so the list shows nothing until it is filled. getFilter hands out a CityFilter bound to
 * this adapter, and both lists have package access. getView reuses rows through a holder that
 * caches the province and city text views.
 */
package com.rk.android.weather.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.rk.android.weather.R;
import com.rk.android.weather.entity.City;

import java.util.ArrayList;
import java.util.List;

public class CityQueryAdapter extends BaseAdapter implements Filterable {

    private Context context;

    private LayoutInflater inflater;

    /**
     * Full source list from the caller; the constructor keeps the reference rather than copying
     * it.
     */
    List<City> cities;

    /**
     * The subset actually displayed; the positions passed to getView and getCity index into this
     * list.
     */
    List<City> filteredCities;

    public CityQueryAdapter(Context context, List<City> cities) {
        this.context = context;
        this.cities = cities;

        filteredCities = new ArrayList<City>();
        inflater = LayoutInflater.from(this.context);
    }

    public int getCount() {
        // A null filtered list counts as empty rather than failing.
        return this.filteredCities == null ? 0 : this.filteredCities.size();
    }

    public Object getItem(int position) {
        return getCity(position);
    }

    public City getCity(int position) {
        return this.filteredCities.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        City city = getCity(position);
        CityViewHolder holder = null;
        if (convertView == null) {
            // Passing the parent with attachToRoot false lets the item layout's own size
            // attributes resolve against the list, while the list view attaches the row itself.
            convertView = inflater.inflate(R.layout.city_query_list_item, parent, false);
            holder = new CityViewHolder();

            holder.cityText = (TextView) convertView.findViewById(R.id.citylst_city);
            holder.provinceText = (TextView) convertView.findViewById(R.id.citylst_province);

            convertView.setTag(holder);
        } else {
            holder = (CityViewHolder) convertView.getTag();
        }

        holder.provinceText.setText(city.getProvince());
        holder.cityText.setText(city.getCity());

        return convertView;
    }

    public Filter getFilter() {
        // Each call makes a new filter object, each one bound to this same adapter.
        return new CityFilter(this);
    }

    static class CityViewHolder {

        TextView provinceText;

        TextView cityText;

    }

}
