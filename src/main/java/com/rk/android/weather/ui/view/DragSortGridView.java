/*
 * Reorders grid cells by dragging. A long press records the pressed slot and starts a platform
 * drag. Each time the pointer settles over another cell, the drag listener moves the dragged item
 * there: cells in between slide one slot with a short animation, and a PositionMap records which
 * original item now sits in each slot. Location events are ignored while a move animates. When the
 * drag ends, the sort listener gets the item's original position and final slot, but only if the
 * two differ.
 */
package com.rk.android.weather.ui.view;

import android.content.ClipData;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.DragEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;

public class DragSortGridView extends GridView {
  
  /**
   * Stores the source slot for ACTION_DRAG_LOCATION before the drag begins. Returning true
   * consumes the long press.
   */
  protected OnItemLongClickListener longClickListener = new OnItemLongClickListener() {
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
      dragPosition = position;
      if (sortListener != null) {
        sortListener.onItemLongPress(parent, view, position, id);
      }
      view.startDrag(ClipData.newPlainText("", ""), new View.DragShadowBuilder(view), null, 0);
      return true;
    }
  }; 
  private static final boolean DEBUG = false; 
  
  protected DragSortListener sortListener;
  protected PositionMap positions;
  /**
   * Slot that currently holds the dragged item; it is advanced to the hover slot after each move.
   */
  protected int dragPosition;
  /**
   * Set when a move starts and cleared when a swap animation ends, so location events are dropped
   * while cells are in motion.
   */
  protected boolean animating = false;
  
  private static final SparseArray<String> labels = DEBUG ? new SparseArray<String>() : null;
  
  public DragSortGridView(Context context) {
    this(context, null);
  }

  public DragSortGridView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public DragSortGridView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    setOnItemLongClickListener(longClickListener);
    setOnDragListener(dragHandler);
  }
  
  public void setSortListener(DragSortListener listener) {
    sortListener = listener;
  }
  
  /**
   * Must run before positions.move for the same pair, because getViewAtPosition reads the map to
   * find views in their pre-move slots. For from 4 and to 1, the views in slots 1, 2 and 3 each
   * animate one slot forward. The dragged view is then laid out at slot 1's old bounds at once,
   * without animation.
   */
  protected void moveItem(int from, final int to) {
    if (from == to) {
      return;
    }
    
    int targetPosition = to;
    final View movedView = getViewAtPosition(from);
    final View targetView = getViewAtPosition(to);
    final Rect targetBounds = new Rect();
    
    // Moving backward, every cell from the target up to the source shifts one slot forward; moving
    // forward, each shifts one slot back.
    if (to < from) {
      copyBounds(targetView, targetBounds);
      for (int position = targetPosition; position < from; position++) {
        animateSwap(position, position + 1);
      }
      movedView.layout(targetBounds.left, targetBounds.top, targetBounds.right, targetBounds.bottom);
    } else {
      copyBounds(targetView, targetBounds);
      for (int position = targetPosition; position > from; position--) {
        animateSwap(position, position - 1);
      }
      movedView.layout(targetBounds.left, targetBounds.top, targetBounds.right, targetBounds.bottom);
    }
  }
  
  /**
   * Slides view1 by the offset between the two views' current bounds over 150 ms. Fill-after keeps
   * it drawn at the end point until the listener lays it out there.
   */
  private void animateSwap(int view1Pos, int view2Pos) {
    final View view1 = getViewAtPosition(view1Pos);
    final View view2 = getViewAtPosition(view2Pos);
    final Rect bounds1 = new Rect();
    copyBounds(view1, bounds1);
    final Rect bounds2 = new Rect();
    copyBounds(view2, bounds2);
    final Animation animation = new TranslateAnimation(0, bounds2.left - bounds1.left,
                                                       0, bounds2.top - bounds1.top);
    animation.setDuration(150);
    animation.setFillEnabled(true);
    animation.setFillBefore(true);
    animation.setFillAfter(true);
    final Animation.AnimationListener listener = new SwapAnimationListener(view1, view2.getLeft(), view2.getTop());
    animation.setAnimationListener(listener);
    view1.startAnimation(animation);
  }
  
  Animation swapAnimation;
  
  /**
   * Commits the animated position as a real layout, keeping the view's size, before clearing the
   * animation. Each finished swap resets animating, which lets the next location event trigger a
   * move.
   */
  private class SwapAnimationListener implements Animation.AnimationListener {
    private View view;
    private int targetLeft;
    private int targetTop;

    public SwapAnimationListener(View view, int left, int top) {
      super();
      this.view = view;
      this.targetLeft = left;
      this.targetTop = top;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
      view.layout(targetLeft, targetTop, targetLeft + view.getWidth(), targetTop + view.getHeight());
      view.clearAnimation();
      animating = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
    
  }
  
  private void copyBounds(View view, Rect rect) {
    rect.set(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
  }
  
  /**
   * The map gives the item's original position, and subtracting the first visible position turns
   * that into a child index. Needs positions, which is created at ACTION_DRAG_STARTED.
   */
  View getViewAtPosition(int adapterPosition) {
    int childPos = positions.valueAt(adapterPosition);
    int firstVisible = getFirstVisiblePosition();
    View view = getChildAt(childPos - firstVisible);
    return view;
  }

  public interface DragSortListener {
    void onItemLongPress(AdapterView<?> parent, View view, int position, long id);
    void onItemMoved(int from, int to);
  }
  
  /**
   * Indexed by slot; each value is the original position of the item shown in that slot. It starts
   * as the identity 0..count-1.
   */
  class PositionMap {
    private int[] values;
    
    public PositionMap(int count) {
      int[] values = new int[count];
      for (int position = 0; position < count; position++) {
        values[position] = position;
      }
      this.values = values;
    }
    
    public int valueAt(int index) {
      return values[index];
    }

    /**
     * Takes the value at from and reinserts it at to, shifting the values between. For [0,1,2,3],
     * move(0, 2) gives [1,2,0,3] and move(3, 1) gives [0,3,1,2].
     */
    public void move(int from, final int to) {
      if (from == to) {
        return;
      }
      int[] v = values;
      if (to < from) {
        int toValue = v[from];
        for (int position = from; position > to; position--) {
          v[position] = v[position - 1];
        }
        v[to] = toValue;
      } else {
        int toValue = v[from];
        for (int position = from; position < to; position++) {
          v[position] = v[position + 1];
        }
        v[to] = toValue;
      }
    }
  
    /**
     * Linear search for the first slot holding value; returns -1 if none does.
     */
    public int indexOf(int value) {
      int index = -1;
      int[] v = values;
      for (int i = 0, count = v.length; i < count; i++) {
        if (value == v[i]) {
          return i;
        }
      }
      return index;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder("[");
      for (int value : values) {
        builder.append(Integer.toString(value)).append(",");
      }
      return builder.append("]").toString();
    }
  }
  
  private View.OnDragListener dragHandler = new View.OnDragListener() {
    @Override
    public boolean onDrag(View v, DragEvent event) {
      switch (event.getAction()) {
      case DragEvent.ACTION_DRAG_STARTED:
        // A fresh identity map for each drag, sized from the adapter's item count at this moment.
        positions = new PositionMap(getCount());
        return true;

      case DragEvent.ACTION_DRAG_LOCATION:
        {
          if (animating) {
            return true;
          }
          // INVALID_POSITION, when the point is over no item, leaves the drag where it is.
          int hoverPosition = pointToPosition((int) event.getX(), (int) event.getY());
          if (hoverPosition != INVALID_POSITION && hoverPosition != dragPosition) {
            animating = true;
            moveItem(dragPosition, hoverPosition);
            positions.move(dragPosition, hoverPosition);
            dragPosition = hoverPosition;
          }
        }
        return true;

      case DragEvent.ACTION_DROP:
        return true;
        
      case DragEvent.ACTION_DRAG_ENDED:
        {
          // Without a map, for example if no drag start was seen, no move is reported.
          if (sortListener != null && positions != null) {
            // the map holds the original position of the item now shown at each slot
            int startPosition = positions.valueAt(dragPosition);
            if (startPosition != dragPosition) {
              sortListener.onItemMoved(startPosition, dragPosition);
            }
          }
        }
        return true;
      }
      return true;
    }
  };
}
