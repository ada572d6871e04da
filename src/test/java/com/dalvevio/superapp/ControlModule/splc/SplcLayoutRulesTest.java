/*
 * Checks that a layout saved to the cloud by another phone of the same account reaches this
 * phone's SPLC control screen as a new tab, and that its background picture is downloaded into
 * external storage byte for byte. The test builds a one-colour PNG and uploads it with the layout
 * through savedElsewhere. It then makes the control screen read its layouts again, selects the new
 * tab and polls the picture folder.
 */
package com.dalvevio.superapp.ControlModule.splc;

import static com.dalvevio.superapp.ControlModule.splc.SplcLayoutJobsTest.house;
import static com.dalvevio.superapp.ControlModule.splc.SplcLayoutJobsTest.tabTitle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.design.widget.TabLayout;

import com.dalvevio.common.Base64;
import com.dalvevio.data.bean.LayoutContent;
import com.dalvevio.data.bean.LayoutItemsBean;
import com.dalvevio.data.bean.UpdateLayoutBgImageReq;
import com.dalvevio.data.bean.UploadLayoutReq;
import com.dalvevio.superapp.R;

import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

/** What the layout jobs rest on: a layout's background the phone does not have yet comes from the cloud. */
public class SplcLayoutRulesTest extends SplcScreens {

    /**
     * Runs before each test, so the screens opened afterwards already hold their permissions.
     */
    @Before
    public void permissionsGranted() throws Exception {
        SplcLayoutJobsTest.grantAll();
    }

    @Test
    public void aLayoutSavedOnAnotherPhoneShowsWithItsBackgroundDownloaded() throws Exception {
        Activity control = openSplc("j2c@example.com");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 40 by 30 picture filled with one colour gives a small PNG whose exact bytes are
        // compared with the downloaded file at the end.
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF44AA66);
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);

        // the account's other phone saves a "Kitchen" layout with its background, as AddLayoutActivity does
        UpdateLayoutBgImageReq image = new UpdateLayoutBgImageReq();
        image.setDID(device.did());
        // Layout number 1, here and in the layout item below, ties the picture to the Kitchen
        // layout.
        image.setLayoutNo(1);
        image.setImageContent(Base64.encodeToString(png.toByteArray(), 0));
        LayoutItemsBean kitchen = new LayoutItemsBean();
        kitchen.setLayoutNo(1);
        kitchen.setLayoutName("Kitchen");
        kitchen.setBgImageVersion("20260101120000");
        LayoutContent content = new LayoutContent();
        content.getLayoutItems().add(kitchen);
        UploadLayoutReq layout = new UploadLayoutReq();
        layout.setDID(device.did());
        layout.setLayoutContent(content);
        savedElsewhere(image, layout);

        // this phone: a look at the settings and back to the control screen, which reads the layouts again
        readAgain(control);
        // Tab index 2 is expected to be the new layout, and the wait allows up to ten seconds for
        // the cloud round trip.
        assertNotNull("the layout shows", waitFor(() -> "Kitchen".equals(tabTitle(control, 2)), 10000));
        ((TabLayout) control.findViewById(R.id.tab_layout)).getTabAt(2).select();
        assertNotNull(waitFor(() -> house(control, 2), 5000));
        File folder = new File(Environment.getExternalStorageDirectory(), "myphoto");
        // Passes only when the folder holds exactly one file of the PNG's size, so a partly
        // written file is not read; returning null keeps the wait going.
        File[] kept = waitFor(() -> {
            File[] files = folder.listFiles();
            return files != null && files.length == 1 && files[0].length() == png.size() ? files : null;
        }, 10000);
        assertNotNull("the background was downloaded and kept", kept);
        assertArrayEquals(png.toByteArray(), Files.readAllBytes(kept[0].toPath()));
    }
}
