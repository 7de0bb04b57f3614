/*
 * Covers the assessment records screen and the three kinds of assessment screen: a scored common
 * form, an EESA form scored column by column, and a level form. Tests reach them from the My tab
 * and choose a student and a project on the add screen. They then answer pages of a banner pager,
 * switch categories through a popup menu, and inspect the question grid popup before submitting.
 * Results are checked on screen and in backend.state, whose arrays some tests edit to create
 * missing-record and empty-project cases. windows() reads the open window roots, so popups, which
 * are separate windows, can be found and closed.
 */
package com.rentevan.sendeducationhome.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rentevan.sendeducationhome.AppTestBase;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.activity.user.AddAssessActivity;
import com.rentevan.sendeducationhome.activity.user.CommonAssessActivity;
import com.rentevan.sendeducationhome.activity.user.EESAAssessActivity;
import com.rentevan.sendeducationhome.activity.user.LevelAssessDetailActivity;
import com.rentevan.sendeducationhome.activity.user.StudyAssessDetailActivity;
import com.rentevan.sendeducationhome.adapter.user.LevelAssessActivity;
import com.rentevan.sendeducationhome.fragment.user.LevelAssessFragment;
import com.rentevan.sendeducationhome.fragment.user.StudyAssessFragment;
import com.rentevan.sendeducationhome.view.home.CommonCheckLayout;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.time.LocalDate;
import java.time.Period;
import java.util.Arrays;
import java.util.List;

import static com.rentevan.sendeducationhome.user.EducationPlanTest.findText;
import static com.rentevan.sendeducationhome.user.EducationPlanTest.open;
import static com.rentevan.sendeducationhome.user.EducationPlanTest.pickStudent;
import static com.rentevan.sendeducationhome.user.EducationPlanTest.returnResult;
import static com.rentevan.sendeducationhome.user.EducationPlanTest.rows;
import static com.rentevan.sendeducationhome.user.EducationPlanTest.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Assessment records and results, and carrying out an assessment in each of its three forms. */
public class AssessTest extends AppTestBase {

