/*
 * Drives the real activities under Robolectric and checks what the user sees: splash progress,
 * menu entries, the drawer, favourites, search, the detail screen and the waiting dialogs. Each
 * test starts from the launcher or menu screen. The helpers chain activities by taking the intent
 * each one started and building the next activity from it. The main looper is paused, so posted
 * work runs only when idle or idleFor drains it. Each test gets a new application and a database
 * freshly built from the bundled JSON.
 */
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
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import recettes.simples.bythermomix.activity.Menu;
import recettes.simples.bythermomix.activity.ThermomixRecipeDetailActivity;
import recettes.simples.bythermomix.activity.ThermomixRecipeList;
import recettes.simples.bythermomix.database.dao.CategoryDAO;
import recettes.simples.bythermomix.database.dao.RecipeDAO;
import recettes.simples.bythermomix.database.model.CategoryModel;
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
        // Each test creates a new application that calls ImageLoader init, which the loader
        // ignores once it is initialised. Destroying it here lets the next test's init take
        // effect.
        ImageLoader.getInstance().destroy();
    }

    static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        // setup() runs create, start, post-create and resume and makes the activity visible. idle
        // then runs whatever those steps posted.
        T activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        // Runs every task already due on the main looper without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        // Advances the looper's clock by millis and runs everything that falls due, which
        // dismisses delayed dialogs without any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static Intent next(Activity activity) {
        // Removes and returns the intent of the next activity this one started, or null if there
        // is none, so each call sees a new intent.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Opens a Menu entry and starts the recipe list from the intent that it builds. */
    static ThermomixRecipeList openList(int menuEntry) {
        Menu menu = start(Menu.class, null);
        menu.findViewById(menuEntry).performClick();
        // The list activity is built from the intent the menu entry started, as the system would
        // launch it.
        return start(ThermomixRecipeList.class, next(menu));
    }

    static ListFragment fragment(ThermomixRecipeList list) {
        // The list fragment is the one placed in the main container.
        return (ListFragment) list.getSupportFragmentManager().findFragmentById(R.id.activity_main_container);
    }

    static List<String> listed(ThermomixRecipeList list) {
        ListAdapter adapter = fragment(list).getListAdapter();
        List<String> names = new ArrayList<>();
        // Each item's toString, which is the recipe name.
        for (int i = 0; i < adapter.getCount(); i++) names.add(adapter.getItem(i).toString());
        return names;
    }

    static ThermomixRecipeDetailActivity openRecipe(ThermomixRecipeList list, int position) {
        // Goes through the ListView's click path, so onListItemClick runs and starts the detail
        // intent.
        shadowOf(fragment(list).getListView()).performItemClick(position);
        return start(ThermomixRecipeDetailActivity.class, next(list));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String title(Activity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString();
    }

    static View drawerRow(ThermomixRecipeList list, int recyclerPosition) {
        // Returns the row laid out at that adapter position. It throws if the row isn't on screen,
        // because the holder is then null.
        return ((RecyclerView) list.findViewById(R.id.activity_main_drawer_recycler))
                .findViewHolderForAdapterPosition(recyclerPosition).itemView;
    }

    static void clickDrawerRow(ThermomixRecipeList list, int recyclerPosition) {
        drawerRow(list, recyclerPosition).performClick();
        idle();
    }

    /** The waiting dialog is up, and goes once the ad is shown after the given delay. */
    static void assertWaitingDialogFor(long millis) {
        // The dialog most recently shown by any activity in this test.
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        // For example, 7000 ms for the tips screen and 4000 ms after an even detail open.
        idleFor(millis);
        assertFalse(waiting.isShowing());
    }

    @Test
    public void splashFillsThenTapOpensMenu() throws Exception {
        Activity app = Robolectric.buildActivity(Activity.class).get();
        // Resolves the launcher activity from the manifest, so the test follows whichever class is
        // declared there.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = start(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        View screen = splash.findViewById(R.id.lv);
        ProgressBar bar = splash.findViewById(R.id.progress);

        screen.performClick();
        // A tap before the progress finishes must start nothing.
        assertNull(next(splash));
        List<Integer> steps = new ArrayList<>();
        long started = System.currentTimeMillis();
        // Real time passes between checks and the looper is drained each time, recording each new
        // progress value, until the bar hides or 10 s have gone by.
        while (bar.getVisibility() == View.VISIBLE && System.currentTimeMillis() - started < 10000) {
            Thread.sleep(20);
            idle();
            if (!steps.contains(bar.getProgress())) steps.add(bar.getProgress());
        }
        // The bar steps by quarters, and the whole run takes at least four seconds.
        assertEquals(Arrays.asList(0, 25, 50, 75, 100), steps);
        assertTrue(System.currentTimeMillis() - started >= 4000);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.progressText).getVisibility());

        // Once loading is done, the same tap opens the menu.
        screen.performClick();
        assertEquals(Menu.class.getName(), next(splash).getComponent().getClassName());
    }

    @Test
    public void menuEntriesOpenTheListWithTheirFirstEntry() {
        assertEquals("Toutes les catégories", title(openList(R.id.btn_recette)));
        // Each entry opens the list on its own first entry.
        assertEquals(Arrays.asList("Lait d'amande", "Pâte à tartiner"), listed(openList(R.id.btn_produit)));

        ThermomixRecipeList tips = openList(R.id.btn_astuce);
        assertEquals(Arrays.asList("Sucre glace maison", "Beurre pommade"), listed(tips));
        // The tips entry keeps its waiting dialog up for 7000 ms.
        assertWaitingDialogFor(7000);
        assertEquals("Astuces", title(tips));
        // Leaving or rotating during the wait closes its dialog.
        Robolectric.buildActivity(ThermomixRecipeList.class, tips.getIntent()).setup().destroy();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void drawerListsFirstEntryFavoritesThenCategories() {
        ThermomixRecipeList list = openList(R.id.btn_recette);
        assertNotNull(((Toolbar) list.findViewById(R.id.toolbar)).getNavigationIcon());
        String[] names = {"Toutes les catégories", "Favoris", "Entrées", "Astuces"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) drawerRow(list, i + 1).findViewById(R.id.drawer_item_name)).getText());
        }
        // One header row, two fixed entries and ten categories, so 13 rows.
        assertEquals(1 + 2 + 10, ((RecyclerView) list.findViewById(R.id.activity_main_drawer_recycler)).getAdapter().getItemCount());
        int divider = list.getResources().getDimensionPixelSize(R.dimen.global_spacing_xxs);
        // Only the gap above recycler position 3 equals the divider height; positions 1 and 2
        // touch.
        assertEquals(divider, drawerRow(list, 3).getTop() - drawerRow(list, 2).getBottom());
        assertEquals(0, drawerRow(list, 2).getTop() - drawerRow(list, 1).getBottom());
        // The first entry lists all 20 recipes.
        assertEquals(20, listed(list).size());
    }

    @Test
    public void readAllSkipsThenTakesInIdOrder() throws Exception {
        List<Long> ids = new ArrayList<>();
        for (CategoryModel category : CategoryDAO.readAll(2, 3)) ids.add(category.getId());
        // Skip 2 and take 3 over ids 1 to 10 give ids 3, 4 and 5.
        assertEquals(Arrays.asList(3L, 4L, 5L), ids);
        // A negative skip skips none, and a take of 11 stops at the ten rows that exist.
        assertEquals(1, CategoryDAO.readAll(-11, 11).get(0).getId());
        assertEquals(10, CategoryDAO.readAll(-11, 11).size());
    }

    @Test
    public void drawerEntryListsItsRecipes() {
        ThermomixRecipeList list = openList(R.id.btn_recette);
        DrawerLayout drawer = list.findViewById(R.id.activity_main_layout);
        drawer.openDrawer(GravityCompat.START, false);
        // Recycler position 3 is list index 2, the Entrées row.
        clickDrawerRow(list, 3);
        assertEquals("Entrées", title(list));
        assertEquals(Arrays.asList("Houmous", "Tapenade"), listed(list));
        // Only the selected row gets a background.
        assertNotNull(drawerRow(list, 3).getBackground());
        assertNull(drawerRow(list, 1).getBackground());
        // No frames are drawn here, so the drawer's closing slide is stepped by hand.
        for (int i = 0; i < 50; i++) {
            // Each step advances 20 ms and lets the drawer move its slide, about one second in
            // all.
            idleFor(20);
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // A plain category shows no waiting dialog.
        assertNull(ShadowDialog.getLatestDialog());
        // A video closed before any reward returns to the first entry.
        list.onRewardedVideoAdClosed();
        idle();
        assertEquals("Toutes les catégories", title(list));

        // List index 4 (recycler position 5) plays a rewarded video; its reward keeps the entry.
        clickDrawerRow(list, 5);
        // The reward arrives after the 7000 ms wait, and the title then shows the chosen entry.
        assertWaitingDialogFor(7000);
        assertEquals("Produits", title(list));
    }

    @Test
    public void favoritesListsTheMarkedRecipes() throws Exception {
        ThermomixRecipeList list = openList(R.id.btn_recette);
        // Recycler position 2 is Favoris, which is empty on a fresh database.
        clickDrawerRow(list, 2);
        assertEquals("Favoris", title(list));
        assertTrue(listed(list).isEmpty());

        // Recipe id 2 is Tapenade, the second recipe in file order.
        RecipeModel recipe = RecipeDAO.read(2);
        recipe.setFavorite(true);
        RecipeDAO.update(recipe);
        // Clicking the entry again reloads the list with the new flag.
        clickDrawerRow(list, 2);
        assertEquals(Arrays.asList("Tapenade"), listed(list));
    }

    @Test
    public void searchListsTheMatchingRecipes() {
        ThermomixRecipeList list = openList(R.id.btn_recette);
        Toolbar toolbar = list.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.menu_search).getActionView()).setQuery("d'amande", true);
        idle();
        // The title prefixes the query with Recherche:.
        assertEquals("Recherche: d'amande", title(list));
        assertEquals(Arrays.asList("Lait d'amande"), listed(list));
    }

    @Test
    public void recipeTapOpensItsDetailAndUpReturns() {
        // Position 1 of the full list is Tapenade, and its detail shows the recipe's three fields.
        ThermomixRecipeDetailActivity detail = openRecipe(openList(R.id.btn_recette), 1);
        assertEquals("Tapenade", text(detail, R.id.recipe_detail_name));
        assertEquals("200 g d'olives noires, câpres, huile", text(detail, R.id.recipe_detail_ingredients));
        assertEquals("Mixer 20 s.", text(detail, R.id.recipe_detail_directions));
        shadowOf(detail).clickMenuItem(android.R.id.home);
        // The Up item finishes the detail screen.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void everySecondDetailOpenShowsTheInterstitial() {
        ThermomixRecipeList list = openList(R.id.btn_recette);
        for (int open = 1; open <= 4; open++) {
            openRecipe(list, 0);
            // Integer division gives 0, 1, 1 and 2 shown dialogs for opens 1 to 4, so only even
            // opens show one.
            assertEquals(open / 2, ShadowDialog.getShownDialogs().size());
        }
        // The dialog from the fourth open goes after 4000 ms.
        assertWaitingDialogFor(4000);
        // Leaving during the wait closes its dialog.
        openRecipe(list, 0);
        shadowOf(fragment(list).getListView()).performItemClick(0);
        // The fifth open shows no dialog; the sixth is even and does. Destroying that sixth
        // activity during the wait must close its dialog.
        Robolectric.buildActivity(ThermomixRecipeDetailActivity.class, next(list)).setup().destroy();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void favoriteMarkedOnTheDetailIsListedInFavoris() {
        ThermomixRecipeList list = openList(R.id.btn_recette);
        Toolbar toolbar = openRecipe(list, 0).findViewById(R.id.toolbar);
        // Chooses the favourite item as a tap would, toggling Houmous at position 0.
        toolbar.getMenu().performIdentifierAction(R.id.menu_favorite, 0);
        idle();
        // After the menu is rebuilt, the item offers removal.
        assertEquals("Retirer des favoris", toolbar.getMenu().findItem(R.id.menu_favorite).getTitle());
        clickDrawerRow(list, 2);
        // The Favoris list reloads and now holds the marked recipe.
        assertEquals(Arrays.asList("Houmous"), listed(list));

        // Toggling again unmarks the recipe, so Favoris empties.
        toolbar.getMenu().performIdentifierAction(R.id.menu_favorite, 0);
        clickDrawerRow(list, 2);
        assertTrue(listed(list).isEmpty());
    }
}
