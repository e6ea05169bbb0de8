/*
 * Covers asking questions and reading them back. ask presses the release button through its checks
 * in order—no title, then no content, then success—so it needs a fresh quiz screen. The first test
 * asks from a chosen lesson's quiz icon, finds the question in the Q&A tab, adds an answer through
 * the backend and opens the question with it; the second checks that another row's icon asks about
 * that row's lesson; the third asks with timetable extras and finds the question under the
 * personal tab's my-questions list.
 */
package com.dravotec.world.player;

import static com.dravotec.world.player.CollectionTest.fragment;
import static com.dravotec.world.player.CollectionTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravotec.world.AppTestBase;
import com.dravotec.world.R;
import com.dravotec.world.view.demand.activity.CollectionActivity;
import com.dravotec.world.view.demand.activity.QuestQuizActivity;
import com.dravotec.world.view.demand.activity.QuestionActivity;
import com.dravotec.world.view.demand.activity.QuestionDetailsActivity;
import com.dravotec.world.view.demand.fragment.QaFragment;
import com.dravotec.world.view.personage.model.QuestionBean;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** J4, J5, J7: asking about the chosen lesson, its Q&A tab, one question with its answers; J6: my questions. */
public class QaTest extends AppTestBase {

    /**
     * Each failed check shows a toast at once; the success toast comes after a network round trip,
     * hence awaitToast, and the quiz screen then finishes.
     */
    static void ask(QuestQuizActivity quiz, String title) {
        click(quiz, R.id.tv_q_release);
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        type(quiz, R.id.et_q_title, title);
        click(quiz, R.id.tv_q_release);
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        type(quiz, R.id.et_content, "进位时要写小1吗？");
        click(quiz, R.id.tv_q_release);
        assertEquals("提问成功", awaitToast());
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void questionAskedOnALessonIsInItsQaTabAndOpensWithItsAnswers() {
        CollectionActivity course = CollectionTest.startCourse();
        CollectionTest.chooseLesson(course, 0);
        ExpandableListView chapters = course.findViewById(R.id.expand_chapter_main);
        // the unit closed and opened again: the chosen lesson keeps its quiz icon
        chapters.collapseGroup(0);
        chapters.expandGroup(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, chapters.getChildAt(1).findViewById(R.id.iv_tw).getVisibility());
        chapters.getChildAt(1).findViewById(R.id.iv_tw).performClick();
        QuestQuizActivity quiz = (QuestQuizActivity) follow(course);
        assertEquals("趣味数学点播课", ((TextView) quiz.findViewById(R.id.tv_q_q_courseName)).getText().toString());
        // The quiz screen shows the course name and the chosen lesson's name from the chapter row.
        assertEquals("十以内加法", ((TextView) quiz.findViewById(R.id.tv_q_q_timeName)).getText().toString());
        ask(quiz, "进位怎么算");

        click(course, R.id.ll_qa);
        QaFragment qa = fragment(course, QaFragment.class);
        XRecyclerView list = qa.getView().findViewById(R.id.xrv_f_question);
        await(() -> row(list, "进位怎么算") != null);
        // The fragment's beanList holds the loaded questions; the first is the one just asked, and
        // its qaId lets the backend attach an answer before the details screen loads.
        List<QuestionBean> beans = ReflectionHelpers.getField(qa, "beanList");
        backend.answer(beans.get(0).getQaId(), "王老师", "要写，记在十位上。");

        row(list, "进位怎么算").performClick();
        QuestionDetailsActivity details = (QuestionDetailsActivity) follow(course);
        assertEquals("进位时要写小1吗？", ((TextView) details.findViewById(R.id.tv_q_content)).getText().toString());
        ListView answers = details.findViewById(R.id.lv_question);
        // Answers load asynchronously; exactly one row is expected.
        await(() -> answers.getChildCount() == 1);
        assertTrue(CollectionTest.hasText(answers.getChildAt(0), "要写，记在十位上。"));
    }

    @Test
    public void quizButtonAsksAboutItsOwnLessonNotTheOneChosenBefore() {
        CollectionActivity course = CollectionTest.startCourse();
        CollectionTest.chooseLesson(course, 0);
        ExpandableListView chapters = course.findViewById(R.id.expand_chapter_main);
        // Position 2 is child 1, a lesson other than the chosen one; its row title has the "第2课时
        // " prefix (with two spaces) that the quiz screen leaves off, so for a row reading "第2课时
        // X" the screen must show "X".
        String title = ((TextView) chapters.getChildAt(2).findViewById(R.id.ve_expandable_child_tille)).getText().toString();
        chapters.getChildAt(2).findViewById(R.id.iv_tw).performClick();
        QuestQuizActivity quiz = (QuestQuizActivity) follow(course);
        assertEquals(title.substring("第2课时  ".length()), ((TextView) quiz.findViewById(R.id.tv_q_q_timeName)).getText().toString());
    }

    @Test
    public void myQuestionsFromThePersonalTabListWhatIAsked() {
        Activity main = signIn();
        // Asked from a lesson row of the timetable (MyCourseTimeListAdapter's extras).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestQuizActivity.class);
        intent.putExtra("courseId", "101");
        intent.putExtra("timeId", "1011");
        intent.putExtra("unitName", "第一单元 问候");
        intent.putExtra("timeName", "Hello");
        ask(start(QuestQuizActivity.class, intent), "怎么打招呼");

        click(main, R.id.person_tab_ll);
        click(main, R.id.examination);
        QuestionActivity mine = (QuestionActivity) follow(main);
        XRecyclerView list = mine.findViewById(R.id.xrv_question);
        await(() -> row(list, "怎么打招呼") != null);
        // The row also shows the course name belonging to courseId 101.
        assertTrue(CollectionTest.hasText(row(list, "怎么打招呼"), "少儿英语直播课"));

        row(list, "怎么打招呼").performClick();
        follow(mine);
        // The question has no answers, so its details screen shows the 暂无回答 toast once loading
        // ends.
        await(() -> "暂无回答".equals(ShadowToast.getTextOfLatestToast()));
    }
}
