/*
 * Starts screens directly from intents against the stub server: search, recommended circles, three
 * screens checked only for a content view, the audit list, the picture gallery with its albums, an
 * older Mine tab in a bare AppCompatActivity, and video publishing with a chosen cover. signIn
 * runs before each test and fills LoginState with a fresh server user; open builds an activity
 * through its full setup from the given intent or a plain one for the class. get reads private
 * fields by reflection up the class chain, items uses it on an adapter's data list, and count
 * filters that list by type. pick plays a media pick: it builds the picker activity from the
 * intent the screen started, gives it a ClipData of files and hands its result back to the screen.
 */
package com.belraRex.newsagency.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.ServerTest;
import com.belraRex.newsagency.activity.LoginActivity;
import com.belraRex.newsagency.bean.Friends;
import com.belraRex.newsagency.bean.FriendsDynamic;
import com.belraRex.newsagency.bean.LoginState;
import com.belraRex.newsagency.bean.PictureDetail;
import com.belraRex.newsagency.bean.PictureHub;
import com.belraRex.newsagency.custom.SampleCoverVideo;
import com.belraRex.newsagency.fragment.MineFragment;
import com.belraRex.newsagency.model.BeanHolders;
import com.belraRex.newsagency.personal.*;
import com.belraRex.newsagency.stubserver.StubServer;
import com.zhihu.matisse.ui.MatisseActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

/** Screens no entry of the app opens, started by an intent as Android starts them. */
public class OrphanScreensTest extends ServerTest {
    String me;

    @Before
    public void signIn() {
        me = login(server);
    }

    static String login(StubServer server) {
        // Permissions are granted here as well, since this class grants them nowhere else.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        LoginState.phone = "13700000001";
        LoginState.loginTime = String.valueOf(System.currentTimeMillis());
        // Assigns LoginState.userId and returns the same value.
        return LoginState.userId = server.user(LoginState.phone);
    }

    static <T extends Activity> T open(Class<T> c, Intent i) {
        // A null intent is replaced by an explicit one for class c, so screens that need no extras
        // can be opened with null.
        return Robolectric.buildActivity(c, i == null ? new Intent(RuntimeEnvironment.getApplication(), c) : i).setup().get();
    }

