package com.leochuan;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The carousel layout as HomePicGridActivity builds it, in a measured and laid-out RecyclerView. */
@RunWith(RobolectricTestRunner.class)
public class ScaleLayoutManagerTest {

    private static RecyclerView.Adapter<RecyclerView.ViewHolder> pages(int count) {
        return new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View page = new View(parent.getContext());
                page.setLayoutParams(new RecyclerView.LayoutParams(600, 300));
                return new RecyclerView.ViewHolder(page) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return count;
            }
        };
    }

    private static void layout(RecyclerView view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 400);
    }

    @Test
    public void centrePageIsFullSizeAndItsNeighboursSmaller() {
        RecyclerView view = new RecyclerView(RuntimeEnvironment.getApplication());
        view.setAdapter(pages(3));
        ScaleLayoutManager.a_2 builder = new ScaleLayoutManager.a_2(RuntimeEnvironment.getApplication(), 20);
        builder.a(0.8f);
        builder.a(3);
        ScaleLayoutManager layoutManager = builder.a();
        view.setLayoutManager(layoutManager);
        layout(view);

        View first = layoutManager.findViewByPosition(0);
        assertEquals(200, first.getLeft());
        assertEquals(50, first.getTop());
        assertEquals(1f, first.getScaleX(), 0f);
        View second = layoutManager.findViewByPosition(1);
        assertEquals(200 + 620, second.getLeft());
        assertEquals(0.8f, second.getScaleX(), 1e-6f);

        view.scrollToPosition(1);
        layout(view);

        assertEquals(1, layoutManager.a());
        assertEquals(200, layoutManager.findViewByPosition(1).getLeft());
        assertEquals(1f, layoutManager.findViewByPosition(1).getScaleY(), 0f);
        assertEquals(200 - 620, layoutManager.findViewByPosition(0).getLeft());
        assertEquals(0.8f, layoutManager.findViewByPosition(0).getScaleY(), 1e-6f);
        assertEquals(0.8f, layoutManager.findViewByPosition(2).getScaleY(), 1e-6f);

        view.scrollBy(310, 0);

        assertEquals(2, layoutManager.a());
        assertEquals(0.9f, layoutManager.findViewByPosition(1).getScaleX(), 1e-6f);
        assertEquals(0.9f, layoutManager.findViewByPosition(2).getScaleX(), 1e-6f);
    }
}
