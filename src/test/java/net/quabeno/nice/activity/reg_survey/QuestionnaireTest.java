/*
 * Tests the registration survey pages on their own by seeding the static answers they share in
 * GlobalParams and opening a page directly. From the five earlier answers, the sixth page decides
 * whether the user may go on or only cancel. The other tests cover the prompts for missing answers
 * and the two extra fields of the fifth test.
 */
package net.quabeno.nice.activity.reg_survey;

import static net.quabeno.nice.TestHelper.click;
import static net.quabeno.nice.TestHelper.next;
import static net.quabeno.nice.TestHelper.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import java.util.HashMap;

import net.quabeno.nice.R;
import net.quabeno.nice.activity.FirstActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuestionnaireTest {

    private static QuestionnaireSixth sixthAfter(String t2, String t3, String t4, String t5) {
        // A fresh map each time keeps answers from an earlier case out of this one, and title_1 is
        // always 0 here.
        GlobalParams.wjMap = new HashMap<String, String>();
        GlobalParams.wjMap.put("title_1", "0");
        GlobalParams.wjMap.put("title_2", t2);
        GlobalParams.wjMap.put("title_3", t3);
        GlobalParams.wjMap.put("title_4", t4);
        GlobalParams.wjMap.put("title_5", t5);
        return Robolectric.buildActivity(QuestionnaireSixth.class).setup().get();
    }

    @Test
    public void sixthScreensOutTwoAnswerPatterns() {
        // All zeros screen the user out, so only cancel is shown.
        QuestionnaireSixth six = sixthAfter("0", "0", "0", "0");
        assertEquals(View.VISIBLE, six.findViewById(R.id.cancel_tv).getVisibility());
        assertEquals(View.GONE, six.findViewById(R.id.right_tv).getVisibility());

        // The answers 3, 2, 1, 5 form the second screened pattern.
        six = sixthAfter("3", "2", "1", "5");
        assertEquals(View.VISIBLE, six.findViewById(R.id.cancel_tv).getVisibility());

        // Changing only the last answer to 4 lets the user go on.
        six = sixthAfter("3", "2", "1", "4");
        assertEquals(View.GONE, six.findViewById(R.id.cancel_tv).getVisibility());
        assertEquals(View.VISIBLE, six.findViewById(R.id.right_tv).getVisibility());
    }

    @Test
    public void cancelClosesTheEntryAndSurveyPages() {
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        // The sixth page does not start either of these pages, yet its cancel finishes both of
        // them along with itself.
        QuestionnaireOne one = Robolectric.buildActivity(QuestionnaireOne.class).setup().get();
        QuestionnaireSixth six = sixthAfter("0", "0", "0", "0");
        click(six, R.id.cancel_tv);
        assertTrue(first.isFinishing() && one.isFinishing() && six.isFinishing());
    }

    @Test
    public void nextNeedsAChoice() {
        QuestionnaireSecond two = Robolectric.buildActivity(QuestionnaireSecond.class).setup().get();
        click(two, R.id.right_tv);
        assertEquals("请选择", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(two).peekNextStartedActivity());

        QuestionnaireOne one = Robolectric.buildActivity(QuestionnaireOne.class).setup().get();
        // A single choice is not enough on the first page, because its other inputs must be filled
        // too.
        click(one, R.id.title_1_2);
        click(one, R.id.right_tv);
        assertEquals("请填写完整的信息", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(one).peekNextStartedActivity());
    }

    @Test
    public void testFiveKeepsTheTwoAddedAnswers() {
        TestFive five = Robolectric.buildActivity(TestFive.class).setup().get();
        click(five, R.id.title_5_3);
        // The tick is stored in GlobalParams at once, as 1.
        assertEquals(1, GlobalParams.title_5_3);
        click(five, R.id.right_tv);
        TestFiveAdd add = next(five, TestFiveAdd.class);
        // Going on with both added fields empty is refused.
        click(add, R.id.right_tv);
        assertEquals("请填写完整的信息", ShadowToast.getTextOfLatestToast());
        type(add, R.id.title_5_7, "55");
        type(add, R.id.title_5_8, "12");
        click(add, R.id.right_tv);
        // The typed values are kept as strings, and the page closes.
        assertEquals("55", GlobalParams.title_5_7);
        assertEquals("12", GlobalParams.title_5_8);
        assertTrue(add.isFinishing());
    }
}
