/*
 * Robolectric tests for the drug detail screen. Each test opens it the way a user would: it clicks
 * a row of MainActivity's drug list and builds DrugDetailActivity from the intent that click
 * started. The setup and lookup helpers come from MainActivityTest by static import. One test
 * checks the title, the brand names, the code rows and the back button. The other checks that the
 * detail star flips, rewrites the saved favorites string and is reflected in the favorites tab.
 */
package talletra.odb.com.odblucodes.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static talletra.odb.com.odblucodes.ui.MainActivityTest.*;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import talletra.odb.com.odblucodes.R;

@RunWith(RobolectricTestRunner.class)
public class DrugDetailActivityTest {

    /**
     * Takes the intent the row click queued on the shadow activity, drives the new activity
     * through setup (create to resume), then idles the main looper so its list is bound. The row
     * at position must already be laid out, or row() returns null and the click throws.
     */
    static DrugDetailActivity open(MainActivity activity, int position) {
        row(activity, R.id.rvDrugs, position).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        DrugDetailActivity detail = Robolectric.buildActivity(DrugDetailActivity.class, intent).setup().get();
        idle();
        return detail;
    }

    /**
     * Reads a TextView inside the bound row at position; fails with a NullPointerException if that
     * row has no view holder yet.
     */
    static String text(RecyclerView rv, int position, int view) {
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(view)).getText().toString();
    }

    @Test
    public void detailsShowTitleBrandsAndNonEmptyCodesWithLineBreaks() {
        DrugDetailActivity detail = open(start(""), 0);
        assertEquals("Amoxicillin", ((TextView) detail.findViewById(R.id.tvToolbarTitle)).getText().toString());
        // The list row shows the same brands as "Amoxil;Novamoxin", so here each
        // semicolon-separated brand gets its own line.
        assertEquals("Amoxil\nNovamoxin", ((TextView) detail.findViewById(R.id.tvBrandName)).getText().toString());
        RecyclerView rv = detail.findViewById(R.id.rvDrugDetails);
        // the third code column of this row is empty
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("101", text(rv, 0, R.id.tvCodeDigit));
        assertEquals("Acute otitis media", text(rv, 0, R.id.tvCode));
        // A single code's text can itself span lines, as this second entry does.
        assertEquals("Sinusitis\nCommunity-acquired pneumonia", text(rv, 1, R.id.tvCode));

        // Back must finish the activity rather than start another one.
        detail.findViewById(R.id.ibBack).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void starInDetailsTogglesSavesAndShowsInFavoritesTab() {
        // Seeding "1002" stars the drug at list position 1 before any click.
        MainActivity activity = start("1002");
        DrugDetailActivity starred = open(activity, 1);
        assertTrue(shows((ImageView) starred.findViewById(R.id.ibStar), R.drawable.ic_action_star));

        // Position 3 is the drug with id 1004, the same row MainActivityTest stars to get
        // "1001,1004".
        DrugDetailActivity detail = open(activity, 3);
        ImageView star = detail.findViewById(R.id.ibStar);
        assertTrue(shows(star, R.drawable.ic_action_star_border));
        star.performClick();
        assertTrue(shows(star, R.drawable.ic_action_star));
        // The new id is appended after the one already saved, in click order.
        assertEquals("1002,1004", prefs().getString("favoritedDrugs", null));

        showTab(activity, 1);
        // Position 1 of the favorites tab is the newly starred drug, after the one seeded as 1002.
        assertEquals("Donepezil", name(activity, R.id.rvFavoriteDrugs, 1));

        // A second click removes only 1004 and leaves the seeded favorite saved.
        star.performClick();
        assertEquals("1002", prefs().getString("favoritedDrugs", null));
    }
}
