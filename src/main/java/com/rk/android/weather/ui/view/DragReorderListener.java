/*
 * Drag listener that reorders grid cells live while a drag started by DragItemLongClickListener
 * moves over the grid. On start it builds a fresh PositionMap sized to the adapter count, stores
 * the dragged position and starts the fade animation on that cell. Each location event can move
 * the item under the finger, gated by the grid's animating flag. On drop it stops the animation
 * and reports one move, from the original position to the final target, to the sort listener.
 */
package com.rk.android.weather.ui.view;

import android.view.DragEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;

import com.rk.android.weather.R;

class DragReorderListener implements View.OnDragListener {

	final DragSortGridView gridView;

	DragReorderListener(DragSortGridView gridView) {
		this.gridView = gridView;
	}


	@Override
	public boolean onDrag(View view, DragEvent event) {
		final int action = event.getAction();
		final int x = Math.round(event.getX());
		final int y = Math.round(event.getY());
		int target;
		switch (action) {
			case DragEvent.ACTION_DRAG_STARTED:
				gridView.positions = gridView.new PositionMap(gridView.getAdapter().getCount());
				// The local state is the Integer position set when the drag began; it is not
				// changed during the drag, so the drop case can still read it as the origin.
				gridView.dragPosition = (Integer) event.getLocalState();
				if (gridView.swapAnimation == null) {
					gridView.swapAnimation = AnimationUtils.loadAnimation(gridView.getContext(), R.anim.fade);
				}
				gridView.getViewAtPosition(gridView.dragPosition).startAnimation(gridView.swapAnimation);
				break;
			case DragEvent.ACTION_DRAG_LOCATION:
				// While animating is true, no further move is started.
				if (!gridView.animating) {
					int position = gridView.pointToPosition(x, y);
					target = position == AdapterView.INVALID_POSITION ? AdapterView.INVALID_POSITION : gridView.positions.valueAt(position);
					if (AdapterView.INVALID_POSITION != target && gridView.dragPosition != target) {
						gridView.moveItem(gridView.dragPosition, target);
						gridView.positions.move(gridView.dragPosition, target);
						// dragPosition follows the item after each move, so the next location
						// event compares against where the item now sits rather than where it
						// started.
						gridView.dragPosition = target;
						gridView.animating = true;
					}
				}
				break;
			case DragEvent.ACTION_DROP:
				int point = gridView.pointToPosition(x, y);
				target = point == AdapterView.INVALID_POSITION ? AdapterView.INVALID_POSITION : gridView.positions.valueAt(point);
				gridView.getViewAtPosition(gridView.dragPosition).clearAnimation();
				if (gridView.sortListener != null) {
					int from = (Integer) event.getLocalState();
					// Nothing is reported when the drop lands outside every cell or the target
					// equals the starting position.
					if (target != AdapterView.INVALID_POSITION && target != from) {
						gridView.sortListener.onItemMoved(from, target);
					}
				}
				break;
			default:
				break;
		}
		return true;
	}
}
