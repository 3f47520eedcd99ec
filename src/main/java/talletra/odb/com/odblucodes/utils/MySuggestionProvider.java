/*
 * Android content provider that saves recent search queries for the search UI to offer as
 * suggestions.
 */
package talletra.odb.com.odblucodes.utils;

import android.content.SearchRecentSuggestionsProvider;

public class MySuggestionProvider extends SearchRecentSuggestionsProvider {
    public final static String AUTHORITY = "talletra.odb.com.odblucodes.utils.MySuggestionProvider";
    public final static int MODE = DATABASE_MODE_QUERIES;

    public MySuggestionProvider() {
        // The authority must match this provider's manifest entry; query-only mode stores no
        // second suggestion line.
        setupSuggestions(AUTHORITY, MODE);
    }
}
