package recettes.simples.bythermomix;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.ListFragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import recettes.simples.bythermomix.activity.Menu;
import recettes.simples.bythermomix.activity.ThermomixRecipeList;
import recettes.simples.bythermomix.database.DatabaseHelper;
import recettes.simples.bythermomix.database.model.RecipeModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * One test per job of ../shared/JOBS.md, each run from the screens as the app starts them.
 */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    @After
    public void tearDown() {
        ImageLoader.getInstance().destroy();
    }

    static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        T activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Opens a Menu entry and starts the recipe list from the intent that it builds. */
    static ThermomixRecipeList openList(int menuEntry) {
        Menu menu = start(Menu.class, null);
        menu.findViewById(menuEntry).performClick();
        return start(ThermomixRecipeList.class, next(menu));
    }

    static List<String> listed(ThermomixRecipeList activity) {
        ListFragment fragment = (ListFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.activity_main_container);
        ListAdapter adapter = fragment.getListAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) names.add(adapter.getItem(i).toString());
        return names;
    }

    static String title(Activity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString();
    }

    static View drawerRow(ThermomixRecipeList activity, int recyclerPosition) {
        RecyclerView recycler = activity.findViewById(R.id.activity_main_drawer_recycler);
        return recycler.findViewHolderForAdapterPosition(recyclerPosition).itemView;
    }

    static void clickDrawerRow(ThermomixRecipeList activity, int recyclerPosition) {
        drawerRow(activity, recyclerPosition).performClick();
        idle();
    }

    @Test
    public void splashFillsThenTapOpensMenu() throws Exception {
        Activity app = Robolectric.buildActivity(Activity.class).get();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = start(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        View screen = splash.findViewById(R.id.lv);
        ProgressBar bar = splash.findViewById(R.id.progress);
        View text = splash.findViewById(R.id.progressText);

        screen.performClick();
        assertNull(next(splash));
        List<Integer> steps = new ArrayList<>();
        long started = System.currentTimeMillis();
        while (text.getVisibility() != View.VISIBLE && System.currentTimeMillis() - started < 10000) {
            Thread.sleep(20);
            idle();
            if (!steps.contains(bar.getProgress())) steps.add(bar.getProgress());
        }
        assertEquals(Arrays.asList(0, 25, 50, 75, 100), steps);
        assertTrue(System.currentTimeMillis() - started >= 4000);
        assertEquals(View.GONE, bar.getVisibility());

        screen.performClick();
        assertEquals(Menu.class.getName(), next(splash).getComponent().getClassName());
    }

    @Test
    public void menuEntriesOpenTheListWithTheirFirstEntry() {
        assertEquals("Toutes les catégories", title(openList(R.id.btn_recette)));
        assertEquals(Arrays.asList("Lait d'amande", "Pâte à tartiner"), listed(openList(R.id.btn_produit)));

        ThermomixRecipeList tips = openList(R.id.btn_astuce);
        assertEquals("Astuces", title(tips));
        assertEquals(Arrays.asList("Sucre glace maison", "Beurre pommade"), listed(tips));
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertFalse(waiting.isShowing());
        assertEquals("Astuces", title(tips));
    }

    @Test
    public void drawerListsFirstEntryFavoritesThenCategories() {
        ThermomixRecipeList activity = openList(R.id.btn_recette);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertNotNull(toolbar.getNavigationIcon());
        RecyclerView recycler = activity.findViewById(R.id.activity_main_drawer_recycler);
        assertEquals(1 + 2 + 10, recycler.getAdapter().getItemCount());
        String[] names = {"Toutes les catégories", "Favoris", "Entrées", "Astuces"};
        for (int i = 0; i < names.length; i++) {
            TextView name = drawerRow(activity, i + 1).findViewById(R.id.drawer_item_name);
            assertEquals(names[i], name.getText().toString());
        }
        int divider = activity.getResources().getDimensionPixelSize(R.dimen.global_spacing_xxs);
        assertEquals(divider, drawerRow(activity, 3).getTop() - drawerRow(activity, 2).getBottom());
        assertEquals(0, drawerRow(activity, 2).getTop() - drawerRow(activity, 1).getBottom());
        assertEquals(20, listed(activity).size());
    }

    @Test
    public void drawerEntryListsItsRecipes() {
        ThermomixRecipeList activity = openList(R.id.btn_recette);
        DrawerLayout drawer = activity.findViewById(R.id.activity_main_layout);
        drawer.openDrawer(GravityCompat.START, false);
        idle();

        clickDrawerRow(activity, 3);
        assertEquals("Entrées", title(activity));
        assertEquals(Arrays.asList("Houmous", "Tapenade"), listed(activity));
        assertNotNull(drawerRow(activity, 3).getBackground());
        assertNull(drawerRow(activity, 1).getBackground());
        // No frames are drawn here, so the drawer's closing slide is stepped by hand.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertNull(ShadowDialog.getLatestDialog());

        // List index 4 (recycler position 5) plays a rewarded video after the waiting dialog.
        clickDrawerRow(activity, 5);
        assertEquals("Produits", title(activity));
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertFalse(waiting.isShowing());
        assertEquals("Produits", title(activity));
    }

    @Test
    public void closingTheVideoBeforeARewardReturnsToTheFirstEntry() {
        ThermomixRecipeList activity = openList(R.id.btn_recette);
        clickDrawerRow(activity, 4);
        activity.onRewardedVideoAdClosed();
        idle();
        assertEquals("Toutes les catégories", title(activity));
        assertEquals(20, listed(activity).size());
    }

    @Test
    public void favoritesListsTheMarkedRecipes() throws Exception {
        ThermomixRecipeList activity = openList(R.id.btn_recette);
        clickDrawerRow(activity, 2);
        assertEquals("Favoris", title(activity));
        assertTrue(listed(activity).isEmpty());

        DatabaseHelper.getInstance().getDao(RecipeModel.class)
                .updateRaw("UPDATE recipes SET favorite = 1 WHERE name = ?", "Houmous");
        clickDrawerRow(activity, 2);
        assertEquals(Arrays.asList("Houmous"), listed(activity));
    }

    @Test
    public void searchListsTheMatchingRecipes() {
        ThermomixRecipeList activity = openList(R.id.btn_recette);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.menu_search).getActionView();
        search.setQuery("d'amande", true);
        idle();
        assertEquals("Recherche: d'amande", title(activity));
        assertEquals(Arrays.asList("Lait d'amande"), listed(activity));
    }
}
