/*
 * Runs the SPLC layout and lamp jobs from log-in: adding a layout with a background picture and
 * renaming it, adding a lamp by line search, changing and deleting it, and dragging a lamp on the
 * floor plan. Each test drives the screens with SplcScreens' helpers, then checks what the cloud's
 * SplcLayouts keeps for the device and what the control screen shows once it reads the data back.
 * house and tabTitle locate the control screen's pages and tab titles and return null until they
 * exist, which lets waitFor poll on them. Permissions are granted before every test, so no request
 * stops the flow.
 */
package com.dalvevio.superapp.ControlModule.splc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dalvevio.data.bean.LayoutContent;
import com.dalvevio.data.bean.LayoutItemsBean;
import com.dalvevio.data.bean.UploadLayoutReq;
import com.dalvevio.superapp.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Collections;

import cn.finalteam.galleryfinal.GalleryFinal;
import standin.cloud.SplcLayouts;

/**
 * The SPLC controller's layout and lamp jobs, each from the start (log-in) against the cloud stand-in, which keeps
 * the layouts, lamps and background pictures the app uploads.
 */
public class SplcLayoutJobsTest extends SplcScreens {

    /**
     * Runs before each test, ahead of the home screen's own permission request.
     */
    @Before
    public void permissionsGranted() throws Exception {
        grantAll();
    }

