/*
 * Drives the picture-publishing flow under Robolectric against the local test server, from the
 * main screen's publish button through step 1, step 2, preview and publish, and also through
 * drafts, edits and review. Each test signs in over HTTP first, which fills LoginState; the
 * publish-gate test shows the main screen checks those fields before it opens the editor. Screens
 * are opened from the intents the app started, and results are handed back by hand with
 * receiveResult. The tests then check both the widgets and what the server stored. Two nested
 * shadows replace Geocoder lookups and GPUImage rendering, so location and photo filters can run
 * here.
 */
package com.belraRex.newsagency.friends;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.*;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.*;
import android.net.Uri;
import android.os.*;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.ServerTest;
import com.belraRex.newsagency.activity.*;
import com.belraRex.newsagency.bean.*;
import com.belraRex.newsagency.utils.DynamicWebUtils;
import com.google.gson.*;
import com.isseiaoki.simplecropview.CropImageView;
import com.zhihu.matisse.ui.MatisseActivity;
import com.zhy.view.flowlayout.TagFlowLayout;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.*;

import javax.imageio.ImageIO;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Publishing a picture work: step 1 (photos), tags, photo editing, order, step 2, preview and publish, drafts, edits. */
public class PublishJobsTest extends ServerTest {
    /**
     * One client serves every direct call to the test server; it is separate from whatever the app
     * uses, so these calls check the server's state without going through the screens.
     */
    private final OkHttpClient http = new OkHttpClient();
    private ActivityController<NewMainActivity> mainScreen;
    /**
     * Keyed by instance identity, so each opened screen maps to its own controller; the review
     * test uses this to destroy the editor through its lifecycle.
     */
    private final Map<Activity, ActivityController<?>> screens = new IdentityHashMap<>();

