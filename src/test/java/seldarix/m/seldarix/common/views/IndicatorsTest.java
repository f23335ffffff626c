/*
 * Robolectric tests that drive the two indicator views through the calls their owners make and
 * read back the result. The dot test counts child views after a count change. The tab test lays
 * out a 300 px strip and draws it onto a Canvas subclass that records where the line lands.
 */
package seldarix.m.seldarix.common.views;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The dot and tab indicators: what they show after the calls their owners make. */
@RunWith(RobolectricTestRunner.class)
public class IndicatorsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aCountRaisedWithoutDotsStillLetsTheDotsBeRebuilt() {
        CustomTvIndicator dots = new CustomTvIndicator(app, 4, 10, 10, 3, Color.WHITE, Color.BLACK);
        // The count is raised to 5 before any dots are built, and the next call must still rebuild
        // exactly the two dots it asks for.
        dots.setCount(5);
        dots.setDotCount(2);
        assertEquals(2, dots.getChildCount());
    }

    @Test
    public void theLineMovesUnderTheSelectedTab() {
        DefaultIndicator tabs = new DefaultIndicator(app);
        tabs.setTitles(new String[]{"一", "二", "三"});
        // With three titles and an exact width of 300, each tab is 100 px wide, which is the basis
        // for the expected 225.
        tabs.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        tabs.layout(0, 0, 300, 40);
        tabs.setSelectTab(2);
        float[] lineStart = new float[1];
        tabs.draw(new Canvas() {
            // Holds only the latest translate offset, not a running sum, so the reading is right
            // only if the line's position is set by one translate before drawLine.
            private float x;

            @Override
            public void translate(float dx, float dy) {
                x = dx;
            }

            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                // Adds the drawLine start to that offset to get the line's absolute x. A later
                // drawLine call would overwrite an earlier one.
                lineStart[0] = x + startX;
            }
        });
        // Tab index 2 starts at 2 × 100 = 200, and a quarter of 100 is 25, so the line starts at
        // 200 + 25.
        assertEquals(225f, lineStart[0], 0f); // the middle half of the third 100 px tab
    }
}
