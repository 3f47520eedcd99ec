/*
 * Shows the full drug list read from a bundled CSV resource, marks rows whose key column is among
 * the saved favorites, and lets the search box filter the list through DrugsDisplayAdapter. A
 * refresh detaches and reattaches the fragment, so its view and list are built again from the CSV
 * and the saved favorites. Search close, search collapse, becoming the visible page and a resume
 * after two pauses all trigger a refresh. The options menu also opens AboutActivity and toggles a
 * light or dark mode value saved in shared preferences, then recreates the activity. The parsed
 * rows are kept in a static field that fullList returns.
 */
package talletra.odb.com.odblucodes.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SearchRecentSuggestionsProvider;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.futuremind.recyclerviewfastscroll.FastScroller;
import com.univocity.parsers.csv.CsvParser;
import com.univocity.parsers.csv.CsvParserSettings;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import talletra.odb.com.odblucodes.R;
import talletra.odb.com.odblucodes.adapter.DrugsDisplayAdapter;
import talletra.odb.com.odblucodes.ui.AboutActivity;
import talletra.odb.com.odblucodes.utils.Constants;
import talletra.odb.com.odblucodes.utils.DrugsModel;

public class DrugsFragment extends Fragment implements SearchView.OnQueryTextListener, SwipeRefreshLayout.OnRefreshListener, SearchView.OnCloseListener {

    List<DrugsModel> drugList;
    RecyclerView rvDrugs;
    FastScroller fastscroll;
    DrugsDisplayAdapter drugsDisplayAdapter;
    List<String> favoritedDrugs;
    /**
     * Static, so it holds the rows from the most recent parse across all instances; each init
     * replaces it.
     */
    static List<String[]> drugsToParse;
    SharedPreferences sp;
    String favorited;
    int mode;
    int pauseCount = 0;

    public DrugsFragment(){}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without this call, onCreateOptionsMenu is never invoked for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.main, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        MenuItem about = menu.findItem(R.id.about);
        MenuItem darkMode = menu.findItem(R.id.dark_mode);

        SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
        searchView.setQueryHint("Search for generic or brand name of drug");

        searchView.setOnQueryTextListener(this);

        searchView.setIconified(true);
        searchView.setOnCloseListener(this);

        MenuItemCompat.setOnActionExpandListener(item, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Collapsing the search rebuilds the fragment, which drops the filtered list and
                // shows every row again.
                onRefresh();
                return true;
            }
        });

        about.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                startActivity(new Intent(getContext(), AboutActivity.class));
                return false;
            }
        });

        // Uses the same preferences file that init reads favorites from; "mode" holds the current
        // night-mode constant.
        sp = getContext().getSharedPreferences(Constants.sp, Context.MODE_PRIVATE);
        final SharedPreferences.Editor modeState = sp.edit();

        // Light mode is the default, and the toggle flips between light and dark.
        mode = sp.getInt("mode", AppCompatDelegate.MODE_NIGHT_NO);

        darkMode.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Flips between the two values, saves the new one with apply, and recreates the
                // activity so the screen and this menu are built again under the saved mode.
                if(mode==AppCompatDelegate.MODE_NIGHT_NO){
                    mode = AppCompatDelegate.MODE_NIGHT_YES;
                    modeState.putInt("mode", mode).apply();
                    getActivity().recreate();
                } else {
                    mode = AppCompatDelegate.MODE_NIGHT_NO;
                    modeState.putInt("mode", mode).apply();
                    getActivity().recreate();
                }
                return true;
            }
        });

        // The title names the mode a tap would switch to.
        if(mode==AppCompatDelegate.MODE_NIGHT_NO){
            darkMode.setTitle("Dark Mode");
        } else {
            darkMode.setTitle("Light Mode");
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_drugs, container, false);
        // init runs on every view creation, including each refresh, so the CSV is parsed again
        // each time.
        return init(view);
    }

    private View init(View view) {
        drugList = new ArrayList<>();
        InputStream inputStream = getResources().openRawResource(R.raw.master_database);
        CsvParserSettings settings = new CsvParserSettings();
        // Rows are split on "\n" only.
        settings.getFormat().setLineSeparator("\n");
        CsvParser parser = new CsvParser(settings);
        drugsToParse = parser.parseAll(inputStream);
        // The first parsed row is dropped, so drugsToParse holds only the rows after it.
        drugsToParse.remove(0);

        //favoriting!
        sp = getContext().getSharedPreferences(Constants.sp, Context.MODE_PRIVATE);
        // Favorites are stored as one comma-joined string of key-column values; an empty string
        // means none, and then every row starts unstarred.
        favorited = sp.getString("favoritedDrugs", "");
        if(!favorited.equals("")){
            String [] items = favorited.split(",");
            favoritedDrugs = new ArrayList<>();
            for (String [] s : drugsToParse){
                DrugsModel model = new DrugsModel();
                model.setDrugDetails(s);
                model.setFavorited(false);
                // Each row's column 0 is checked against every saved key. With "12,40", rows keyed
                // "12" or "40" start starred and all others do not.
                for (int i = 0 ; i<items.length ; i++){
                    if(s[0].equals(items[i])){
                        model.setFavorited(true);
                    }
                }
                drugList.add(model);
            }
        } else {
            for (String [] s : drugsToParse){
                DrugsModel model = new DrugsModel();
                model.setDrugDetails(s);
                model.setFavorited(false);
                drugList.add(model);
            }
        }

        rvDrugs = (RecyclerView) view.findViewById(R.id.rvDrugs);
        fastscroll = (FastScroller) view.findViewById(R.id.fastscroll);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        rvDrugs.setLayoutManager(linearLayoutManager);
        drugsDisplayAdapter = new DrugsDisplayAdapter(getActivity(), drugList);
        rvDrugs.setAdapter(drugsDisplayAdapter);
        fastscroll.setRecyclerView(rvDrugs);
        return view;
    }

    public static List<String[]> fullList(){
        // Returns the same list object, not a copy, or null before any instance has run init.
        return drugsToParse;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Saves the submitted query with the recent-suggestions provider under that authority.
        // Returning true marks the submit as handled, so the SearchView performs no default
        // action.
        new SearchRecentSuggestions(getContext(), "talletra.odb.com.odblucodes.utils.MySuggestionProvider", SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES)
                .saveRecentQuery(query, null);

        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        //User has typed something onTextChanged, newText is the search terms they typed
        drugsDisplayAdapter.getFilter().filter(newText);
        return true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Refreshes whenever this page becomes visible, so favorites changed elsewhere show up. The
        // pager may mark it visible before it has a fragment manager; there is nothing to refresh yet.
        if (isVisibleToUser && getFragmentManager() != null) {
            onRefresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Counted for onResume, which refreshes only after two pauses.
        pauseCount++;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes only after two pauses. The first pause sets pauseCount=1 and the next resume
        // does nothing. The second pause sets pauseCount=2, and that resume refreshes and resets it
        // to 0.
        if(pauseCount>1){
            pauseCount = 0;
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // Needs a non-null fragment manager. The detach and attach destroy and recreate the view,
        // which runs onCreateView and init again.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.detach(this).attach(this).commit();
    }

    @Override
    public boolean onClose() {
        // Closing the search rebuilds the list unfiltered. Returning true skips the SearchView's
        // default clearing and collapse.
        onRefresh();
        return true;
    }
}
