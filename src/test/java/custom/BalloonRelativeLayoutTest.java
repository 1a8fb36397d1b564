/*
 * Robolectric tests of the flying stars and balloons in the play screen's container. A hierarchy
 * listener records each child's position when it is removed, which is where its flight ended, and
 * six seconds of looper time cover one flight. The second test checks the Bezier evaluator's
 * points and how dpToPx rounds.
 */
package custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PointF;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.wb.erge.mi.R;
import com.wb.wy.erge.PlayVideoActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BalloonRelativeLayoutTest {

    @Test
    public void starsFallAndBalloonsCrossFromStartToEndPoint() {
        PlayVideoActivity activity = Robolectric.buildActivity(PlayVideoActivity.class).setup().get();
        BalloonRelativeLayout layout = (BalloonRelativeLayout) activity.findViewById(R.id.video_container);
        final float[] end = new float[2];
        layout.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                // A view is removed when its flight ends, so these fields hold its final position.
                end[0] = child.getX();
                end[1] = child.getY();
            }
        });
        // The activity has been set up and laid out, so the container already has a real size.
        int width = layout.getWidth();
        int height = layout.getHeight();
        assertTrue(width > 0 && height > 0);

        int starSize = BalloonRelativeLayout.dpToPx(activity, 20f);
        int balloonSize = BalloonRelativeLayout.dpToPx(activity, 50f);

        // A star starts on the top edge and ends just below the bottom edge.
        layout.addStar();
        View star = layout.getChildAt(0);
        assertEquals(starSize, star.getLayoutParams().width);
        assertEquals(0f, star.getY(), 0f);
        assertTrue(star.getX() >= 0 && star.getX() < width);
        // Six seconds of looper time outlast the flight, after which the star removes itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(0, layout.getChildCount());
        assertEquals(height + starSize, end[1], 0f);

        // A balloon starts on the left edge and ends just past the right edge.
        layout.addBalloon();
        View balloon = layout.getChildAt(0);
        assertEquals(balloonSize, balloon.getLayoutParams().width);
        assertEquals(0f, balloon.getX(), 0f);
        assertTrue(balloon.getY() >= 0 && balloon.getY() < height);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(0, layout.getChildCount());
        assertEquals(width + balloonSize, end[0], 0f);
    }

    @Test
    public void bezierPathAndDpToPxRounding() {
        PlayVideoActivity activity = Robolectric.buildActivity(PlayVideoActivity.class).setup().get();
        BalloonRelativeLayout layout = (BalloonRelativeLayout) activity.findViewById(R.id.video_container);
        // The start, both control points and the end are evenly spaced on one line, so the curve
        // runs along it: t = 0.5 gives the midpoint (150, 15) and t = 1 gives the end.
        BalloonRelativeLayout.BezierEvaluator evaluator =
                layout.new BezierEvaluator(new PointF(100, 10), new PointF(200, 20));
        PointF start = new PointF(0, 0);
        PointF finish = new PointF(300, 30);
        assertEquals(0f, evaluator.bezierPoint(0f, start, finish).x, 0f);
        assertEquals(150f, evaluator.bezierPoint(0.5f, start, finish).x, 1e-4f);
        assertEquals(15f, evaluator.bezierPoint(0.5f, start, finish).y, 1e-4f);
        assertEquals(300f, evaluator.bezierPoint(1f, start, finish).x, 1e-4f);

        // Density is changed on the shared display metrics, so only later dpToPx calls see it.
        activity.getResources().getDisplayMetrics().density = 2.75f;
        // 50 * 2.75 = 137.5 becomes 138, so dpToPx rounds rather than truncates; 20 * 2.75 is
        // exactly 55.
        assertEquals(138, BalloonRelativeLayout.dpToPx(activity, 50f));
        assertEquals(55, BalloonRelativeLayout.dpToPx(activity, 20f));
    }
}
