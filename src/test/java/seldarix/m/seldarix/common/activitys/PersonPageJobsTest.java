/*
 * Drives the profile page through Robolectric against the stub API server and its store. Setup
 * seeds the teacher and sets the name and description the page must show. open() then launches the
 * host activity the way the Mine tab does and takes the fragment's view, and each test works only
 * through that view and the activities it starts. The results list, likes, the detail and comment
 * screens, paging and the head-image edit flow are each checked against the server's store, so
 * every test calls open() after setup, and teardown stops the server.
 */
package seldarix.m.seldarix.common.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static seldarix.m.seldarix.common.activitys.MainTabsJobsTest.click;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.seldarix.jiupaiteacher.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import seldarix.mobile.seldarix.utils.ActivityLauncher;
import seldarix.mobile.seldarix.utils.UserInfoManager;
import seldarix.testing.AppTesting;
import stubs.server.ApiServer;

/** My profile page (FragmentShowActivity "person" -> PersonFragment) and a new head image from its edit screen. */
@RunWith(RobolectricTestRunner.class)
public class PersonPageJobsTest {

    private FragmentShowActivity host;
    private View page;

    @Before
    public void openProfile() throws Exception {
        AppTesting.startServer();
        AppTesting.storeSeededTeacher();
        // The name and description set here are exactly what the first test expects in the header,
        // so changing one means changing the other.
        UserInfoManager.getInstance().setName("张晓明");
        UserInfoManager.getInstance().setDescription("钢琴教师,从教八年");
    }

    private void open() throws Exception {
        // MainActivity is only constructed, not set up; it serves as the context whose next
        // started intent carries the launch extras.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
        ActivityLauncher.openFragmentShowActivity(main, "mine", "person", 0); // as the Mine tab's "my data" row
        // The host is built from the very intent the launcher produced, so it receives the same
        // "mine" and "person" extras as in the app.
        host = Robolectric.buildActivity(FragmentShowActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        AppTesting.waitFor(() -> true);
        // The lookup is by tag, so this depends on the host having added PersonFragment under that
        // tag by the end of setup.
        page = host.getFragmentManager().findFragmentByTag("PersonFragment").getView();
    }

    @After
    public void stop() throws Exception {
        ApiServer.stop();
        // Resets the shared click throttle so the next test's first tap is not dropped.
        MainTabsJobsTest.unthrottle();
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private RecyclerView results(int rows) throws Exception {
        RecyclerView rv = (RecyclerView) page.findViewById(R.id.rv_teach_result);
        // Waits both for the expected item count and for at least one laid-out child, since the
        // tests read rows through getChildAt.
        assertTrue(AppTesting.waitFor(() -> rv.getAdapter().getItemCount() == rows && rv.getChildCount() > 0));
        return rv;
    }

    private String opened() throws Exception {
        // The greedy pattern removes everything up to the last dot, so
        // ".common.activitys.HwDetailActivity" becomes "HwDetailActivity" whether or not the short
        // name is package-relative.
        return AppTesting.nextStarted(host).getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    @Test
    public void profileShowsTheStoreAndTeachingResultsThatOpenLikeAndLeave() throws Exception {
        open();
        assertEquals("张晓明", text(R.id.tv_user_name));
        assertEquals("钢琴教师,从教八年", text(R.id.tv_user_desc));
        // Two rows are what the seeded teacher has, and the paging test builds on this same seed.
        RecyclerView rv = results(2);
        View first = rv.getChildAt(0);
        assertEquals("完成作业:小星星", ((TextView) first.findViewById(R.id.tv_finish_hw)).getText().toString());
        click(first.findViewById(R.id.iv_zan_icon));
        assertTrue(AppTesting.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        // The like must also reach the store as exactly one row for user 10001, not just produce
        // the toast.
        assertEquals(1, ApiServer.store().findAll("likes", "userid", "10001").size());
        click(first);
        assertEquals("HwDetailActivity", opened());
        click(first.findViewById(R.id.iv_liuyan));
        assertEquals("ShowCmtActivity", opened());
        click(page.findViewById(R.id.iv_left)); // the fragment's "exit" reaches the host
        assertTrue(host.isFinishing());
    }

    @Test
    public void theNextPageOfResultsLoadsAtTheBottom() throws Exception {
        JsonObject video = ApiServer.store().find("homework_videos", "id", "2");
        // Ten copies of row 2, ids 3 to 12, keep its other fields, so with the two seeded rows the
        // teacher has twelve: a first page of ten, then two more.
        for (int id = 3; id <= 12; id++) {
            JsonObject copy = video.deepCopy();
            copy.addProperty("id", id);
            ApiServer.store().table("homework_videos").add(copy);
        }
        open();
        RecyclerView rv = results(10);
        // Scrolling to index 9, the last row of the first page, is what triggers loading the next
        // page; results(12) then waits for it.
        rv.smoothScrollToPosition(9);
        results(12);
    }

    @Test
    public void aNewHeadImageIsUploadedAndStored() throws Exception {
        open();
        click(page.findViewById(R.id.iv_edit_data));
        EditPersonalDataActivity editor = Robolectric.buildActivity(EditPersonalDataActivity.class, AppTesting.nextStarted(host)).setup().get();
        click(editor.findViewById(R.id.iv_user_icon));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera_ds).performClick();
        Intent camera = AppTesting.nextStarted(editor);
        Bitmap photo = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        // Returns the photo the way a camera thumbnail comes back, as a Bitmap in the "data"
        // extra; the editor answers by starting the crop screen read next.
        shadowOf(editor).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        Intent crop = AppTesting.nextStarted(editor);
        ZgTcPicEditActivity cropper = Robolectric.buildActivity(ZgTcPicEditActivity.class, crop).setup().get();
        click(cropper.findViewById(R.id.zgtc_pea_ok));
        assertTrue(AppTesting.waitFor(cropper::isFinishing));
        // The cropper's own result code and intent are handed back to the editor, which then
        // uploads the cropped image.
        shadowOf(editor).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        assertTrue(AppTesting.waitFor(() -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast())));
        String head = ApiServer.store().find("users", "userid", "10001").get("headimg").getAsString();
        // The stored URL must lie under the server's upload path, which shows that the file went
        // through the upload endpoint before the profile was updated.
        assertTrue(head, head.startsWith(ApiServer.getBaseUrl() + "files/upload/"));
        // The local user info must hold the same URL the server stored.
        assertEquals(head, UserInfoManager.getInstance().getHeadImg());
    }
}
