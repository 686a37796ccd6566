/*
 * Opens the comment summary with nobody logged in and checks its fixed figures, which of the five
 * stars are full, and the switch between the driver and passenger tabs.
 */
package com.norveza.pinche;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norveza.pinche.ui.comment.CommentActivity;

import org.junit.Test;

import static com.norveza.pinche.ProfileTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 17, the comment summary. Nothing in the app opens the screen; its figures are the presenter's own.
 */
public class CommentTest extends JobTest {

    @Test
    public void showsTheSummaryAndSwitchesBetweenTheTabs() {
        CommentActivity comment = open(CommentActivity.class);
        // Five text views are joined by spaces into one assertion; some of the texts carry their
        // own line breaks.
        assertEquals("4.0分 （3次） 98%\n讲信用 60%\n准时到达 20%\n车辆整洁", text(comment, R.id.comment_fraction) + " "
                + text(comment, R.id.comment_frequency) + " " + text(comment, R.id.comment_credit) + " "
                + text(comment, R.id.comment_time_arrival) + " " + text(comment, R.id.comment_Vehicle_cleanliness));
        int[] stars = {R.id.iv_star_1, R.id.iv_star_2, R.id.iv_star_3, R.id.iv_star_4, R.id.iv_star_5};
        for (int i = 0; i < stars.length; i++) {
            // getCreatedFromResId gives the resource each star image was loaded from; for 4.0
            // points, the first four are full.
            int drawable = shadowOf(((ImageView) comment.findViewById(stars[i])).getDrawable()).getCreatedFromResId();
            assertEquals("star " + (i + 1), i < 4, drawable == R.drawable.icon_star_full);
        }

        View details = comment.findViewById(R.id.comment_linearLayout);
        // The driver tab hides the details block, and the passenger tab brings it back.
        click(comment.findViewById(R.id.RadioButton_driver));
        assertEquals(View.GONE, details.getVisibility());
        click(comment.findViewById(R.id.RadioButton_passenger));
        assertEquals(View.VISIBLE, details.getVisibility());
        // The back arrow closes the screen.
        click(comment.findViewById(R.id.iv_back));
        assertTrue(comment.isFinishing());
    }
}
