/*
 * Stand-in for FastScroller of the com.futuremind.recyclerviewfastscroll library, which no package
 * registry reachable here serves. Written from this project's callers only.
 */
package com.futuremind.recyclerviewfastscroll;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A strip beside a RecyclerView. Dragging along it scrolls the list to the row at the same share of
 * its height and, where the adapter is a SectionTitleProvider, shows that row's title in a bubble
 * while the drag lasts.
 */
public class FastScroller extends FrameLayout {

    private final TextView bubble;
    private RecyclerView recyclerView;

    public FastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0x30808080);
        bubble = new TextView(context);
        bubble.setGravity(Gravity.CENTER);
        bubble.setTextColor(Color.WHITE);
        bubble.setTextSize(20);
        bubble.setBackgroundColor(0xFF00796B);
        bubble.setVisibility(INVISIBLE);
        addView(bubble, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        RecyclerView.Adapter adapter = recyclerView == null ? null : recyclerView.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return false;
        }
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE) {
            bubble.setVisibility(INVISIBLE);
            return true;
        }
        float share = Math.max(0f, Math.min(1f, event.getY() / getHeight()));
        int position = Math.min((int) (share * adapter.getItemCount()), adapter.getItemCount() - 1);
        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        if (adapter instanceof SectionTitleProvider) {
            bubble.setText(((SectionTitleProvider) adapter).getSectionTitle(position));
            bubble.setTranslationY(share * (getHeight() - bubble.getHeight()));
            bubble.setVisibility(VISIBLE);
        }
        return true;
    }
}
