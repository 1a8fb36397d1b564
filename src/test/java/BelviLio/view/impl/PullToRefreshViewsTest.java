/*
 * Robolectric tests of the pull-to-refresh header and footer views. Header codes are 18 for idle,
 * 20 for release and 19 for refreshing, and footer codes run from 33 to 36. Each test drives
 * setState and onPull, then reads back texts, visibilities, running animations and the canvas
 * calls that Robolectric records. The step views are checked against a 100x80 frame image, whose
 * width-to-height ratio their measuring keeps.
 */
package BelviLio.view.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.wb.erge.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshViewsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private int visibility(View root, int id) {
        return root.findViewById(id).getVisibility();
    }

    /**
     * Lays the first step out 100 px wide (100x80, as the frame image) and tells what it draws, as
     * Robolectric's canvas records it: the image, its place and its scale.
     */
    private static String drawing(MeiTuanRefreshFirstStepView view) {
        // Width is forced to 100 and height is left free, so the view's own 100x80 ratio sets its
        // height before layout.
        view.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 100, 80);
        Bitmap bitmap = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        // Robolectric's shadow canvas records draws as text on the bitmap instead of painting
        // pixels, so the tests compare that description.
        view.draw(new Canvas(bitmap));
        return shadowOf(bitmap).getDescription();
    }

    /** The 60x60 pull image, scaled to the view's width, drawn a quarter down, at progress 0.5. */
    private static final String HALF = "Bitmap (100 x 80)\nBitmap for resource:com.wb.erge.mi:mipmap/"
            + "pull_image scaled to 100 x 100 with filter true at (0,20) scaled by (0.5,0.5)";

    /** The cosine of the angle that a rotation ends at: -1 for the arrow flipped up, 1 for down. */
    private static float endCosine(Animation animation) {
        Transformation transformation = new Transformation();
        // The size arguments give the rotation its pivot; the transformation is read at 1000 ms
        // from a start of 0, where the rotation is taken to be finished.
        animation.initialize(10, 10, 10, 10);
        animation.setStartTime(0);
        animation.getTransformation(1000, transformation);
        float[] values = new float[9];
        transformation.getMatrix().getValues(values);
        // Index 0 is the matrix's x scale, which for a rotation about a pivot is the cosine of its
        // angle; the pivot's translation does not touch it.
        return values[0];
    }

    @Test
    public void refreshViewFlipsTheArrowAndShowsTheSpinnerWhileRefreshing() {
        RefreshView header = new RefreshView(context);
        View arrow = header.findViewById(R.id.refresh_view_iv);
        assertEquals(View.VISIBLE, arrow.getVisibility());
        assertEquals(View.GONE, visibility(header, R.id.refresh_view_progressbar));
        assertEquals(context.getString(R.string.refresh_idle), text(header, R.id.header_tv));

        // Release turns the arrow half a turn, giving cosine -1, and going back to idle turns it
        // back, giving cosine 1.
        header.setState(20);
        assertEquals(context.getString(R.string.release_refresh), text(header, R.id.header_tv));
        assertEquals(-1f, endCosine(arrow.getAnimation()), 1e-4f);
        header.setState(18);
        assertEquals(context.getString(R.string.refresh_idle), text(header, R.id.header_tv));
        assertEquals(1f, endCosine(arrow.getAnimation()), 1e-4f);

        header.setState(19);
        assertEquals(View.GONE, arrow.getVisibility());
        assertEquals(View.VISIBLE, visibility(header, R.id.refresh_view_progressbar));
        assertEquals(context.getString(R.string.refreshing), text(header, R.id.header_tv));
        // Re-showing the arrow by hand shows that a repeated refreshing code changes nothing: the
        // arrow stays as it was set.
        arrow.setVisibility(View.VISIBLE);
        header.setState(19);
        assertEquals(View.VISIBLE, arrow.getVisibility());
        header.setState(18);
        // Going from refreshing to idle leaves the arrow with no animation, unlike the
        // release-to-idle step above.
        assertNull(arrow.getAnimation());
    }

    @Test
    public void refreshView2ShowsOneStagePerStateAndFollowsThePullOnlyWhileIdle() {
        RefreshView2 header = new RefreshView2(context);
        MeiTuanRefreshFirstStepView first = (MeiTuanRefreshFirstStepView) header.findViewById(R.id.refresh_view_iv1);
        View second = header.findViewById(R.id.refresh_view_iv2);
        View third = header.findViewById(R.id.refresh_view_iv3);
        AnimationDrawable secondAnimation = (AnimationDrawable) second.getBackground();
        AnimationDrawable thirdAnimation = (AnimationDrawable) third.getBackground();
        // Each state shows one stage and runs only that stage's frame animation; the idle stage is
        // the drawn first-step view.
        int[] states = {18, 20, 19};
        for (int i = 0; i < states.length; i++) {
            header.setState(states[i]);
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, first.getVisibility());
            assertEquals(i == 1 ? View.VISIBLE : View.GONE, second.getVisibility());
            assertEquals(i == 2 ? View.VISIBLE : View.GONE, third.getVisibility());
            assertEquals(i == 1, secondAnimation.isRunning());
            assertEquals(i == 2, thirdAnimation.isRunning());
        }

        header.setState(18);
        // Progress is 30 / 60 = 0.5, which gives HALF's 0.5 scale.
        header.onPull(30, 60);
        assertEquals(HALF, drawing(first));
        header.setState(20);
        // A pull during release is ignored, and returning to idle keeps the old 0.5 instead of
        // resetting it or taking 60 / 60 = 1.
        header.onPull(60, 60);
        header.setState(18);
        assertEquals(HALF, drawing(first));
    }

    @Test
    public void stepViewsMeasureByTheFrameImage() {
        View[] views = {new MeiTuanRefreshFirstStepView(context),
                new MeiTuanRefreshSecondStepView(context), new MeiTuanRefreshThirdStepView(context)};
        // mode, size, then the width and height expected of the 100x80 frame image
        int[][] cases = {{MeasureSpec.EXACTLY, 200, 200, 160}, {MeasureSpec.AT_MOST, 50, 50, 40},
                {MeasureSpec.AT_MOST, 500, 100, 80}, {MeasureSpec.UNSPECIFIED, 0, 100, 80}};
        // EXACTLY 200 keeps 200 and scales the height to 160; AT_MOST caps at the image's 100 or
        // shrinks to 50 x 40; UNSPECIFIED takes the image's own size.
        for (View view : views) {
            for (int[] c : cases) {
                view.measure(MeasureSpec.makeMeasureSpec(c[1], c[0]),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                assertEquals(c[2], view.getMeasuredWidth());
                assertEquals(c[3], view.getMeasuredHeight());
            }
        }
    }

    @Test
    public void firstStepDrawsThePullImageScaledByProgress() {
        MeiTuanRefreshFirstStepView first = new MeiTuanRefreshFirstStepView(context);
        first.setCurrentProgress(0.5f);
        assertEquals(HALF, drawing(first));
        // Progress is not clamped: 2 doubles the image's scale, while its place and scaled size
        // stay the same.
        first.setCurrentProgress(2f);
        assertEquals(HALF.replace("(0.5,0.5)", "(2.0,2.0)"), drawing(first));
    }

    @Test
    public void loaderViewShowsTextAndSpinnerForEachStateAndKeepsThemForOtherCodes() {
        LoaderView footer = new LoaderView(context);
        int[] texts = {R.string.pull_load_more, R.string.release_load_more, R.string.loading,
                R.string.no_more};
        // States 33 to 36 map in order onto the four texts, and the spinner shows only while
        // loading, at 35.
        for (int state = 33; state <= 36; state++) {
            footer.setState(state);
            assertEquals(context.getString(texts[state - 33]), text(footer, R.id.loader_state));
            assertEquals(state == 35 ? View.VISIBLE : View.GONE,
                    visibility(footer, R.id.loader_progressbar));
        }
        footer.setState(35);
        // An unknown code such as 99 leaves the text and spinner of the previous state.
        footer.setState(99);
        assertEquals(context.getString(R.string.loading), text(footer, R.id.loader_state));
        assertEquals(View.VISIBLE, visibility(footer, R.id.loader_progressbar));
    }
}
