/*
 * Drives the app's Scenes tab and the automation and group screens of its My tab through real
 * activities, then checks the results both on screen and in the cloud account each test registers.
 * Every test creates its own account and opens the home screen for it. It then walks a chain of
 * screens by clicking a control and following the activity that click starts, and finally asserts
 * on the account's scenes, automations or groups and on the request codes the server counted.
 * Results that arrive asynchronously are polled with waitFor under a timeout. Request counts are
 * read just before an action, so only the requests that action causes are compared.
 */
package com.dalvevio.superapp.DeviceModule.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.superapp.DeviceModule.automation.AutomationEditActivity;
import com.dalvevio.superapp.DeviceModule.automation.AutomationEffectiveTimePeriodActivity;
import com.dalvevio.superapp.DeviceModule.automation.AutomationListActivity;
import com.dalvevio.superapp.DeviceModule.automation.TaskChooseActionActivity;
import com.dalvevio.superapp.DeviceModule.automation.TaskChooseDeviceActivity;
import com.dalvevio.superapp.DeviceModule.group.GroupAddActivity;
import com.dalvevio.superapp.DeviceModule.group.GroupEditActivity;
import com.dalvevio.superapp.DeviceModule.group.GroupListActivity;
import com.dalvevio.superapp.DeviceModule.ir.ACConfigSignalActivity;
import com.dalvevio.superapp.DeviceModule.ir.IrJobsTest;
import com.dalvevio.superapp.DeviceModule.ir.TVConfigSignalActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NumberPickerView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import standin.cloud.Account;
import standin.cloud.IrCommands;
import standin.cloud.IrLibrary;
import standin.cloud.UserGroups;
import standin.cloud.UserScenes;
import standin.cloud.VirtualDevice;

/** Scenes (Scenes tab), automations and groups (My tab), from the start against the cloud stand-in. */
public class SceneJobsTest extends ScreensTestBase {

