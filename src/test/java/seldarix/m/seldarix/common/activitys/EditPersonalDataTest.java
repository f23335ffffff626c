package seldarix.m.seldarix.common.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import seldarix.mobile.seldarix.utils.UserInfoManager;
import seldarix.testing.AppTesting;
import stubs.server.ApiServer;

/** Edit personal data from the profile page: a changed description is sent, stored and shown by the profile. */
@RunWith(RobolectricTestRunner.class)
public class EditPersonalDataTest {

    @After
    public void stop() {
        ApiServer.stop();
    }

    @Test
    public void changedDescriptionReachesTheProfile() throws Exception {
        AppTesting.startServer();
        AppTesting.storeSeededTeacher();
        Intent show = new Intent(RuntimeEnvironment.getApplication(), FragmentShowActivity.class).putExtra("type", "person");
        FragmentShowActivity profile = Robolectric.buildActivity(FragmentShowActivity.class, show).setup().get();
        AppTesting.waitFor(() -> profile.findViewById(R.id.iv_edit_data) != null);
        profile.findViewById(R.id.iv_edit_data).performClick();

        EditPersonalDataActivity edit = Robolectric.buildActivity(EditPersonalDataActivity.class, AppTesting.nextStarted(profile)).setup().get();
        ((EditText) edit.findViewById(R.id.et_desc)).setText("教钢琴和乐理");
        Thread.sleep(510); // past the app's shared 500 ms double-tap guard that the first click started
        edit.findViewById(R.id.tv_right).performClick();
        assertTrue(AppTesting.waitFor(edit::isFinishing));
        assertEquals("教钢琴和乐理", UserInfoManager.getInstance().getDescription());

        FragmentShowActivity again = Robolectric.buildActivity(FragmentShowActivity.class, show).setup().get();
        AppTesting.waitFor(() -> again.findViewById(R.id.tv_user_desc) != null);
        assertEquals("教钢琴和乐理", ((TextView) again.findViewById(R.id.tv_user_desc)).getText().toString());
    }
}
