/*
 * Robolectric tests of the main screen: a toolbar with search, dark mode and about items over a
 * two-tab pager holding the full drug list and the favorites list. start() resets the static
 * favorites cache and writes a known favorites string before building the activity, so each test
 * begins from a fixed state. The static helpers locate rows, stars and adapters and are reused by
 * DrugDetailActivityTest. Each test drives the UI, idles the main looper and then checks views,
 * the list adapter or shared preferences.
 */
package talletra.odb.com.odblucodes.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import talletra.odb.com.odblucodes.R;
import talletra.odb.com.odblucodes.adapter.DrugsDisplayAdapter;
import talletra.odb.com.odblucodes.fragments.DrugsFragment;
import talletra.odb.com.odblucodes.fragments.FavoriteDrugsFragment;
import talletra.odb.com.odblucodes.utils.AppUtil;
import talletra.odb.com.odblucodes.utils.Constants;
import talletra.odb.com.odblucodes.utils.MySuggestionProvider;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The preferences file (Constants.sp) that holds both the "favoritedDrugs" string and the
     * "mode" int the tests assert on.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(Constants.sp, Context.MODE_PRIVATE);
    }

    /**
     * Runs tasks posted to the main looper, so list rebuilds, filtering and fragment transactions
     * finish before any assertion.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MainActivity start(String favorites) {
        // The favorites list is static and outlives a test, so it is cleared to keep ids from an
        // earlier test out of this one; commit() writes synchronously before the activity is
        // built.
        AppUtil.favoritedDrugs = null;
        prefs().edit().putString("favoritedDrugs", favorites).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /**
     * getDrawable returns distinct instances, so two drawables from the same resource are matched
     * by their shared constant state instead of by identity.
     */
    static boolean shows(ImageView view, int drawable) {
        return view.getDrawable().getConstantState()
                .equals(ContextCompat.getDrawable(view.getContext(), drawable).getConstantState());
    }

    /**
     * Only positions that currently have a bound view holder work; for others this throws a
     * NullPointerException.
     */
    static View row(MainActivity activity, int list, int position) {
        RecyclerView rv = activity.findViewById(list);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static String name(MainActivity activity, int list, int position) {
        return ((TextView) row(activity, list, position).findViewById(R.id.tvDrugName)).getText().toString();
    }

    static ImageView star(MainActivity activity, int list, int position) {
        return row(activity, list, position).findViewById(R.id.ivFavorited);
    }

    static DrugsDisplayAdapter drugs(MainActivity activity) {
        return (DrugsDisplayAdapter) ((RecyclerView) activity.findViewById(R.id.rvDrugs)).getAdapter();
    }

    /**
     * Idling after the page change lets the pager create the fragment for that tab and bind its
     * list.
     */
    static void showTab(MainActivity activity, int tab) {
        activity.viewpager.setCurrentItem(tab);
        idle();
    }

    /**
     * Runs the item through the toolbar's menu as a tap would; the result is true only when some
     * handler consumed it.
     */
    static boolean click(MainActivity activity, int item) {
        return activity.toolbar.getMenu().performIdentifierAction(item, 0);
    }

    @Test
    public void startSetsToolbarAsActionBarAndTwoTabsWithIcons() {
        MainActivity activity = start("");
        // The title set on the support action bar appearing on the toolbar proves the toolbar was
        // installed as the action bar.
        activity.getSupportActionBar().setTitle("shown");
        assertEquals("shown", activity.toolbar.getTitle().toString());

        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertTrue(shows((ImageView) tabs.getTabAt(0).getCustomView(), R.drawable.ic_action_local_hospital));
        assertTrue(shows((ImageView) tabs.getTabAt(1).getCustomView(), R.drawable.ic_action_stars));
        FragmentPagerAdapter pages = (FragmentPagerAdapter) activity.viewpager.getAdapter();
        assertTrue(pages.getItem(0) instanceof DrugsFragment);
        assertTrue(pages.getItem(1) instanceof FavoriteDrugsFragment);
    }

    @Test
    public void pagesMarkedVisibleBeforeTheyHaveAFragmentManagerDoNotCrash() {
        // These fragments are never attached, so they have no FragmentManager; the visibility hint
        // must still be accepted without throwing.
        new DrugsFragment().setUserVisibleHint(true);
        new FavoriteDrugsFragment().setUserVisibleHint(true);
    }

    @Test
    public void drugListShowsCsvRowsStarredByIdWithSectionTitles() {
        // a later id that matches no row must not undo an earlier match
        MainActivity activity = start("1003,9999");
        // Eight rows from the bundled CSV. The id 9999 adds no row, and 1003 still stars position
        // 2.
        assertEquals(8, drugs(activity).getItemCount());
        assertEquals("Amoxicillin", name(activity, R.id.rvDrugs, 0));
        assertEquals("Amoxil;Novamoxin", ((TextView) row(activity, R.id.rvDrugs, 0).findViewById(R.id.tvDrugDose)).getText().toString());
        // Unstarred rows use the dark star border, not the plain border the detail screen shows.
        assertTrue(shows(star(activity, R.id.rvDrugs, 0), R.drawable.ic_action_star_border_dark));
        assertTrue(shows(star(activity, R.id.rvDrugs, 2), R.drawable.ic_action_star));
        // Position 1 gives "B", the text FastScroller would show in its bubble for that row.
        assertEquals("B", drugs(activity).getSectionTitle(1));
    }

    @Test
    public void searchFiltersByNameOrBrandIgnoringCaseAndSavesSubmittedQuery() throws Exception {
        MainActivity activity = start("");
        MenuItem item = activity.toolbar.getMenu().findItem(R.id.action_search);
        item.expandActionView();
        SearchView search = (SearchView) item.getActionView();

        // The query is set without submitting, so the list filters as text changes; "VENTOLIN"
        // matches only through a brand name.
        search.setQuery("VENTOLIN", false);
        idle();
        assertEquals(1, drugs(activity).getItemCount());
        assertEquals("Salbutamol", name(activity, R.id.rvDrugs, 0));
        // the fast-scroll bubble names the row shown at that position
        assertEquals("S", drugs(activity).getSectionTitle(0));

        search.setQuery("", false);
        idle();
        assertEquals(8, drugs(activity).getItemCount());

        // Submitting both filters and records the query in the recent-suggestions provider.
        search.setQuery("cipro", true);
        idle();
        assertEquals(1, drugs(activity).getItemCount());
        Uri suggestions = Uri.parse("content://" + MySuggestionProvider.AUTHORITY + "/suggestions");
        boolean saved = false;
        // The suggestion is saved off the main thread, so the provider is polled up to 50 times at
        // 100 ms (about 5 s) until one matching row appears.
        for (int i = 0; i < 50 && !saved; i++) {
            Cursor cursor = activity.getContentResolver().query(suggestions, null, "query = ?", new String[]{"cipro"}, null);
            saved = cursor.getCount() == 1;
            cursor.close();
            Thread.sleep(100);
        }
        assertTrue(saved);

        // This reference is kept to show that collapsing replaces the adapter.
        DrugsDisplayAdapter filtered = drugs(activity);
        item.collapseActionView();
        idle();
        // collapsing rebuilds the list rather than only clearing the query
        assertNotSame(filtered, drugs(activity));
        assertEquals(8, drugs(activity).getItemCount());
    }

    @Test
    public void starInListTogglesAndSavesFavorites() {
        MainActivity activity = start("");
        star(activity, R.id.rvDrugs, 0).performClick();
        star(activity, R.id.rvDrugs, 3).performClick();
        // Ids are joined with commas in the order they were starred.
        assertEquals("1001,1004", prefs().getString("favoritedDrugs", null));
        assertTrue(shows(star(activity, R.id.rvDrugs, 0), R.drawable.ic_action_star));

        star(activity, R.id.rvDrugs, 0).performClick();
        star(activity, R.id.rvDrugs, 3).performClick();
        // Unstarring everything saves an empty string, not a missing key.
        assertEquals("", prefs().getString("favoritedDrugs", null));
        assertTrue(shows(star(activity, R.id.rvDrugs, 0), R.drawable.ic_action_star_border_dark));
    }

    @Test
    public void favoritesTabListsStarredRowsInListOrderAndUnstarSaves() {
        // Seeded as "1007,1001", yet the tab lists Amoxicillin (1001) before Metformin (1007),
        // following list order rather than saved order.
        MainActivity activity = start("1007,1001");
        showTab(activity, 1);
        // The empty-state text is hidden whenever there is at least one favorite.
        assertEquals(View.GONE, activity.findViewById(R.id.tvNoFavorites).getVisibility());
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rvFavoriteDrugs)).getAdapter().getItemCount());
        assertEquals("Amoxicillin", name(activity, R.id.rvFavoriteDrugs, 0));
        assertEquals("Metformin", name(activity, R.id.rvFavoriteDrugs, 1));

        // Unstarring in the favorites tab removes 1001 from the saved string.
        star(activity, R.id.rvFavoriteDrugs, 0).performClick();
        assertEquals("1007", prefs().getString("favoritedDrugs", null));
    }

    @Test
    public void favoritesTabWithoutFavoritesShowsNoFavoritesText() {
        MainActivity activity = start("");
        showTab(activity, 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvNoFavorites).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rvFavoriteDrugs).getVisibility());
    }

    @Test
    public void darkModeItemSavesOtherModeAndActivitiesApplyIt() {
        MainActivity activity = start("");
        // In light mode the item offers the opposite mode.
        assertEquals("Dark Mode", activity.toolbar.getMenu().findItem(R.id.dark_mode).getTitle().toString());
        assertTrue(click(activity, R.id.dark_mode));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, prefs().getInt("mode", 0));

        // Resetting the process default means the next activity can get night mode only from the
        // saved "mode" value.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        MainActivity dark = start("");
        assertEquals(Configuration.UI_MODE_NIGHT_YES, dark.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        DrugDetailActivityTest.open(dark, 0);
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals("Light Mode", dark.toolbar.getMenu().findItem(R.id.dark_mode).getTitle().toString());
        showTab(dark, 1);
        Menu menu = dark.toolbar.getMenu();
        // On the favorites tab the second menu item is the mode item, titled for the opposite
        // mode.
        assertEquals("Light Mode", menu.getItem(1).getTitle().toString());
        // The third item's title must be a Spanned with a white colour span over its first
        // character; spans[0] throws if there is none.
        ForegroundColorSpan[] spans = ((Spanned) menu.getItem(2).getTitle()).getSpans(0, 1, ForegroundColorSpan.class);
        assertEquals(0xFFFFFFFF, spans[0].getForegroundColor());

        // A second click saves light mode back to the preference.
        assertTrue(click(dark, R.id.dark_mode));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, prefs().getInt("mode", 0));
    }

    @Test
    public void aboutItemOpensAboutScreenFromBothTabs() {
        MainActivity activity = start("");
        click(activity, R.id.about);
        // getNextStartedActivity consumes the queued intent, so the check after switching tabs
        // sees only the intent started from the favorites tab.
        assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        showTab(activity, 1);
        click(activity, R.id.about);
        assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
