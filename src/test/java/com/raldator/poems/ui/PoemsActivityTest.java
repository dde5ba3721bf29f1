/*
 * Checks the poem list under Robolectric. Setup loads the poems, and the RecyclerView adapter
 * shows one row for each of them. Tapping a row starts the content screen, and the test builds
 * that screen from the captured intent to check that it shows the tapped poem's title, dynasty,
 * author and text.
 */
package com.raldator.poems.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldator.poems.bean.Poems;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PoemsActivityTest {

    @Test
    public void listsThePoemsOfTheAsset() {
        PoemsActivity activity = Robolectric.buildActivity(PoemsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rl_poems_1);
        assertTrue(activity.poems.size() >= 5);
        assertEquals(activity.poems.size(), list.getAdapter().getItemCount());
    }

    @Test
    public void tapOnARowShowsThatPoem() {
        PoemsActivity activity = Robolectric.buildActivity(PoemsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rl_poems_1);
        // The list has no size until it is measured and laid out, so without these two calls
        // getChildAt(1) would find no row to click.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(1).performClick();
        // Runs the work the click posted on the main looper, so the start intent is recorded
        // before the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
        // Row 1 on screen is taken to be poems index 1, because the list starts at the top with
        // nothing scrolled.
        Poems tapped = activity.poems.get(1);

        Intent next = shadowOf(activity).getNextStartedActivity();
        PoemsContentActivity content = Robolectric.buildActivity(PoemsContentActivity.class, next).setup().get();
        assertEquals(tapped.title, ((TextView) content.findViewById(R.id.tv_poems_1)).getText().toString());
        assertEquals("【" + tapped.dynasty + "】" + tapped.author,
                ((TextView) content.findViewById(R.id.tv_poems_2)).getText().toString());
        assertEquals(tapped.content, ((TextView) content.findViewById(R.id.tv_poems_3)).getText().toString());
    }
}
