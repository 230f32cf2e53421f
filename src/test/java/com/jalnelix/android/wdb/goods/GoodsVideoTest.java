/*
 * Drives the goods detail page under Robolectric to check the head video in the carousel, the
 * picture-in-picture window and the rule that only Wi-Fi plays videos without asking. Each test
 * sets the active network type through the shadow ConnectivityManager before it opens a page.
 * Pages are opened through GoodsPage and recorded in a list, so that after each test close can
 * pause every player in their view trees and then destroy the pages. While a window video plays,
 * the main looper never idles, so settlePlaying and scroll run queued tasks in bounded rounds
 * instead of waiting for idle. Video sources are read from a private VDPlayerView field by
 * reflection and compared with addresses built by hostUrl.
 */
package com.jalnelix.android.wdb.goods;

import static com.jalnelix.android.wdb.goods.GoodsPage.find;
import static com.jalnelix.android.wdb.goods.GoodsPage.lastRoute;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.android.lib.vdplayer.view.VDVideoView.PlayStateParams;
import com.jalnelix.android.lib.vdplayer.view.player.VDPlayerView;
import com.jalnelix.android.wdb.goods.activity.GoodsDetailActivity;
import com.jalnelix.android.wdb.goods.view.GoodsHeadVideoView;
import com.jalnelix.android.wdb.goods.view.PicInPicView;
import com.jalnelix.android.wdb.route.RouteUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Head video, picture-in-picture, network policy: from the goods page opened by its route. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class GoodsVideoTest {

    /**
     * Controllers of every page opened in the current test; closePages ends them all and empties
     * the list, so the next test starts with none.
     */
    private final List<ActivityController<?>> pages = new ArrayList<>();

    @Before
    public void clearRecords() {
        // The route record is a static list that outlives a single test; clearing it here means
        // the route checks below see only the requests of this test.
        RouteUtils.REQUESTS.clear();
    }

    @After
    public void closePages() {
        close(pages);
    }

    private GoodsDetailActivity open(String productId) {
        // The controller is recorded before the activity is returned, so closePages ends the page
        // even when an assertion fails right after opening it.
        ActivityController<GoodsDetailActivity> page = GoodsPage.startGoodsDetail(productId);
        pages.add(page);
        return page.get();
    }

    @Test
    public void headVideoAutoPlaysOnWifiWithTheServersUrlAndOpensFullScreen() {
        // The network type has to be in place before the page opens, because the player state is
        // checked straight after start-up.
        network(ConnectivityManager.TYPE_WIFI);
        GoodsDetailActivity activity = open(GoodsPage.NORMAL_ITEM);
        GoodsHeadVideoView head = find(activity.getWindow().getDecorView(), GoodsHeadVideoView.class);
        assertNotNull("carousel page 0 is the head video", head);
        VDPlayerView player = head.findViewById(R.id.luc_player_view);
        assertEquals(PlayStateParams.PLAYING, player.getState());
        assertNull("no debug colour behind the video", head.getBackground());
        String url = hostUrl("/video/v1001-sd.mp4"); // queryVideoPublicUrl's f10 for v1001

        // Tapping the playing head video routes to the full-screen page; the extras carry the
        // video address, the cover address, the item id and mute as the string "false".
        player.performClick();
        Intent route = lastRoute("full_item_video");
        assertEquals(url, route.getStringExtra("video_url"));
        assertEquals(hostUrl("/img/v1001-cover.jpg"), route.getStringExtra("video_img"));
        assertEquals("1001", route.getStringExtra("itemId"));
        assertEquals("false", route.getStringExtra("mute"));
    }

    @Test
    public void headVideoOnMobileDataAsksBeforePlaying() {
        network(ConnectivityManager.TYPE_MOBILE);
        GoodsDetailActivity activity = open(GoodsPage.NORMAL_ITEM);
        GoodsHeadVideoView head = find(activity.getWindow().getDecorView(), GoodsHeadVideoView.class);
        VDPlayerView player = head.findViewById(R.id.luc_player_view);
        // On mobile data the page leaves the player stopped and shows its play button instead.
        assertFalse("no auto-play off Wi-Fi", player.isPlaying());
        View play = head.findViewById(R.id.vd_play_img_play);
        assertEquals(View.VISIBLE, play.getVisibility());

        // "暂停播放" leaves the video stopped
        play.performClick();
        // ShadowDialog keeps the latest dialog shown, so it is read right after the tap that
        // opened it.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("当前为非wifi状态，继续播放将会消耗流量哦！", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // GoodsPage.settle is enough here because nothing is playing yet, so the looper can reach
        // idle.
        GoodsPage.settle();
        assertFalse(player.isPlaying());

        // "土豪任性" plays, and later taps no longer ask
        play.performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("土豪任性", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Once playback starts, progress updates keep the looper busy, so settlePlaying is used
        // from here on.
        settlePlaying();
        assertTrue(player.isPlaying());
        player.pause();
        // Resetting the dialog record first means a null latest dialog proves the third tap played
        // without asking again.
        ShadowDialog.reset();
        play.performClick();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(player.isPlaying());
    }

    @Test
    public void scrollingTheHeaderOutMovesTheHeadVideoIntoPictureInPictureAndBack() {
        network(ConnectivityManager.TYPE_WIFI);
        GoodsDetailActivity activity = open(GoodsPage.NORMAL_ITEM);
        VDPlayerView head = find(activity.getWindow().getDecorView(), GoodsHeadVideoView.class).findViewById(R.id.luc_player_view);
        PicInPicView pip = activity.findViewById(R.id.pic_in_pic_view);
        VDPlayerView pipPlayer = find(pip, VDPlayerView.class);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Advancing the clock 4 seconds gives the head video a position of at least 4000 ms before
        // it is handed to the window.
        ShadowSystemClock.advanceBy(Duration.ofMillis(4000));
        assertEquals(View.GONE, pip.getVisibility());

        // 800 px in 100 px steps scrolls the header out of view; the head video is then paused and
        // the window plays the same address.
        scroll(list, 800);
        assertEquals(View.VISIBLE, pip.getVisibility());
        assertEquals(PlayStateParams.PAUSE, head.getState());
        assertTrue(pipPlayer.isPlaying());
        int reached = head.getCurrentPosition();
        assertTrue(reached >= 4000);
        int window = pipPlayer.getCurrentPosition();
        // The window starting at or after the position the head video reached shows the position
        // is carried over, not restarted from zero.
        assertTrue("the window goes on where the head video stopped: " + reached + " / " + window, window >= reached);
        assertEquals(hostUrl("/video/v1001-sd.mp4"), pipSource(pipPlayer));
        pip.performClick();
        assertEquals(hostUrl("/video/v1001-sd.mp4"), lastRoute("full_item_video").getStringExtra("video_url"));

        ShadowSystemClock.advanceBy(Duration.ofMillis(3000));
        // Read after 3 more seconds in the window and before scrolling back; this is the lower
        // bound the head video has to resume from.
        window = pipPlayer.getCurrentPosition();
        scroll(list, -800);
        assertEquals(View.GONE, pip.getVisibility());
        assertTrue(head.isPlaying());
        int resumed = head.getCurrentPosition();
        assertTrue("the head video goes on where the window was: " + window + " / " + resumed, resumed >= window);
    }

    @Test
    public void communityVideoPlaysInTheWindowAndItsTapReturnsThePosition() {
        network(ConnectivityManager.TYPE_WIFI);
        GoodsDetailActivity activity = openWithCommunityVideo();
        PicInPicView pip = activity.findViewById(R.id.pic_in_pic_view);
        VDPlayerView pipPlayer = find(pip, VDPlayerView.class);
        assertEquals(View.VISIBLE, pip.getVisibility());
        assertEquals("http://127.0.0.1/community/c1.mp4", pipSource(pipPlayer));
        assertTrue(pipPlayer.isPlaying());
        assertTrue(pipPlayer.isLooping());
        // The 2500 passed in the intent is a start position in ms, so the window is at 2500 or
        // later right after opening.
        assertTrue("starts at the position passed", pipPlayer.getCurrentPosition() >= 2500);
        assertEquals("no live window with a community video", View.GONE, activity.findViewById(R.id.living_video_view).getVisibility());

        ShadowSystemClock.advanceBy(Duration.ofMillis(1000));
        // Taken as a string because the result extra is compared as a string; the 1 second advance
        // makes it differ from the 2500 passed in.
        String position = String.valueOf(pipPlayer.getCurrentPosition());
        pip.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(position, shadowOf(activity).getResultIntent().getStringExtra("community_video_position"));

        // close: the page ends without a result
        GoodsDetailActivity second = openWithCommunityVideo();
        // Closing the window finishes the page with RESULT_CANCELED, so the caller gets no
        // position back.
        second.findViewById(R.id.float_player_close).performClick();
        assertTrue(second.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(second).getResultCode());
    }

    @Test
    public void aShownLiveWindowStopsHeadVideoAutoPlay() {
        network(ConnectivityManager.TYPE_WIFI);
        GoodsDetailActivity activity = open("3002"); // shop 502 is live
        assertEquals(View.VISIBLE, activity.findViewById(R.id.living_video_view).getVisibility());
        VDPlayerView head = find(activity.getWindow().getDecorView(), GoodsHeadVideoView.class).findViewById(R.id.luc_player_view);
        // With the live window shown, the head video stays stopped even on Wi-Fi, and the
        // picture-in-picture window stays hidden.
        assertFalse(head.isPlaying());
        assertEquals(View.GONE, activity.<View>findViewById(R.id.pic_in_pic_view).getVisibility());
    }

    private GoodsDetailActivity openWithCommunityVideo() {
        GoodsPage.startServer();
        Intent intent = GoodsPage.goodsDetailIntent("3002");
        intent.putExtra("community_video_url", "http://127.0.0.1/community/c1.mp4");
        intent.putExtra("community_video_face_url", "http://127.0.0.1/community/c1.jpg");
        intent.putExtra("community_video_position", "2500");
        // as setup(), but the window is shown without the controller's final idle, which never ends once the
        // window's video plays (see settlePlaying)
        ActivityController<GoodsDetailActivity> page = Robolectric.buildActivity(GoodsDetailActivity.class, intent)
                .create().start().postCreate(null).resume();
        // Recorded like the pages from open, so closePages ends this one too.
        pages.add(page);
        GoodsDetailActivity activity = page.get();
        // The decor view is stored in the activity's private field and the private makeVisible
        // method is called directly, which shows the window without running the looper until idle.
        ReflectionHelpers.setField(activity, "mDecor", activity.getWindow().getDecorView());
        ReflectionHelpers.callInstanceMethod(activity, "makeVisible");
        settlePlaying();
        return activity;
    }

    /**
     * Reads the private videoUri of VDPlayerView, giving null when no source has been set; a
     * reflection failure fails the test as an AssertionError.
     */
    private static String pipSource(VDPlayerView player) {
        try {
            java.lang.reflect.Field f = VDPlayerView.class.getDeclaredField("videoUri");
            f.setAccessible(true);
            Uri uri = (Uri) f.get(player);
            return uri == null ? null : uri.toString();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Ends the pages a test opened (so the bus no longer reaches them), their players stopped first. */
    static void close(List<ActivityController<?>> pages) {
        for (ActivityController<?> page : pages) {
            // Auto-play is turned off before each player is paused, and the queued work is run,
            // before the page goes through pause, stop and destroy.
            stopPlayers(page.get().getWindow().getDecorView());
            settlePlaying();
            page.pause().stop().destroy();
        }
        // Emptied so that a list used again does not have the same controllers destroyed twice.
        pages.clear();
    }

    /**
     * Walks the whole view tree depth first, so players nested in the carousel or inside the
     * window are reached as well.
     */
    private static void stopPlayers(View view) {
        if (view instanceof VDPlayerView) {
            ((VDPlayerView) view).getDefaultLogicController().setAutoPlay(false);
            ((VDPlayerView) view).pause();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                stopPlayers(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    static String hostUrl(String path) {
        // Prefixes the path with the thor.gateway system property; when that property is unset,
        // the result begins with "null".
        return System.getProperty("thor.gateway") + path;
    }

    static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected network of the given type becomes the active one; the tests differ only in
        // its type.
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    /** Scrolls in steps, as a finger would, letting the page react after each. */
    static void scroll(RecyclerView list, int dy) {
        // Steps are 100 px in the sign of dy, and the loop stops once the total reaches |dy|:
        // dy=800 takes 8 steps, dy=250 goes 3 steps (300 px), and dy=0 does not scroll at all.
        int step = dy > 0 ? 100 : -100;
        for (int done = 0; Math.abs(done) < Math.abs(dy); done += step) {
            list.scrollBy(0, step);
            settlePlaying();
        }
    }

    /**
     * Like GoodsPage.settle, for while a window video plays: its progress bar re-posts itself every turn of the
     * main looper, so the looper never idles; this runs what is due, a bounded number of tasks per round.
     */
    static void settlePlaying() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Up to 30 rounds of at most 300 tasks each, with 15 ms sleeps between them, so one call
        // runs at most 9000 tasks and sleeps for about 450 ms in all.
        for (int round = 0; round < 30; round++) {
            for (int n = 0; n < 300 && !looper.isIdle(); n++) {
                looper.runOneTask();
            }
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and settling ends early, so the interrupt is not
                // swallowed.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }


    /** The window and the description video load the server's video address, not its cover. */
    @Test
    public void windowAndDescriptionVideoLoadTheVideoAddress() {
        network(ConnectivityManager.TYPE_MOBILE);
        GoodsDetailActivity activity = open(GoodsPage.NORMAL_ITEM);
        // Read right after opening on mobile data, while nothing plays: the window's player
        // already holds the video address rather than the cover.
        assertEquals(hostUrl("/video/v1001-sd.mp4"), pipSource(find(activity.findViewById(R.id.pic_in_pic_view), VDPlayerView.class)));
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        View description = null;
        // Scrolls half the list height at a time, up to 60 times, and stops as soon as the
        // description video view is bound.
        for (int i = 0; i < 60 && description == null; i++) {
            list.scrollBy(0, list.getHeight() / 2);
            GoodsPage.settle();
            description = find(list, com.jalnelix.android.wdb.goods.view.GoodsDetailVideoView.class);
        }
        assertNotNull(description);
        // The description video has its own address, which differs from the head video's.
        assertEquals(hostUrl("/video/v1001d-sd.mp4"), pipSource(description.findViewById(R.id.luc_player_view)));
    }
}
