package com.dalvevio.superapp.ControlModule.cooker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.dalvevio.superapp.AppTestBase;
import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NumberPickerView;

import standin.cloud.VirtualDevice;

/**
 * The cooker's screens as a user goes through them: taps, and the screens they open followed in the back stack
 * (AppTestBase.follow/back), so that screens that reopen an open one (singleTask) reach it.
 */
public abstract class CookerScreens extends AppTestBase {

    /**
     * The device type passed to Account.device for the cooker.
     */
    protected static final int COOKER = 0x05;

    /** From the home screen, taps the cooker in the device list as a user does; returns the screen it opens. */
    protected Activity openCooker(Activity main, int did) {
        // The device is listed as online through the cloud, so a tap opens its control screen.
        tapDevice(main, did, VirtualDevice.STATE_CLOUD_ONLINE);
        // follow finds the opened screen in the back stack, which also covers a singleTask screen
        // that was already open.
        return follow(main);
    }

    /** The cooking tab's "recipes" button: the recipe tab shows; returns its view. */
    protected static View recipeTab(Activity control) {
        tap(fragment(control, CookerControlFragment.class).getView().findViewById(R.id.btn_recipe));
        CookeHomeFragment home = fragment(control, CookeHomeFragment.class);
        // The tab switch can finish after the tap's posted work, so its visibility is awaited.
        assertTrue("recipe tab shown", waitFor(home::isVisible, 5000) != null);
        return home.getView();
    }

    /** The cooking tab's settings button, then the n-th item of the cooker's settings (0 timers, 1 record). */
    protected Activity openSeniorItem(Activity control, int n) {
        // The right navigation button of the cooking tab opens the cooker's settings.
        tap(fragment(control, CookerControlFragment.class).getView().findViewById(R.id.navigationbar_right_rl));
        Activity senior = follow(control);
        assertEquals(CookerSeniorActivity.class, senior.getClass());
        RecyclerView rv = (RecyclerView) senior.findViewById(R.id.rv);
        // The settings list fills asynchronously. The click listener is on rl_item_container, not
        // on the row root.
        tap(waitFor(() -> itemView(rv, n), 5000).findViewById(R.id.rl_item_container));
        return follow(senior);
    }

    /** A tap on a view; the main looper then runs what the tap posted (ButterKnife lets the next tap through only then). */
    protected static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    protected static void search(Activity search, String word) {
        EditText field = (EditText) search.findViewById(R.id.navigationbar_search_edittext);
        field.setText(word);
        // onEditorAction runs the listener as the keyboard's search key would. The looper is not
        // idled here, so callers wait for results.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The view {@code id} inside item {@code position} of the list {@code list} in {@code root}, once shown. */
    protected static View holderView(View root, int list, int position, int id) {
        View item = itemView((RecyclerView) root.findViewById(list), position);
        // This returns null until the item is laid out, so it can be polled inside waitFor.
        return item == null ? null : item.findViewById(id);
    }

    protected static View itemView(RecyclerView rv, int position) {
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** Taps a page of a banner (its pager holds one view per picture). */
    protected static void tapBannerPage(View banner, int page) {
        assertNotNull("banner shown", banner);
        ViewPager pager = waitFor(() -> {
            // The banner's first child is its pager, which is usable once its adapter has more
            // than page pages.
            ViewPager p = (ViewPager) ((ViewGroup) banner).getChildAt(0);
            return p.getAdapter() != null && p.getAdapter().getCount() > page ? p : null;
        }, 10000);
        assertNotNull("banner pictures", pager);
        // Without smooth scrolling the page is in place at once.
        pager.setCurrentItem(page, false);
        View shown = waitFor(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                View child = pager.getChildAt(i);
                // A ViewPager keeps neighbouring pages as children too. The current page is the
                // one whose left edge equals the scroll position, and width > 0 skips children not
                // yet laid out.
                if (child.hasOnClickListeners() && child.getWidth() > 0 && child.getLeft() == pager.getScrollX()) {
                    return child;
                }
            }
            return null;
        }, 5000);
        assertNotNull("banner page", shown);
        tap(shown);
    }

    protected static NumberPickerView picker(Activity activity, int id) {
        return (NumberPickerView) activity.findViewById(id);
    }
}
