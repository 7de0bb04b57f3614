/*
 * Drives the teacher's lesson flows through the app under Robolectric: adding a teaching plan,
 * clocking in and out inside and outside the allowed range, repairing a missed lesson, and
 * entering results. Each test opens the home tab and picks a seeded in-progress row by position.
 * It then launches the screen that row's button starts and checks both the validation toasts and
 * what the test backend stored for that lesson. The private helpers cover the shared steps:
 * waiting for the list to load, placing a simulated GPS location, opening the clock-in screen with
 * location permission granted, and finding a tappable view by its text.
 */
package com.rentevan.sendeducationhome.task;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.activity.AddTeachPlanActivity;
import com.rentevan.sendeducationhome.activity.RiChengDetailActivity;
import com.rentevan.sendeducationhome.activity.TeachResultActivity;
import com.rentevan.sendeducationhome.activity.daka.DaKaActivity;
import com.rentevan.sendeducationhome.filepicker.FilePickerActivity;
import com.rentevan.sendeducationhome.fragment.InProgressFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Teaching a lesson from the schedule tab: its plan, clocking in and out, and its results. */
public class TeachingTest extends TeacherScreens {

    /** The in-progress row of the seeded lesson (0 已缺卡 103, 1 已打卡 104, 2 未开始 101, 3 未打卡 102). */
    private View lessonRow(Activity main, int position) {
        // Looks the list up inside the in-progress fragment's view on each call, so the row comes
        // from the list currently on screen.
        RecyclerView list = fragment(main, InProgressFragment.class).getView().findViewById(R.id.rc_task_all);
        // The list fills asynchronously, so a row position means nothing until the reply is in;
        // the test waits for at least ten rows before taking one.
        idleUntil(() -> list.getAdapter().getItemCount() >= 10);
        return row(list, position);
    }

