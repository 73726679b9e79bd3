/*
 * Drives the feedback screen against the local server and checks what the server keeps. `stored`
 * reads one of the server's record lists by reflection, so a test can compare the newest record or
 * the record count with what the screen sent. `feedbackWithScreenshot` writes a small file to the
 * cache directory and opens the screen with that file's path. The album test opens the album from
 * the intent the feedback screen started, then passes the album's result back by hand through
 * `receiveResult`.
 */
package gw.com.android.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import app.server.LocalServer;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.bt.kx.AppTestSupport;
import com.bt.kx.R;

import gw.com.android.app.AppMain;

/** Feedback, push messages and web pages against the local server, through their screens. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobTest extends AppTestSupport.Started {

    /** What the server keeps under a name (package-private in LocalServer). */
    @SuppressWarnings("unchecked")
    static List<JsonObject> stored(String name) throws Exception {
        // `getDeclaredField` with `setAccessible` reaches a field that is not public; a wrong name
        // throws `NoSuchFieldException` and fails the test rather than giving an empty list.
        java.lang.reflect.Field f = LocalServer.class.getDeclaredField(name);
        f.setAccessible(true);
        // The list is read from the instance `LocalServer.start()` returns. The cast is unchecked,
        // so a field of another element type fails only when an element is used.
        return (List<JsonObject>) f.get(LocalServer.start());
    }

    /** The feedback screen as a screenshot opens it, with the shot's file given. */
    static FeedbackActivity feedbackWithScreenshot() throws Exception {
        File shot = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        // The bytes begin with the PNG signature; the stored-feedback test checks only the file's
        // name, not its content.
        Files.write(shot.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        // The `feed_path` extra carries the shot's path, which is how the screen learns of the
        // file it should attach.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class).putExtra("feed_path", shot.getPath());
        return Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
    }

    @Test
    public void feedbackWithScreenshotIsStored() throws Exception {
        FeedbackActivity a = feedbackWithScreenshot();
        ((TextView) a.findViewById(R.id.et_content)).setText("Chart freezes on rotate");
        ((TextView) a.findViewById(R.id.et_phone_number)).setText("13800000001");
        a.findViewById(R.id.tv_submit).performClick();
        // The test treats the screen finishing as the sign that the send got its answer, so the
        // server's records are read only after that.
        await(a::isFinishing);

        // The newest record is last in the list, so this works whatever earlier tests already
        // stored.
        JsonObject last = stored("feedback").get(stored("feedback").size() - 1);
        assertEquals("Chart freezes on rotate", last.get("content").getAsString());
        assertEquals("13800000001", last.get("phone").getAsString());
        assertEquals("shot.png", last.getAsJsonArray("files").get(0).getAsString());
        assertEquals(AppMain.getAppString(R.string.feedback_submit_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyFeedbackIsRefused() throws Exception {
        // The count is taken first so the refusal is shown as "nothing added", independent of
        // earlier tests' records.
        int before = stored("feedback").size();
        FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        a.findViewById(R.id.tv_submit).performClick();
        // The condition never turns true, so the test waits as long as `await` allows, giving any
        // wrongly sent request time to reach the server before the count is compared.
        await(() -> false);
        assertEquals(AppMain.getAppString(R.string.feedback_content_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(before, stored("feedback").size());
        assertTrue(!a.isFinishing());
    }

    @Test
    public void albumReturnsItsSelectionToTheFeedback() throws Exception {
        FeedbackActivity a = feedbackWithScreenshot();
        // the add tile, then the dialog's album choice: the album opens with the current selection
        ViewGroup pictures = a.findViewById(R.id.piv_add_photo);
        // The add tile is the last child of the picture row.
        pictures.getChildAt(pictures.getChildCount() - 1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_img).performClick();
        Intent albumIntent = started(a);
        // The album is built from the intent the feedback screen started, so it receives the
        // current selection.
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, albumIntent).setup().get();
        await(() -> !album.getSupportLoaderManager().hasRunningLoaders()); // its query of the pictures answers before the test ends
        TextView complete = album.findViewById(R.id.tv_complete);
        // "(1)" counts the screenshot already chosen before the album opened.
        assertEquals(AppMain.getAppString(R.string.btn_confirm) + "(1)", complete.getText().toString());
        complete.performClick();
        await(album::isFinishing); // also lets the click debouncer enable taps again
        // Robolectric does not pass results between activities by itself, so the album's result
        // intent is handed back under the request's intent.
        shadowOf(a).receiveResult(albumIntent, Activity.RESULT_OK, shadowOf(album).getResultIntent());
        assertEquals(2, pictures.getChildCount()); // the picture and the add tile
    }
}