    /**
     * Returns the view of the first fragment of the given type in the activity's support fragment
     * manager, and fails the test when there is none.
     */
    private static View fragmentView(Activity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static String field(Activity activity, int id) {
        return ((CommonCheckLayout) activity.findViewById(id)).getEditText();
    }

    /** Taps the check field's own tap target (the field itself is not editable). */
    private static View tapTarget(Activity activity, int id) {
        return activity.findViewById(id).findViewById(R.id.view_clickView);
    }

    /** The root views of the open windows, the one opened last at the end (popups over the screen). */
    private static List<View> windows() {
        // Idling first lets a popup that was just requested attach its window before the list is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // WindowManagerGlobal is not public API, so its singleton and its mViews list are reached
        // by reflection.
        return ReflectionHelpers.getField(ReflectionHelpers.callStaticMethod(ReflectionHelpers.loadClass(
                AssessTest.class.getClassLoader(), "android.view.WindowManagerGlobal"), "getInstance"), "mViews");
    }

    /**
     * Each call to windows() idles the looper, so this reads the list after any pending window
     * changes.
     */
    private static View topWindow() {
        return windows().get(windows().size() - 1);
    }

    /** Presses back while a popup is open, which closes it and leaves the screen open. */
    private static void closeTopWindow() {
        // The window count is taken first, so the assertion proves that exactly one window closed.
        int open = windows().size();
        // A full back press needs both the down and the up event.
        topWindow().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        topWindow().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(open - 1, windows().size());
    }

    /** Swipes the assessment's pager to the page and returns its view. */
    private static View page(Activity activity, int position) {
        Banner banner = activity.findViewById(R.id.banner);
        // A smooth scroll takes animation time, so the looper is advanced in 20 ms steps until the
        // pager settles on the page.
        banner.setCurrentItem(position, true);
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Scroll state 0 is ViewPager2.SCROLL_STATE_IDLE.
            return banner.getViewPager2().getScrollState() == 0 && banner.getCurrentItem() == position;
        });
        // Child 0 of the ViewPager2 is its inner RecyclerView, and the page is that list's row at
        // the position.
        return row((RecyclerView) banner.getViewPager2().getChildAt(0), position);
    }

    /** Chooses the option of a list on the current page (a score or a level). */
    private static void choose(Activity activity, int position, int option) {
        // Clicks the option row in the page's list; idling lets the click's effects run before the
        // next step.
        row(page(activity, position).findViewById(R.id.recycler), option).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the category menu and picks the category. */
    private static void category(Activity activity, String name) {
        click(activity, R.id.ll_menu);
        // The category menu opens as a separate window, so the name is looked for in the top
        // window.
        tapText(topWindow(), name);
    }

    private static void submit(Activity activity) {
        // The submit action is a text in the title bar, found by that text.
        tapText(activity.findViewById(R.id.title_bar), "提交");
    }

    /** From the My tab: the records screen, a new assessment for the student and project, started. */
    private Activity startAssessment(Activity main, String student, String project) {
        Activity kid = open(main, R.id.rl_three);
        click(kid, R.id.bt_add);
        AddAssessActivity add = launch(nextStarted(kid));
        pickStudent(add, tapTarget(add, R.id.ccl_check_student), student);
        // The teacher field fills only once the student's details arrive; a project chosen before
        // that is refused with the choose-student toast.
        idleUntil(() -> !field(add, R.id.cl_ls).isEmpty());
        tapTarget(add, R.id.ccl_assess_prodect).performClick();
        Intent started = nextStarted(add);
        Activity projects = launch(started);
        // Waits for all three seeded projects before tapping one by name.
        idleUntil(() -> rows(projects.findViewById(R.id.recycler)) == 3);
        tapText(projects.findViewById(R.id.recycler), project);
        // returnResult hands the chooser's result back to the add screen for the intent that
        // started the chooser.
        returnResult(add, started, projects);
        click(add, R.id.bt_add);
        // The screen started depends on the project: the common, the EESA or the level screen.
        return launch(nextStarted(add));
    }

    private JsonObject lastRecord() {
        // Records are appended, so the last entry is the one just submitted.
        JsonArray records = backend.state.getAsJsonArray("assessments");
        return records.get(records.size() - 1).getAsJsonObject();
    }

    @Test
    public void studyAndLevelRecordsWithSearchAndResults() {
        Activity kid = open(loginAs("teacher", "123456"), R.id.rl_three);
        View study = fragmentView(kid, StudyAssessFragment.class);
        RecyclerView studyList = study.findViewById(R.id.recycler);
        idleUntil(() -> rows(studyList) == 3);
        // The first of the three study records, checked line by line as shown.
        assertEquals("学前儿童发展能力评估\n学生姓名：张小明\n测评日期：2026-11-05 09:20\n测评次数：2\n", screenText(row(studyList, 0)));
        ((TextView) study.findViewById(R.id.et_search)).setText("小红");
        study.findViewById(R.id.bt_search).performClick();
        // Searching for a name narrows the study list from three records to one.
        idleUntil(() -> rows(studyList) == 1 && findText(row(studyList, 0), "EESA生活技能评估") != null);
        row(studyList, 0).performClick();
        StudyAssessDetailActivity studyResult = launch(nextStarted(kid));
        idleUntil(() -> "7分".equals(text(studyResult.getWindow().getDecorView(), R.id.tv_score)));
        assertEquals("共3题，满分12分", text(studyResult.getWindow().getDecorView(), R.id.tv_total));
        // Student, date, teacher, project and count of the opened record, joined with spaces.
        assertEquals("李小红 2026-10-12 15:30 王芳 EESA生活技能评估 1", String.join(" ", field(studyResult, R.id.ck_xsxm),
                field(studyResult, R.id.ck_cprq), field(studyResult, R.id.ck_lsxm), field(studyResult, R.id.ck_ckxm), field(studyResult, R.id.ck_cpcs)));

        ((TabLayout) kid.findViewById(R.id.tl_rc)).getTabAt(1).select();
        // Selecting tab 1 brings up the level records fragment.
        View level = fragmentView(kid, LevelAssessFragment.class);
        RecyclerView levelList = level.findViewById(R.id.recycler);
        idleUntil(() -> rows(levelList) == 1);
        assertEquals("五指法等级评估\n学生姓名：王小刚\n测评日期：2026-11-20 14:00\n", screenText(row(levelList, 0)));
        row(levelList, 0).performClick();
        LevelAssessDetailActivity levelResult = launch(nextStarted(kid));
        idleUntil(() -> "王小刚".equals(field(levelResult, R.id.cl_name)));
        assertEquals("王芳", field(levelResult, R.id.cl_cpls));
        RecyclerView grades = levelResult.findViewById(R.id.recycler);
        assertEquals(3, rows(grades));
        // Row 1 of the grade list holds the second grade with its recorded level and description.
        assertTrue(screenText(row(grades, 1)).startsWith("社会交往\n一级\n很少注意身边的人"));
    }

    /**
     * On submit the add screen checks the project first, yet it refuses to open the project
     * chooser until a student is chosen.
     */
    @Test
    public void chooseAStudentAndAProjectToStart() {
        Activity kid = open(loginAs("teacher", "123456"), R.id.rl_three);
        click(kid, R.id.bt_add);
        AddAssessActivity add = launch(nextStarted(kid));
        click(add, R.id.bt_add);
        waitForToast("请选择测评项目");
        tapTarget(add, R.id.ccl_assess_prodect).performClick();
        waitForToast("请选择学生");

        pickStudent(add, tapTarget(add, R.id.ccl_check_student), "张小明");
        idleUntil(() -> "王芳".equals(field(add, R.id.cl_ls)));
        assertEquals("张小明", field(add, R.id.ccl_check_student));
        assertEquals("2015-03-12", field(add, R.id.cl_csrq));
        // Age is counted in whole years since the birth date; for 2015-03-12 the count goes up on
        // each 12 March.
        assertEquals("" + Period.between(LocalDate.of(2015, 3, 12), LocalDate.now()).getYears(), field(add, R.id.cl_nl));

        tapTarget(add, R.id.ccl_assess_prodect).performClick();
        Intent started = nextStarted(add);
        assertEquals("1", started.getStringExtra("erid"));
        Activity projects = launch(started);
        RecyclerView list = projects.findViewById(R.id.recycler);
        idleUntil(() -> rows(list) == 3);
        assertEquals("学前儿童发展能力评估\nEESA生活技能评估\n五指法等级评估\n", screenText(list));
        row(list, 0).performClick();
        returnResult(add, started, projects);
        assertEquals("学前儿童发展能力评估", field(add, R.id.ccl_assess_prodect));
        assertEquals("2", field(add, R.id.cl_cpcs));

        click(add, R.id.bt_add);
        Intent assess = nextStarted(add);
        assertEquals(CommonAssessActivity.class.getName(), assess.getComponent().getClassName());
        // The assessment screen receives id 1, version 2 and etid "1" for this student and
        // project.
        assertEquals(1, assess.getLongExtra("id", -1));
        assertEquals(2, assess.getLongExtra("version", -1));
        assertEquals("1", assess.getStringExtra("etid"));
    }

    /**
     * Five questions over two categories, scored 2 and 1, then 1 and 0, then 2, give 6 of a
     * possible 10 at two points each; the first submit fails because one question is still open.
     */
    @Test
    public void commonAssessmentIsScoredAndShowsInTheRecords() {
        Activity main = loginAs("teacher", "123456");
        Activity assess = startAssessment(main, "张小明", "学前儿童发展能力评估");
        idleUntil(() -> "/3".equals(text(assess.getWindow().getDecorView(), R.id.tv_zys)));
        View first = page(assess, 0);
        assertEquals("能注视眼前移动的物体", text(first, R.id.tv_sub_title));
        assertEquals("0\n1\n2\n", screenText(first.findViewById(R.id.recycler)));
        TextView title = first.findViewById(R.id.tv_title);
        assertTrue(title.getText().toString().startsWith("请根据学生的实际表现为每题选择得分"));
        ((Spanned) title.getText()).getSpans(0, title.length(), ClickableSpan.class)[0].onClick(title);
        // Invoking the title's ClickableSpan opened the rules dialog, which is taken as the latest
        // dialog.
        View rules = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        row(rules.findViewById(R.id.recycler), 2);
        assertTrue(screenText(rules).startsWith("评分规则：\n0\n不能完成\n1\n在提示或协助下完成\n2\n独立完成\n确定"));

        choose(assess, 0, 2);
        choose(assess, 1, 1);
        // tv_dqy shows the current question number, 2 after the second page.
        assertEquals("2", text(assess.getWindow().getDecorView(), R.id.tv_dqy));
        category(assess, "精细动作");
        // The second category has two questions, so the total drops to /2.
        assertEquals("/2", text(assess.getWindow().getDecorView(), R.id.tv_zys));
        assertEquals("能用拇指和食指捏起小物件", text(page(assess, 0), R.id.tv_sub_title));
        choose(assess, 0, 1);
        choose(assess, 1, 0);
        // The last question is answered, but the third of the first category is not.
        submit(assess);
        // The refused submit adds no record, and the store still holds four.
        waitForToast("项目未测评完");
        assertEquals(4, backend.state.getAsJsonArray("assessments").size());

        category(assess, "感知觉");
        click(assess, R.id.ll_subject);
        View grid = topWindow();
        assertEquals("/3", text(grid, R.id.tv_zong));
        RecyclerView numbers = grid.findViewById(R.id.rl_bottom);
        // Answered numbers in the grid are drawn in blue2; question 3 of the first category is not
        // answered.
        int answered = assess.getResources().getColor(R.color.blue2);
        assertEquals(answered, ((TextView) row(numbers, 1).findViewById(R.id.tv_subject_no)).getCurrentTextColor());
        assertFalse(answered == ((TextView) row(numbers, 2).findViewById(R.id.tv_subject_no)).getCurrentTextColor());
        // Back closes only the grid popup, leaving the assessment open so the third question can
        // be answered.
        closeTopWindow();
        choose(assess, 2, 2);
        submit(assess);
        waitForToast("提交成功");
        assertTrue(assess.isFinishing());

        Activity kid = open(main, R.id.rl_three);
        RecyclerView list = fragmentView(kid, StudyAssessFragment.class).findViewById(R.id.recycler);
        idleUntil(() -> rows(list) == 4);
        // The student's record moves to the top, with its count raised to 3.
        assertTrue(screenText(row(list, 0)).endsWith("测评次数：3\n"));
        row(list, 0).performClick();
        Activity result = launch(nextStarted(kid));
        idleUntil(() -> "6分".equals(text(result.getWindow().getDecorView(), R.id.tv_score)));
        // Six is 2+1+1+0+2, and the maximum of 10 is five questions at two points each.
        assertEquals("共5题，满分10分", text(result.getWindow().getDecorView(), R.id.tv_total));
    }

    /**
     * Columns scored 1 and 2 on the first page, 1 and 1 on the second, and 2 and 0 in the second
     * category sum to 7 of 12: six columns at two points each, spread over three questions.
     */
    @Test
    public void eesaAssessmentScoresEveryColumn() {
        Activity assess = startAssessment(loginAs("teacher", "123456"), "李小红", "EESA生活技能评估");
        assertTrue(assess instanceof EESAAssessActivity);
        idleUntil(() -> "/2".equals(text(assess.getWindow().getDecorView(), R.id.tv_zys)));
        View first = page(assess, 0);
        // Each column starts with a placeholder instead of a score.
        assertEquals("请按学生在各情境中的表现评分\n穿脱衣物\n穿上衣\n请选择\n脱鞋袜\n请选择\n", screenText(first));
        pickScore(row(first.findViewById(R.id.recycler), 1), "2");
        RecyclerView second = page(assess, 1).findViewById(R.id.recycler);
        pickScore(row(second, 0), "1");
        pickScore(row(second, 1), "1");
        category(assess, "居家生活");
        RecyclerView third = page(assess, 0).findViewById(R.id.recycler);
        pickScore(row(third, 0), "2");
        pickScore(row(third, 1), "0");
        // The last column is scored, but the first of all is not.
        submit(assess);
        // The rejected submit is expected because the first column of the first page is still
        // unscored.
        waitForToast("项目未测评完");

        category(assess, "自我照顾");
        click(assess, R.id.ll_subject);
        RecyclerView numbers = topWindow().findViewById(R.id.rl_bottom);
        int answered = assess.getResources().getColor(R.color.blue2);
        // In the grid, question 1 of this category counts as unanswered because its first column
        // has no score, while question 2 counts as answered.
        assertFalse(answered == ((TextView) row(numbers, 0).findViewById(R.id.tv_subject_no)).getCurrentTextColor());
        assertEquals(answered, ((TextView) row(numbers, 1).findViewById(R.id.tv_subject_no)).getCurrentTextColor());
        closeTopWindow();
        View column = row(page(assess, 0).findViewById(R.id.recycler), 0);
        pickScore(column, "1");
        assertEquals("1", text(column, R.id.tv_check_score));
        submit(assess);
        waitForToast("提交成功");
        JsonObject record = lastRecord();
        // Expected: child 2, test number 2, score 7, maximum 12 and 3 questions.
        assertEquals("2 2 7 12 3", String.join(" ", record.get("childrenId").getAsString(), record.get("testNumber").getAsString(),
                record.get("score").getAsString(), record.get("maxScore").getAsString(), record.get("questionNumber").getAsString()));
    }

    /**
     * Levels are chosen out of order, pages 1 and 2 first and then page 0, yet they are stored in
     * page order as 二级, 三级, 一级.
     */
    @Test
    public void levelAssessmentRecordsALevelOfEveryGrade() {
        Activity assess = startAssessment(loginAs("teacher", "123456"), "王小刚", "五指法等级评估");
        assertTrue(assess instanceof LevelAssessActivity);
        idleUntil(() -> "/3".equals(text(assess.getWindow().getDecorView(), R.id.tv_zys)));
        assertTrue(screenText(page(assess, 0)).startsWith("语言沟通\n一级\n二级\n三级\n"));
        choose(assess, 1, 2);
        choose(assess, 2, 0);
        // The counter shows 3 after the third page.
        assertEquals("3", text(assess.getWindow().getDecorView(), R.id.tv_dqy));
        submit(assess);
        waitForToast("项目未测评完");

        choose(assess, 0, 1);
        View first = page(assess, 0);
        // Choosing a level shows that level's description under the options.
        assertEquals("二级描述：", text(first, R.id.tv_describ_title));
        assertEquals("能说单词或短语表达需求", text(first, R.id.tv_describ_sub_title));
        submit(assess);
        waitForToast("提交成功");
        JsonObject record = lastRecord();
        assertEquals("3", record.get("childrenId").getAsString());
        assertEquals(2, record.get("testNumber").getAsInt());
        assertEquals("[二级, 三级, 一级]", java.util.stream.StreamSupport.stream(record.getAsJsonArray("itemList").spliterator(), false)
                .map(item -> item.getAsJsonObject().get("gradeLvName").getAsString()).collect(java.util.stream.Collectors.toList()).toString());
    }

    @Test
    public void aMissingRecordOrAnEmptyProjectShowsNoData() {
        Activity main = loginAs("teacher", "123456");
        Activity kid = open(main, R.id.rl_three);
        RecyclerView list = fragmentView(kid, StudyAssessFragment.class).findViewById(R.id.recycler);
        idleUntil(() -> rows(list) == 3);
        backend.state.getAsJsonArray("assessments").remove(2);
        row(list, 0).performClick();
        Activity result = launch(nextStarted(kid));
        waitForToast("测评记录不存在");
        assertEquals(View.VISIBLE, result.findViewById(R.id.rl_nodata).getVisibility());

        // A project without questions yet.
        backend.state.getAsJsonArray("evaluationPros").get(0).getAsJsonObject().add("items", new JsonArray());
        // Project 0 now has no items, so the screen shows no data, and its menu, its grid and its
        // submit each show a toast instead.
        Activity assess = startAssessment(main, "张小明", "学前儿童发展能力评估");
        idleUntil(() -> assess.findViewById(R.id.rl_nodata).getVisibility() == View.VISIBLE);
        for (int id : new int[]{R.id.ll_menu, R.id.ll_subject}) {
            // Resetting before each tap makes waitForToast look at this tap's toast, not an
            // earlier one.
            ShadowToast.reset();
            click(assess, id);
            waitForToast("暂无测评");
        }
        ShadowToast.reset();
        submit(assess);
        waitForToast("暂无测评");

        // An EESA category without questions yet.
        backend.state.getAsJsonArray("evaluationPros").get(1).getAsJsonObject().getAsJsonArray("items").get(1).getAsJsonObject().remove("subList");
        // This EESA project's second category now has no subList.
        Activity eesa = startAssessment(main, "李小红", "EESA生活技能评估");
        idleUntil(() -> "/2".equals(text(eesa.getWindow().getDecorView(), R.id.tv_zys)));
        category(eesa, "居家生活");
        // A category without a subList counts zero questions, and its grid is empty.
        assertEquals("/0", text(eesa.getWindow().getDecorView(), R.id.tv_zys));
        click(eesa, R.id.ll_subject);
        assertEquals(0, rows(topWindow().findViewById(R.id.rl_bottom)));
    }

    /** Picks the option with the given text in the score picker a column opens. */
    private static void pickScore(View column, String score) {
        // The score text opens an AlertDialog that holds a NumberPicker.
        column.findViewById(R.id.tv_check_score).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        NumberPicker wheel = first(picker.getWindow().getDecorView(), NumberPicker.class);
        // Selects the wheel position whose displayed text equals score; a text that is not offered
        // gives index -1.
        wheel.setValue(Arrays.asList(wheel.getDisplayedValues()).indexOf(score));
        // The positive button applies the choice to the column.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
