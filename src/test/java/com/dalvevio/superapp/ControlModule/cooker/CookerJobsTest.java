/*
 * Walks a user through the cooker's jobs and checks both the screens and the virtual cooker's
 * state. The jobs are starting and stopping a recipe, custom cooking, adding and deleting a timer,
 * browsing and searching recipes, reading the cooking record, and surviving a screen rotation.
 * Each test adds its own account and cooker and logs in. It then moves between screens with the
 * tap, follow and waitFor helpers inherited from CookerScreens and AppTestBase. waitFor polls
 * until a value is non-null, so slow server replies and list layout do not make the checks race.
 */
package com.dalvevio.superapp.ControlModule.cooker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.dalvevio.superapp.ControlModule.cooker.senior.CookerControlRecordActivity;
import com.dalvevio.superapp.R;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import standin.cloud.Account;
import standin.cloud.CookerRecipes;
import standin.cloud.VirtualCooker;
import standin.cloud.VirtualDevice;

public class CookerJobsTest extends CookerScreens {

    /**
     * The empty panel must show first, so that the program panel seen later is proven to come from
     * this start.
     */
    @Test
    public void startARecipeProgramAndStopIt() {
        Account a = cloud.addAccount("h1@example.com", "secret1");
        VirtualCooker cooker = a.device(COOKER, 0x01).cooker();
        Activity control = openCooker(logIn("h1@example.com", "secret1"), a.device(COOKER, 0x01).did());
        assertEquals(CookerControlActivity.class, control.getClass());
        View panel = fragment(control, CookerControlFragment.class).getView();
        assertEquals(View.VISIBLE, panel.findViewById(R.id.rl_empty).getVisibility());

        // the recipe tab, the first hot recipe of its banner
        View home = recipeTab(control);
        // The first entry of the recipe book is the recipe that the first page of the home banner
        // opens.
        CookerRecipes.Recipe hot = CookerRecipes.RECIPES.get(0);
        // The banner sits in item 0 of the home list and appears only after the list has been laid
        // out, hence the wait.
        tapBannerPage(waitFor(() -> holderView(home, R.id.rv, 0, R.id.banner), 10000), 0);
        Activity details = follow(control);
        assertEquals(RecipeDetailsActivity.class, details.getClass());

        tap(details, R.id.btn_start);
        // Starting goes back to the control screen already open instead of stacking a new one.
        assertTrue(control == follow(details));
        // back on the cooking tab, which shows the program
        CookerControlFragment cooking = fragment(control, CookerControlFragment.class);
        assertTrue("cooking tab shown", waitFor(cooking::isVisible, 5000) != null);
        assertEquals(VirtualCooker.HEATING, cooker.status());
        assertEquals(hot.id, cooker.recipeId());
        // The cooker stores temperatures in tenths of a degree, so a recipe at 50 °C is expected
        // as 500.
        assertEquals(hot.temperature * 10, cooker.temperature());
        assertEquals(hot.duration, cooker.duration());
        // Only the first record is checked, because this account started just one program.
        assertEquals("the cooker keeps who started it", a.uid(), cooker.records().get(0).startedBy);
        assertEquals(View.VISIBLE, panel.findViewById(R.id.ll_cooker).getVisibility());
        assertEquals(control.getString(R.string.Cooker_State_Type2), text(panel, R.id.tv_cook_state));
        // The panel shows whole recipe temperatures with one decimal, so 50 becomes "50.0℃".
        assertEquals(hot.temperature + ".0℃", text(panel, R.id.tv_cook_temp));

        // Ending the program must both switch the cooker off and bring back the empty panel.
        tap(panel.findViewById(R.id.tv_end));
        assertTrue(waitFor(() -> panel.findViewById(R.id.rl_empty).getVisibility() == View.VISIBLE, 10000) != null);
        assertEquals(VirtualCooker.OFF, cooker.status());
    }

