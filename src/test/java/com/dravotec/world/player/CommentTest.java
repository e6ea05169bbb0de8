/*
 * Checks posting a lesson evaluation from the comment tab. startCourse and chooseLesson prepare a
 * lesson, the tv_comments button opens CommentActivity, and its save button's checks are hit in
 * order: no text, then text with only one quota scored, then every quota scored. The saved text
 * must then appear in the lesson's comment list and the button must be hidden.
 */
package com.dravotec.world.player;

import static com.dravotec.world.player.CollectionTest.fragment;
import static com.dravotec.world.player.CollectionTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.dravotec.world.AppTestBase;
import com.dravotec.world.R;
import com.dravotec.world.view.demand.activity.CollectionActivity;
import com.dravotec.world.view.demand.activity.CommentActivity;
import com.dravotec.world.view.demand.fragment.CommentFragment;
import com.dravotec.world.view.demand.view.StarBar;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J2, J3: a lesson's comments, and posting an evaluation (a star score per quota and a text). */
public class CommentTest extends AppTestBase {

    @Test
    public void evaluationNeedsTextAndEveryScoreThenShowsInTheLessonsComments() {
        CollectionActivity course = CollectionTest.startCourse();
        CollectionTest.chooseLesson(course, 0);
        click(course, R.id.ll_comment);
        View comments = fragment(course, CommentFragment.class).getView();
        // The evaluate button only turns visible once the tab has loaded for the lesson, so the
        // test waits for it before tapping.
        await(() -> comments.findViewById(R.id.tv_comments).getVisibility() == View.VISIBLE);

        comments.findViewById(R.id.tv_comments).performClick();
        CommentActivity post = (CommentActivity) follow(course);
        ListView quotas = post.findViewById(R.id.lv_quota);
        // The quota rows come from the backend asynchronously; three are expected, each holding a
        // StarBar.
        await(() -> quotas.getChildCount() == 3);

        click(post, R.id.tv_save);
        assertEquals("小主，您还没评价呢", ShadowToast.getTextOfLatestToast());
        type(post, R.id.et_content, "讲得很清楚");
        ((StarBar) quotas.getChildAt(0).findViewById(R.id.starBar)).setStarMark(4f);
        click(post, R.id.tv_save);
        // With text present, scoring one quota is still rejected because the other two remain at
        // zero.
        assertEquals("评分不能为0", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 3; i++) {
            ((StarBar) quotas.getChildAt(i).findViewById(R.id.starBar)).setStarMark(4f);
        }
        click(post, R.id.tv_save);
        assertEquals("评价成功", awaitToast());
        assertTrue(post.isFinishing());

        // Back on the comment tab: the evaluation is listed and the button is gone.
        click(course, R.id.ll_chapter);
        click(course, R.id.ll_comment);
        XRecyclerView list = comments.findViewById(R.id.vedio_comment);
        await(() -> row(list, "讲得很清楚") != null);
        assertEquals(View.GONE, comments.findViewById(R.id.tv_comments).getVisibility());
    }
}