    @Test
    public void aSceneSwitchesThePlugOnAfterADelay() {
        Account a = cloud.addAccount("m1@example.com", "secret1");
        VirtualDevice plug = a.device(0x01, 0x01);
        Activity main = home("m1@example.com", plug.did());
        Activity add = newScene(main, "Wake up");
        click(add, R.id.rl_add_task);
        Activity devices = follow(add);
        assertEquals(TaskChooseDeviceActivity.class, devices.getClass());
        click(row((RecyclerView) devices.findViewById(R.id.rv), "Plug"));
        Activity action = follow(devices);
        assertEquals(TaskChooseActionActivity.class, action.getClass());
        click(action, R.id.rl_delay);
        Activity delay = follow(action);
        // The delay row's label is the digit followed by the localized seconds suffix, so "2" plus
        // that string names the two-second choice. The same text must later appear in tv_delay,
        // and the stored task must have a delay of 2.
        String twoSeconds = "2" + delay.getString(R.string.Linkage_delay_time_custom_secsond);
        click(row((RecyclerView) delay.findViewById(R.id.rv), twoSeconds).findViewById(R.id.rl_container));
        back(delay);
        assertEquals(twoSeconds, text(action, R.id.tv_delay));
        // Save and back unwind the screens in reverse order: the action, then the device list,
        // then the scene itself. Only after that is the scene looked up in the account.
        save(action);
        back(action);
        back(devices);
        save(add);
        back(add);

        UserScenes.Scene scene = a.scenes().scene("Wake up");
        assertNotNull("the stand-in has no scene 'Wake up'", scene);
        assertEquals(1, scene.tasks().size());
        UserScenes.Task task = scene.tasks().get(0);
        assertEquals(plug.did(), task.did());
        assertEquals(2, task.delay());
        // The stored task must carry action type 1 and first content byte 1, and later the plug's
        // channel 0 must read 1 once the task has run.
        assertEquals(1, task.actionType());
        assertEquals(1, task.content()[0]);

        RecyclerView list = (RecyclerView) fragment(main, SceneFragment.class).getView().findViewById(R.id.rv);
        View sceneRow = waitFor(() -> row(list, "Wake up"), 10000);
        assertNotNull("the scene list never showed 'Wake up'", sceneRow);
        // The 0x0209 count is taken before the click, so the wait below succeeds only on a request
        // that this run caused.
        int runs = requestsReceived(0x0209);
        click(sceneRow.findViewById(R.id.rl_container));
        assertNotNull("the plug was never asked to run the task", waitFor(() -> requestsReceived(0x0209) > runs, 5000));
        // This is checked right after the request arrives. With a two-second delay, channel 0 must
        // still be 0, which shows the delay is kept rather than the plug switching at once.
        assertEquals("the plug waits for the task's delay", 0, plug.channel(0));
        assertNotNull("the plug never went on", waitFor(() -> plug.channel(0) == 1, 10000));
        Map<Integer, Integer> done = new HashMap<>();
        done.put(task.id(), 0);
        // The scene's last report must map its single task id to 0. The lambda returns null while
        // the report is empty, so waitFor keeps polling until a report exists.
        assertEquals(done, waitFor(() -> scene.lastReport().isEmpty() ? null : scene.lastReport(), 5000));
        String activated = main.getString(R.string.Scene_actived, "Wake up");
        // The success text is formatted with the scene name and searched for in the view tree of
        // the latest dialog, which must still be showing.
        assertNotNull("no message that the scene ran", waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && findText(d.getWindow().getDecorView(), activated) != null;
        }, 5000));
    }

    @Test
    public void aSceneWithAnAcTaskMakesThePlugSendTheAcsCode() {
        Account a = cloud.addAccount("m12@example.com", "secret1");
        VirtualDevice plug = a.device(0x01, 0x01);
        // The plug gets an AC appliance named "Bedroom AC", and ir records the keys the plug sends
        // to it.
        IrCommands.IrPlug ir = IrJobsTest.remote(plug, IrLibrary.AC, "Bedroom AC", "Gree", 10101);
        Activity main = home("m12@example.com", plug.did());
        Activity add = newScene(main, "Cool down");
        click(add, R.id.rl_add_task);
        Activity devices = follow(add);
        click(row((RecyclerView) devices.findViewById(R.id.rv), "Plug"));
        Activity action = follow(devices);
        String acAction = action.getString(R.string.Infrared_study_control_ac, "Bedroom AC");
        // The AC row's label comes from the same format string filled with the appliance name. The
        // row can appear late, hence the wait of up to 10 seconds.
        View acRow = waitFor(() -> row((RecyclerView) action.findViewById(R.id.rv), acAction), 10000);
        assertNotNull("the plug's AC is offered", acRow);
        // The click goes to the row's rl_condition, which opens the AC signal screen, where
        // rb_power_on selects the on key.
        click(acRow.findViewById(R.id.rl_condition));
        Activity ac = follow(action);
        assertEquals(ACConfigSignalActivity.class, ac.getClass());
        click(ac, R.id.rb_power_on);
        save(ac);
        back(ac);
        save(action);
        back(action);
        back(devices);
        save(add);
        back(add);
        assertNotNull("the stand-in has no scene 'Cool down'", a.scenes().scene("Cool down"));

        RecyclerView list = (RecyclerView) fragment(main, SceneFragment.class).getView().findViewById(R.id.rv);
        View sceneRow = waitFor(() -> row(list, "Cool down"), 10000);
        assertNotNull("the scene list never showed 'Cool down'", sceneRow);
        click(sceneRow.findViewById(R.id.rl_container));
        // Running the scene must make the plug send exactly one key, "on", which matches the
        // power-on key chosen for the task.
        assertNotNull("the plug never sent the AC's on code", waitFor(() -> ir.sentKeys().equals(Arrays.asList("on")), 10000));
    }

    @Test
    public void aScenesTvKeyIsCheckedWhenItsTaskIsOpenedAgain() {
        Account a = cloud.addAccount("m14@example.com", "secret1");
        VirtualDevice plug = a.device(0x01, 0x01);
        IrJobsTest.remote(plug, IrLibrary.TV, "Living TV", "Sony", 20101);
        Activity add = newScene(home("m14@example.com", plug.did()), "Movie");
        click(add, R.id.rl_add_task);
        Activity devices = follow(add);
        click(row((RecyclerView) devices.findViewById(R.id.rv), "Plug"));
        Activity action = follow(devices);
        RecyclerView actions = (RecyclerView) action.findViewById(R.id.rv);
        // TV rows use the same Infrared_study_control_ac format as AC rows, filled with the TV's
        // name.
        String tvAction = action.getString(R.string.Infrared_study_control_ac, "Living TV");
        assertNotNull("the plug's TV is offered", waitFor(() -> row(actions, tvAction), 10000));
        // channel + and the back key (labelled "Back", sent as "back"), each chosen, saved, then opened again
        for (int key : new int[]{R.id.rb_program_next, R.id.rb_cancel}) {
            // Each round opens the TV screen from the action list, picks one key, saves, and then
            // reopens the screen to check that the key is still checked.
            click(row(actions, tvAction).findViewById(R.id.rl_condition));
            Activity tv = follow(action);
            assertEquals(TVConfigSignalActivity.class, tv.getClass());
            click(tv, key);
            save(tv);
            back(tv);
            click(row(actions, tvAction).findViewById(R.id.rl_condition));
            Activity again = follow(action);
            // The key's resource entry name serves as the failure message, so a failure names the
            // key that lost its check.
            assertTrue(tv.getResources().getResourceEntryName(key), ((CheckBox) again.findViewById(key)).isChecked());
            // The reopened screen is left with a back press and no save, so the next round starts
            // again from the action list with only the saved choice.
            again.onBackPressed();
            back(again);
        }
    }

    @Test
    public void aSceneIsRenamedAndDeleted() {
        Account a = cloud.addAccount("m2@example.com", "secret1");
        VirtualDevice plug = a.device(0x01, 0x01);
        // The scene is stored with one task for the plug before the app starts. That task's id is
        // kept so the test can check that renaming keeps the same task rather than making a new
        // one.
        UserScenes.Scene scene = a.scenes().addScene("Evening", plug.did(), 0, 1);
        int taskId = scene.tasks().get(0).id();
        Activity main = home("m2@example.com", plug.did());
        // Tab index 1 is selected before the SceneFragment's list is read.
        tab(main, 1);
        RecyclerView list = (RecyclerView) fragment(main, SceneFragment.class).getView().findViewById(R.id.rv);
        View sceneRow = waitFor(() -> row(list, "Evening"), 10000);
        assertNotNull(sceneRow);

        // A long press on the row's container opens a choice dialog, and its edit entry opens
        // SceneAddActivity for this scene.
        sceneRow.findViewById(R.id.rl_container).performLongClick();
        chooseInDialog(main.getString(R.string.Scene_list_edit_scene));
        Activity edit = follow(main);
        assertEquals(SceneAddActivity.class, edit.getClass());
        // Waiting for the task list to become visible ensures the scene's task has loaded before
        // the name is changed and saved.
        assertNotNull("the scene's task never showed",
                waitFor(() -> ((RecyclerView) edit.findViewById(R.id.rv)).getVisibility() == View.VISIBLE, 10000));
        type(edit, R.id.et_name, "Night");
        save(edit);
        back(edit);
        assertNotNull("the list never showed 'Night'", waitFor(() -> row(list, "Night"), 10000));
        assertEquals("Night", scene.name());
        assertEquals(1, scene.tasks().size());
        assertEquals("the task keeps its id", taskId, scene.tasks().get(0).id());

        row(list, "Night").findViewById(R.id.rl_container).performLongClick();
        // The Infrared_setting_bottom entry of the same long-press dialog deletes the scene. Both
        // the on-screen list and the account's scenes must then be empty.
        chooseInDialog(main.getString(R.string.Infrared_setting_bottom));
        assertNotNull("the scene never left the list", waitFor(() -> row(list, "Night") == null, 10000));
        assertTrue(a.scenes().scenes().isEmpty());
    }

    @Test
    public void aSceneEditedOnlyToSwitchItsTimingOnIsSavedNotDeleted() {
        Account a = cloud.addAccount("m13@example.com", "secret1");
        VirtualDevice plug = a.device(0x01, 0x01);
        UserScenes.Scene scene = a.scenes().addScene("Morning", plug.did(), 0, 1);
        Activity main = home("m13@example.com", plug.did());
        tab(main, 1);
        RecyclerView list = (RecyclerView) fragment(main, SceneFragment.class).getView().findViewById(R.id.rv);
        View sceneRow = waitFor(() -> row(list, "Morning"), 10000);
        assertNotNull(sceneRow);

        sceneRow.findViewById(R.id.rl_container).performLongClick();
        chooseInDialog(main.getString(R.string.Scene_list_edit_scene));
        Activity edit = follow(main);
        assertNotNull("the scene's task never showed",
                waitFor(() -> ((RecyclerView) edit.findViewById(R.id.rv)).getVisibility() == View.VISIBLE, 10000));
        // Only the timing switch is toggled. The 0x1504 count taken next lets the last assertion
        // prove that this save went out as a request.
        click(edit, R.id.checkbox_timing_switch);
        int updates = requestsReceived(0x1504);
        save(edit);
        back(edit);
        // The scene found by name after the save must still equal the one created above.
        assertEquals("the scene was deleted instead of saved", scene, a.scenes().scene("Morning"));
        assertTrue("the scene was never sent to be saved", requestsReceived(0x1504) > updates);
    }

    @Test
    public void aSceneWithNoTaskIsRefused() {
        Account a = cloud.addAccount("m3@example.com", "secret1");
        VirtualDevice plug = a.device(0x01, 0x01);
        Activity main = home("m3@example.com", plug.did());
        Activity add = newScene(main, "Empty");
        // Saving a scene with no task is accepted and the scene is stored. The refusal is only
        // checked when the scene is run.
        save(add);
        back(add);
        assertNotNull(a.scenes().scene("Empty"));

        RecyclerView list = (RecyclerView) fragment(main, SceneFragment.class).getView().findViewById(R.id.rv);
        View sceneRow = waitFor(() -> row(list, "Empty"), 10000);
        assertNotNull(sceneRow);
        int runs = requestsReceived(0x0209);
        int reports = requestsReceived(0x1507);
        click(sceneRow.findViewById(R.id.rl_container));
        // Running an empty scene must show the Show_msg_scene_task_none toast.
        assertEquals(main.getString(R.string.Show_msg_scene_task_none), ShadowToast.getTextOfLatestToast());
        // A condition that never holds makes waitFor wait out the full second. This gives any late
        // request time to arrive before the counts are compared.
        waitFor(() -> false, 1000);
        assertEquals("a device was asked to run a task", runs, requestsReceived(0x0209));
        assertEquals("a run was reported", reports, requestsReceived(0x1507));
    }

    /** A tall screen: the period screen stacks both hour pickers under the weekday buttons. */
    @Test
    @Config(qualifiers = "w360dp-h1000dp")
    public void anAutomationWithAnEffectiveTimeIsSwitchedOffAndDeleted() {
        Account a = cloud.addAccount("m4@example.com", "secret1");
        VirtualDevice plug = a.device(0x01, 0x01);
        // The light is the automation's task target, while the plug is its condition device.
        VirtualDevice light = a.device(VirtualDevice.LIGHT, 0x02);
        Activity main = home("m4@example.com", plug.did());
        Activity automations = openMyItem(main, 1);
        assertEquals(AutomationListActivity.class, automations.getClass());
        // On the automation list, save is what opens the editor, as the class check on the
        // followed activity confirms.
        save(automations);
        Activity edit = follow(automations);
        assertEquals(AutomationEditActivity.class, edit.getClass());

        click(edit, R.id.rl_add_condition);
        Activity devices = follow(edit);
        click(row((RecyclerView) devices.findViewById(R.id.rv), "Plug"));
        Activity condition = follow(devices);
        // The condition is saved with whatever the condition screen offers by default. The editor
        // must then show "Plug" as the condition device.
        save(condition);
        back(condition);
        back(devices);
        assertEquals("Plug", conditionDevice(edit));

        click(edit, R.id.rl_add_task);
        devices = follow(edit);
        click(row((RecyclerView) devices.findViewById(R.id.rv), "Light"));
        Activity task = follow(devices);
        save(task);
        back(task);
        back(devices);

        click(edit, R.id.rl_time_interval);
        Activity period = follow(edit);
        assertEquals(AutomationEffectiveTimePeriodActivity.class, period.getClass());
        // The start and end hours are set to 8 and 20. The editor must then show "08:00", and the
        // stored automation's start and end times must give hours 8 and 20.
        pick((NumberPickerView) period.findViewById(R.id.picker_hour_start), 8);
        pick((NumberPickerView) period.findViewById(R.id.picker_hour_end), 20);
        save(period);
        back(period);
        assertTrue(text(edit, R.id.tv_effective_time).contains("08:00"));

        // Saving a new automation asks for a name in a dialog. The name is typed into its et_name
        // and confirmed with tv_ok before the editor is left.
        save(edit);
        Dialog rename = ShadowDialog.getLatestDialog();
        assertNotNull(rename);
        ((TextView) rename.findViewById(R.id.et_name)).setText("Plug lights up");
        rename.findViewById(R.id.tv_ok).performClick();
        back(edit);

        UserScenes.Automation automation = a.scenes().automation("Plug lights up");
        assertNotNull("the stand-in has no automation 'Plug lights up'", automation);
        assertTrue(automation.enabled());
        assertEquals(plug.did(), automation.mainDid());
        assertEquals(light.did(), automation.tasks().get(0).did());
        assertEquals(8, hourOf(automation.startTime()));
        assertEquals(20, hourOf(automation.endTime()));

        ListView list = (ListView) automations.findViewById(R.id.listview);
        View item = waitFor(() -> row(list, "Plug lights up"), 10000);
        assertNotNull("the list never showed the automation", item);
        // A newly saved automation is enabled, so its row shows fish_on. Clicking the icon must
        // switch the account's automation off and redraw the row with fish_off.
        assertEquals(R.drawable.fish_on, icon(item.findViewById(R.id.iv_enable)));
        click(item.findViewById(R.id.iv_enable));
        assertNotNull("the automation was never switched off", waitFor(() -> !automation.enabled(), 10000));
        assertNotNull("the list never showed it off", waitFor(() -> {
            View r = row(list, "Plug lights up");
            return r != null && icon(r.findViewById(R.id.iv_enable)) == R.drawable.fish_off;
        }, 10000));

        View r = row(list, "Plug lights up");
        int position = list.getPositionForView(r);
        // The list's item long-click listener is called directly with the row, its position and
        // its item id, just as a long press on that row would call it.
        list.getOnItemLongClickListener().onItemLongClick(list, r, position, list.getItemIdAtPosition(position));
        chooseInDialog(automations.getString(R.string.Infrared_setting_bottom));
        assertNotNull("the automation never left the list", waitFor(() -> row(list, "Plug lights up") == null, 10000));
        assertTrue(a.scenes().automations().isEmpty());
    }

    @Test
    public void aGroupOfTwoDevicesIsAddedRenamedAndDeleted() {
        Account a = cloud.addAccount("m5@example.com", "secret1");
        VirtualDevice plug = a.device(0x01, 0x01);
        VirtualDevice light = a.device(VirtualDevice.LIGHT, 0x02);
        Activity main = home("m5@example.com", plug.did());
        Activity groups = openMyItem(main, 0);
        assertEquals(GroupListActivity.class, groups.getClass());
        // On the group list, save opens GroupAddActivity, where a room is chosen.
        save(groups);
        Activity rooms = follow(groups);
        assertEquals(GroupAddActivity.class, rooms.getClass());
        // Choosing the "Living room" row opens the group editor with that name already filled in.
        click(row((RecyclerView) rooms.findViewById(R.id.rv), "Living room").findViewById(R.id.rl_container));
        Activity edit = follow(rooms);
        assertEquals(GroupEditActivity.class, edit.getClass());
        assertEquals("Living room", text(edit, R.id.et_name));
        RecyclerView devices = (RecyclerView) edit.findViewById(R.id.list);
        click(row(devices, "Plug"));
        click(row(devices, "Light"));
        save(edit);
        back(edit);

        UserGroups.Group group = a.groups().find("Living room");
        assertNotNull("the stand-in has no group 'Living room'", group);
        assertEquals(group.id(), plug.group());
        assertEquals(group.id(), light.group());
        // An account device that was not picked must keep group 0. Both members return to that
        // same value once the group is deleted.
        assertEquals(0, a.device(0x03, 0x02).group());
        RecyclerView list = (RecyclerView) groups.findViewById(R.id.rv);
        assertNotNull("the list never showed the group", waitFor(() -> row(list, "Living room"), 10000));

        // the app learns the new memberships from the device list before the group is opened again
        assertNotNull(waitFor(() -> SeeTimeSmartSDK.getInstance().findDeviceModel(light.did()).getGroupID() == group.id(), 15000));
        // The group is reopened only after the app's device model shows the light's new group id.
        // Renaming then must keep both members in the group.
        click(row(list, "Living room").findViewById(R.id.rl_container));
        edit = follow(groups);
        type(edit, R.id.et_name, "Lounge");
        save(edit);
        back(edit);
        assertNotNull("the list never showed 'Lounge'", waitFor(() -> row(list, "Lounge"), 10000));
        assertEquals("Lounge", group.name());
        assertEquals("the members stay", group.id(), plug.group());
        assertEquals(group.id(), light.group());

        // Deleting through the long-press dialog must clear the group list, the account's groups
        // and both devices' group ids.
        row(list, "Lounge").findViewById(R.id.rl_container).performLongClick();
        chooseInDialog(groups.getString(R.string.Infrared_setting_bottom));
        assertNotNull("the group never left the list", waitFor(() -> row(list, "Lounge") == null, 10000));
        assertTrue(a.groups().list().isEmpty());
        assertEquals(0, plug.group());
        assertEquals(0, light.group());
    }
}
