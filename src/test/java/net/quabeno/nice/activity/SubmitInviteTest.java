/*
 * Drives the invite page against the test server for a freshly logged-in user. It submits an
 * empty, an unknown and a real inviter account in turn, then opens a second page to submit again,
 * and each step waits on the toast the reply produces before asserting.
 */
package net.quabeno.nice.activity;

import static net.quabeno.nice.TestHelper.click;
import static net.quabeno.nice.TestHelper.logIn;
import static net.quabeno.nice.TestHelper.newUser;
import static net.quabeno.nice.TestHelper.next;
import static net.quabeno.nice.TestHelper.pumpUntil;
import static net.quabeno.nice.TestHelper.tab;
import static net.quabeno.nice.TestHelper.text;
import static net.quabeno.nice.TestHelper.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import net.quabeno.nice.R;
import net.quabeno.nice.TestHelper;
import net.quabeno.nice.fragments.my_yes_fragments.MyYesForHomeFragments;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The inviter, entered once from the my-YES tab: an unknown account, success, a second try. */
@RunWith(RobolectricTestRunner.class)
public class SubmitInviteTest {

    @Before
    public void setUp() {
        TestHelper.startServer();
    }

    private static void submit(SubmitInviteActivity invite, String account, String answer) {
        type(invite, R.id.submit_invite_num, account);
        click(invite, R.id.tv_submit);
        // Waiting for the exact expected text, not just any toast, keeps an older toast from
        // ending the wait early.
        pumpUntil(answer, () -> answer.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theInviterIsTakenOnceAndOnlyAsAnExistingAccount() throws Exception {
        String[] inviter = newUser("邀请人");
        HomeActivity home = logIn(newUser("新朋友")[0]);
        tab(home, "我Yes", MyYesForHomeFragments.class).getView().findViewById(R.id.rl_my_invite).performClick();
        SubmitInviteActivity invite = next(home, SubmitInviteActivity.class);

        // The toast is asserted at once, with no wait, so it must be shown on the tap itself.
        click(invite, R.id.tv_submit);
        assertEquals("邀请人通行证帐号不能为空", ShadowToast.getTextOfLatestToast());
        submit(invite, "13999999999", "邀请人帐号不存在");
        // A refused account leaves its text in the field for correction.
        assertEquals("13999999999", text(invite, R.id.submit_invite_num));
        submit(invite, inviter[0], "提交成功");
        // On success the input is gone from the page, while its title bar stays.
        assertNull(invite.findViewById(R.id.submit_invite_num));
        assertNotNull(invite.findViewById(R.id.tv_title_invite_back));

        // A new page for the same logged-in user finds the inviter already recorded.
        SubmitInviteActivity again = Robolectric.buildActivity(SubmitInviteActivity.class).setup().get();
        submit(again, inviter[0], "您已经提交过邀请人");
    }
}
