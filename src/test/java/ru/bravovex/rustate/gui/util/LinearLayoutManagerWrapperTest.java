/*
 * Checks two things about LinearLayoutManagerWrapper: that it reports no predictive item
 * animations, and that an IndexOutOfBoundsException thrown during a RecyclerView layout pass is
 * caught and logged instead of failing the pass. The test gives a RecyclerView an adapter whose
 * count exceeds its list, forces a measure and layout, then searches Robolectric's ShadowLog under
 * the tag "TAG".
 */
package ru.bravovex.rustate.gui.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LinearLayoutManagerWrapperTest {

    @Test
    public void layoutPassThrowingIoobeIsLoggedAndDropped() {
        List<String> items = Arrays.asList("a", "b");
        RecyclerView recyclerView = new RecyclerView(RuntimeEnvironment.getApplication());
        LinearLayoutManagerWrapper layoutManager = new LinearLayoutManagerWrapper(recyclerView.getContext());
        assertFalse(layoutManager.supportsPredictiveItemAnimations());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter counts one item more than its list holds: binding the last one throws.
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {};
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(items.get(position));
            }

            @Override
            public int getItemCount() {
                // With two items this reports 3 rows. Binding position 2 calls items.get(2) on a
                // two-element list, which throws.
                return items.size() + 1;
            }
        });

        // An exact 200 by 400 size leaves room for more than two one-line TextView rows, so layout
        // goes on to bind position 2.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        // If the wrapper let the exception through, the test would fail on this call instead of
        // reaching the log assertion.
        recyclerView.layout(0, 0, 200, 400);

        // The log message must match exactly; a changed wording in the wrapper breaks this check.
        assertTrue(ShadowLog.getLogsForTag("TAG").stream()
                .anyMatch(log -> log.msg.equals("meet a IOOBE in RecyclerView")));
    }
}
