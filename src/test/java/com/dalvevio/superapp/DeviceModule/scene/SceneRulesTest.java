/*
 * Checks the rules that the scene, automation and group flows depend on. These are per-task run
 * results, refusal of duplicate names and of incomplete automations, a switch-off that fails for
 * an offline device, and the edit screens' save paths. Tests seed scenes, automations and groups
 * directly in the test cloud and drive the app's screens. They then compare the cloud's records
 * and request counters before and after each action.
 */
package com.dalvevio.superapp.DeviceModule.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvevio.superapp.DeviceModule.automation.AutomationEditActivity;
import com.dalvevio.superapp.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import standin.cloud.Account;
import standin.cloud.UserScenes;
import standin.cloud.VirtualDevice;

/** The rules the scene, automation and group jobs rest on: results, refusals and the edit screen's two actions. */
public class SceneRulesTest extends ScreensTestBase {

    /**
     * Runs a scene with one task on an online plug and one on an offline device. The plug goes on,
     * the report gives result 0 for the plug's task and 1 for the offline device's task, and the
     * offline device's channel stays 0.
     */
    @Test
    public void aRunReportsEachTasksResultAndAnOfflineDeviceFails() {
        Account a = cloud.addAccount("m6@example.com", "secret1");
        VirtualDevice plug = a.device(0x01, 0x01);
        VirtualDevice twoWay = a.device(0x03, 0x02);
        twoWay.setState(VirtualDevice.STATE_OFFLINE);
        // Each task is given as a device id followed by two numbers, so this seeds two tasks in
        // the order the report is checked.
        UserScenes.Scene scene = a.scenes().addScene("Both", plug.did(), 0, 1, twoWay.did(), 0, 1);
        Activity main = home("m6@example.com", plug.did());
        tab(main, 1);
        RecyclerView list = (RecyclerView) fragment(main, SceneFragment.class).getView().findViewById(R.id.rv);
        View row = waitFor(() -> row(list, "Both"), 10000);
        assertNotNull(row);

        click(row.findViewById(R.id.rl_container));
        assertNotNull("the plug never went on", waitFor(() -> plug.channel(0) == 1, 10000));
        Map<Integer, Integer> expected = new HashMap<>();
        expected.put(scene.tasks().get(0).id(), 0);
        expected.put(scene.tasks().get(1).id(), 1);
        // The lambda maps an empty report to null, so the wait lasts until the run is reported.
        assertEquals(expected, waitFor(() -> scene.lastReport().isEmpty() ? null : scene.lastReport(), 10000));
        assertEquals(0, twoWay.channel(0));
    }

    /**
     * A new scene named like an existing one and a group in a room already in use are refused with
     * the same duplicate-name toast, which leaves the screen open and the cloud unchanged.
     */
    @Test
    public void aNameInUseIsRefusedForASceneAndForAGroup() {
        Account a = cloud.addAccount("m7@example.com", "secret1");
        VirtualDevice plug = a.device(0x01, 0x01);
        a.scenes().addScene("Evening", plug.did(), 0, 1);
        a.groups().add("Bedroom");
        Activity main = home("m7@example.com", plug.did());
        String duplicate = main.getString(R.string.Show_msg_name_duplicate);

        Activity add = newScene(main, "Evening");
        save(add);
        assertEquals(duplicate, waitFor(() -> duplicate.equals(ShadowToast.getTextOfLatestToast()) ? duplicate : null, 10000));
        assertFalse("the scene screen closed", add.isFinishing());
        assertEquals(1, a.scenes().scenes().size());
        // The scene screen stays open after the refusal, so it is finished by hand before going
        // back.
        add.finish();
        back(add);

        Activity groups = openMyItem(main, 0);
        save(groups);
        Activity rooms = follow(groups);
        click(row((RecyclerView) rooms.findViewById(R.id.rv), "Bedroom").findViewById(R.id.rl_container));
        Activity edit = follow(rooms);
        click(row((RecyclerView) edit.findViewById(R.id.list), "Plug"));
        // Clears earlier toasts so the scene's duplicate message cannot satisfy the wait for the
        // group's.
        ShadowToast.reset();
        save(edit);
        assertEquals(duplicate, waitFor(() -> duplicate.equals(ShadowToast.getTextOfLatestToast()) ? duplicate : null, 10000));
        assertFalse("the group screen closed", edit.isFinishing());
        assertEquals(1, a.groups().list().size());
        // The plug picked for the refused group keeps group 0.
        assertEquals(0, plug.group());
    }

    /**
     * Saving checks for a task first and a condition second; neither refusal sends a request with
     * code 0x1523.
     */
    @Test
    public void anAutomationNeedsATaskAndACondition() {
        Account a = cloud.addAccount("m8@example.com", "secret1");
        VirtualDevice plug = a.device(0x01, 0x01);
        Activity main = home("m8@example.com", plug.did());
        Activity automations = openMyItem(main, 1);
        save(automations);
        Activity edit = follow(automations);
        int adds = requestsReceived(0x1523);

        save(edit);
        assertEquals(edit.getString(R.string.Show_msg_set_linkage_task), ShadowToast.getTextOfLatestToast());
        click(edit, R.id.rl_add_task);
        Activity devices = follow(edit);
        click(row((RecyclerView) devices.findViewById(R.id.rv), "Light"));
        Activity task = follow(devices);
        save(task);
        back(task);
        back(devices);
        save(edit);
        assertEquals(edit.getString(R.string.Show_msg_set_linkage_condition), ShadowToast.getTextOfLatestToast());

        assertFalse(edit.isFinishing());
        assertEquals(adds, requestsReceived(0x1523));
        assertTrue(a.scenes().automations().isEmpty());
    }

