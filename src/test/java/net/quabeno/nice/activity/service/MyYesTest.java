/*
 * Runs the my-YES page against the test server for a user with an order. It shows the order state
 * and the evaluation of the chosen course, and it refreshes that evaluation after a course is
 * saved. Its buttons lead to course selection, the order list and the service purchase page, and
 * without a logged-in id both panels show the login prompt.
 */
package net.quabeno.nice.activity.service;

import static net.quabeno.nice.TestHelper.call;
import static net.quabeno.nice.TestHelper.click;
import static net.quabeno.nice.TestHelper.newUser;
import static net.quabeno.nice.TestHelper.next;
import static net.quabeno.nice.TestHelper.pumpUntil;
import static net.quabeno.nice.TestHelper.text;
import static net.quabeno.nice.TestHelper.type;
import static org.junit.Assert.assertEquals;

import net.quabeno.nice.R;
import net.quabeno.nice.TestHelper;
import net.quabeno.nice.activity.curriculum_select.SelectCurriculum_001;
import net.quabeno.nice.activity.curriculum_select.SelectCurriculum_010;
import net.quabeno.nice.activity.curriculum_select.SelectCurriculum_306;
import net.quabeno.nice.activity.service_old.ServiceMainActivity;
import net.quabeno.nice.bean.NiceUserInfo;
import net.quabeno.nice.utils.NiceConstants;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The my-YES service page, opened as the my-YES tab opens it. */
@RunWith(RobolectricTestRunner.class)
public class MyYesTest {

    @Before
    public void setUp() {
        TestHelper.startServer();
        // The course pages keep their answers in this static map, so it is cleared to stop earlier
        // tests from adding to the saved course.
        NiceConstants.chooseCourse.clear();
    }

    @Test
    public void showsTheServiceAndTheEvaluationOfTheChosenCourse() throws Exception {
        String uid = newUser("小月")[1];
        // Places an unpaid order, and service type 2 is then shown as a three-month service.
        call("yes/yesPay", "uid=" + uid + "&service_type=2");
        NiceUserInfo.getInstance().setUId(uid);
        ActivityController<MyYesActivity> controller = Robolectric.buildActivity(MyYesActivity.class).setup();
        MyYesActivity yes = controller.get();
        // The two panels fill from separate replies, so each one is waited on separately.
        pumpUntil("the service state", () -> text(yes, R.id.tv_my_yes_status).length() > 0);
        assertEquals("订单待付款：3个月服务", text(yes, R.id.tv_my_yes_status));
        pumpUntil("the evaluation", () -> text(yes, R.id.tv_my_yes_evaluation).length() > 0);
        assertEquals("您还没有定制课程", text(yes, R.id.tv_my_yes_evaluation));

        click(yes, R.id.btn_my_yes_select_curriculum);
        SelectCurriculum_001 first = next(yes, SelectCurriculum_001.class);
        type(first, R.id.et_height, "160");
        type(first, R.id.et_current_weight, "64");
        type(first, R.id.et_target_weight, "54");
        click(first, R.id.tv_next_curriculum_01);
        next(first, SelectCurriculum_010.class);
        // The last page is opened directly, so it sends only what the first page stored.
        SelectCurriculum_306 last = Robolectric.buildActivity(SelectCurriculum_306.class).setup().get();
        click(last, R.id.tv_next);
        pumpUntil("the saved course", last::isFinishing);
        // The page refreshes on resume, which picks up the newly saved course.
        controller.pause().resume();
        pumpUntil("the new evaluation", () -> text(yes, R.id.tv_my_yes_evaluation).startsWith("BMI"));
        // The BMI is 64 / 1.60² = 64 / 2.56 = 25.0, and the plan is 64 − 54 = 10.0 kg.
        assertEquals("BMI 25.0（偏胖），计划减重10.0kg", text(yes, R.id.tv_my_yes_evaluation));

        click(yes, R.id.btn_my_yes_orders);
        next(yes, OrderListActivity.class);
        // next above already took the order-list start, so this next sees the purchase page.
        click(yes, R.id.btn_my_yes_buy);
        next(yes, ServiceMainActivity.class);
    }

    @Test
    public void withoutALoginBothAnswersSaySo() {
        NiceUserInfo.getInstance().setUId(null);
        MyYesActivity yes = Robolectric.buildActivity(MyYesActivity.class).setup().get();
        pumpUntil("the refusals", () -> "请先登录".equals(text(yes, R.id.tv_my_yes_status))
                && "请先登录".equals(text(yes, R.id.tv_my_yes_evaluation)));
    }
}
