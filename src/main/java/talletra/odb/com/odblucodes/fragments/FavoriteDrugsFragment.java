/*
 * Shows the user's favorited drugs as a list, built by matching the comma-separated IDs stored in
 * shared preferences against the full drug list from DrugsFragment. onCreateView hands off to
 * init, which also rebuilds the shared AppUtil.favoritedDrugs list that DrugDetailActivity edits.
 * onRefresh rebuilds the page by detaching and reattaching the fragment, which runs onCreateView
 * again. It runs when the pager shows this page and on resume after enough pauses. The options
 * menu holds an About link and a day/night toggle whose choice is stored under "mode".
 */
package talletra.odb.com.odblucodes.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import talletra.odb.com.odblucodes.R;
import talletra.odb.com.odblucodes.adapter.FavoriteDrugsDisplayAdapter;
import talletra.odb.com.odblucodes.ui.AboutActivity;
import talletra.odb.com.odblucodes.utils.AppUtil;
import talletra.odb.com.odblucodes.utils.Constants;

/**
 * A simple {@link Fragment} subclass.
 */
public class FavoriteDrugsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    RecyclerView rvFavoriteDrugs;
    FavoriteDrugsDisplayAdapter favoriteDrugsDisplayAdapter;
    String favorited;
    TextView tvNoFavorites;
    List<String[]> drugListIndex;
    /**
     * Rows shown by the adapter. init only appends to it, so onRefresh gives it a new empty list
     * before the view is rebuilt.
     */
    List<String[]> completeFavoritedList = new ArrayList<>();
    SharedPreferences sp;
    /**
     * Night-mode value read from preferences in onCreateOptionsMenu; it decides the menu text
     * color and which way the toggle flips.
     */
    int mode;
    /**
     * Pause counter, reset on each resume-triggered refresh. onResume refreshes only once it
     * exceeds 1, i.e. after the second pause.
     */
    int pauseCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without this flag the fragment's onCreateOptionsMenu and onPrepareOptionsMenu are not
        // called.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Colors the titles of the menu items at positions 1 and 2 white in night mode and black
        // otherwise, so the menu must have at least three items.
        if(mode == AppCompatDelegate.MODE_NIGHT_YES){
            for(int x = 1; x < 3; x++){
                MenuItem menuItem = menu.getItem(x);
                CharSequence menuTitle = menuItem.getTitle();
                SpannableString styledMenuTitle = new SpannableString(menuTitle);
                styledMenuTitle.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 0, menuTitle.length(), 0);
                menuItem.setTitle(styledMenuTitle);
            }
        }else{
            for(int x = 1; x < 3; x++){
                MenuItem menuItem = menu.getItem(x);
                CharSequence menuTitle = menuItem.getTitle();
                SpannableString styledMenuTitle = new SpannableString(menuTitle);
                styledMenuTitle.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 0, menuTitle.length(), 0);
                menuItem.setTitle(styledMenuTitle);
            }
        }

        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        // The search action from the inflated main menu is hidden on this page.
        inflater.inflate(R.menu.main, menu);
        final MenuItem about = menu.findItem(R.id.about);
        final MenuItem darkMode = menu.findItem(R.id.dark_mode);
        MenuItem item = menu.findItem(R.id.action_search);
        item.setVisible(false);
        about.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                startActivity(new Intent(getContext(), AboutActivity.class));
                // Returning false leaves the click unconsumed, so normal menu handling still runs
                // after the About screen is started.
                return false;
            }
        });
        sp = getContext().getSharedPreferences(Constants.sp, Context.MODE_PRIVATE);
        final SharedPreferences.Editor modeState = sp.edit();
        // Falls back to day mode when nothing has been stored yet.
        mode = sp.getInt("mode", AppCompatDelegate.MODE_NIGHT_NO);
        darkMode.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                    // Flips the mode, stores it with apply and recreates the activity;
                    // MainActivity.onCreate then reads the stored value and applies it before its
                    // layout is built.
                    if (mode == AppCompatDelegate.MODE_NIGHT_NO) {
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
        // The toggle's title names the mode that a click would switch to.
        if (mode == AppCompatDelegate.MODE_NIGHT_NO) {
            darkMode.setTitle("Dark Mode");
        } else {
            darkMode.setTitle("Light Mode");
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view  = inflater.inflate(R.layout.fragment_favorite_drugs, container, false);
        return init(view);
    }

    private View init(View view) {
        rvFavoriteDrugs = (RecyclerView) view.findViewById(R.id.rvFavoriteDrugs);
        tvNoFavorites = (TextView) view.findViewById(R.id.tvNoFavorites);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rvFavoriteDrugs.setLayoutManager(linearLayoutManager);
        sp = getContext().getSharedPreferences(Constants.sp, Context.MODE_PRIVATE);
        // Favorites are kept as one comma-separated string of drug IDs. An empty or missing value
        // shows the no-favorites message instead of the list.
        favorited = sp.getString("favoritedDrugs", "");
        if (!favorited.equals("")) {
            tvNoFavorites.setVisibility(View.GONE);
            rvFavoriteDrugs.setVisibility(View.VISIBLE);
            String[] items = favorited.split(",");
            // Replaces the shared AppUtil.favoritedDrugs with the stored IDs, so the star toggles
            // in DrugDetailActivity start from what was saved. For "A1,B2" the list becomes [A1,
            // B2].
            AppUtil.favoritedDrugs = new ArrayList<>();
            Collections.addAll(AppUtil.favoritedDrugs, items);
            drugListIndex = DrugsFragment.fullList();
            // Keeps each full-list row whose first element equals a favorited ID. Rows come out in
            // full-list order, not in the order they were starred, and an ID stored twice adds its
            // row twice.
            for (int x = 0; x < drugListIndex.size(); x++) {
                for (int y = 0; y < AppUtil.favoritedDrugs.size(); y++) {
                    if (drugListIndex.get(x)[0].equals(AppUtil.favoritedDrugs.get(y))) {
                        completeFavoritedList.add(drugListIndex.get(x));
                    }
                }

            }
            favoriteDrugsDisplayAdapter = new FavoriteDrugsDisplayAdapter(getContext(), completeFavoritedList);
            rvFavoriteDrugs.setAdapter(favoriteDrugsDisplayAdapter);
        } else {
            tvNoFavorites.setVisibility(View.VISIBLE);
            rvFavoriteDrugs.setVisibility(View.GONE);
        }
        return view;
    }

    /*
    * This callback will be triggered whenever a user has switched to this specific fragment in the ViewPager.
    * This is currently being used to update the state of the fragment and update the contents of the list.
    * */

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Rebuilds the list each time this page becomes visible in the ViewPager, so stars changed
        // elsewhere show up. The pager may mark it visible before it has a fragment manager; there is
        // nothing to refresh yet.
        if (isVisibleToUser && getFragmentManager() != null) {
            onRefresh();
        }
    }

    //Counts pauses so the fragment is refreshed when it is resumed again
    @Override
    public void onPause() {
        super.onPause();
        pauseCount++;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(pauseCount>1){
            pauseCount=0;
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // Cleared first because the reattach below runs onCreateView and init again, and init
        // appends to this list; without the reset, rows would be repeated.
        completeFavoritedList = new ArrayList<>();
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // Detaching and reattaching destroys and rebuilds the fragment's view, so the preferences
        // are read again. getFragmentManager must not be null at this point.
        ft.detach(this).attach(this).commit();
    }
}
