package seldarix.m.seldarix.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import seldarix.m.seldarix.models.CourseWareLocalModel;

/** The course-ware cache that the download and practice jobs rest on, used as the app uses it. */
@RunWith(RobolectricTestRunner.class)
public class CourseWareCacheTest {

    @Test
    public void storedCoursewareIsReadBackAndItsLoadStatusChanges() {
        Context context = RuntimeEnvironment.getApplication();
        // as SplashAcitivity does at start
        CourseWareDao.getInstance(context).createTable();
        CourseWareDbManager.getInstance(context).createTable();

        CourseWareDao dao = CourseWareDao.getInstance(context);
        assertTrue(dao.insertCourseWare("cw_12_7", "{\"ret\":0}", "12", "3", "7", "0"));
        CourseWareLocalModel stored = dao.findByName("cw_12_7");
        assertEquals("{\"ret\":0}", stored.getJson_data());
        assertEquals("3", stored.getJson_vesion());
        assertEquals("0", stored.getJson_load_status());

        assertEquals(1, dao.updateLoadStatus("cw_12_7", "1"));
        assertEquals("1", dao.findByName("cw_12_7").getJson_load_status());

        assertEquals(1, dao.deleteByName("cw_12_7"));
        assertEquals(null, dao.findByName("cw_12_7").getJson_data());
    }
}