    /** The user allowed everything the app asks for (the home screen asks at its start, the photo picker later). */
    static void grantAll() throws PackageManager.NameNotFoundException {
        // Grants in one call every permission the app's package declares, as read from the package
        // manager.
        shadowOf((Application) app()).grantPermissions(app().getPackageManager().getPackageInfo(app().getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    /** The house page of the control screen's tab {@code position} (1 = the whole house). */
    static SplcHouseFragment house(Activity control, int position) {
        // A page matches by its "position" argument and only once its view is created; until then
        // the method yields null and callers poll.
        for (Fragment f : ((FragmentActivity) control).getSupportFragmentManager().getFragments()) {
            if (f instanceof SplcHouseFragment && f.getArguments().getInt("position") == position && f.getView() != null) {
                return (SplcHouseFragment) f;
            }
        }
        return null;
    }

    static String tabTitle(Activity control, int index) {
        TabLayout tabs = (TabLayout) control.findViewById(R.id.tab_layout);
        // Null while no tab exists at that index, so the caller keeps waiting; the title is turned
        // into a String for comparison.
        return index < tabs.getTabCount() ? String.valueOf(tabs.getTabAt(index).getText()) : null;
    }

    @Test
    public void addALayoutWithABackgroundAndReadItBack() throws Exception {
        // A 64 × 48 picture in one colour is written as a PNG to the cache, and the gallery is set
        // to hand back that file when the app opens it.
        File photo = new File(app().getCacheDir(), "room.png");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        GalleryFinal.setPickedPhoto(photo.getPath());
        Activity control = openSplc("j2a@example.com");
        SplcHouseFragment whole = waitFor(() -> house(control, 1), 5000);
        assertNotNull(whole);

        click(whole.getView(), R.id.iv_edit_layout);
        // The edit button shows a popup menu, whose first item adds a layout.
        PopupWindow menu = shadowOf((Application) app()).getLatestPopupWindow();
        ListView items = (ListView) menu.getContentView().findViewById(R.id.listview);
        items.performItemClick(null, 0, 0);
        Activity add = follow(control);
        assertEquals(AddLayoutActivity.class, add.getClass());

        click(add, R.id.rl_image);
        Activity backgrounds = follow(add);
        RecyclerView pictures = (RecyclerView) backgrounds.findViewById(R.id.recycleview);
        // Position 0 of the backgrounds list is the add tile; choosing the photo library there
        // brings in the picked file.
        click(pictures.findViewHolderForAdapterPosition(0).itemView, R.id.rl_add_photo);
        PopupWindow source = shadowOf((Application) app()).getLatestPopupWindow();
        tapText(source.getContentView(), backgrounds.getString(R.string.DeviceListView_PhotoLibrary_Text));
        // The list grows from one item to two once the picture is offered.
        assertNotNull("the picture is offered", waitFor(() -> pictures.getAdapter().getItemCount() == 2, 10000));
        // Measuring and laying out at 1080 × 1920 makes the list bind the new item, so a view
        // holder exists at position 1 for the click.
        pictures.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        pictures.layout(0, 0, 1080, 1920);
        click(pictures.findViewHolderForAdapterPosition(1).itemView, R.id.rl_add_photo);
        save(backgrounds);
        // The chosen picture's path is read from the backgrounds screen's result before going
        // back, so its bytes can be compared with what the cloud stores.
        String chosen = shadowOf(backgrounds).getResultIntent().getStringExtra("bitmap");
        back(backgrounds);

        type(add, R.id.tv_name, "Bedroom");
        save(add);
        back(add);

        SplcLayouts layouts = cloud.splcLayouts();
        // The layout the cloud already held comes first, then the new one.
        assertEquals("全屋,Bedroom", String.join(",", layouts.layoutNames(device.did())));
        // The cloud's number for the new layout selects its stored background, which must equal
        // the chosen file byte for byte.
        int no = layouts.layoutNo(device.did(), "Bedroom");
        assertArrayEquals(Files.readAllBytes(new File(chosen).toPath()), layouts.background(device.did(), no));
        // The new layout's tab is expected at index 2; polling lets the control screen finish
        // reading the layouts again.
        assertNotNull("the control screen shows the layout read back", waitFor(() -> "Bedroom".equals(tabTitle(control, 2)), 10000));
        ((TabLayout) control.findViewById(R.id.tab_layout)).getTabAt(2).select();
        SplcHouseFragment bedroom = waitFor(() -> house(control, 2), 5000);
        assertNotNull(bedroom);
        click(bedroom.getView(), R.id.iv_edit_layout);
        ListView edit = (ListView) shadowOf((Application) app()).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
        // Item 1 of the popup opens the same add screen, filled in with the layout being edited.
        edit.performItemClick(null, 1, 1);
        Activity again = follow(control);
        assertEquals(AddLayoutActivity.class, again.getClass());
        assertEquals("Bedroom", text(again, R.id.tv_name));

        // renamed there, the layout keeps its new name when the control screen reads the layouts back
        type(again, R.id.tv_name, "Guest room");
        // Here btn_complete saves the edit, where adding used save.
        click(again, R.id.btn_complete);
        back(again);
        // There are still two layouts, so the edit renamed the layout instead of adding one.
        assertEquals("全屋,Guest room", String.join(",", layouts.layoutNames(device.did())));
        assertNotNull("the control screen shows the new name", waitFor(() -> "Guest room".equals(tabTitle(control, 2)), 10000));
    }

    @Test
    public void addALampAndDeleteIt() {
        Activity control = openSplc("j2b@example.com");
        // a lamp wired on line 1 that the first search round (modulus 23, value 1) makes flash
        device.splc().addLamp(1, 24);
        // on the whole-house page, the edit button adds a lamp
        ((TabLayout) control.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // mIvEdit is the control activity's edit button, clicked through the field directly.
        click(((SplcControlActivity) control).mIvEdit);
        Activity route = follow(control);
        assertEquals(AddLampRouteActivity.class, route.getClass());
        RecyclerView routes = (RecyclerView) route.findViewById(R.id.recycleview);
        click(row(routes, "1路线"), R.id.iv_select);
        // Counts the 0x0201 requests received so far, so the wait below can tell that the search
        // screen sent at least one more.
        int before = requestsReceived(0x0201);
        click(route, R.id.tv_confirm);
        Activity search = follow(route);
        assertEquals(SearchLampActivity.class, search.getClass());
        assertNotNull("the search makes the lamps flash", waitFor(() -> requestsReceived(0x0201) > before, 5000));
        // Stopping the search and then selecting leads to the lamp details screen.
        click(search.findViewById(R.id.tv_stop));
        click(search.findViewById(R.id.tv_select_lamp));
        Activity info = follow(search);
        assertEquals(AddLampInformationActivity.class, info.getClass());
        type(info, R.id.et_lamp_name, "Desk lamp");
        type(info, R.id.et_number, "5");
        click(info, R.id.tv_remark);
        Activity remark = follow(info);
        type(remark, R.id.et_remark, "by the window");
        // The remark is saved on its own screen and carried back to the details screen.
        save(remark);
        back(remark);
        click(info, R.id.btn_complete);
        back(info);
        back(search);
        back(route);
        assertNotNull("the lamp got its number", device.splc().lamp(1, 5));

        assertEquals(1, cloud.splcLayouts().lamps(device.did()).size());
        SplcLayouts.Lamp lamp = cloud.splcLayouts().lamps(device.did()).get(0);
        assertEquals("Desk lamp/5/1/by the window", lamp.name + "/" + lamp.number + "/" + lamp.line + "/" + lamp.remark);
        SplcHouseFragment whole = house(control, 1);
        ListView lamps = (ListView) whole.getView().findViewById(R.id.listview);
        View shown = waitFor(() -> row(lamps, "Desk lamp"), 10000);
        assertNotNull("the page lists the lamp", shown);

        // Tapping the lamp's row opens its information screen.
        lamps.performItemClick(shown, lamps.getPositionForView(shown), 0);
        Activity lampInfo = follow(control);
        assertEquals(LampInformationActivity.class, lampInfo.getClass());
        assertEquals("Desk lamp", text(lampInfo, R.id.tv_lamp_name));
        // the second lamp type picked in the grid is kept
        RecyclerView types = (RecyclerView) lampInfo.findViewById(R.id.recycleview);
        // The type grid is laid out so that a holder exists at position 1; that second item is
        // stored as type 2.
        types.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        types.layout(0, 0, 1080, 1920);
        click(types.findViewHolderForAdapterPosition(1).itemView, R.id.iv_icon);
        click(lampInfo, R.id.btn_complete);
        back(lampInfo);
        assertEquals(2, cloud.splcLayouts().lamps(device.did()).get(0).type);

        View kept = waitFor(() -> row(lamps, "Desk lamp"), 10000);
        lamps.performItemClick(kept, lamps.getPositionForView(kept), 0);
        Activity lampAgain = follow(control);
        assertEquals(LampInformationActivity.class, lampAgain.getClass());
        // On the lamp screen, save opens a dialog whose delete button removes the lamp from the
        // cloud and from the page.
        save(lampAgain);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.delete);
        back(lampAgain);

        assertEquals(Collections.emptyList(), cloud.splcLayouts().lamps(device.did()));
        assertNotNull("the page lists no lamp", waitFor(() -> lamps.getAdapter().getCount() == 0, 10000));
    }

    @Test
    public void moveALampOnThePlan() {
        Activity control = openSplc("j2d@example.com");
        // the account's other phone placed a lamp on the whole house's plan, at 10/20
        LayoutContent content = new LayoutContent();
        LayoutContent.LampListBean lamp = new LayoutContent.LampListBean();
        lamp.setLineNo(1);
        lamp.setLampNo(5);
        lamp.setLampType(1);
        lamp.setLampName("Desk lamp");
        content.getLampList().add(lamp);
        LayoutItemsBean.LayoutDetailsBean placed = new LayoutItemsBean.LayoutDetailsBean();
        placed.setLineNo(1);
        placed.setLampNo(5);
        placed.setPatternX(10);
        placed.setPatternY(20);
        content.getLayoutItems().get(0).getLayoutDetails().add(placed);
        UploadLayoutReq layout = new UploadLayoutReq();
        layout.setDID(device.did());
        layout.setLayoutContent(content);
        savedElsewhere(null, layout);
        // readAgain makes the control screen load the cloud's data again, so the lamp placed there
        // shows.
        readAgain(control);
        ((TabLayout) control.findViewById(R.id.tab_layout)).getTabAt(1).select();
        SplcHouseFragment whole = waitFor(() -> house(control, 1), 5000);
        assertNotNull(whole);
        ListView lamps = (ListView) whole.getView().findViewById(R.id.listview);
        assertNotNull("the page lists the lamp", waitFor(() -> row(lamps, "Desk lamp"), 10000));

        // the plan instead of the list, then its edit button
        click(whole.getView(), R.id.iv_layout);
        click(whole.getView(), R.id.tv_edit);
        Activity plan = follow(control);
        assertEquals(SplcChangeAxisActivity.class, plan.getClass());
        // The lamp's icon is the first child of the plan's background.
        View icon = ((ViewGroup) plan.findViewById(R.id.rl_background)).getChildAt(0);
        // The icon must be laid out, with a non-zero width, before touches are sent to it.
        assertNotNull(waitFor(() -> icon.getWidth() > 0, 5000));
        long t = SystemClock.uptimeMillis();
        // The events go straight to the icon, so their coordinates are relative to it: down at
        // 5,5, moved to 105,85 and lifted there, a drag of 100 across and 80 down.
        icon.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 105, 85, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 105, 85, 0));
        save(plan);
        back(plan);

        assertArrayEquals(new int[]{110, 100}, cloud.splcLayouts().place(device.did(), 0, 1, 5));
    }
}
