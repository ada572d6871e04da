/*
 * Checks two message rules of the logged-in app against the cloud: messages beyond one fetch are
 * paged in until each is stored once, and a water temperature report pops up only while its
 * message switch is on. The paging test reads the app's store by account uid, then the list row;
 * the switch test writes the switch through the SDK and watches the cloud's request counts and the
 * newest dialog.
 */
package com.dalvevio.superapp.MessageModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.data.model.OgeUserMessage;
import com.dalvevio.superapp.AppTestBase;
import com.dalvevio.superapp.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import standin.cloud.Account;
import standin.cloud.Messages;

public class MessageRulesTest extends AppTestBase {

    /**
     * This type is used both to post the report and to address its switch.
     */
    private static final int WATER_TEMPERATURE = 404;

    /** More messages than one fetch brings (10): the app asks for the rest until it has each one once. */
    @Test
    public void manyMessagesAreFetchedPageByPageEachOnce() {
        Account a = cloud.addAccount("m1@example.com", "secret1");
        for (int i = 1; i <= 13; i++) {
            cloud.messages().post(a, Messages.NOTICE, "Notice " + i, "Maintenance " + i);
        }
        Activity main = logIn("m1@example.com", "secret1");
        // Thirteen messages wait before login and the fourteenth arrives after it, so both the
        // first fetch and a later one feed the store.
        cloud.messages().post(a, Messages.NOTICE, "Notice 14", "Maintenance 14");

        assertNotNull("not all messages came", waitFor(() -> OgeUserMessage.findByUid(a.uid()).size() >= 14, 10000));
        // A condition that never holds just pauses half a second, so a fetch still running can add
        // duplicates before the count is taken.
        waitFor(() -> false, 500);
        List<OgeUserMessage> stored = OgeUserMessage.findByUid(a.uid());
        Set<Integer> sids = new HashSet<>();
        for (OgeUserMessage m : stored) {
            sids.add(m.getSid());
        }
        assertEquals(14, stored.size());
        // Equal sizes of the stored list and the sid set, 14 and 14, show that no message was
        // stored twice.
        assertEquals(14, sids.size());

        Activity list = MessageJobsTest.openMessages(main);
        TextView count = (TextView) MessageJobsTest.row(list, "Maintenance 14").findViewById(R.id.tv_count);
        assertEquals("14", count.getText().toString());
    }

    /** A water temperature report pops up over the screen only while its message switch (0x1407/0x1408) is on. */
    @Test
    public void aWaterTemperatureReportPopsUpOnlyWhileItsSwitchIsOn() {
        Account a = cloud.addAccount("m2@example.com", "secret1");
        logIn("m2@example.com", "secret1");

        setSwitch(WATER_TEMPERATURE, 0);
        assertEquals(0, cloud.messages().switchState(a, WATER_TEMPERATURE));
        Dialog before = ShadowDialog.getLatestDialog();
        // Counting 0x1407 requests before the post lets the wait below tell that the app reacted
        // to this message, not to an earlier one.
        int asked = requestsReceived(0x1407);
        cloud.messages().post(a, WATER_TEMPERATURE, "Kettle", "The water is at 85 degrees");
        assertNotNull("the app never asked for the switches", waitFor(() -> requestsReceived(0x1407) > asked, 10000));
        // The pause gives a wrongly shown pop-up time to appear; the same dialog object as before
        // means none did.
        waitFor(() -> false, 500);
        assertTrue("a report popped up while switched off", ShadowDialog.getLatestDialog() == before);

        setSwitch(WATER_TEMPERATURE, 1);
        cloud.messages().post(a, WATER_TEMPERATURE, "Kettle", "The water is at 95 degrees");
        assertNotNull("the report never popped up", waitFor(() -> ShadowDialog.getLatestDialog() != before
                && viewShowing(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "95 degrees") != null, 10000));
        // The 85 degree report, posted while the switch was off, must not surface late in the
        // dialog now showing.
        assertNull(viewShowing(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "85 degrees"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    private static void setSwitch(int type, int state) {
        AtomicBoolean done = new AtomicBoolean();
        SeeTimeSmartSDK.setUserMessageSwitch(type, state, new DefaultResponseCallback() {
            @Override
            public void success(IRequest request, IResponse response) {
                done.set(true);
            }
        });
        // Only success sets done, so a failed write lets the wait run out and fails here; idling
        // afterwards runs any work the callback posted.
        assertNotNull("the switch was not written", waitFor(done::get, 10000));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
