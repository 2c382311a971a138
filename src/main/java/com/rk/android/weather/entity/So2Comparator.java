package com.rk.android.weather.entity;

import java.util.Comparator;

public class So2Comparator implements Comparator<ValueRank> {

	@Override
	public int compare(ValueRank lhs, ValueRank rhs) {
		int value = 0;
		// Any exception, such as a null element, is swallowed and the pair counts as equal. Values
		// are compared after the int conversion in getSo2, not as raw floats.
		try {
			value = Integer.compare(lhs.getSo2(), rhs.getSo2());
		} catch (Exception e) {
		}
		return value;
	}
}
