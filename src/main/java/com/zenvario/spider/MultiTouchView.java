/*
 * Turns raw Android touch events into per-pointer tracks and passes them to registered swipe
 * listeners. onTouchEvent maps each action to onPointerDown, onPointerMove or onPointerUp by
 * pointer ID. A down creates a SwipeTracker kept in pointers, a move or up appends a timed sample
 * to it, and an up drops it once listeners have seen it. A down reaches listeners in registration
 * order until one returns true, while moves and ups reach every listener.
 */
package com.zenvario.spider;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class MultiTouchView extends View
{
  /**
   * Keyed by Android pointer ID, which stays fixed for a finger even when its index within an
   * event changes.
   */
  protected SparseArray<SwipeTracker> pointers = new SparseArray<SwipeTracker>();
  private List<SwipeListener> listeners = new ArrayList<SwipeListener>();

  public MultiTouchView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public void addListener(SwipeListener listener)
  {
    // Duplicates (by equals) are skipped, so one listener is never notified twice for the same
    // event.
    if(!listeners.contains(listener))
    {
      listeners.add(listener);
    }
  }

  public void onPointerUp(int id, float x, float y, long time)
  {
    // Ignores IDs with no tracker, such as a pointer whose down was never seen.
    if(pointers.get(id) == null) return;
    pointers.get(id).addSample(time, x, y);
    Iterator<SwipeListener> listenerIter = listeners.iterator();
    while(listenerIter.hasNext())
    {
      SwipeListener listener = listenerIter.next();
      listener.onUp(pointers.get(id));
    }
    // The tracker is removed only after every onUp call, so listeners still read the final sample.
    pointers.remove(id);
  }

  public void onPointerMove(int id, float x, float y, long time)
  {
    if(pointers.get(id) == null) return;
    pointers.get(id).addSample(time, x, y);
    Iterator<SwipeListener> listenerIter = listeners.iterator();
    while(listenerIter.hasNext())
    {
      SwipeListener listener = listenerIter.next();
      listener.onMove(pointers.get(id));
    }
  }

  public void onPointerDown(int id, float x, float y, long time)
  {
    // A repeated down for a live ID replaces its tracker without calling onUp for the old one.
    if(pointers.get(id) != null)
    {
      pointers.remove(id);
    }
    pointers.put(id, new SwipeTracker(id, time, x, y));
    Iterator<SwipeListener> listenerIter = listeners.iterator();
    while(listenerIter.hasNext())
    {
      SwipeListener listener = listenerIter.next();
      // stop at the first listener that consumes the touch
      if(listener.onDown(pointers.get(id))) break;
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    // The mask strips the pointer index bits that pointer-down and pointer-up actions carry.
    switch (event.getAction() & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_DOWN:
        onPointerDown(event.getPointerId(0), event.getX(0), event.getY(0), event.getEventTime());
        break;
      case MotionEvent.ACTION_UP:
      {
        // ACTION_UP means the last pointer is lifting, so index 0 is the only one left.
        int id = event.getPointerId(0);
        onPointerUp(id, event.getX(0), event.getY(0), event.getEventTime());
      }
      break;
      case MotionEvent.ACTION_POINTER_DOWN:
      {
        final int pointerIndex = event.getActionIndex();
        onPointerDown(event.getPointerId(pointerIndex), event.getX(pointerIndex), event.getY(pointerIndex), event.getEventTime());
      }
      break;
      case MotionEvent.ACTION_POINTER_UP:
      {
        final int pointerIndex = event.getActionIndex();
        int id = event.getPointerId(pointerIndex);
        onPointerUp(id, event.getX(pointerIndex), event.getY(pointerIndex), event.getEventTime());
      }
      break;
      case MotionEvent.ACTION_MOVE:
        // A move event carries current positions for all pointers at once, so each pointer is
        // sampled with the same event time.
        for(int pointerIndex = 0; pointerIndex < event.getPointerCount(); pointerIndex += 1)
        {
          int id = event.getPointerId(pointerIndex);
          onPointerMove(id, event.getX(pointerIndex), event.getY(pointerIndex), event.getEventTime());
        }
        break;
    }
    // Every event requests a redraw and reports itself consumed, whether handled or not, so the
    // view keeps receiving the rest of the gesture.
    postInvalidate();
    return true;
  }

}
