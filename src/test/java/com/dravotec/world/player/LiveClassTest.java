/*
 * Checks that entering a started lesson from today's timetable opens the live class of its room.
 * The test taps the row's enter button, checks the launched intent's extras, builds the player
 * activity from that intent and reads the player's init parameters and bound views by reflection:
 * the Token extra becomes the join password and the number extra the room number. It then taps the
 * top video pane to switch to landscape, rotates without the activity being recreated, moves the
 * video to the other pane, and finally launches with other extras to check they reach a separate
 * room.
 */
package com.dravotec.world.player;

import static com.dravotec.world.player.CollectionTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v7.widget.RecyclerView;

import com.dravotec.world.AppTestBase;
import com.dravotec.world.R;
import com.dravotec.world.view.courses.activity.ShowPlayerExActivity;
import com.gensee.entity.InitParam;
import com.gensee.player.Player;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** J11, J14: entering today's started lesson opens the live class of its room with its panes on the player. */
public class LiveClassTest extends AppTestBase {

    @Test
    public void startedLessonOpensTheLiveClassWithItsPanes() {
        Activity main = signIn();
        RecyclerView today = main.findViewById(R.id.rv_home_fragment_mySyllabus);
        await(() -> row(today, "Goodbye") != null);
        row(today, "Goodbye").findViewById(R.id.tbtn_fragment_homepage_class_item_enter).performClick();
        // The enter button may start the activity only after asynchronous work, so the test polls;
        // peek leaves the intent in place for the next line.
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).peekNextStartedActivity();
        assertEquals(ShowPlayerExActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("st3002", next.getStringExtra("Token"));
        assertEquals("60002", next.getStringExtra("number"));
        assertEquals("3002", next.getStringExtra("scheduleId"));
        assertEquals("101", next.getStringExtra("courseId"));

        ActivityController<ShowPlayerExActivity> controller = Robolectric.buildActivity(ShowPlayerExActivity.class, next).setup();
        ShowPlayerExActivity live = controller.get();
        Player player = ReflectionHelpers.getField(live, "mPlayer");
        // The player's mInitParam holds the room it joins: number is taken from the number extra
        // and joinPwd from the Token extra.
        InitParam room = ReflectionHelpers.getField(player, "mInitParam");
        assertEquals("60002", ReflectionHelpers.getField(room, "number"));
        assertEquals("st3002", ReflectionHelpers.getField(room, "joinPwd"));
        // After setup the player draws video into the top pane and the document into imGlDocView.
        assertSame(live.findViewById(R.id.gsview_show_playe_viedo), ReflectionHelpers.getField(player, "mVideoView"));
        assertSame(live.findViewById(R.id.imGlDocView), ReflectionHelpers.getField(player, "mDocView"));
        // A tap on the top video pane turns the screen from its start.
        manifestOrientation(live);
        click(live, R.id.gsview_show_playe_viedo);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, live.getRequestedOrientation());
        // The screen turns and the live class stays.
        RuntimeEnvironment.setQualifiers("+land");
        // assertSame shows the activity handles the turn itself, so the joined room and player
        // stay.
        controller.configurationChange();
        assertSame(live, controller.get());

        click(live, R.id.rb_show_player_ex_video);
        // The video radio button moves the player's video output to the mGSViedoView pane.
        assertSame(live.findViewById(R.id.mGSViedoView), ReflectionHelpers.getField(player, "mVideoView"));

        // Another lesson joins its own room.
        Intent other = new Intent(next).putExtra("Token", "st3003").putExtra("number", "60003").putExtra("scheduleId", "3003");
        InitParam otherRoom = ReflectionHelpers.getField(ReflectionHelpers.getField(start(ShowPlayerExActivity.class, other), "mPlayer"), "mInitParam");
        assertEquals("60003", ReflectionHelpers.getField(otherRoom, "number"));
        assertEquals("st3003", ReflectionHelpers.getField(otherRoom, "joinPwd"));
    }
}
