/*
 * RecyclerView asks getItemOffsets to reserve mHeight pixels above each listed position, then
 * calls onDraw, which paints the divider into that reserved strip for every visible listed child.
 * Both methods check the same adapter positions, so the space and the drawing always match.
 */
package recettes.simples.bythermomix.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

/**
 * Draws a divider of the given height above each of the given recycler positions. Without a
 * divider drawable, the theme's list divider is used.
 */
public class DrawerDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable mDivider;
    private final List<Integer> mPositionList;
    private final int mHeight;

    public DrawerDividerItemDecoration(Context context, Drawable divider, List<Integer> positionList, int height) {
        if (divider == null) {
            TypedArray attributes = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
            divider = attributes.getDrawable(0);
            // Recycling returns the TypedArray to the system's pool. The drawable read from it
            // stays usable.
            attributes.recycle();
        }
        mDivider = divider;
        mPositionList = positionList;
        mHeight = height;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Views being removed or not yet bound report NO_POSITION (-1), which matches nothing
        // unless -1 is in the list.
        if (mPositionList.contains(parent.getChildAdapterPosition(view))) {
            outRect.top = mHeight;
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (mPositionList.contains(parent.getChildAdapterPosition(child))) {
                // The strip runs from mHeight above the child's top down to that top, inside the
                // parent's horizontal padding. With height 4 and a child top of 100 it covers 96
                // to 100, whatever the drawable's own size.
                mDivider.setBounds(parent.getPaddingLeft(), child.getTop() - mHeight,
                        parent.getWidth() - parent.getPaddingRight(), child.getTop());
                mDivider.draw(canvas);
            }
        }
    }
}
