/*
 * Drives the on-demand course screen through Robolectric and holds the helpers the other player
 * tests import. openCourse reaches the screen the way a user does and keeps the ActivityController
 * so the test can rotate it later, while startCourse launches it directly with the courseId and
 * courseName extras. chooseLesson, row and hasText find and tap views by the text they show, and
 * fragment looks up an added fragment by its type. The single test walks playback, the pause, mute
 * and scale controls, rotation, and the comment and Q&A tabs in that order, because each step
 * builds on the state the step before left.
 */
package com.dravotec.world.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dravotec.world.AppTestBase;
import com.dravotec.world.R;
import com.dravotec.world.neliveplayer.media.NEVideoView;
import com.dravotec.world.view.demand.activity.CollectionActivity;
import com.dravotec.world.view.demand.fragment.CommentFragment;
import com.dravotec.world.view.demand.fragment.QaFragment;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** J1: the on-demand course from the course tab's 合集 button: chapters, the lesson video, the tabs. */
public class CollectionTest extends AppTestBase {

    /**
     * The path the video view is expected to receive for the first lesson; the test also opens it
     * over HTTP to check the bytes served there.
     */
    static final String VIDEO = "https://www.campus-courses.example:8443/video/1021.mp4";

    /** Signs in, opens the course tab and the on-demand course's 合集 button. */
    static ActivityController<CollectionActivity> openCourse() {
        Activity main = signIn();
        click(main, R.id.class_tab_ll);
        XRecyclerView courses = main.findViewById(R.id.xrv_course_fragment);
        // Course rows are bound asynchronously, so the test waits for a row containing the course
        // name; the lambda's result is discarded, so the row is looked up again before tapping.
        await(() -> row(courses, "趣味数学点播课") != null);
        row(courses, "趣味数学点播课").findViewById(R.id.in_course).performClick();
        // Under Robolectric the tap only records an intent, so the test takes it from the main
        // activity's shadow and builds and sets up the activity itself, keeping the controller for
        // the later configurationChange.
        ActivityController<CollectionActivity> course = Robolectric.buildActivity(CollectionActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        await(() -> course.get().findViewById(R.id.expand_chapter_main) != null);
        return course;
    }

    /** Signs in and opens the on-demand course with the extras the course card's 合集 button passes. */
    static CollectionActivity startCourse() {
        signIn();
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), CollectionActivity.class);
        intent.putExtra("courseId", "102");
        intent.putExtra("courseName", "趣味数学点播课");
        CollectionActivity course = start(CollectionActivity.class, intent);
        // Returns only once the chapter list exists, so chooseLesson can find it straight away.
        await(() -> course.findViewById(R.id.expand_chapter_main) != null);
        return course;
    }

    /** Taps the lesson row of the first unit, as the user chooses a lesson. */
    static void chooseLesson(CollectionActivity course, int child) {
        ExpandableListView chapters = course.findViewById(R.id.expand_chapter_main);
        // Group 0's header sits at list position 0 and its children follow it, so child n is at
        // position 1 + n (child 1 is at position 2); idling the main looper first lets the
        // expanded rows be laid out before getChildAt.
        chapters.expandGroup(0);
        shadowOf(Looper.getMainLooper()).idle();
        chapters.getChildAt(1 + child).findViewById(R.id.ll_vedio).performClick();
        // A second idle runs the work the tap posts, such as starting the video, before the caller
        // asserts on it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list row (its direct child) that shows the text, or null. */
    static View row(ViewGroup list, String text) {
        // Only direct children are returned, but each is searched through its whole subtree by
        // hasText, so a row matches if any TextView inside it holds the text; the first matching
        // row wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (hasText(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Depth-first search using contains rather than equals, so "Hello" also matches a TextView
     * reading "Hello 课后作业"; a view that is neither a TextView nor a ViewGroup yields false.
     */
    static boolean hasText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void chosenLessonPlaysItsVideoWithTheControlsAndTheTabsFollowIt() throws Exception {
        ActivityController<CollectionActivity> controller = openCourse();
        CollectionActivity course = controller.get();
        assertEquals("趣味数学点播课", ((TextView) course.findViewById(R.id.bar_center_view)).getText().toString());
        ExpandableListView chapters = course.findViewById(R.id.expand_chapter_main);
        assertEquals("第一单元 加法", ((TextView) chapters.getChildAt(0).findViewById(R.id.vedio_parent_title)).getText().toString());

        // No lesson chosen yet: the comment tab is locked.
        click(course, R.id.ll_comment);
        // Before any lesson is chosen, the comment tab shows an alert dialog instead of the
        // fragment, read here through the latest AlertDialog's shadow.
        assertEquals("请先选择课时", shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        chooseLesson(course, 0);
        NEVideoView video = course.findViewById(R.id.nevideo_collection_activity);
        // The video view's shadow records the path it was given, which shows the chosen lesson's
        // file went to the player.
        assertEquals(VIDEO, shadowOf(video).getVideoPath());
        assertTrue(video.isPlaying());
        // The stand-in serves the lesson's video file there.
        java.net.URLConnection file = new java.net.URL(VIDEO).openConnection();
        // An MP4 file starts with a box whose type, at bytes 4 to 7, is ftyp, so reading those
        // four bytes as ASCII checks that an MP4 container is actually served.
        assertEquals("video/mp4", file.getContentType());
        assertEquals("ftyp", new String(file.getInputStream().readAllBytes(), 4, 4, "US-ASCII"));

        // The pause button toggles: the first tap pauses, the second resumes.
        click(course, R.id.rbtn_video_play_bar_pause);
        assertFalse(video.isPlaying());
        assertTrue(video.isPaused());
        click(course, R.id.rbtn_video_play_bar_pause);
        assertTrue(video.isPlaying());

        click(course, R.id.rbtn_video_play_bar_mute);
        // Muting swaps the icon's drawable; its shadow reports which resource id the drawable was
        // created from.
        assertEquals(R.drawable.nemediacontroller_mute01,
                shadowOf(((android.widget.ImageView) course.findViewById(R.id.iv_video_play_bar_mute)).getDrawable()).getCreatedFromResId());

        manifestOrientation(course);
        click(course, R.id.rbtn_video_play_bar_scale);
        // The scale button asks for sensor landscape and hides the title bar
        // bar_collection_activity.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, course.getRequestedOrientation());
        assertEquals(View.GONE, course.findViewById(R.id.bar_collection_activity).getVisibility());
        // The screen turns and the course stays, its lesson playing.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertSame(course, controller.get());
        assertTrue(video.isPlaying());
        // A second tap on scale brings the title bar back.
        click(course, R.id.rbtn_video_play_bar_scale);
        assertEquals(View.VISIBLE, course.findViewById(R.id.bar_collection_activity).getVisibility());


        // The comment and Q&A tabs now load for lesson 1021.
        click(course, R.id.ll_comment);
        // Fails with an AssertionError if the tab has not added its fragment; timeId is read by
        // reflection because it is the lesson the tab loads for.
        CommentFragment comments = fragment(course, CommentFragment.class);
        assertEquals("1021", ReflectionHelpers.getField(comments, "timeId"));
        click(course, R.id.ll_qa);
        QaFragment qa = fragment(course, QaFragment.class);
        assertEquals("1021", ReflectionHelpers.getField(qa, "timeId"));
        // Another lesson: both tabs follow it when shown again.
        click(course, R.id.ll_chapter);
        chooseLesson(course, 1);
        click(course, R.id.ll_comment);
        assertEquals("1022", ReflectionHelpers.getField(comments, "timeId"));
        click(course, R.id.ll_qa);
        assertEquals("1022", ReflectionHelpers.getField(qa, "timeId"));
    }

    /**
     * Returns the first fragment of the given type among those the activity's support
     * FragmentManager holds.
     */
    static <T extends Fragment> T fragment(CollectionActivity course, Class<T> type) {
        for (Fragment f : course.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not added");
    }
}
