/*
 * Holds the views of one drug-detail row, looked up once from the row layout so an adapter can
 * fill the two code text fields and the container directly.
 */
package talletra.odb.com.odblucodes.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import talletra.odb.com.odblucodes.R;

public class DrugDetailsHolder extends RecyclerView.ViewHolder {
    public TextView tvCodeDigit, tvCode;
    public LinearLayout ll;

    public DrugDetailsHolder(View itemView) {
        super(itemView);
        tvCodeDigit = (TextView) itemView.findViewById(R.id.tvCodeDigit);
        tvCode = (TextView) itemView.findViewById(R.id.tvCode);
        ll = (LinearLayout) itemView.findViewById(R.id.ll);
    }
}