    /**
     * Switching off an automation whose main device is offline: the request is sent, yet the cloud
     * keeps the automation enabled and the list still shows fish_on.
     */
    @Test
    public void anAutomationStaysOnWhenItsDeviceCannotBeReached() {
        Account a = cloud.addAccount("m9@example.com", "secret1");
        VirtualDevice plug = a.device(0x01, 0x01);
        VirtualDevice light = a.device(VirtualDevice.LIGHT, 0x02);
        UserScenes.Automation automation = a.scenes().addAutomation("Night light", plug.did(), light.did());
        Activity main = home("m9@example.com", plug.did());
        Activity automations = openMyItem(main, 1);
        ListView list = (ListView) automations.findViewById(R.id.listview);
        View item = waitFor(() -> row(list, "Night light"), 10000);
        assertNotNull(item);

        plug.setState(VirtualDevice.STATE_OFFLINE);
        int tries = requestsReceived(0x020A);
        click(item.findViewById(R.id.iv_enable));
        assertNotNull(waitFor(() -> requestsReceived(0x020A) > tries, 10000));
        // Gives any late reply a second to arrive before checking that nothing changed.
        waitFor(() -> false, 1000);
        assertTrue(automation.enabled());
        assertEquals(R.drawable.fish_on, icon(row(list, "Night light").findViewById(R.id.iv_enable)));
    }

    /**
     * Opening a seeded automation and saving it under a new name must update it in place, keeping
     * its task id, its devices and its content value 1.
     */
    @Test
    public void anOpenedAutomationKeepsItsConditionAndTaskWhenRenamed() {
        Account a = cloud.addAccount("m11@example.com", "secret1");
        VirtualDevice plug = a.device(0x01, 0x01);
        VirtualDevice light = a.device(VirtualDevice.LIGHT, 0x02);
        UserScenes.Automation automation = a.scenes().addAutomation("Night light", plug.did(), light.did());
        int taskId = automation.tasks().get(0).id();
        Activity main = home("m11@example.com", plug.did());
        Activity automations = openMyItem(main, 1);
        ListView list = (ListView) automations.findViewById(R.id.listview);
        View item = waitFor(() -> row(list, "Night light"), 10000);
        assertNotNull(item);
        int position = list.getPositionForView(item);
        // Opens the row through the ListView's item-click path with its position and id.
        list.performItemClick(item, position, list.getItemIdAtPosition(position));
        Activity edit = follow(automations);
        assertEquals(AutomationEditActivity.class, edit.getClass());
        assertNotNull("the condition never showed", waitFor(() -> "Plug".equals(conditionDevice(edit)), 10000));
        assertNotNull("the task never showed", waitFor(() -> row((RecyclerView) edit.findViewById(R.id.rv), "Light"), 10000));

        save(edit);
        Dialog rename = ShadowDialog.getLatestDialog();
        // The rename dialog is prefilled with the current name.
        assertEquals("Night light", ((TextView) rename.findViewById(R.id.et_name)).getText().toString());
        ((TextView) rename.findViewById(R.id.et_name)).setText("Night lamp");
        rename.findViewById(R.id.tv_ok).performClick();
        back(edit);
        assertEquals("Night lamp", automation.name());
        assertTrue(automation.enabled());
        assertEquals(plug.did(), automation.mainDid());
        assertEquals(1, automation.tasks().size());
        assertEquals(taskId, automation.tasks().get(0).id());
        assertEquals(light.did(), automation.tasks().get(0).did());
        assertEquals(1, automation.tasks().get(0).content()[0]);
        assertNotNull("the list never showed 'Night lamp'", waitFor(() -> row(list, "Night lamp"), 10000));
    }

    /**
     * Opening a scene in edit mode and saving without any change deletes it: the right button
     * shows the delete text and the cloud's scene list becomes empty.
     */
    @Test
    public void anOpenedSceneIsDeletedUntilSomethingChanges() {
        Account a = cloud.addAccount("m10@example.com", "secret1");
        VirtualDevice plug = a.device(0x01, 0x01);
        a.scenes().addScene("Morning", plug.did(), 0, 1);
        Activity main = home("m10@example.com", plug.did());
        tab(main, 1);
        View scenes = fragment(main, SceneFragment.class).getView();
        RecyclerView list = (RecyclerView) scenes.findViewById(R.id.rv);
        assertNotNull(waitFor(() -> row(list, "Morning"), 10000));

        // The edit toggle on the Scenes tab makes the next row tap open that scene for editing.
        click(scenes, R.id.tv_scene_edit);
        click(row(list, "Morning").findViewById(R.id.rl_container));
        Activity edit = follow(main);
        assertEquals(edit.getString(R.string.Infrared_setting_bottom), text(edit, R.id.navigationbar_right_text));
        save(edit);
        back(edit);
        assertTrue(a.scenes().scenes().isEmpty());
        assertNotNull("the scene never left the list", waitFor(() -> row(list, "Morning") == null, 10000));
    }
}
