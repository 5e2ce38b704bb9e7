/*
 * Drives UploadVideoOrImgView under Robolectric the way a user would: find a button by its text,
 * click it, and feed back a picked content URI. Two in-process providers resolve those URIs, Media
 * under authority "media" and Documents under "docs". Media takes its file path from the static
 * Media.path, which must be set before the pick. Uploads go to the server that
 * StandInServers.start() launches, and its Store's "uploads" array records what arrived. The
 * helpers chain in a fixed order: uploadTo builds the start intent, pictureInMedia prepares the
 * file, picked runs the choose flow, and awaitFinish polls until the screen closes.
 */
package aym;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.cyralin.eastfirst.StandInServers;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;

import aym.activity.AYMActivity;
import aym.activity.ToastActivity;
import aym.util.log.FileLogger;
import aym.view.uploadvideoorimg.UploadParams;
import aym.view.uploadvideoorimg.UploadVideoOrImgView;
import stubs.server.Store;

/**
 * The aym screens as a caller starts them (the README's examples), the image upload to the
 * stand-in, and the file log.
 */
@RunWith(RobolectricTestRunner.class)
public class AymJobsTest {

    /** The media store of the host: the picked picture's path. */
    public static class Media extends ContentProvider {
        /**
         * Static so a test can set it before Robolectric builds the provider instance; every query
         * reads whatever value it holds at that moment.
         */
        static String path;

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded so queries reach it.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Every query returns this single DATA row, whatever the URI, projection or selection.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{path});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI, video URIs included, reports a PNG type.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported; insert, delete and update change nothing.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A document picker's provider: its rows have a name but no DATA column. */
    public static class Documents extends Media {
        /**
         * Static so a test can check, after the screen is done with it, whether the latest
         * returned cursor was closed.
         */
        static MatrixCursor cursor;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // A new cursor is made on every query, so the field always refers to the most recent
            // one.
            cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{"photo.png"});
            return cursor;
        }
    }

    @Test
    public void theAymScreensStart() {
        // setup() runs create, start and resume; no extras are passed, and both screens must still
        // be running afterwards.
        Activity aym = Robolectric.buildActivity(AYMActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AYMActivity.class)).setup().get();
        Activity toast = Robolectric.buildActivity(ToastActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ToastActivity.class)).setup().get();
        assertFalse(aym.isFinishing());
        assertFalse(toast.isFinishing());
    }

    /** A picked picture is uploaded to the stand-in with its progress shown, and its answer goes back to the caller. */
    @Test
    public void aPickedPictureIsUploadedAndTheAnswerReturned() throws Exception {
        // The Store's dir supplies picture.png, and its "uploads" array records each upload
        // received.
        Store store = StandInServers.start();
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // The bytes are copied exactly, so the size check below can compare the stored upload
            // with this file's length.
            out.write(Files.readAllBytes(new File(store.dir(), "picture.png").toPath()));
        }
        Media.path = picture.getAbsolutePath();
        Robolectric.buildContentProvider(Media.class).create("media");
        HashMap<String, String> params = new HashMap<>();
        // Extra form fields go in through PARAMS; the accid is expected back in the stored
        // upload's fields.
        params.put("accid", "100001");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), UploadVideoOrImgView.class)
                .putExtra(UploadParams.IS_VIDEO, false)
                .putExtra(UploadParams.ACTION_URL, "http://upload.example:8081/aym/upload")
                .putExtra(UploadParams.FILE_PARAM, "file")
                .putExtra(UploadParams.FILE_NAME_PARAM, "name")
                .putExtra(UploadParams.PARAMS, params);
        ActivityController<UploadVideoOrImgView> controller = Robolectric.buildActivity(UploadVideoOrImgView.class, start).setup();
        UploadVideoOrImgView screen = controller.get();
        ViewGroup buttons = (ViewGroup) screen.findViewById(android.R.id.content);
        button(buttons, "选择").performClick();
        // The choose click must have started an activity for result; its intent is taken so the
        // reply can be matched to it.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Feeds RESULT_OK with the media URI back, as a gallery would; the screen then queries
        // Media for the path.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));

        JsonArray uploads = store.array("uploads");
        // Counting first lets the check below require exactly one new entry, whatever the array
        // already held.
        int before = uploads.size();
        button(buttons, "上传").performClick();
        // The progress dialog is checked straight after the click, before the upload has answered.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Polls for up to 400 × 25 ms = 10 s, idling the main looper each time so the posted
        // answer can run and finish the screen.
        for (int i = 0; i < 400 && !screen.isFinishing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The result intent's "msg" extra carries the server's JSON reply.
        JsonObject answer = JsonParser.parseString(shadowOf(screen).getResultIntent().getStringExtra("msg")).getAsJsonObject();
        JsonObject kept = uploads.get(uploads.size() - 1).getAsJsonObject();
        assertEquals(before + 1, uploads.size());
        assertEquals(0, answer.get("stat").getAsInt());
        // The id in the reply matches the stored entry, tying the caller's answer to this
        // particular upload.
        assertEquals(kept.get("id").getAsLong(), answer.get("id").getAsLong());
        // Equal sizes show the whole file arrived, not a truncated body.
        assertEquals(picture.length(), kept.get("size").getAsLong());
        assertEquals("photo.png", kept.getAsJsonObject("fields").get("name").getAsString());
        assertEquals("100001", kept.getAsJsonObject("fields").get("accid").getAsString());
    }

    /** A picture with a Chinese name arrives whole, its name in the form. */
    @Test
    public void aPictureWithAChineseNameIsUploadedWhole() throws Exception {
        Store store = StandInServers.start();
        // A non-ASCII file name tests both the byte count and the name field surviving the
        // multipart encoding.
        pictureInMedia(store, "我的旅行照片.png");
        File picture = new File(Media.path);
        UploadVideoOrImgView screen = picked(Robolectric.buildActivity(UploadVideoOrImgView.class, uploadTo(false)).setup().get(),
                "选择", "content://media/external/images/media/1");
        JsonArray uploads = store.array("uploads");
        int before = uploads.size();
        button((ViewGroup) screen.findViewById(android.R.id.content), "上传").performClick();
        awaitFinish(screen);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        JsonObject kept = uploads.get(uploads.size() - 1).getAsJsonObject();
        assertEquals(before + 1, uploads.size());
        assertEquals(picture.length(), kept.get("size").getAsLong());
        assertEquals("我的旅行照片.png", kept.getAsJsonObject("fields").get("name").getAsString());
    }

    /** Home pressed during the upload, the screen kept (not recreated): the answer still closes it. */
    @Test
    public void anUploadSentToTheBackgroundStillReturnsItsAnswer() throws Exception {
        pictureInMedia(StandInServers.start(), "photo.png");
        ActivityController<UploadVideoOrImgView> controller = Robolectric.buildActivity(UploadVideoOrImgView.class, uploadTo(false)).setup();
        UploadVideoOrImgView screen = picked(controller.get(), "选择", "content://media/external/images/media/1");
        button((ViewGroup) screen.findViewById(android.R.id.content), "上传").performClick();
        // Simulates Home: pause, state saved, stop. restart().resume() brings back the same
        // instance rather than a recreated one.
        controller.pause().saveInstanceState(new Bundle()).stop();
        controller.restart().resume();
        awaitFinish(screen);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    /** A picked or captured item whose row has no DATA column: the user is told, the cursor closed. */
    @Test
    public void anItemWithoutAPathIsToldAndItsCursorClosed() {
        // Rows from authority "docs" have DISPLAY_NAME only, so the screen finds no DATA path.
        Robolectric.buildContentProvider(Documents.class).create("docs");
        UploadVideoOrImgView screen = Robolectric.buildActivity(UploadVideoOrImgView.class, uploadTo(false)).setup().get();
        // Both the 选择 and 拍摄 paths are run on the same screen, one after the other.
        for (String by : new String[]{"选择", "拍摄"}) {
            picked(screen, by, "content://docs/document/1");
            // Documents.cursor is the cursor from the latest query, so this checks the query made
            // by this pass of the loop.
            assertTrue(Documents.cursor.isClosed());
            assertEquals("未成功获取到图片源！", ShadowToast.getTextOfLatestToast());
        }
    }

    /** A file without an extension goes up under its name, or the given name, with no suffix. */
    @Test
    public void aFileWithoutAnExtensionIsUploadedUnderItsName() throws Exception {
        Store store = StandInServers.start();
        pictureInMedia(store, "photo");
        // The two intents line up by index with the expected names: the first turns off adding the
        // file type, the second sets the name value to "a".
        Intent[] starts = {uploadTo(false).putExtra(UploadParams.FILE_NAME_VALUE_IS_ADD_FILE_TYPE, false),
                uploadTo(false).putExtra(UploadParams.FILE_NAME_PARAM_VALUE, "a")};
        String[] names = {"photo", "a"};
        for (int i = 0; i < starts.length; i++) {
            UploadVideoOrImgView screen = picked(Robolectric.buildActivity(UploadVideoOrImgView.class, starts[i]).setup().get(),
                    "选择", "content://media/external/images/media/1");
            button((ViewGroup) screen.findViewById(android.R.id.content), "上传").performClick();
            awaitFinish(screen);
            assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
            JsonArray uploads = store.array("uploads");
            // The last entry in the array belongs to the upload just finished, since each pass
            // waits for its screen to close.
            assertEquals(names[i], uploads.get(uploads.size() - 1).getAsJsonObject().getAsJsonObject("fields").get("name").getAsString());
        }
    }

    /** The preview of a picked video hands the player a file URI. */
    @Test
    public void aPickedVideoIsPreviewedAsAFile() {
        // The path need not exist: the preview only turns it into a URI.
        Media.path = "/sdcard/clip.mp4";
        Robolectric.buildContentProvider(Media.class).create("media");
        UploadVideoOrImgView screen = picked(Robolectric.buildActivity(UploadVideoOrImgView.class, uploadTo(true)).setup().get(),
                "选择", "content://media/external/video/media/1");
        button((ViewGroup) screen.findViewById(android.R.id.content), "预览").performClick();
        // The player gets a file: URI built from the path, not the content: URI that was picked.
        assertEquals("file", shadowOf(screen).getNextStartedActivity().getData().getScheme());
    }

    @Test
    public void logsLandInTheirFile() throws Exception {
        // External storage must read as mounted for the logger to write under it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String dir = new File(Environment.getExternalStorageDirectory(), "AYMLog").getAbsolutePath();
        FileLogger.init(RuntimeEnvironment.getApplication(), dir);
        FileLogger.debug("t", "hello log");
        // The logger writes AYMLog.log inside the directory given to init.
        String log = new String(Files.readAllBytes(new File(dir, "AYMLog.log").toPath()), "UTF-8");
        // The level is followed by a tab, and the message sits between a tab and a newline.
        assertTrue(log, log.contains("DEBUG\t"));
        assertTrue(log.contains("\thello log\n"));
    }

    /**
     * Builds the start intent common to most tests; without PARAMS, only the file and name fields
     * are expected.
     */
    private static Intent uploadTo(boolean video) {
        return new Intent(RuntimeEnvironment.getApplication(), UploadVideoOrImgView.class)
                .putExtra(UploadParams.IS_VIDEO, video)
                .putExtra(UploadParams.ACTION_URL, "http://upload.example:8081/aym/upload")
                .putExtra(UploadParams.FILE_PARAM, "file")
                .putExtra(UploadParams.FILE_NAME_PARAM, "name");
    }

    private static void pictureInMedia(Store store, String name) throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        // REPLACE_EXISTING lets repeated calls with the same name overwrite an earlier copy
        // instead of throwing.
        Files.copy(new File(store.dir(), "picture.png").toPath(), picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Media.path = picture.getAbsolutePath();
        // The provider is registered again on every call, with Media.path already pointing at the
        // new file.
        Robolectric.buildContentProvider(Media.class).create("media");
    }

    private static UploadVideoOrImgView picked(UploadVideoOrImgView screen, String by, String uri) {
        button((ViewGroup) screen.findViewById(android.R.id.content), by).performClick();
        // Assumes the click started an activity for result; if it did not,
        // getNextStartedActivityForResult gives null and this line throws.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse(uri)));
        return screen;
    }

    private static void awaitFinish(Activity screen) throws InterruptedException {
        // Returns quietly on timeout, so callers assert the outcome themselves afterwards.
        for (int i = 0; i < 400 && !screen.isFinishing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Depth-first search that returns the first Button whose text equals the given text exactly,
     * in child order, or null if none matches.
     */
    private static View button(ViewGroup root, String text) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View v = root.getChildAt(i);
            if (v instanceof Button && text.contentEquals(((Button) v).getText())) {
                return v;
            }
            if (v instanceof ViewGroup) {
                View found = button((ViewGroup) v, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