    /** Places the device (GPS fix) at the coordinates. */
    private static void locateAt(double latitude, double longitude) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The provider is enabled before the location is simulated, and the location is delivered
        // for the GPS provider.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Stamps the location with the current time so it is not dated at the epoch.
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(location);
    }

    /** Opens the clock-in screen of an in-progress row, location granted. */
    private DaKaActivity openClock(Activity main, int position) {
        // Granted before the tap, so the clock-in screen finds location access already allowed
        // when it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The started intent is captured and launched by hand, because the shadowed activity only
        // records what it starts.
        tap(lessonRow(main, position).findViewById(R.id.bt_dk));
        DaKaActivity clock = (DaKaActivity) launch(nextStarted(main));
        // The plan line appears once the lesson details have loaded; requiring a year starting
        // with 20 after the label means a real time was filled in.
        idleUntil(() -> screenText(clock.findViewById(android.R.id.content)).contains("计划时间：20"));
        return clock;
    }

    @Test
    public void addTeachingPlanChecksTheFormInOrderAndSendsTheAttachment() throws Exception {
        Activity main = teacherTab(R.id.navigation_home);
        // Row 2 is lesson 101, the one not started yet, which is why lesson 101 is read back from
        // the store at the end.
        tap(lessonRow(main, 2).findViewById(R.id.bt_addfa));
        Activity add = launch(nextStarted(main));
        assertTrue(add instanceof AddTeachPlanActivity);
        assertTrue(screenText(add.findViewById(android.R.id.content)).contains("2030-01-07 09:00"));

        submitExpecting(add, R.id.bt_submit, "请填写教学方案名称");
        type(add, R.id.et_program_name, "认识形状");
        submitExpecting(add, R.id.bt_submit, "请选择计划上课打卡时间");
        click(add, R.id.ll_add_shsksj);
        pickTime(9, 0);
        submitExpecting(add, R.id.bt_submit, "请选择计划下课打卡时间");
        click(add, R.id.ll_add_jhxksj);
        // The picker accepts an end before the start, and the duration label goes negative: 08:30
        // minus 09:00 is -30 minutes.
        pickTime(8, 30);
        assertEquals("-30分钟", ((TextView) add.findViewById(R.id.tv_sc)).getText().toString());
        // The reversed times are refused only when submitting.
        submitExpecting(add, R.id.bt_submit, "计划上课时间不能晚于计划下课打卡时间");
        click(add, R.id.ll_add_jhxksj);
        // Moving the end to 10:00 gives 10:00 − 09:00 = 60 minutes, the value later stored as
        // planTeachingTime.
        pickTime(10, 0);
        assertEquals("60分钟", ((TextView) add.findViewById(R.id.tv_sc)).getText().toString());
        submitExpecting(add, R.id.bt_submit, "请填写教学设计");
        type(add, R.id.et_teaching_design, "用积木认识圆形和方形");
        submitExpecting(add, R.id.bt_submit, "请填写训练目标");
        type(add, R.id.et_teaching_target, "能区分圆形和方形");
        submitExpecting(add, R.id.bt_submit, "请填写注意事项");
        type(add, R.id.et_teaching_rules, "积木不要放进嘴里");
        // Every text field is filled by now, so the only thing still missing is the attachment.
        submitExpecting(add, R.id.bt_submit, "请上传附件");

        // The file picker lists files on external storage, so a small file is written there first
        // for it to show.
        File document = new File(Environment.getExternalStorageDirectory(), "shapes-plan.doc");
        Files.write(document.toPath(), "plan".getBytes(StandardCharsets.UTF_8));
        click(add, R.id.tv_addfj);
        // Kept so the picker's result can be delivered against this same intent below.
        Intent pick = shadowOf(add).getNextStartedActivity();
        Activity picker = launch(pick);
        assertTrue(picker instanceof FilePickerActivity);
        // The file name and then the confirm text are tapped through textStarting, which climbs to
        // the view that holds the click listener.
        tap(textStarting(picker.findViewById(android.R.id.content), "shapes-plan.doc"));
        tap(textStarting(picker.findViewById(android.R.id.content), "确定"));
        assertTrue(picker.isFinishing());
        // Hands the add screen an OK result for the pick intent, with no data attached.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, null);
        // A second attach tap is refused with the one-attachment limit, which shows the first file
        // was taken.
        click(add, R.id.tv_addfj);
        waitForToast("最多上传一个附件");

        submitExpecting(add, R.id.bt_submit, "提交成功");
        assertTrue(add.isFinishing());
        JsonObject plan = stored("lessons", 101).getAsJsonObject("teachingProgram");
        assertEquals("认识形状", plan.get("teachingProgramme").getAsString());
        assertEquals("09:00", plan.get("planBeginTime").getAsString());
        assertEquals("60分钟", plan.get("planTeachingTime").getAsString());
        // programmeFile holds a JSON text whose other field is an http URL ending in the file
        // name; the stored value doubles as the failure message.
        assertTrue(plan.get("programmeFile").getAsString(), plan.get("programmeFile").getAsString().matches(".*\"other\":\"http://[^\"]*shapes-plan.doc\".*"));
    }

    /**
     * Clocks lesson 102 (row 3) in and then out from a position accepted as in range, then checks
     * the stored flags and the lesson's clock tab.
     */
    @Test
    public void clockInAndOutWithinRangeShowsInTheLessonsClockTab() {
        Activity main = teacherTab(R.id.navigation_home);
        // These coordinates count as inside the lesson's clock-in range, which the plain clock-in
        // label below confirms.
        locateAt(39.9140, 116.4045);
        DaKaActivity clock = openClock(main, 3);
        assertEquals("上课打卡", ((TextView) clock.findViewById(R.id.bt_begin)).getText().toString());
        // After a successful clock-in the begin button is hidden and the over button takes its
        // place, so the visibility waits mark each step as done.
        submitExpecting(clock, R.id.bt_begin, "打卡成功");
        idleUntil(() -> clock.findViewById(R.id.bt_begin).getVisibility() == View.GONE);
        assertEquals("下课打卡", ((TextView) clock.findViewById(R.id.bt_over)).getText().toString());
        submitExpecting(clock, R.id.bt_over, "打卡成功");
        idleUntil(() -> clock.findViewById(R.id.bt_over).getVisibility() == View.GONE);

        JsonObject record = stored("lessons", 102).getAsJsonObject("teachingClock");
        assertEquals("1", record.get("beginClockFlag").getAsString());
        assertEquals("1", record.get("overClockFlag").getAsString());
        clock.finish();
        forgetStarted(main); // the clock-in screen and its permission request
        // Tapping the row itself, not one of its buttons, opens the lesson detail.
        tap(lessonRow(main, 3));
        Activity detail = launch(nextStarted(main));
        assertTrue(detail instanceof RiChengDetailActivity);
        // Page 1 of the detail pager is the clock tab.
        View tab = page(detail, R.id.vp_rcd, 1);
        String shown = screenText(tab);
        // The clock-in line must carry the time the backend recorded, so screen and store agree;
        // the clock-out line is checked only up to its status.
        assertTrue(shown, shown.contains("上课打卡：09:00\n正常打卡\n打卡时间：" + record.get("beginClockTime").getAsString()));
        assertTrue(shown, shown.contains("下课打卡：10:00\n正常打卡\n"));
    }

    /**
     * Clocks in from far outside the range: the screen asks for a reason and evidence, and the
     * submission becomes a pending application instead of a clock-in.
     */
    @Test
    public void clockInOutsideTheRangeNeedsAReasonAndBecomesAnApplication() {
        Activity main = teacherTab(R.id.navigation_home);
        locateAt(31.2304, 121.4737);
        DaKaActivity clock = openClock(main, 3);
        // Outside the range the begin button turns into the off-site clock-in.
        assertEquals("异地上课打卡", ((TextView) clock.findViewById(R.id.bt_begin)).getText().toString());
        submitExpecting(clock, R.id.bt_begin, "请填写异地打卡原因");
        type(clock, R.id.et_reason, "学生临时住院，在医院上课");
        // Row 0 of the evidence list is tapped to add a picture, which pickPicture then supplies.
        tap(row(clock.findViewById(R.id.rv_evidence), 0));
        pickPicture(clock, "11.png", new byte[]{1, 2, 3});
        submitExpecting(clock, R.id.bt_begin, "提交成功");

        JsonObject application = lastApplication();
        // Type 2 here, against type 1 for the repair application in the missed-lesson test;
        // clockFlag 1 ties it to the clock-in of lesson 102.
        assertEquals("2", application.get("type").getAsString());
        assertEquals("1", application.get("status").getAsString());
        assertEquals("1", application.get("clockFlag").getAsString());
        assertEquals(102, application.get("itemId").getAsLong());
        assertEquals("teacher", application.get("teacher").getAsString());
        assertEquals("张小明", application.get("childrenName").getAsString());
        assertEquals("学生临时住院，在医院上课", application.get("reason").getAsString());
        // The evidence JSON carries only the uploaded picture's URL under img, with empty video,
        // audio and other fields.
        assertTrue(application.get("evidence").getAsString(), application.get("evidence").getAsString().matches("\\{\"img\":\"http://[^\",]*\\.png\",\"video\":\"\",\"audio\":\"\",\"other\":\"\"}"));
        // Until the reviewer passes it, the lesson is not clocked.
        assertEquals("2", stored("lessons", 102).getAsJsonObject("teachingClock").get("beginClockFlag").getAsString());
        clock.finish();
        // Back on the list, reloaded (a pull empties it first, so the rows are the new reply's).
        pullToRefresh(fragment(main, InProgressFragment.class).getView().findViewById(R.id.sr_task_all));
        // After the reload, row 3 still reads as not clocked.
        assertTrue(screenText(lessonRow(main, 3)).contains("未打卡"));
    }

    /**
     * Lesson 103 (row 0) was missed, so only a repair is offered; the repair needs actual start
     * and end times in order, plus a reason.
     */
    @Test
    public void missedLessonIsRepairedWithTheActualTimes() {
        Activity main = teacherTab(R.id.navigation_home);
        locateAt(39.9140, 116.4045);
        DaKaActivity clock = openClock(main, 0);
        // A missed lesson hides the clock-in button and shows the repair button instead.
        assertEquals(View.GONE, clock.findViewById(R.id.bt_begin).getVisibility());
        assertEquals(View.VISIBLE, clock.findViewById(R.id.bt_repair).getVisibility());
        submitExpecting(clock, R.id.bt_repair, "请选择实际上课时间");
        // The pickers offer the last year up to now: the lesson is made up yesterday.
        LocalDate day = LocalDate.now().minusDays(1);
        click(clock, R.id.tv_actual_start);
        // A start of 09:05 and an end of 09:00 on the same day put the end first, which the next
        // submit refuses.
        pickDateTime(day.getYear(), day.getMonthValue(), day.getDayOfMonth(), 9, 5);
        click(clock, R.id.tv_actual_end);
        pickDateTime(day.getYear(), day.getMonthValue(), day.getDayOfMonth(), 9, 0);
        submitExpecting(clock, R.id.bt_repair, "实际上课时间不能晚于实际下课时间");
        click(clock, R.id.tv_actual_end);
        // Ending at 10:05 gives 10:05 − 09:05 = 60 minutes, checked below as actualTeachingLang.
        pickDateTime(day.getYear(), day.getMonthValue(), day.getDayOfMonth(), 10, 5);
        submitExpecting(clock, R.id.bt_repair, "请填写补卡原因");
        type(clock, R.id.et_reason, "手机没电，未能打卡");
        submitExpecting(clock, R.id.bt_repair, "提交成功");

        JsonObject application = lastApplication();
        assertEquals("1", application.get("type").getAsString());
        assertEquals(103, application.get("itemId").getAsLong());
        // LocalDate prints as yyyy-MM-dd, which matches the stored date-time format.
        assertEquals(day + " 09:05", application.get("actualStartTime").getAsString());
        assertEquals(day + " 10:05", application.get("actualEndTime").getAsString());
        assertEquals("60分钟", application.get("actualTeachingLang").getAsString());
        // teachingTime keeps the lesson's planned time from the seed, not the repaired times.
        assertEquals("2026-11-02 09:00", application.get("teachingTime").getAsString());
    }

    /**
     * Lesson 104 (row 1) is already clocked; entering its study content, its effect and a picture
     * finishes it.
     */
    @Test
    public void teachingResultsOfAClockedLessonFinishIt() {
        Activity main = teacherTab(R.id.navigation_home);
        tap(lessonRow(main, 1).findViewById(R.id.bt_jxxg_add));
        Activity results = launch(nextStarted(main));
        assertTrue(results instanceof TeachResultActivity);
        submitExpecting(results, R.id.bt_submit, "请填写学习内容");
        type(results, R.id.et_study_content, "认识圆形");
        submitExpecting(results, R.id.bt_submit, "请填写学习效果");
        type(results, R.id.et_study_result, "能指出圆形积木");
        // The first row of the results picture list is the slot that pickPicture fills.
        tap(row(results.findViewById(R.id.rv_jxxg), 0));
        pickPicture(results, "12.png", new byte[]{4, 5, 6});
        submitExpecting(results, R.id.bt_submit, "提交成功");
        assertTrue(results.isFinishing());

        JsonObject lesson = stored("lessons", 104);
        // Status "4" is what the lesson carries once its results are in.
        assertEquals("4", lesson.get("status").getAsString());
        assertEquals("能指出圆形积木", lesson.getAsJsonObject("teachingStudy").get("studyResult").getAsString());
        // The uploaded picture's URL is stored in parentEvaluate.
        assertTrue(lesson.getAsJsonObject("teachingStudy").get("parentEvaluate").getAsString().contains(".png"));
    }

    /** The clickable view holding the text that starts so. */
    private static View textStarting(View root, String start) {
        // If the tree holds no TextView at all, the search is skipped and the lookup fails with
        // the missing text in its message.
        View found = first(root, TextView.class) == null ? null : find(root, start);
        assertTrue("no " + start, found != null);
        return found;
    }

    /**
     * Searches depth-first in child order for the first visible TextView whose text starts with
     * the prefix, and returns null when none matches.
     */
    private static View find(View view, String start) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(start) && view.getVisibility() == View.VISIBLE) {
            View clickable = view;
            // Climbs to the nearest view with a click listener; if no ancestor has one, climbing
            // stops at the root, whose parent is not a View, and the root is returned.
            while (!clickable.hasOnClickListeners() && clickable.getParent() instanceof View) {
                clickable = (View) clickable.getParent();
            }
            return clickable;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), start);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