    @Test
    public void cookWithCustomSettings() {
        Account a = cloud.addAccount("h2@example.com", "secret1");
        VirtualCooker cooker = a.device(COOKER, 0x01).cooker();
        Activity control = openCooker(logIn("h2@example.com", "secret1"), a.device(COOKER, 0x01).did());
        View panel = fragment(control, CookerControlFragment.class).getView();
        tap(panel.findViewById(R.id.btn_custom));
        Activity custom = follow(control);
        assertEquals(CookerCustomActivity.class, custom.getClass());

        // heat only, 58.5 °C for 1 h 30 min
        tap(custom, R.id.rl_mode_2);
        // The left and right pickers give the whole degrees and the tenth, so 58 and 5 make 58.5
        // °C, which the cooker stores as 585.
        picker(custom, R.id.picker_left).setValue(58);
        picker(custom, R.id.picker_right).setValue(5);
        // One hour and 30 minutes reach the cooker as a duration of 90.
        picker(custom, R.id.picker_hour_2).setValue(1);
        picker(custom, R.id.picker_minute_2).setValue(30);
        tap(custom, R.id.btn_start);

        assertTrue(control == follow(custom));
        assertEquals(VirtualCooker.HEATING, cooker.status());
        // A recipe id of 0 marks custom cooking, as opposed to a recipe from the book.
        assertEquals(0, cooker.recipeId());
        assertEquals(585, cooker.temperature());
        assertEquals(90, cooker.duration());
        assertEquals(VirtualCooker.HEAT_ONLY, cooker.cookType());
        // Heat-only mode adds no keeping warm, so the keep-warm value stays 0.
        assertEquals(0, cooker.keepWarm());
        assertEquals("58.5℃", text(panel, R.id.tv_cook_temp));
        assertEquals(control.getString(R.string.Cooker_Mode_Type1), text(panel, R.id.tv_cook_mode));
    }

    @Test
    public void addARecipeTimerAndDeleteIt() {
        Account a = cloud.addAccount("h3@example.com", "secret1");
        VirtualCooker cooker = a.device(COOKER, 0x01).cooker();
        Activity control = openCooker(logIn("h3@example.com", "secret1"), a.device(COOKER, 0x01).did());
        // Item 0 of the cooker's settings list opens the timer list.
        Activity timers = openSeniorItem(control, 0);
        assertEquals(CookerTimingListActivity.class, timers.getClass());
        tap(timers.findViewById(R.id.navigationbar_right_rl));
        Activity add = follow(timers);
        assertEquals(CookerAddTimingActivity.class, add.getClass());

        // pick a recipe: the first one in the banner of the first category ("Meat"), heat only
        tap(add, R.id.rl_recipe);
        Activity select = follow(add);
        // Recipe 101 is the one behind the first banner page of the "Meat" category.
        CookerRecipes.Recipe steak = CookerRecipes.recipe(101);
        View home = fragment(select, CookeHomeFragment.class).getView();
        // The picker screen's banner is in item 1 of its list with a different id from the home
        // banner used in startARecipeProgramAndStopIt.
        tapBannerPage(waitFor(() -> holderView(home, R.id.rv, 1, R.id.custom_banner), 10000), 0);
        Activity details = follow(select);
        tap(details, R.id.rl_mode_2);
        tap(details, R.id.btn_start);
        // Confirming in the details screen returns to the add screen with the recipe filled in,
        // rather than starting the cooker.
        assertTrue(add == follow(details));
        assertEquals(steak.name, text(add.getWindow().getDecorView(), R.id.tv_recipe_name));

        // The timer is set for 7:30, which the list must show as "07:30".
        picker(add, R.id.picker_hour).setValue(7);
        picker(add, R.id.picker_minute).setValue(30);
        // The right navigation button saves the timer, and back then returns to the timer list,
        // which has to reload it.
        tap(add.findViewById(R.id.navigationbar_right_rl));
        back(add);
        ListView list = (ListView) timers.findViewById(R.id.lv_timing);
        assertTrue(waitFor(() -> list.getChildCount() == 1, 10000) != null);
        assertEquals(1, cooker.timers().size());
        VirtualCooker.Timer timer = cooker.timers().get(0);
        assertEquals(steak.name, timer.name);
        assertEquals(VirtualCooker.HEAT_ONLY, timer.cookType);
        // Like a running program, a timer keeps the temperature in tenths of a degree.
        assertEquals(steak.temperature * 10, timer.temperature);
        assertEquals("07:30", text(list.getChildAt(0), R.id.tv_time));

        // long press the timer, "delete"
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView actions = (RecyclerView) sheet.findViewById(R.id.rv);
        // Position 1 of the action sheet is the delete action. The wait covers the sheet's list
        // being laid out.
        tap(waitFor(() -> actions.findViewHolderForAdapterPosition(1), 5000).itemView.findViewById(R.id.btn_action));
        // The check waits until both the cooker and the list are empty, because deletion goes
        // through the server before the list updates.
        assertTrue(waitFor(() -> cooker.timers().isEmpty() && list.getChildCount() == 0, 10000) != null);
        // Once the last timer is gone, the empty-list message shows.
        assertEquals(View.VISIBLE, timers.findViewById(R.id.tv_no_dingshi).getVisibility());
    }

