/*
 * Caches the views of one row in a drug list: the name and dose text, the favorite star image and
 * the container layout. They are found once by ID when the holder is created, so an adapter can
 * bind them directly.
 */
package talletra.odb.com.odblucodes.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import talletra.odb.com.odblucodes.R;

public class DrugsDisplayHolder extends RecyclerView.ViewHolder{
    public TextView tvDrugName, tvDrugDose;
    public ImageView ivFavorited;
    public LinearLayout ll;

    public DrugsDisplayHolder(View itemView) {
        super(itemView);
        tvDrugName = (TextView) itemView.findViewById(R.id.tvDrugName);
        tvDrugDose = (TextView) itemView.findViewById(R.id.tvDrugDose);
        ll = (LinearLayout) itemView.findViewById(R.id.ll);
        ivFavorited = (ImageView) itemView.findViewById(R.id.ivFavorited);
    }
}