    /**
     * Runs the request synchronously and returns the body as text. The checked IOException is
     * rethrown unchecked so callers, including waitFor lambdas, need not declare it.
     */
    private String call(Request.Builder r) {
        try {
            return http.newCall(r.build()).execute().body().string();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Paths are relative to the server's mobile_app root on the port the base class exposes.
     */
    private String get(String path) {
        return call(new Request.Builder().url("http://127.0.0.1:" + server.port() + "/mobile_app/" + path));
    }

    /**
     * kv holds alternating names and values: ("userId", "7", "type", "1") gives two form fields.
     * An odd count fails at kv[i + 1]. The reply must be a JSON object, or getAsJsonObject throws.
     */
    private JsonObject post(String path, String... kv) {
        FormBody.Builder b = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) b.add(kv[i], kv[i + 1]);
        return new JsonParser().parse(call(new Request.Builder().url("http://127.0.0.1:" + server.port() + "/mobile_app/" + path).post(b.build()))).getAsJsonObject();
    }

    /** Signs in by SMS code on the server and holds the session as the login screen does. */
    private void login(String phone) throws Exception {
        // The checksum is the MD5 of the phone's bytes as 32 hex digits. BigInteger(1, …) reads
        // the digest as positive, and %032x restores the leading zeros BigInteger drops, so a
        // digest starting with byte 0x0a still prints as "0a…".
        String sum = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(phone.getBytes())));
        post("base/Base/sendCodeValidByToken", "account", phone, "token", "", "checksum", sum);
        // Login type "3" takes the code the server just recorded for this phone, so the send-code
        // call above must come first.
        JsonObject d = post("base/Logon/login", "type", "3", "account", phone, "pass", server.lastSmsCode(phone), "token", "").getAsJsonObject("data");
        LoginState.userId = d.get("USER_ID").getAsString();
        // A current time marks the session as fresh; the publish-gate test sets "0" and is sent to
        // the login screen instead.
        LoginState.loginTime = String.valueOf(System.currentTimeMillis());
        LoginState.phone = phone;
    }

    /**
     * Writes an all-black JPEG of w × h into the app cache, replacing any file with that name; the
     * retry test relies on that to turn an empty file into a real picture.
     */
    private File image(String name, int w, int h) throws Exception {
        File f = new File(app().getCacheDir(), name);
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "jpg", f);
        return f;
    }

    /** Main screen → publish button → step 1. */
    private EditWorksActivity openEditor() throws Exception {
        // Granting storage and camera first lets the publish tap open the editor at once; without
        // them the main screen asks for the storage permission and starts nothing, as the
        // publish-gate test checks.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // The controller is kept so the publish test can later deliver the main screen's new
        // intent.
        mainScreen = Robolectric.buildActivity(NewMainActivity.class).setup();
        NewMainActivity main = mainScreen.get();
        tap(main, R.id.rb_publish);
        return start(next(main, EditWorksActivity.class));
    }

    /** Taps "add" and picks the files in the system picker behind the Matisse stand-in. */
    private void pick(Activity a, File... files) throws Exception {
        // Two hops: the editor starts the picker for a result, the picker starts the system
        // chooser for a result, and each answer is delivered back by hand.
        tap(a, R.id.ll_add_pic);
        ShadowActivity.IntentForResult toPicker = forResult(a, "MatisseActivity");
        Activity picker = start(toPicker.intent);
        ShadowActivity.IntentForResult toSystem = shadowOf(picker).getNextStartedActivityForResult();
        // files[0] becomes the first clip item and the rest are appended, so at least one file is
        // needed. Three files give a ClipData of three file URIs.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(files[0]));
        for (int k = 1; k < files.length; k++) clip.addItem(new ClipData.Item(Uri.fromFile(files[k])));
        Intent chosen = new Intent();
        chosen.setClipData(clip);
        shadowOf(picker).receiveResult(toSystem.intent, Activity.RESULT_OK, chosen);
        // The picker's own result code and intent, set while it handled the chooser's answer, are
        // passed on unchanged to the screen that asked.
        shadowOf(a).receiveResult(toPicker.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** The latest request the activity started for a result, to the named screen. */
    private static ShadowActivity.IntentForResult forResult(Activity a, String screen) {
        // Pulls requests off the activity's queue until one names the screen, skipping the rest.
        // Skipped entries are consumed, and null comes back when none match, which the 24-photo
        // test uses to prove no picker was started.
        ShadowActivity.IntentForResult r;
        do r = shadowOf(a).getNextStartedActivityForResult();
        while (r != null && (r.intent.getComponent() == null || !r.intent.getComponent().getClassName().endsWith(screen)));
        return r;
    }

    /** Opens the screen the intent names, with the extras passed through a Parcel as between two real screens. */
    private <T extends Activity> T start(Intent i) throws Exception {
        // Writing the intent to a Parcel and reading it back from position 0 forces every
        // Parcelable extra through its real write and read code, so a field that fails to parcel
        // shows up here.
        Parcel p = Parcel.obtain();
        p.writeParcelable(i, 0);
        p.setDataPosition(0);
        Intent copy = p.readParcelable(Intent.class.getClassLoader());
        // The copy's extras are unpacked with the test's class loader, so the app's own Parcelable
        // types resolve.
        copy.setExtrasClassLoader(PublishJobsTest.class.getClassLoader());
        // The target comes from the intent's component, so the intent must be explicit.
        @SuppressWarnings("unchecked") Class<T> c = (Class<T>) Class.forName(i.getComponent().getClassName());
        // setup() runs the create, start and resume steps before the screen is returned and
        // recorded.
        ActivityController<T> screen = Robolectric.buildActivity(c, copy).setup();
        screens.put(screen.get(), screen);
        return screen.get();
    }

    /**
     * True only when there are exactly n pictures and each has finished uploading, whether it
     * succeeded or not; the retry test passes this with one failed upload.
     */
    private boolean uploaded(EditWorksActivity a, int n) {
        if (a.pics.size() != n) return false;
        for (Pic p : a.pics) if (!p.isUpOver()) return false;
        return true;
    }

    /**
     * Keeps list order, so comparing two results checks the order of the pictures.
     */
    private static List<String> urls(List<Pic> pics) {
        List<String> out = new ArrayList<>();
        for (Pic p : pics) out.add(p.getUrl());
        return out;
    }

    /**
     * Picture k is (40 + k) × 30, so no two picked files are the same size. The method returns
     * only after all n uploads have finished.
     */
    private EditWorksActivity editorWith(int n) throws Exception {
        EditWorksActivity edit = openEditor();
        File[] f = new File[n];
        for (int k = 0; k < n; k++) f[k] = image("p" + k + ".jpg", 40 + k, 30);
        pick(edit, f);
        waitFor(() -> uploaded(edit, n));
        return edit;
    }

    /** Lays out a list (in a popup or a screen) and taps the given row's view (or the row). */
    private static void tapRow(View list, int pos, int id) {
        // Popup and screen lists are measured and laid out at 1080 × 1920 here; without a layout
        // pass no view holder is bound and findViewHolderForAdapterPosition returns null. Or-ing
        // the size with EXACTLY gives the same spec as makeMeasureSpec for these sizes. pos must
        // fall inside that area.
        RecyclerView rv = (RecyclerView) list;
        rv.measure(1080 | View.MeasureSpec.EXACTLY, 1920 | View.MeasureSpec.EXACTLY);
        rv.layout(0, 0, 1080, 1920);
        View row = rv.findViewHolderForAdapterPosition(pos).itemView;
        // An id of 0 taps the whole row; any other id taps that child of the row.
        tap(id == 0 ? row : row.findViewById(id));
    }

    /**
     * setChecked fires the box's change listener, as a user's tap would.
     */
    private static void check(Activity a, int id) {
        ((CheckBox) a.findViewById(id)).setChecked(true);
    }

    private static View popup(int id) {
        return shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /**
     * Confirms the most recently shown dialog.
     */
    private static void dialogSure() {
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dia_sure));
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * No-picture toast, upload progress notification, then caption and styles per picture. Bold
     * tapped before any picture is picked only gives a toast. After three picks, notification 1
     * shows the count, and it is removed once the uploads finish. Styles set on page 0 stay on
     * picture 0 after the pager moves to page 1 and a new caption is typed.
     */
    @Test
    public void addPhotosUploadAndStyleCaptions() throws Exception {
        login("13800000001");
        EditWorksActivity edit = openEditor();
        tap(edit, R.id.iv_bold);
        assertEquals("您还没有添加图片", toast());
        pick(edit, image("a.jpg", 40, 30), image("b.jpg", 30, 40), image("c.jpg", 20, 20));
        NotificationManager nm = (NotificationManager) edit.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(nm).getNotification(1).extras.getString(Notification.EXTRA_TEXT).endsWith("共3张"));
        waitFor(() -> uploaded(edit, 3));
        for (Pic p : edit.pics) assertTrue(p.isUpSuccess() && p.getUrl().contains("/img/"));
        assertNull(shadowOf(nm).getNotification(1));
        type(edit, R.id.et_desc, "第一张");
        tap(edit, R.id.iv_bold);
        tap(edit, R.id.iv_align);
        tap(edit, R.id.iv_text_size);
        tap(popup(R.id.tv_size18));
        tap(edit, R.id.iv_text_color);
        // The assertions expect row 7 of the colour popup to be #a00200.
        tapRow(popup(R.id.recycler_color), 7, R.id.iv_color);
        ((ViewPager) edit.findViewById(R.id.vp_pic)).setCurrentItem(1);
        type(edit, R.id.et_desc, "第二张");
        Pic first = edit.pics.get(0);
        assertEquals("第一张", first.getPicDesc());
        assertTrue(first.isBold());
        assertEquals("center", first.getHtmlAlignment());
        assertEquals(18, first.getFontNumber());
        assertEquals("#a00200", first.getFontColor());
        assertEquals("第二张", edit.pics.get(1).getPicDesc());
        assertFalse(edit.pics.get(1).isBold());
    }

    /**
     * Tags from the server's suggestions and typed ones, duplicates refused, copying to every
     * picture, and removal. Typing "街" opens the online suggestion popup, and its first row adds
     * "街拍". A trailing space commits typed text as a tag, and repeating one gives a toast. Ticking
     * cb_label and confirming copies picture 0's tags to picture 1. Deleting the first chip
     * afterwards removes it from both pictures.
     */
    @Test
    public void tagPhotosFromServerOwnAndForAll() throws Exception {
        login("13800000003");
        EditWorksActivity edit = editorWith(2);
        TagFlowLayout flow = edit.findViewById(R.id.flow_layout);
        // The input box is always the flow's last child. It is fetched again after each tag is
        // added, because the chips ahead of it change.
        EditText input = (EditText) flow.getChildAt(flow.getChildCount() - 1);
        input.setText("街");
        waitFor(() -> shadowOf(app()).getLatestPopupWindow() != null);
        tapRow(popup(R.id.recycler_label_online), 0, R.id.tv_choose_label);
        input = (EditText) flow.getChildAt(flow.getChildCount() - 1);
        input.setText("夜景 ");
        assertEquals(Arrays.asList("街拍", "夜景"), edit.pics.get(0).getTag());
        assertTrue(edit.pics.get(1).getTag().isEmpty());
        ((EditText) flow.getChildAt(flow.getChildCount() - 1)).setText("夜景 ");
        assertEquals("该标签已存在", toast());
        check(edit, R.id.cb_label);
        dialogSure();
        assertEquals(Arrays.asList("街拍", "夜景"), edit.pics.get(1).getTag());
        tap(flow.getChildAt(0).findViewById(R.id.iv_del));
        assertEquals(Arrays.asList("夜景"), edit.pics.get(0).getTag());
        assertEquals(Arrays.asList("夜景"), edit.pics.get(1).getTag());
    }

    /** The photo editor started from step 1 on a device with OpenGL ES 2, once its picture has loaded. */
    private Activity startImageEditor(EditWorksActivity edit, ShadowActivity.IntentForResult toEditor) throws Exception {
        ConfigurationInfo gl = new ConfigurationInfo();
        // The value sets major version 2, minor 0 in the upper and lower 16 bits. It is set on the
        // ActivityManager before the editor is built, so it is in place when the screen starts.
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) edit.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        Activity editor = start(toEditor.intent);
        CropImageView crop = editor.findViewById(R.id.crop_view);
        // The picture is loaded into the crop view after the screen starts, so the helper waits
        // until it has a drawable.
        waitFor(() -> crop.getDrawable() != null);
        return editor;
    }

    /**
     * Filter, crop and rotate a 40 × 30 photo, then hand the new file back to step 1 for upload.
     * Filter row 2 must leave a bitmap the shadow recorded with a grayscale filter. The crop ratio
     * from row 7 and one rotation must give a 30-wide cut whose height matches 16:9, i.e. 30 × 9 /
     * 16 = 16.875 ± 1. The result path is forwarded to step 1, which must upload it and get a new
     * URL.
     */
    @Test
    @Config(shadows = ShadowGPUImage.class)
    public void editPhotoCropRotateFilterAndReupload() throws Exception {
        login("13800000004");
        EditWorksActivity edit = editorWith(1);
        String before = edit.pics.get(0).getUrl();
        tap(edit, R.id.ll_edit_pic);
        ShadowActivity.IntentForResult toEditor = forResult(edit, "EditImageActivity");
        Activity editor = startImageEditor(edit, toEditor);
        CropImageView crop = editor.findViewById(R.id.crop_view);
        tap(editor, R.id.rl_beauty);
        tapRow(editor.findViewById(R.id.recycler_filter), 2, 0);
        assertTrue(ShadowGPUImage.rendered.get(((BitmapDrawable) crop.getDrawable()).getBitmap()) instanceof GPUImageGrayscaleFilter);
        tap(editor, R.id.rl_crop);
        tapRow(editor.findViewById(R.id.recycler_scale), 7, 0);
        tap(editor, R.id.rl_rotate);
        Bitmap cut = crop.getCroppedBitmap();
        assertEquals(30 * 9 / 16f, cut.getHeight(), 1);
        assertEquals(30, cut.getWidth());
        tap(editor, R.id.tv_complete);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        String path = shadowOf(editor).getResultIntent().getStringExtra("picPath");
        assertTrue(new File(path).length() > 0);
        // The editor's result is delivered to step 1 by hand against the original request, as the
        // system would on return.
        shadowOf(edit).receiveResult(toEditor.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        waitFor(() -> edit.pics.get(0).isUpSuccess());
        assertEquals(path, edit.pics.get(0).getImagePath());
        assertNotEquals(before, edit.pics.get(0).getUrl());
    }

    /**
     * Rotating the 40 × 30 picture and then filtering must show a 30 × 40 bitmap, so the filter
     * works on the rotated picture.
     */
    @Test
    @Config(shadows = ShadowGPUImage.class)
    public void filterAfterRotateKeepsRotation() throws Exception {
        login("13800000013");
        EditWorksActivity edit = editorWith(1);
        tap(edit, R.id.ll_edit_pic);
        ShadowActivity.IntentForResult toEditor = forResult(edit, "EditImageActivity");
        Activity editor = startImageEditor(edit, toEditor);
        CropImageView crop = editor.findViewById(R.id.crop_view);
        tap(editor, R.id.rl_rotate);
        tap(editor, R.id.rl_beauty);
        tapRow(editor.findViewById(R.id.recycler_filter), 2, 0);
        Bitmap shown = ((BitmapDrawable) crop.getDrawable()).getBitmap();
        assertEquals("30x40", shown.getWidth() + "x" + shown.getHeight());
    }

    /**
     * Two tags, then two delete key presses in the empty box, must remove only "夜景". The two
     * remaining children are the one chip and the input box.
     */
    @Test
    public void backspaceInEmptyTagBoxRemovesOnlyLastTag() throws Exception {
        login("13800000014");
        EditWorksActivity edit = editorWith(1);
        TagFlowLayout flow = edit.findViewById(R.id.flow_layout);
        ((EditText) flow.getChildAt(flow.getChildCount() - 1)).setText("街拍 ");
        ((EditText) flow.getChildAt(flow.getChildCount() - 1)).setText("夜景 ");
        for (int press = 0; press < 2; press++) // the first press after adding a tag only re-arms the delete
            for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP})
                flow.getChildAt(flow.getChildCount() - 1).dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_DEL));
        assertEquals(Arrays.asList("街拍"), edit.pics.get(0).getTag());
        assertEquals(2, flow.getChildCount());
    }

    /**
     * Dragging the first cell onto the right part of the third must give the order 1, 2, 0 after
     * confirming. Step 1 must still have three pages, so the reorder does not add or drop any.
     */
    @Test
    public void reorderPhotos() throws Exception {
        login("13800000005");
        EditWorksActivity edit = editorWith(3);
        List<String> before = urls(edit.pics);
        tap(edit, R.id.ll_sort_pic);
        SortPicActivity sort = start(next(edit, SortPicActivity.class));
        RecyclerView grid = sort.findViewById(R.id.recycler_sort);
        View from = grid.getChildAt(0), to = grid.getChildAt(2);
        // Presses at the centre of cell 0 and releases at 80% of cell 2's width, so the drop lands
        // past that cell's middle.
        drag(grid, from.getX() + from.getWidth() / 2f, from.getY() + from.getHeight() / 2f, to.getX() + to.getWidth() * 0.8f, to.getY() + to.getHeight() / 2f);
        tap(sort, R.id.tv_sure);
        assertEquals(Arrays.asList(before.get(1), before.get(2), before.get(0)), urls(edit.pics));
        assertEquals(3, edit.views.size());
    }

    /** Step 1 done with n photos, then "next" to step 2 with its lists loaded. */
    private EditWorksNextActivity step2(EditWorksActivity edit) throws Exception {
        // Leaves step 1 by its "next" button and opens the step-2 intent it starts. The screen
        // counts as loaded once the category flow has three entries.
        tap(edit, R.id.ll_right);
        EditWorksNextActivity next = start(next(edit, EditWorksNextActivity.class));
        TagFlowLayout categories = next.findViewById(R.id.flow_layout);
        waitFor(() -> categories.getChildCount() == 3);
        return next;
    }

    private static void type(Activity a, int id, String text) {
        EditText e = a.findViewById(id);
        // Focus first, so the field is the focused one when its text changes, as with a user
        // typing.
        e.requestFocus();
        e.setText(text);
    }

    /**
     * Step 2 in full: creating four circles makes five rows in the circle chooser, and picking
     * four stops at three with a toast. Permission row 1 maps to privilegeId "2", and categories 0
     * and 2 to classify "1,3". With GPS alone enabled, the location is taken after the
     * fine-location grant. The rules box must be ticked before the preview opens. The preview's
     * WorksContent carries all of these, with template "1" by default.
     */
    @Test
    @Config(shadows = ShadowPlaces.class)
    public void step2DescribeChooseCirclesAndPreview() throws Exception {
        login("13800000006");
        for (String c : new String[]{"北京", "上海", "广州", "深圳"}) post("circle/Circle/createCircle", "createUserId", LoginState.userId, "title", c);
        EditWorksNextActivity next = step2(editorWith(2));
        tap(next, R.id.ll_right);
        assertEquals("请输入标题", toast());
        type(next, R.id.et_title, "雪后");
        type(next, R.id.et_introduce, "初雪的早晨");
        drain(); // the permission list, else the tap only asks for it again
        tap(next, R.id.tv_choose_per);
        tapRow(popup(R.id.recycler_permission), 1, 0);
        ShadowActivity.IntentForResult toChoose = forResult(next, "ChooseFriendsActivity");
        Activity choose = start(toChoose.intent);
        RecyclerView circles = choose.findViewById(R.id.recycler_choose);
        waitFor(() -> circles.getAdapter().getItemCount() == 5);
        for (int k = 1; k <= 4; k++) tapRow(circles, k, 0);
        assertEquals("最多选取三个圈子", toast());
        tap(choose, R.id.ll_right);
        // The chooser's result is passed back to step 2 by hand, which fills the circle names.
        shadowOf(next).receiveResult(toChoose.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertEquals(3, text(next, R.id.tv_circle_name).split(",").length);
        TagFlowLayout categories = next.findViewById(R.id.flow_layout);
        tap(categories.getChildAt(0).findViewById(R.id.tv_classify));
        tap(categories.getChildAt(2).findViewById(R.id.tv_classify));
        check(next, R.id.cb_self);
        LocationManager lm = (LocationManager) next.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true); // GPS alone
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Address place = new Address(Locale.CHINA);
        place.setLocality("北京市");
        place.setThoroughfare("长安街");
        place.setLatitude(39.9);
        place.setLongitude(116.4);
        // Set before the location box is ticked; the shadow returns this list for any coordinates.
        ShadowPlaces.found = Collections.singletonList(place);
        check(next, R.id.cb_location);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(next).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The grant is delivered by calling the callback directly, after the permissions are
        // really granted, so the screen's location path runs.
        next.onRequestPermissionsResult(ActivityRequsetCode.ACCESSFINELOCATION, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("北京市长安街", text(next, R.id.tv_location));
        tap(next, R.id.tv_rule);
        assertTrue(next(next, ArticleActivity.class).getStringExtra("url").endsWith("rule.html"));
        tap(next, R.id.ll_right);
        assertEquals("请先同意文章发布规则", toast());
        check(next, R.id.cb_agree);
        tap(next, R.id.ll_right);
        // A one-slot array lets the waitFor lambda keep the intent it found.
        Intent[] preview = new Intent[1];
        waitFor(() -> (preview[0] = next(next, PreviewActivity.class)) != null);
        WorksContent w = preview[0].getParcelableExtra("data");
        assertEquals("雪后", w.getHeadTitle());
        assertEquals("初雪的早晨", w.getDescribe());
        assertEquals("2", w.getPrivilegeId());
        assertEquals(3, w.getCircleIds().split(",").length);
        assertEquals("1,3", w.getClassify());
        assertTrue(w.isOriginal());
        assertEquals("1", w.getTemplateId());
        assertTrue(w.isShowLocation());
        // The last-known Location is left at 0, 0, so "116.4,39.9" (longitude first) comes from
        // the geocoded Address.
        assertEquals("116.4,39.9", w.getCoordinate());
    }

    /** Steps 1 and 2 with the least a user must give (a title and the rules), up to the preview screen. */
    private PreviewActivity preview(EditWorksActivity edit) throws Exception {
        // Waits for the preview intent, because it appears only after step 2 has finished its own
        // work.
        EditWorksNextActivity next = step2(edit);
        type(next, R.id.et_title, "秋色");
        check(next, R.id.cb_agree);
        tap(next, R.id.ll_right);
        Intent[] i = new Intent[1];
        waitFor(() -> (i[0] = next(next, PreviewActivity.class)) != null);
        return start(i[0]);
    }

    /**
     * Preview, then cover and template, then publish. The web preview starts on template 1.
     * Picking template row 1 opens a cover popup, and its row 1 makes picture 1 the cover,
     * reflected in the preview URL's tId and picId. The page the server renders for that query
     * must show the title and cover. Publishing finishes both screens and reopens the main screen
     * on its last tab. The server must then list the work with status "0", cover URL and template
     * 2.
     */
    @Test
    public void step3PreviewPickCoverTemplateAndPublish() throws Exception {
        login("13800000007");
        EditWorksActivity edit = editorWith(2);
        PreviewActivity preview = preview(edit);
        ShadowWebView web = shadowOf((WebView) preview.findViewById(R.id.web_preview));
        assertTrue(web.getLastLoadedUrl().endsWith("&tId=1"));
        tapRow(preview.findViewById(R.id.recycler_template), 1, R.id.ll_template);
        tapRow(popup(R.id.recycler_headPic), 1, R.id.iv_move);
        Pic cover = edit.pics.get(1);
        assertTrue(web.getLastLoadedUrl().endsWith("&tId=2&picId=" + cover.getId()));
        String id = Uri.parse(web.getLastLoadedUrl()).getQueryParameter("id");
        String page = get("template/Template/preview?id=" + id + "&tId=2&picId=" + cover.getId());
        assertTrue(page.contains("<h2>秋色</h2>") && page.contains("<img src=\"" + cover.getUrl()));
        tap(preview, R.id.ll_right);
        Intent[] mine = new Intent[1];
        waitFor(() -> (mine[0] = next(preview, NewMainActivity.class)) != null);
        assertTrue(preview.isFinishing() && edit.isFinishing());
        // Delivers the app's intent to the main screen already built, as a new intent to a running
        // screen.
        mainScreen.newIntent(mine[0]);
        RadioGroup tabs = mainScreen.get().findViewById(R.id.rg_menu);
        assertTrue(((RadioButton) tabs.getChildAt(tabs.getChildCount() - 1)).isChecked());
        JsonObject work = post("user/User/myArticles", "userId", LoginState.userId, "type", "1").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("秋色", work.get("zmanager_title").getAsString());
        assertEquals("0", work.get("zmanager_status").getAsString());
        JsonObject saved = post("article/Article/getContent", "contentId", work.get("zmanager_id").getAsString()).getAsJsonObject("data");
        // Cover URL and template id are joined into one string so a single comparison checks both.
        assertEquals(cover.getUrl() + " 2", saved.get("headPic").getAsString() + " " + saved.get("templateId").getAsString());
    }

    /**
     * An empty file fails to upload and shows a retry button on its page, and "next" is refused.
     * Leaving and confirming is refused too, and the pager jumps to the failed page, index 1.
     * After the file is rewritten as a 20 × 20 JPEG, retry succeeds and hides the button. Leaving
     * again saves one draft that holds the typed caption.
     */
    @Test
    public void failedUploadRetriedThenLeavingSavesDraft() throws Exception {
        login("13800000008");
        EditWorksActivity edit = openEditor();
        File late = new File(app().getCacheDir(), "late.jpg");
        // A zero-byte file: picked like the others, but its upload fails.
        late.createNewFile();
        pick(edit, image("d.jpg", 30, 30), late);
        waitFor(() -> uploaded(edit, 2));
        assertEquals("没有收到图片", toast());
        View retry = edit.views.get(1).findViewById(R.id.rl_again);
        assertEquals(View.VISIBLE, retry.getVisibility());
        type(edit, R.id.et_desc, "草稿说明");
        tap(edit, R.id.ll_right);
        assertEquals("当前图片没有上传成功", toast());
        edit.onBackPressed();
        dialogSure();
        assertEquals("请先处理未上传成功的图片", toast());
        assertEquals(1, ((ViewPager) edit.findViewById(R.id.vp_pic)).getCurrentItem());
        image("late.jpg", 20, 20);
        tap(retry.findViewById(R.id.iv_again));
        waitFor(() -> edit.pics.get(1).isUpSuccess());
        assertEquals(View.GONE, retry.getVisibility());
        edit.onBackPressed();
        dialogSure();
        waitFor(edit::isFinishing);
        assertEquals("已存入草稿箱", toast());
        // Drafts are listed under type "2" by the server.
        JsonArray drafts = post("user/User/myArticles", "userId", LoginState.userId, "type", "2").getAsJsonArray("data");
        assertEquals(1, drafts.size());
        String id = drafts.get(0).getAsJsonObject().get("zmanager_id").getAsString();
        assertTrue(post("article/Article/getContent", "contentId", id).getAsJsonObject("data").get("imgAttributes").getAsString().contains("草稿说明"));
    }

    /** A work (type "1" a draft, "2" sent for review) saved on the server with two of the server's pictures; its id. */
    private String draft(String title, String type) throws Exception {
        // Builds two pictures that point at images the server serves, with captions "图s2" and
        // "图s3". They are saved as the work's HTML content and as JSON picture attributes.
        List<Pic> pics = new ArrayList<>();
        for (String n : new String[]{"s2", "s3"}) {
            Pic p = new Pic();
            p.setUrl("http://127.0.0.1:" + server.port() + "/img/" + n + ".png");
            p.setPicDesc("图" + n);
            pics.add(p);
        }
        post("article/Article/twoAddContent", "userId", LoginState.userId, "type", type, "headTitle", title, "privilegeId", "1", "original", "1",
                "isShow", "0", "content", DynamicWebUtils.getWebCode(pics), "imgAttributes", new Gson().toJson(pics));
        // A saved type "1" is listed under "2" and the reverse; the first entry of that list is
        // taken as the work just saved.
        return post("user/User/myArticles", "userId", LoginState.userId, "type", type.equals("1") ? "2" : "1").getAsJsonArray("data").get(0).getAsJsonObject().get("zmanager_id").getAsString();
    }

    /**
     * A draft shared to two circles opens in step 1 with its pictures and first caption. Step 2
     * must keep both circles, the old title and the original flag. Leaving asks whether to update
     * the draft; confirming rewrites the same draft with the new caption, so there is still only
     * one. Opening an edit for id "999" must close the editor.
     */
    @Test
    public void editDraftLoadsItAndUpdatesIt() throws Exception {
        login("13800000009");
        String id = draft("旧标题", "1"), circles = server.circle(LoginState.userId, "雪景") + "," + server.circle(LoginState.userId, "街拍");
        post("article/Article/shareArticle", "contentId", id, "circleIds", circles);
        EditWorksActivity edit = start(new Intent(app(), EditWorksActivity.class).putExtra("isDraft", true).putExtra("contentId", id));
        waitFor(() -> edit.pics.size() == 2);
        assertEquals("图s2", text(edit, R.id.et_desc));
        type(edit, R.id.et_desc, "新说明");
        EditWorksNextActivity next = step2(edit);
        assertEquals(circles, ((WorksContent) next.getIntent().getParcelableExtra("data")).getCircleIds()); // both circles kept
        assertEquals("旧标题", text(next, R.id.et_title));
        assertTrue(((CheckBox) next.findViewById(R.id.cb_self)).isChecked());
        edit.onBackPressed();
        assertEquals("是否更新草稿？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dia_title)).getText().toString());
        dialogSure();
        waitFor(edit::isFinishing);
        JsonArray drafts = post("user/User/myArticles", "userId", LoginState.userId, "type", "2").getAsJsonArray("data");
        assertEquals(1, drafts.size());
        assertTrue(post("article/Article/getContent", "contentId", id).getAsJsonObject("data").get("imgAttributes").getAsString().contains("新说明"));
        EditWorksActivity gone = start(new Intent(app(), EditWorksActivity.class).putExtra("isEdit", true).putExtra("contentId", "999"));
        waitFor(gone::isFinishing);
    }

    /**
     * One user sends a work for review; a second user audits it with result "2" and locks it,
     * which takes it off the review list. Editing it with isTwoCheck shows a submit button and
     * still requires a title. Submitting saves the new title and finishes both screens. After the
     * editor is destroyed through its controller, the test waits for the work to be listed again
     * under the new title.
     */
    @Test
    public void reviewerEditsAndResubmitsWorkUnderReview() throws Exception {
        login("13800000011");
        String id = draft("待审作品", "2");
        login("13900000001");
        post("article/Article/auditArticle", "userId", LoginState.userId, "contentId", id, "result", "2", "content", "");
        post("article/Article/lockArticle", "userId", LoginState.userId, "contentId", id, "lock", "true");
        assertFalse(get("user/User/listSysAuditArticle?userId=1").contains("待审作品"));
        EditWorksActivity edit = start(new Intent(app(), EditWorksActivity.class).putExtra("isTwoCheck", true).putExtra("contentId", id));
        waitFor(() -> edit.pics.size() == 2);
        EditWorksNextActivity next = step2(edit);
        assertEquals("提交", text(next, R.id.tv_ok));
        type(next, R.id.et_title, "");
        tap(next, R.id.ll_right);
        assertEquals("请输入标题", toast());
        type(next, R.id.et_title, "改过的标题");
        tap(next, R.id.ll_right);
        waitFor(() -> next.isFinishing() && edit.isFinishing());
        assertEquals("改过的标题", post("article/Article/getContent", "contentId", id).getAsJsonObject("data").get("title").getAsString());
        screens.get(edit).destroy();
        waitFor(() -> get("user/User/listSysAuditArticle?userId=1").contains("改过的标题"));
    }

    /**
     * Gates before publishing: a stale loginTime leads to the login screen, and an empty phone to
     * the bind-phone screen. A missing storage permission leads to a request and no editor. Then
     * the 24-photo limit: with 3 pictures the picker's maximum is 21, and after 21 more the add
     * button only gives a toast and starts no picker.
     */
    @Test
    public void publishGatesAndTwentyFourPhotos() throws Exception {
        LoginState.loginTime = "0";
        // Built without granting permissions, so the third tap must stop at the storage request.
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        View publish = main.findViewById(R.id.rb_publish);
        tap(publish);
        assertNotNull(next(main, LoginActivity.class));
        login("13800000012");
        LoginState.phone = "";
        tap(publish);
        assertNotNull(next(main, BindPhoneActivity.class));
        LoginState.phone = "13800000012";
        tap(publish);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(next(main, EditWorksActivity.class));
        EditWorksActivity edit = editorWith(3);
        tap(edit, R.id.ll_add_pic);
        assertEquals(21, forResult(edit, "MatisseActivity").intent.getIntExtra(MatisseActivity.EXTRA_MAX, 0));
        File[] more = new File[21];
        for (int k = 0; k < 21; k++) more[k] = image("m" + k + ".jpg", 10 + k, 10);
        pick(edit, more);
        waitFor(() -> uploaded(edit, 24));
        tap(edit, R.id.ll_add_pic);
        assertEquals("最多只能上传24张图片", toast());
        assertNull(forResult(edit, "MatisseActivity"));
    }

    /** A long press on (x0, y0), then a drag to (x1, y1) and a release, as a finger does it. */
    private static void drag(View v, float x0, float y0, float x1, float y1) {
        // All events share the down time t. The one-second idle after the press lets a long press
        // register before any move.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int k = 1; k <= 10; k++) {
            // Ten equal steps from start to end: step k is at x0 + (x1 − x0)·k/10, so the last
            // step reaches (x1, y1).
            v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * k / 10, y0 + (y1 - y0) * k / 10, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        for (int k = 0; k < 5; k++) {
            // Extra moves at the target while looper time advances 100 ms each, keeping the finger
            // there before release.
            v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x1, y1, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x1, y1, 0));
        // Runs the work posted after the release before returning.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The device's geocoder: Robolectric's answers only on the Geocoder it was given, the app makes a new one each time. */
    @Implements(Geocoder.class)
    public static class ShadowPlaces {
        /**
         * Static, so it is shared by every Geocoder and stays set across tests until replaced;
         * null unless a test sets it.
         */
        static List<Address> found;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            // Ignores the coordinates and max, and returns the whole list as set.
            return found;
        }
    }

    /** GPUImage draws through EGL/OpenGL, which Robolectric lacks: the filter the app set is kept, the picture is returned as it is. */
    @Implements(GPUImage.class)
    public static class ShadowGPUImage {
        /**
         * Keyed by bitmap identity, so each output maps to the filter in force when it was made,
         * even if two bitmaps hold the same pixels. Entries are never removed.
         */
        static final Map<Bitmap, GPUImageFilter> rendered = new IdentityHashMap<>();
        @RealObject
        GPUImage real;

        @Implementation
        protected Bitmap getBitmapWithFilterApplied(Bitmap bitmap, boolean recycle) {
            // A new mutable ARGB_8888 copy, so each call returns a distinct object that can serve
            // as its own key.
            Bitmap out = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            // The filter is read from the real GPUImage's "filter" field by reflection at the
            // moment of the call.
            rendered.put(out, ReflectionHelpers.getField(real, "filter"));
            return out;
        }
    }
}
