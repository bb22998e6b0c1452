/*
 * Coordinates touch handling between a RecyclerView and the ancestors that hold it, using the
 * owner fragment's ViewPager2 to find which page is showing. A down event stores the start point
 * and stops ancestors from stealing the gesture. Moves then decide whether to hand the gesture
 * back, and up or cancel releases the block. The listener never claims events itself.
 */
package app.auth2;

import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.ui.binding.FormBinding;
import kotlin.jvm.internal.Intrinsics;

public final class PagerTouchInterceptor extends RecyclerView.SimpleOnItemTouchListener {
    /**
     * Start point of the current gesture, written on each down event and read on every later move
     * to measure travel.
     */
    public float downX;
    public float downY;
    public final TabbedFragment owner;

    public PagerTouchInterceptor(TabbedFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        Intrinsics.checkNotNullParameter(rv, "rv");
        Intrinsics.checkNotNullParameter(e, "e");
        switch (e.getAction()) {
            case 0: {
                this.downX = e.getX();
                this.downY = e.getY();
                ViewParent parent = rv.getParent();
                if (parent != null) {
                    // The disallow request travels up through every ancestor ViewGroup, so an
                    // outer scrolling container lets the list take the gesture from the first
                    // touch.
                    parent.requestDisallowInterceptTouchEvent(true);
                    return false;
                }
                return false;
            }
            case 1:
            case 3: {
                ViewParent parent2 = rv.getParent();
                if (parent2 != null) {
                    parent2.requestDisallowInterceptTouchEvent(false);
                    return false;
                }
                return false;
            }
            case 2: {
                // Example: down at (100, 50) and a move to (115, 53) give dx 15 and dy 3, which
                // counts as a horizontal swipe because dx beats dy and exceeds 10 pixels.
                float dx = Math.abs(e.getX() - this.downX);
                float dy = Math.abs(e.getY() - this.downY);
                FormBinding binding = this.owner.binding;
                Intrinsics.checkNotNull(binding);
                RecyclerView.Adapter adapter = ((ViewPager2) binding.pager).getAdapter();
                // With no adapter pageCount is 0, so the last-page test below compares the current
                // item against -1.
                int pageCount = adapter != null ? adapter.getItemCount() : 0;
                boolean isSwipe = dx > dy && dx > 10.0f;
                if (isSwipe) {
                    FormBinding binding2 = this.owner.binding;
                    Intrinsics.checkNotNull(binding2);
                    boolean atFirstPage = ((ViewPager2) binding2.pager).getCurrentItem() == 0;
                    FormBinding binding3 = this.owner.binding;
                    Intrinsics.checkNotNull(binding3);
                    boolean atLastPage = ((ViewPager2) binding3.pager).getCurrentItem() == pageCount - 1;
                    // isSwippingLeft holds when the finger has moved right (x grew), and
                    // isSwippingRight when x shrank.
                    boolean isSwippingLeft = e.getX() > this.downX;
                    boolean isSwippingRight = e.getX() < this.downX;
                    // Ancestors are given the gesture only at an edge: on page 0 while x grows, or
                    // on the last page while x shrinks; every other horizontal move keeps them
                    // blocked.
                    boolean blockSwipe = (atFirstPage && isSwippingLeft) || (atLastPage && isSwippingRight);
                    ViewParent parent3 = rv.getParent();
                    if (parent3 != null) {
                        parent3.requestDisallowInterceptTouchEvent(!blockSwipe);
                    }
                } else {
                    ViewParent parent4 = rv.getParent();
                    // Mostly vertical or short moves keep ancestors blocked, so the list keeps the
                    // gesture.
                    if (parent4 != null) {
                        parent4.requestDisallowInterceptTouchEvent(true);
                    }
                }
                return false;
            }
            default: {
                return false;
            }
        }
    }

    @Override
    public final void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }
}
