/*
 * Exercises the tutorial screens under Robolectric. It checks the course list on MainActivity's
 * second tab and the intent its rows start. It then opens VideoPlayActivity directly with a course
 * pid and checks its episode and video lists, the VideoView's URI, the row colors and the toast
 * shown when loading fails.
 */
package com.fenvidor.ppt.ui.mime.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.cdjqg.ppt.R;
import com.fendanex.network.client.RetrofitClient;
import com.fenvidor.ppt.AppTestBase;
import com.fenvidor.ppt.common.TutorialHelper;
import com.fenvidor.ppt.entitys.JiaoChengModel;
import com.fenvidor.ppt.ui.mime.main.MainActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class VideoPlayTest extends AppTestBase {

    @Test
    public void tutorialsTabListsTheCoursesAndOpensThePlayer() {
        MainActivity main = start(MainActivity.class);
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // Lets the tab selection take effect, so the page 1 fragment exists before the lookup
        // below.
        idle();
        ViewPager2 pager = main.findViewById(R.id.viewpager);
        // FragmentStateAdapter tags each page fragment "f" plus its item id, so this finds page
        // 1's fragment; getView() is null if that page was never created.
        RecyclerView courses = main.getSupportFragmentManager()
                .findFragmentByTag("f" + pager.getAdapter().getItemId(1)).getView().findViewById(R.id.recycler);
        List<JiaoChengModel> expected = TutorialHelper.getTutorialList();
        // text() asserts that each row is laid out, so every course must fit on screen for this
        // loop to pass.
        for (int i = 0; i < expected.size(); i++) {
            assertEquals(expected.get(i).title, text(courses, i, R.id.tv_name));
        }

        courses.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(expected.get(1).pid, started.getStringExtra("pid"));
        // Position 0 is expected even though row 1 was tapped.
        assertEquals(0, started.getIntExtra("position", -1));
    }

    @Test
    public void playerShowsTheEpisodesAndPlaysTheTappedOne() {
        VideoPlayActivity player = open("c1");
        RecyclerView episodes = player.findViewById(R.id.recycler_xuanji);
        RecyclerView videos = player.findViewById(R.id.recycler_video);
        VideoView videoView = player.findViewById(R.id.video_view);
        // A set URI shows that the episodes have loaded; the list checks below rely on that.
        waitFor(() -> shadowOf(videoView).getVideoURIString() != null);
        assertEquals(3, episodes.getAdapter().getItemCount());
        assertEquals("PPT入门：认识界面", text(episodes, 0, R.id.tv));
        assertEquals("时长：05:12", text(videos, 0, R.id.tv_video_duration));
        // Strips the suffix, so "4521人观看" gives 4521; the count is not fixed, so only the range
        // 3000 to 7999 is checked.
        int watched = Integer.parseInt(text(videos, 0, R.id.tv_learn_more).replace("人观看", ""));
        assertTrue("watched " + watched, watched >= 3000 && watched < 8000);
        assertEquals(url("v101"), shadowOf(videoView).getVideoURIString());

        episodes.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Tapping episode 1 switches the player to v102, and the title is checked after that
        // switch.
        waitFor(() -> url("v102").equals(shadowOf(videoView).getVideoURIString()));
        assertEquals("新建与保存演示文稿", ((TextView) player.findViewById(R.id.tv_title)).getText().toString());
        // The tapped row turns blue and the first row goes back to black.
        assertEquals(color(R.color.colorBlue007), textView(episodes, 1, R.id.tv).getCurrentTextColor());
        assertEquals(color(R.color.colorBlack333), textView(episodes, 0, R.id.tv).getCurrentTextColor());
    }

    @Test
    public void unknownCourseShowsAnEmptyListAndTheFailureToast() {
        VideoPlayActivity player = open("nope");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("HTTP 404 Not Found", ShadowToast.getTextOfLatestToast());
        // After the failure no episodes are listed and no video URI is set.
        assertEquals(0, ((RecyclerView) player.findViewById(R.id.recycler_xuanji)).getAdapter().getItemCount());
        assertEquals(null, shadowOf((VideoView) player.findViewById(R.id.video_view)).getVideoURIString());
    }

    private VideoPlayActivity open(String pid) {
        Intent intent = new Intent(app, VideoPlayActivity.class).putExtra("pid", pid).putExtra("position", 0);
        // setup() runs create through resume and makes the activity visible, so its views are laid
        // out before the tests look them up.
        return Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
    }

    private static String url(String vid) {
        // For "v101" this gives the base URL followed by video/files/v101.mp4.
        return RetrofitClient.getConfig().getBaseUrl() + "video/files/" + vid + ".mp4";
    }

    private int color(int id) {
        return ContextCompat.getColor(app, id);
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, so the assertion
     * names the row instead of failing with a NullPointerException.
     */
    private static TextView textView(RecyclerView list, int position, int id) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " not laid out", holder);
        return holder.itemView.findViewById(id);
    }

    private static String text(RecyclerView list, int position, int id) {
        return textView(list, position, id).getText().toString();
    }
}