    @Test
    public void browseRecipesByCategoryAndOpenOne() {
        Account a = cloud.addAccount("h4@example.com", "secret1");
        Activity control = openCooker(logIn("h4@example.com", "secret1"), a.device(COOKER, 0x01).did());
        View home = recipeTab(control);
        // the category row: "custom" first, then the categories of the recipe book (Meat, Fish, Eggs)
        RecyclerView categories = waitFor(() -> (RecyclerView) holderView(home, R.id.rv, 0, R.id.rv_item), 10000);
        // Scrolling first makes sure position 2 has a view holder, since itemView returns null for
        // positions not laid out.
        categories.scrollToPosition(2);
        View fish = waitFor(() -> itemView(categories, 2), 5000);
        assertEquals("Fish", text(fish, R.id.tv_cate));
        tap(fish);
        Activity recipes = follow(control);
        assertEquals(RecipeListActivity.class, recipes.getClass());

        RecyclerView rv = (RecyclerView) recipes.findViewById(R.id.rv);
        // The "Fish" category holds two recipes, and the second one is the cod.
        assertTrue(waitFor(() -> rv.getAdapter().getItemCount() == 2, 10000) != null);
        View cod = waitFor(() -> itemView(rv, 1), 5000);
        assertEquals("Cod with lemon", text(cod, R.id.tv));
        tap(cod);
        Activity details = follow(recipes);
        assertEquals(RecipeDetailsActivity.class, details.getClass());

        // the detail comes from the server: its ingredient list shows in the second page
        ViewPager pages = (ViewPager) details.findViewById(R.id.view_pager);
        // The ingredient page is the pager's second child. It exists only after the detail has
        // come back from the server.
        WebView ingredients = (WebView) waitFor(() -> pages.getChildCount() > 1 ? pages.getChildAt(1) : null, 5000);
        String html = waitFor(() -> {
            // Robolectric's shadow WebView records the last HTML it was given, which is polled
            // until it holds an ingredient of the cod recipe.
            String data = shadowOf(ingredients).getLastLoadData() == null ? null : shadowOf(ingredients).getLastLoadData().data;
            return data != null && data.contains("cod loins") ? data : null;
        }, 10000);
        assertNotNull("ingredients loaded", html);
    }

