/*
 * Drives the logged-in app through its message screens against the cloud's message store. An
 * automation run posted to the cloud must light the badge, list under its automation's name, be
 * marked read when opened and vanish when deleted. A device share from a second account must be
 * accepted from the pop-up invitation or refused from the message list. Each test adds accounts
 * with their own emails, logs in, acts through the screens, then waits until the cloud's records
 * (message results, replies to the sharer, shared devices) and the screens agree. MessageRulesTest
 * reuses the static helpers.
 */
package com.dalvevio.superapp.MessageModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.superapp.AppTestBase;
import com.dalvevio.superapp.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.cloud.Account;
import standin.cloud.Messages;
import standin.cloud.VirtualDevice;

public class MessageJobsTest extends AppTestBase {

    /** An automation run as the cloud reports it: the condition that fired and what each task did. */
    static final String RUN = "{\"AutomationID\":7,\"AutomationName\":\"Evening\",\"DID\":0,"
            + "\"DeviceName\":\"Door sensor\",\"ConditionDescribe\":\"opened\",\"TaskList\":[{\"TaskID\":1,"
            + "\"DeviceName\":\"Hall light\",\"ActionDescribe\":\"turn on\",\"ResultStatus\":0}]}";

    @Test
    public void aPushedMessageShowsInTheListAndLightsTheBadge() {
        Account a = cloud.addAccount("n1@example.com", "secret1");
        Activity main = logIn("n1@example.com", "secret1");
        assertFalse(badgeShown(main));

        cloud.messages().post(a, Messages.AUTOMATION_RUN, "Evening", RUN);
        assertNotNull("the badge never lit", waitFor(() -> badgeShown(main), 10000));

        Activity list = openMessages(main);
        View row = row(list, "Evening");
        // The row is found by the automation name and must also show the automation-message label;
        // its count reads "1" for the single message posted.
        assertTrue(viewShowing(row, list.getString(R.string.MsgView_hulian_msg)) != null);
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_count)).getText().toString());
    }

    @Test
    public void openingTheMessageClearsTheBadge() {
        Account a = cloud.addAccount("n2@example.com", "secret1");
        Activity main = logIn("n2@example.com", "secret1");
        // The posted message is kept so its result can be read once the app reports it read.
        Messages.Message m = cloud.messages().post(a, Messages.AUTOMATION_RUN, "Evening", RUN);
        assertNotNull(waitFor(() -> badgeShown(main), 10000));
        Activity list = openMessages(main);

        row(list, "Evening").performClick();
        Activity runs = next(list);
        assertEquals(MessageAutomationActivity.class, runs.getClass());
        // Opening the type row alone must mark the message read in the cloud; the badge is then
        // checked on main, which stays behind the pushed screens.
        assertNotNull("the message was not marked read", waitFor(() -> m.result() == Messages.READ, 10000));
        assertNotNull("the badge stayed lit", waitFor(() -> !badgeShown(main), 10000));

        // The run screen lists runs under the same automation name; the details show the
        // condition's DeviceName and the task's ActionDescribe from RUN.
        row(runs, "Evening").performClick();
        Activity details = next(runs);
        assertEquals(MessageDetailsActivity.class, details.getClass());
        assertNotNull(waitFor(() -> viewShowing(details.findViewById(R.id.rv), "Door sensor"), 5000));
        assertNotNull(viewShowing(details.findViewById(R.id.rv), "turn on"));
    }

    @Test
    public void deletingAMessage() {
        Account a = cloud.addAccount("n3@example.com", "secret1");
        Activity main = logIn("n3@example.com", "secret1");
        cloud.messages().post(a, Messages.AUTOMATION_RUN, "Evening", RUN);
        Activity list = openMessages(main);

        // The long press opens a dialog whose action labelled by R.string.Infrared_setting_bottom
        // deletes the message; idling lets the dialog show before the newest one is read.
        row(list, "Evening").performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), list.getString(R.string.Infrared_setting_bottom));

        // Deletion must reach both the cloud, where a's messages become empty, and the open list,
        // which loses the row without being reopened.
        assertNotNull("the cloud kept the message", waitFor(() -> cloud.messages().of(a).isEmpty(), 10000));
        assertNotNull("the list kept the row", waitFor(() -> viewShowing(list.findViewById(R.id.rv), "Evening") == null, 5000));
    }

    @Test
    public void acceptingASharedDeviceAddsItToTheList() {
        Account a = cloud.addAccount("n4@example.com", "secret1");
        Account bob = cloud.addAccount("n4bob@example.com", "secret1");
        // The lamp is bob's, so a reaches it only once the share is accepted.
        VirtualDevice lamp = bob.addDevice(VirtualDevice.LIGHT, 0x02, 1, "Bob's lamp");
        Activity main = logIn("n4@example.com", "secret1");
        assertTrue(cloud.messages().share(bob, a, new int[]{lamp.did()}));

        // the invitation pops up over the screen in front
        View invitation = waitForInvitation(main);
        tapText(invitation, main.getString(R.string.MsgView_ShareReceive_Btn));

        // Acceptance is checked in three places: a's devices in the cloud, marked shared; the home
        // list; and bob's first message, a SHARE_AGREED whose content is the accepting account's
        // email.
        assertNotNull("the cloud did not share the lamp", waitFor(() -> a.device(lamp.did()) != null, 10000));
        assertTrue(a.isShared(lamp.did()));
        assertNotNull("the home list never showed the lamp", waitFor(() -> homeDevices(main).contains("Bob's lamp"), 15000));
        Messages.Message answer = cloud.messages().of(bob).get(0);
        assertEquals(Messages.SHARE_AGREED, answer.type());
        assertEquals("n4@example.com", answer.content());
    }

    @Test
    public void refusingASharedDevice() {
        Account a = cloud.addAccount("n5@example.com", "secret1");
        Account bob = cloud.addAccount("n5bob@example.com", "secret1");
        VirtualDevice lamp = bob.addDevice(VirtualDevice.LIGHT, 0x02, 1, "Bob's lamp");
        Activity main = logIn("n5@example.com", "secret1");
        assertTrue(cloud.messages().share(bob, a, new int[]{lamp.did()}));
        // Waiting for the pop-up first makes sure the invitation has arrived before the list is
        // opened; the pop-up itself is left alone.
        waitForInvitation(main);
        // the invitation also waits in the message list: refused there
        Activity list = openMessages(main);
        // The share row is found by its title string, and tapping it opens a dialog holding the
        // reject button.
        row(list, list.getString(R.string.ShareView_Title)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), list.getString(R.string.MsgView_ShareReject_Btn));

        // A refusal leaves bob a SHARE_REFUSED message, sets a's invitation to REFUSE and gives a
        // no lamp.
        assertNotNull("the refusal never reached bob", waitFor(() -> !cloud.messages().of(bob).isEmpty(), 10000));
        assertEquals(Messages.SHARE_REFUSED, cloud.messages().of(bob).get(0).type());
        assertEquals(Messages.REFUSE, cloud.messages().of(a).get(0).result());
        assertNull(a.device(lamp.did()));
        // The row is looked up again on each poll; a hidden count means the share no longer counts
        // as unread.
        assertNotNull("the share still counts as unread",
                waitFor(() -> !row(list, list.getString(R.string.ShareView_Title)).findViewById(R.id.tv_count).isShown(), 5000));
    }

    // ---- helpers ----

    /** Chooses the My tab and taps its message icon; returns the message list. */
    static Activity openMessages(Activity main) {
        myTab(main);
        click(main, R.id.iv_msg);
        Activity list = next(main);
        // The class check makes a tap that opened another screen fail here rather than in a later
        // lookup.
        assertEquals(MessageTypeListActivity.class, list.getClass());
        return list;
    }

    /** Waits for the share invitation to pop up over the screen in front; returns the dialog's view. */
    static View waitForInvitation(Activity main) {
        String text = main.getString(R.string.MsgView_ShareText_Text);
        // The condition yields null until the newest dialog exists and shows the invitation text,
        // so waitFor keeps polling past any earlier dialog; on a match the decor view itself is
        // the result.
        View invitation = waitFor(() -> ShadowDialog.getLatestDialog() == null ? null
                : viewShowing(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) == null ? null
                : ShadowDialog.getLatestDialog().getWindow().getDecorView(), 10000);
        assertNotNull("no invitation popped up", invitation);
        return invitation;
    }

    /** The row of the screen's list (R.id.rv) that shows this text, once it does. */
    static View row(Activity screen, String text) {
        RecyclerView rv = (RecyclerView) screen.findViewById(R.id.rv);
        View shown = waitFor(() -> viewShowing(rv, text), 10000);
        assertNotNull("the list never showed " + text, shown);
        // viewShowing gives the view inside a row that shows the text; climbing parents up to rv's
        // direct child gives the whole row, so callers can click it or find its tv_count.
        View row = shown;
        while (row.getParent() != rv) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** The names of the devices in the home list's groups (what its rows show). */
    static List<String> homeDevices(Activity main) {
        // Names are read from the adapter, not from laid-out views, so children of collapsed
        // groups count too; each child must be an OgeCommonDeviceModel for the cast to hold.
        ExpandableListView list = (ExpandableListView) main.findViewById(R.id.list);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<String> names = new ArrayList<>();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                names.add(((OgeCommonDeviceModel) adapter.getChild(g, c)).getDeviceName());
            }
        }
        return names;
    }
}
