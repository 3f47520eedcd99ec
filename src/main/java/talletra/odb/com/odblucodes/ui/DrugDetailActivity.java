/*
 * Shows one drug's details, passed in as a string array extra, and lets the user star or unstar
 * it. init reads the array, fills in the brand name and title, then drops the first three fields
 * and any null ones and hands the rest to DrugDetailsAdapter. setupToolbar wires the star button,
 * which edits the shared AppUtil.favoritedDrugs list and passes it to AppUtil.setList. The night
 * mode stored under "mode" is applied before the layout is built.
 */
package talletra.odb.com.odblucodes.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import talletra.odb.com.odblucodes.R;
import talletra.odb.com.odblucodes.adapter.DrugDetailsAdapter;
import talletra.odb.com.odblucodes.utils.AppUtil;
import talletra.odb.com.odblucodes.utils.Constants;

/**
 * Activity class for displaying the full details of a drug after it has been clicked on.
 * Handles the display of some details of a drug, as well as the adding/removing from the favorites
 * list.
 */

public class DrugDetailActivity extends AppCompatActivity implements View.OnClickListener {
    RecyclerView rvDrugDetails;
    TextView tvToolbarTitle, tvBrandName;
    RelativeLayout toolbar;
    AppBarLayout app_bar_layout;
    ImageButton ibBack, ibStar;
    Boolean star;
    ArrayList<String> drugDetailList;
    ArrayList<String> updatedDrugDetailList = new ArrayList<>();
    String brandName, drugId;
    String[] drugDetail;
    DrugDetailsAdapter drugDetailsAdapter;
    SharedPreferences sp;
    int mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Night mode is set before super.onCreate so the layout inflated below uses the stored
        // theme. It defaults to day mode.
        sp = getSharedPreferences(Constants.sp, Context.MODE_PRIVATE);
        mode = sp.getInt("mode", AppCompatDelegate.MODE_NIGHT_NO);
        AppCompatDelegate.setDefaultNightMode(mode);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_detail);
        init();
    }

    private void init() {
        // Field 0 is the drug ID, field 1 the title and field 2 the brand names. The array needs
        // at least three entries, or the index lookups below throw.
        drugDetail = getIntent().getStringArrayExtra("drugDetail");
        drugDetailList = new ArrayList<>(Arrays.asList(drugDetail));
        // Defaults to unstarred if the caller passed no flag.
        star = getIntent().getBooleanExtra("star", false);
        drugId = drugDetailList.get(0);
        tvBrandName = (TextView) findViewById(R.id.tvBrandName);

        // Several brand names are joined by semicolons, and each is shown on its own line, so
        // "X;Y" is displayed as X and Y on two lines.
        if (drugDetailList.get(2).contains(";")) {
            brandName = drugDetailList.get(2).replace(";", "\n");
            tvBrandName.setText(brandName);
        } else {
            tvBrandName.setText(drugDetailList.get(2));
        }
        app_bar_layout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        rvDrugDetails = (RecyclerView) findViewById(R.id.rvDrugDetails);
        rvDrugDetails.setNestedScrollingEnabled(false);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        rvDrugDetails.setLayoutManager(llm);
        // Must run before the removals below, because it reads the title from index 1.
        setupToolbar();
        // Removing index 0 three times drops the ID, title and brand name, since the remaining
        // fields shift down after each removal.
        drugDetailList.remove(0);
        drugDetailList.remove(0);
        drugDetailList.remove(0);

        // Null fields are skipped, so the adapter only receives values that are present.
        for (int i = 0; i < drugDetailList.size(); i++) {
            if (drugDetailList.get(i) != null) {
                updatedDrugDetailList.add(drugDetailList.get(i));
            }
        }

        drugDetailsAdapter = new DrugDetailsAdapter(this, updatedDrugDetailList);
        rvDrugDetails.setAdapter(drugDetailsAdapter);
    }

    /**
     * This method is used to set up the toolbar, as well as change the current image shown based on
     * the Boolean value of a drug selected from the RecyclerView.
     */
    private void setupToolbar() {
        tvToolbarTitle = (TextView) findViewById(R.id.tvToolbarTitle);
        tvToolbarTitle.setText(drugDetailList.get(1));
        ibStar = (ImageButton) findViewById(R.id.ibStar);
        // A starred drug shows the filled star; otherwise the image set in the layout stays.
        if (star) {
            ibStar.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_action_star));
        }
        ibBack = (ImageButton) findViewById(R.id.ibBack);
        ibBack.setOnClickListener(this);
        toolbar = (RelativeLayout) findViewById(R.id.toolbar);

        ibStar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current state is read from the image itself. If it matches the empty star,
                // the star is filled and the ID is added; otherwise the star is emptied and the ID
                // is removed.
                if (ibStar.getDrawable().getConstantState().equals(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_action_star_border).getConstantState())) {
                    ibStar.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_action_star));
                    AppUtil.favoritedDrugs.add(drugId);
                } else {
                    ibStar.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_action_star_border));
                    AppUtil.favoritedDrugs.remove(drugId);
                }
                // The updated shared list is passed to AppUtil.setList on every click, whether the
                // drug was added or removed.
                AppUtil.setList(AppUtil.favoritedDrugs, getApplicationContext());
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button closes the screen, and the call still passes on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibBack:
                recreate();
                finish();
                break;
            default:
                break;
        }
    }
}