    @Test
    public void searchRecipesFindsOneAndNoneForAnUnknownWord() {
        Account a = cloud.addAccount("h5@example.com", "secret1");
        Activity control = openCooker(logIn("h5@example.com", "secret1"), a.device(COOKER, 0x01).did());
        View home = recipeTab(control);
        tap(home.findViewById(R.id.navigationbar_search_rl_placehold));
        Activity search = follow(control);
        assertEquals(CookerSearchActivity.class, search.getClass());
        RecyclerView rv = (RecyclerView) search.findViewById(R.id.rv);

        search(search, "salmon");
        // The result view is taken only once the adapter holds exactly one item, so a stale list
        // from an earlier state cannot pass.
        View found = waitFor(() -> rv.getAdapter().getItemCount() == 1 ? itemView(rv, 0) : null, 10000);
        assertNotNull("one recipe found", found);
        assertEquals("Salmon fillet", text(found, R.id.tv));

        search(search, "pizza");
        // An unknown word must empty the list rather than leave the previous result.
        assertTrue(waitFor(() -> rv.getAdapter().getItemCount() == 0, 10000) != null);
    }

    @Test
    public void readTheCookingRecord() {
        Account a = cloud.addAccount("h6@example.com", "secret1");
        VirtualDevice device = a.device(COOKER, 0x01);
        // cooked on the cooker's own panel: salmon (finished), then a custom program (still heating)
        device.cooker().cook(201, 500, 30, 0, VirtualCooker.HEAT_ONLY);
        // Switching off ends the salmon program, so its record gets an end time. The second
        // program stays running.
        device.cooker().switchOff();
        device.cooker().cook(0, 600, 60, 1, VirtualCooker.HEAT_AND_KEEP_WARM);
        Activity control = openCooker(logIn("h6@example.com", "secret1"), device.did());
        // Item 1 of the cooker's settings list opens the cooking record.
        Activity record = openSeniorItem(control, 1);
        assertEquals(CookerControlRecordActivity.class, record.getClass());

        RecyclerView rv = (RecyclerView) record.findViewById(R.id.rv);
        assertTrue(waitFor(() -> rv.getAdapter().getItemCount() == 2, 10000) != null);
        View newest = waitFor(() -> itemView(rv, 0), 5000);
        // The record lists the newest first, so position 0 is the custom program, shown under the
        // book's custom name.
        assertEquals(CookerRecipes.CUSTOM_NAME, text(newest, R.id.tv_recipe_name));
        // 60 °C shows alongside its Fahrenheit value, 60 × 9 / 5 + 32 = 140.
        assertEquals("60℃/140℉", text(newest, R.id.tv_temperature));
        // Position 1 may not be laid out yet, so the list is scrolled before its view is read.
        rv.scrollToPosition(1);
        View oldest = waitFor(() -> itemView(rv, 1), 5000);
        assertEquals("Salmon fillet", text(oldest, R.id.tv_recipe_name));
        // nobody in the app started it: the record shows it as hand-operated
        assertEquals(record.getString(R.string.ControlRecordView_HandOperateType_Text), text(oldest, R.id.tv_usernick));
        // The finished salmon program shows its end time.
        assertEquals(View.VISIBLE, oldest.findViewById(R.id.ll_end_time).getVisibility());
    }

    @Test
    public void afterTurningTheScreenTheRecipeTabShowsAlone() {
        Account a = cloud.addAccount("h7@example.com", "secret1");
        Activity before = openCooker(logIn("h7@example.com", "secret1"), a.device(COOKER, 0x01).did());
        // the phone turned: Android builds the screen anew from its saved state
        before.recreate();
        // The new screen is found among the resumed activities as a CookerControlActivity that is
        // not the old instance.
        Activity control = waitFor(() -> {
            for (Activity shown : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
                if (shown instanceof CookerControlActivity && shown != before) {
                    return shown;
                }
            }
            return null;
        }, 5000);
        assertNotNull("screen recreated", control);

        // Tab 1 is the recipe tab. Restored fragments must not stay visible next to it, so the
        // loop below counts the visible children of the content area.
        tap(tabs(control).get(1));
        ViewGroup content = (ViewGroup) control.findViewById(R.id.rl_content);
        int shown = 0;
        for (int i = 0; i < content.getChildCount(); i++) {
            shown += content.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        assertEquals("only the recipe tab shows", 1, shown);
        assertTrue(fragment(control, CookeHomeFragment.class).isVisible());
    }
}
