/*
 * Puts section headers into a RecyclerView list: getItemOffsets asks the callback whether each row
 * starts a section and reserves headerOffset pixels above such rows, then onDrawOver paints one
 * shared header view into those gaps with the callback's title. The header view is built on the
 * first draw and reused for every header by changing its text.
 */
package com.zenvelin.utils;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mtr.logistics.R;

/**
 * Leaves room above each row that starts a section and draws the section's header there; when
 * sticky, the header of the section at the top stays at the top while its rows scroll.
 */
public class RecyclerSectionItemDecoration extends RecyclerView.ItemDecoration {

    private final int headerOffset;
    private final boolean sticky;
    private final SectionCallback sectionCallback;

    /**
     * Inflated on the first onDrawOver, where the parent's context is at hand; header is its text
     * view, retitled before each draw.
     */
    private View headerView;
    private TextView header;

    public RecyclerSectionItemDecoration(int headerHeight, boolean sticky, @NonNull SectionCallback sectionCallback) {
        this.headerOffset = headerHeight;
        this.sticky = sticky;
        this.sectionCallback = sectionCallback;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        // A view no longer bound to the adapter, such as one being removed, reports NO_POSITION,
        // so the callback is never asked about it and the row gets no gap.
        if (position != RecyclerView.NO_POSITION && sectionCallback.isSection(position)) {
            outRect.top = headerOffset;
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        if (headerView == null) {
            headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.section_header, parent, false);
            header = headerView.findViewById(R.id.list_item_section_text);
            int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(headerOffset, View.MeasureSpec.EXACTLY);
            headerView.measure(ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(), headerView.getLayoutParams().width),
                    ViewGroup.getChildMeasureSpec(heightSpec, 0, headerOffset));
            headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
        }
        String previousHeader = null;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            // toString is called on the title, so getSectionHeader must not return null.
            String title = sectionCallback.getSectionHeader(position).toString();
            // The first visible row draws its section's header when sticky; later rows only where
            // a new section starts.
            if ((sticky && previousHeader == null) || (sectionCallback.isSection(position) && !title.equals(previousHeader))) {
                header.setText(title);
                c.save();
                // Places the header just above its row: a row at top 20 under a 56-pixel header
                // gives -36, which sticky mode clamps to 0 so the header stays pinned, while plain
                // mode draws it partly off screen.
                int top = child.getTop() - headerView.getHeight();
                c.translate(0, sticky ? Math.max(0, top) : top);
                headerView.draw(c);
                c.restore();
            }
            // Kept for every row, drawn or not, so a section-start row whose title matches the row
            // above draws no second header.
            previousHeader = title;
        }
    }

    public interface SectionCallback {

        boolean isSection(int position);

        CharSequence getSectionHeader(int position);
    }
}
