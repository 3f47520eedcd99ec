/*
 * Hosts the app's two pages in a ViewPager with icon tabs: the drug list first and the favorites
 * second. The stored night mode is applied before the layout is built, so when
 * FavoriteDrugsFragment recreates the activity after a toggle, the new mode takes effect. init
 * sets up the pager and tabs, then installs the toolbar as the action bar.
 */
package talletra.odb.com.odblucodes.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.widget.ImageView;

import java.util.ArrayList;

import talletra.odb.com.odblucodes.R;
import talletra.odb.com.odblucodes.adapter.ViewPagerAdapter;
import talletra.odb.com.odblucodes.fragments.DrugsFragment;
import talletra.odb.com.odblucodes.fragments.FavoriteDrugsFragment;
import talletra.odb.com.odblucodes.utils.Constants;

public class MainActivity extends AppCompatActivity {
    public Toolbar toolbar;
    public ViewPager viewpager;
    private TabLayout tabs;
    AppBarLayout abl;
    SharedPreferences sp;
    int mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The mode is read and applied before super.onCreate so the theme is in place for the
        // layout. It defaults to day mode.
        sp = getSharedPreferences(Constants.sp, Context.MODE_PRIVATE);
        mode = sp.getInt("mode", AppCompatDelegate.MODE_NIGHT_NO);
        AppCompatDelegate.setDefaultNightMode(mode);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        init();
    }

    private void init() {
        setupViewpager();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // With the toolbar as the action bar, the fragments' options menus appear in it.
        setSupportActionBar(toolbar);
    }

    private void setupViewpager() {
        abl = (AppBarLayout) findViewById(R.id.abl);
        tabs = (TabLayout) findViewById(R.id.tabs);
        viewpager = (ViewPager) findViewById(R.id.viewpager);

        // Fragment order sets tab order. createTabIcons relies on the drug list being at position
        // 0 and the favorites at position 1.
        ArrayList<Fragment> allFrags = new ArrayList<>();
        allFrags.add(getDrugsFragment());
        allFrags.add(getFavoriteDrugsFragment());
        viewpager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), allFrags, true));
        // The tabs are generated from the pager's adapter here, so this must come before
        // createTabIcons; otherwise getTabAt would find no tabs.
        tabs.setupWithViewPager(viewpager);

        createTabIcons();
    }

    /**
     * This method sets the custom {@link ImageView} in the tabs of the ViewPager.
     */
    private void createTabIcons() {
        // Each tab gets its own image view inflated from the same layout with no parent, and a
        // different icon.
        ImageView tab1 = (ImageView) LayoutInflater.from(this).inflate(R.layout.custom_tabs, null);
        tab1.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_action_local_hospital));
        tabs.getTabAt(0).setCustomView(tab1);
        ImageView tab2 = (ImageView) LayoutInflater.from(this).inflate(R.layout.custom_tabs, null);
        tab2.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_action_stars));
        tabs.getTabAt(1).setCustomView(tab2);
    }

    private Fragment getFavoriteDrugsFragment() {
        return new FavoriteDrugsFragment();
    }

    private Fragment getDrugsFragment() {
        return new DrugsFragment();
    }

}
