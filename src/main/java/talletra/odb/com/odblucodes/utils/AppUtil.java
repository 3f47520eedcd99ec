package talletra.odb.com.odblucodes.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

public class AppUtil {

    /**
     * Ids (column 0) of the favorited drugs, shared by the lists and the detail screen.
     */
    public static List<String> favoritedDrugs;

    /**
     * Saves the ids under "favoritedDrugs" joined by ",", or "" when there are none, the form the
     * fragments read back.
     */
    public static void setList(List<String> list, Context context) {
        context.getSharedPreferences(Constants.sp, Context.MODE_PRIVATE).edit()
                .putString("favoritedDrugs", TextUtils.join(",", list)).apply();
    }
}