    @SuppressWarnings("unchecked")
    static <T> T get(Object o, String name) {
        // Walks from the runtime class up through its superclasses, so a field declared on a base
        // adapter or activity is found; a miss on one class moves on to its parent.
        for (Class<?> c = o.getClass(); ; c = c.getSuperclass())
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(o);
            } catch (ReflectiveOperationException ignored) {
            }
    }

    static List<Object> items(RecyclerView list) {
        return get(list.getAdapter(), "data");
    }

    static View row(RecyclerView list, int p) {
        list.scrollToPosition(p);
        shadowOf(Looper.getMainLooper()).idle();
        // The position must be laid out once the looper has idled; otherwise no holder is found
        // and reading itemView throws.
        return list.findViewHolderForAdapterPosition(p).itemView;
    }

    static int count(RecyclerView list, Class<?> c) {
        // The data list may hold entries of other types, so only instances of c are counted.
        return (int) items(list).stream().filter(c::isInstance).count();
    }

    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    static File image(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // An 8 by 6 JPEG of a new, all-black RGB image, written as real bytes into the cache dir
        // so code that reads or uploads it gets a valid file.
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "jpg", f);
        return f;
    }

    /** Picks files in the system picker behind the Matisse stand-in the screen just opened. */
    static void pick(Activity a, File... files) {
        // The screen must just have started the picker for a result; that intent builds the picker
        // activity.
        IntentForResult toPicker = shadowOf(a).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(MatisseActivity.class, toPicker.intent).setup().get();
        // The first file makes the ClipData with an empty label and the rest are added as items,
        // so files must hold at least one.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(files[0]));
        for (int k = 1; k < files.length; k++) clip.addItem(new ClipData.Item(Uri.fromFile(files[k])));
        Intent chosen = new Intent();
        chosen.setClipData(clip);
        // The picker gets the result for the intent it started itself, and its own result code and
        // intent are then handed to the screen as the answer to toPicker.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK, chosen);
        shadowOf(a).receiveResult(toPicker.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void searchAndLike() throws Exception {
        String author = server.user("13700000002");
        server.work(author, "晨雾 一");
        server.work(author, "晨雾 二");
        server.work(author, "夕照");
        SearchActivity s = open(SearchActivity.class, null);
        RecyclerView list = s.findViewById(R.id.recycler_search);
        ((EditText) s.findViewById(R.id.et_search)).setText("晨雾");
        // Two of the three works match the query; the third has another title.
        waitFor(() -> count(list, FriendsDynamic.DataBean.class) == 2);
        assertEquals(View.GONE, s.findViewById(R.id.iv_news).getVisibility());
        tap(row(list, 1).findViewById(R.id.rl_operation));
        TextView good = popup().findViewById(R.id.tv_good);
        assertEquals("赞", good.getText().toString());
        tap(popup().findViewById(R.id.rl_like));
        waitFor(() -> good.getText().toString().equals("已点赞"));
        String liked = ((FriendsDynamic.DataBean) items(list).get(1)).getZmanager_id();
        // The server's search reply for this user must list the liked work with its author, and
        // praise/unfollow on that work must answer with a body containing 200.
        assertTrue(server.call("search/search", "userId", me, "searchValue", "晨雾").contains("\"zmanager_id\":\"" + liked + "\",\"zmanager_user_id\":\"" + author));
        assertTrue(server.call("praise/unfollow", "userId", me, "contentId", liked, "typeId", "1").contains("200"));
        // a row tap with the popup open only closes it; row() scrolls it shut only once Glide's picture (late on a slow machine) has made the rows taller than the list
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        // Tapping row 0 opens the detail screen with a title that starts with the query.
        tap(row(list, 0));
        assertTrue(next(s, DynamicDetailActivity.class).getStringExtra("title").startsWith("晨雾"));
    }

    @Test
    public void searchMistakes() throws Exception {
        server.work(server.user("13700000002"), "晨雾");
        SearchActivity s = open(SearchActivity.class, null);
        RecyclerView list = s.findViewById(R.id.recycler_search);
        EditText et = s.findViewById(R.id.et_search);
        et.setText("");
        // Searching with an empty query shows a toast.
        tap(s.findViewById(R.id.tv_search));
        assertEquals("搜索内容不能为空", toast());
        et.setText("晨");
        drain(); // each keystroke searches, and a late reply would refill the list
        assertEquals(1, count(list, FriendsDynamic.DataBean.class));
        et.setText("无此作品");
        drain();
        assertTrue(items(list).isEmpty());
        et.setText("晨");
        drain();
        assertEquals(1, count(list, FriendsDynamic.DataBean.class));
        // Signed out, a like from the row menu starts login.
        LoginState.userId = "";
        tap(row(list, 0).findViewById(R.id.rl_operation));
        tap(popup().findViewById(R.id.rl_like));
        assertEquals(LoginActivity.class.getName(), next(s).getComponent().getClassName());
    }

    @Test
    public void refusedLikeKeepsResults() throws Exception {
        String w = server.work(server.user("13700000002"), "晨雾");
        SearchActivity s = open(SearchActivity.class, null);
        RecyclerView list = s.findViewById(R.id.recycler_search);
        ((EditText) s.findViewById(R.id.et_search)).setText("晨雾");
        waitFor(() -> count(list, FriendsDynamic.DataBean.class) == 1);
        // The work is liked on the server first, so the like from the menu acts on a work the
        // server already holds as liked; the results must stay and the empty image stay hidden.
        assertTrue(server.call("praise/praise", "userId", me, "contentId", w, "typeId", "1").contains("200"));
        tap(row(list, 0).findViewById(R.id.rl_operation));
        tap(popup().findViewById(R.id.rl_like));
        drain();
        assertEquals(1, count(list, FriendsDynamic.DataBean.class));
        assertEquals(View.GONE, s.findViewById(R.id.iv_news).getVisibility());
    }

    @Test
    public void emptySearchAfterResultsShowsEmptyImage() throws Exception {
        server.work(server.user("13700000002"), "晨雾");
        SearchActivity s = open(SearchActivity.class, null);
        EditText et = s.findViewById(R.id.et_search);
        et.setText("晨雾");
        drain();
        assertEquals(View.GONE, s.findViewById(R.id.iv_news).getVisibility());
        et.setText("无此作品");
        drain();
        // Results first, then a query with none: the empty image must be shown again, not only set
        // before the first results.
        assertEquals(View.VISIBLE, s.findViewById(R.id.iv_news).getVisibility());
    }

    @Test
    public void recommendedCircles() throws Exception {
        String other = server.user("13700000002");
        server.circle(other, "山野");
        String c2 = server.circle(other, "海边");
        RecommendFriendsActivity r = open(RecommendFriendsActivity.class, null);
        RecyclerView list = r.findViewById(R.id.recycler_recommend);
        // The wait asks for three Friends.DataBean entries, though two circles are created here.
        waitFor(() -> count(list, Friends.DataBean.class) == 3);
        int i = 0;
        while (!(items(list).get(i) instanceof Friends.DataBean) || !c2.equals(((Friends.DataBean) items(list).get(i)).getId() + "")) i++;
        tap(row(list, i).findViewById(R.id.rl_friends));
        assertEquals(c2, next(r, FriendsDetailActivity.class).getStringExtra("circleId"));
    }

    @Test
    public void shells() {
        for (Class<? extends Activity> c : new Class[]{FriendsInfoActivity.class, RankingListActivity.class, ScoreActivity.class})
            assertTrue(open(c, null).findViewById(android.R.id.content) != null);
    }

    @Test
    public void auditList() throws Exception {
        String author = server.user("13700000002");
        // Two contents are added with type 2 through article/twoAddContent, and one more through
        // server.work; the audit list must show exactly the two.
        server.call("article/twoAddContent", "userId", author, "type", "2", "headTitle", "待审一");
        server.call("article/twoAddContent", "userId", author, "type", "2", "headTitle", "待审二");
        server.work(author, "已发布");
        CheckArticleActivity c = open(CheckArticleActivity.class, null);
        RecyclerView list = c.findViewById(R.id.recycler_check);
        waitFor(() -> count(list, FriendsDynamic.DataBean.class) == 2);
        tap(row(list, 0).findViewById(R.id.ll_dynamic));
        assertTrue(next(c).getBooleanExtra("isCheck", false));
        // Posting EnabledFlag(true) on the default EventBus and idling the looper leaves one of
        // the two entries in the list.
        EventBus.getDefault().post(new BeanHolders.EnabledFlag(true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, count(list, FriendsDynamic.DataBean.class));
    }

    void createHub(MyPictureActivity m, String name) {
        tap(m.findViewById(R.id.ll_right));
        ((EditText) dialog().findViewById(R.id.et_create)).setText(name);
        tap(dialog().findViewById(R.id.tv_sure));
    }

    int pictures(String album) {
        // Counts the occurrences of image_id in the raw reply: two matches inside the text split
        // it into three parts, and minus one gives 2.
        return server.call("gallery/showClassifyImage", "userId", me, "classifyId", album).split("image_id").length - 1;
    }

    @Test
    public void gallery() throws Exception {
        MyPictureActivity m = open(MyPictureActivity.class, null);
        RecyclerView hubs = m.findViewById(R.id.recycler_pic);
        // One album exists before any is created; it sits at index 0.
        waitFor(() -> items(hubs).size() == 1);
        createHub(m, "");
        assertEquals("请输入分类名称", toast());
        createHub(m, "旅行");
        createHub(m, "家人");
        waitFor(() -> items(hubs).size() == 3);
        // Indexes 1 and 2 are the two albums created here, in order.
        String album = ((PictureHub.DataBean) items(hubs).get(1)).getId() + "", family = ((PictureHub.DataBean) items(hubs).get(2)).getId() + "";
        tap(row(hubs, 1));
        PicHubDetailActivity h = open(PicHubDetailActivity.class, next(m));
        RecyclerView pics = h.findViewById(R.id.recycler_pic);
        assertEquals(View.VISIBLE, h.findViewById(R.id.rl_none).getVisibility());
        tap(h.findViewById(R.id.iv_putin));
        pick(h, image("a.jpg"), image("b.jpg"), image("c.jpg"));
        // Waits until all three pictures have a non-zero image_id, that is, the server has
        // answered for each upload.
        waitFor(() -> items(pics).size() == 3 && items(pics).stream().allMatch(o -> ((PictureDetail.DataBean) o).getImage_id() != 0));
        assertEquals(3, pictures(album));
        // one picture full screen, deleted there
        tap(row(pics, 0));
        SinglePictureActivity s = open(SinglePictureActivity.class, next(h));
        ViewPager pager = s.findViewById(R.id.vp_pic);
        assertEquals(3, pager.getAdapter().getCount());
        // tv_ok is tapped before iv_del; the deletion confirmed in the dialog drops the pager to
        // two pages and the album on the server to two pictures.
        tap(s.findViewById(R.id.tv_ok));
        tap(s.findViewById(R.id.iv_del));
        tap(dialog().findViewById(R.id.tv_dia_sure));
        assertEquals(2, pager.getAdapter().getCount());
        waitFor(() -> pictures(album) == 2);
        // edit mode: nothing picked, then move one into its own album and into another
        tap(h.findViewById(R.id.ll_right));
        tap(h.findViewById(R.id.iv_del));
        assertEquals("还未选择任何图片", toast());
        tap(row(pics, 0));
        tap(h.findViewById(R.id.iv_move));
        RecyclerView targets = popup().findViewById(R.id.recycler_hub);
        // Row 1 is the album the picture is already in, so the move is refused with a toast; row 2
        // is the second created album.
        tap(row(targets, 1).findViewById(R.id.ll_hub));
        tap(popup().findViewById(R.id.tv_move));
        assertEquals("图片已在此分类中", toast());
        tap(row(targets, 2).findViewById(R.id.ll_hub));
        tap(popup().findViewById(R.id.tv_move));
        waitFor(() -> "移动成功".equals(toast()));
        assertEquals(1, pictures(family));
        // The moved picture must also raise that album's count in the album list.
        waitFor(() -> ((PictureHub.DataBean) items(hubs).get(2)).getNum() == 1);
        // albums: nothing picked, the default one can't be picked, then one deleted
        tap(m.findViewById(R.id.tv_pic_edit));
        tap(m.findViewById(R.id.rl_del));
        assertEquals("还未选择任何图库类别", toast());
        // Row 0 is the album that existed at the start and cannot be picked; with row 2 picked,
        // deleting leaves two albums.
        tap(row(hubs, 0));
        tap(row(hubs, 2));
        tap(m.findViewById(R.id.rl_del));
        tap(dialog().findViewById(R.id.tv_dia_sure));
        assertEquals(2, items(hubs).size());
        waitFor(() -> !server.call("gallery/showClassify", "userId", me).contains("家人"));
        drain(); // the list is fetched again after the delete
        assertEquals(2, items(hubs).size());
    }

    @Test
    public void olderMineTab() throws Exception {
        server.work(me, "春");
        server.work(me, "秋");
        // A bare AppCompatActivity hosts the fragment, added with commitNow so its view exists
        // right away.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MineFragment f = MineFragment.newInstance("", "");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        RecyclerView list = f.getView().findViewById(R.id.recycler_mine);
        waitFor(() -> count(list, FriendsDynamic.DataBean.class) == 2);
        // Index of the first work bean in the list, which may hold entries of other types.
        int p = items(list).indexOf(items(list).stream().filter(o -> o instanceof FriendsDynamic.DataBean).findFirst().get());
        String raw = ((FriendsDynamic.DataBean) items(list).get(p)).getZmanager_id(), id = "\"zmanager_id\":\"" + raw + "\"";
        tap(row(list, p).findViewById(R.id.rl_operation));
        tap(popup().findViewById(R.id.rl_like));
        waitFor(() -> "1".equals(((FriendsDynamic.DataBean) items(list).get(p)).getIsPraise()));
        // After the like in the app, the server's praise/unfollow on the same work must answer
        // with 200.
        assertTrue(server.call("praise/unfollow", "userId", me, "contentId", raw, "typeId", "1").contains("200"));
        // A delete from the row, confirmed in the dialog, leaves one work, and the server's
        // article list no longer has its id.
        tap(row(list, p).findViewById(R.id.ll_del));
        tap(dialog().findViewById(R.id.tv_dia_sure));
        waitFor(() -> "删除成功".equals(toast()));
        assertEquals(1, count(list, FriendsDynamic.DataBean.class));
        assertTrue(!server.call("user/myArticles", "userId", me).contains(id));
        tap(row(list, 0).findViewById(R.id.ll_pic_hub));
        assertTrue(next(host, MyPictureActivity.class) != null);
        // a new avatar: picked, cropped by the system, uploaded in two steps, saved to the profile
        tap(row(list, 0).findViewById(R.id.iv_personal_head));
        tap(popup().findViewById(R.id.tv_from_pic));
        pick(host, image("head.jpg"));
        IntentForResult crop = shadowOf(host).getNextStartedActivityForResult();
        // The crop request names an output Uri in EXTRA_OUTPUT; the 4 by 4 JPEG written there is
        // what the screen then uploads.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "jpg", new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(host).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        waitFor(() -> "更改成功".equals(toast()));
        // The profile must no longer contain the image path checked here.
        assertTrue(!server.call("user/info", "userId", me, "seeUserId", me).contains("img/s0.png"));
    }

    @Test
    public void videoWithCover() throws Exception {
        PublishVideoActivity v = open(PublishVideoActivity.class, null);
        tap(v.findViewById(R.id.iv_add_video));
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        // 64 zero bytes give a file to pick; it is not a playable video.
        Files.write(clip.toPath(), new byte[64]);
        pick(v, clip);
        assertEquals(View.VISIBLE, v.findViewById(R.id.rl_cover).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.rl_video_cover).getVisibility());
        SampleCoverVideo player = v.findViewById(R.id.video);
        tap(player.getStartButton());
        assertEquals(2, player.getCurrentState());
        tap(v.findViewById(R.id.tv_cover));
        IntentForResult toCover = shadowOf(v).getNextStartedActivityForResult();
        DataSource src = DataSource.toDataSource(RuntimeEnvironment.getApplication(), toCover.intent.getParcelableExtra("videoPath"));
        // For the source built from the videoPath extra, the retriever shadow gets a duration of
        // 10000 ms and a frame at each whole second from 1 to 10, with frame times in
        // microseconds.
        ShadowMediaMetadataRetriever.addMetadata(src, MediaMetadataRetriever.METADATA_KEY_DURATION, "10000");
        for (int k = 1; k <= 10; k++) ShadowMediaMetadataRetriever.addFrame(src, k * 1000000L, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        VideoCoverActivity c = open(VideoCoverActivity.class, toCover.intent);
        List<?> frames = get(c, "frames");
        // The cover screen must have read all ten frames.
        waitFor(() -> frames.size() == 10);
        View seek = c.findViewById(R.id.video_bar);
        for (int a : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP})
            seek.dispatchTouchEvent(MotionEvent.obtain(0, 0, a, a == 0 ? 1 : seek.getWidth() / 2, 5, 0));
        long cover = get(c, "coverTime");
        assertTrue(String.valueOf(cover), cover > 0 && cover < 10000000L);
        tap(c.findViewById(R.id.ll_right));
        // Confirming returns that same coverTime, and the result is then handed back to the
        // publish screen.
        assertEquals(cover, shadowOf(c).getResultIntent().getLongExtra("coverTime", 0));
        shadowOf(v).receiveResult(toCover.intent, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
    }
}
