/*
 * Lists favorite drug rows given as raw column arrays, each showing name and dose with a filled
 * star. Tapping a row opens DrugDetailActivity with the row and its star state. Tapping the star
 * flips the icon and adds or removes the row's key column in AppUtil.favoritedDrugs, then saves
 * that list.
 */
package talletra.odb.com.odblucodes.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import talletra.odb.com.odblucodes.R;
import talletra.odb.com.odblucodes.holder.DrugsDisplayHolder;
import talletra.odb.com.odblucodes.ui.DrugDetailActivity;
import talletra.odb.com.odblucodes.utils.AppUtil;

public class FavoriteDrugsDisplayAdapter extends RecyclerView.Adapter<DrugsDisplayHolder> {

    static SharedPreferences sp;
    Context mContext;
    List<String[]> drugList;
    /**
     * Rows shown; the same list object as drugList, since this adapter does no filtering.
     */
    List<String[]> list;

    public FavoriteDrugsDisplayAdapter(Context mContext, List<String[]> favoritedDrugs) {
        this.drugList = favoritedDrugs;
        this.list = favoritedDrugs;
        this.mContext = mContext;
    }

    @Override
    public DrugsDisplayHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_drugs, parent, false);
        DrugsDisplayHolder holder = new DrugsDisplayHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final DrugsDisplayHolder holder, final int position) {
        final String[] drugDetails = list.get(position);
        holder.tvDrugName.setText(drugDetails[1]);
        holder.tvDrugDose.setText(drugDetails[2]);
        // Every row starts with a filled star, because each row passed in is taken as a favorite.
        holder.ivFavorited.setImageResource(R.drawable.ic_action_star);
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DrugDetailActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("drugDetail", drugDetails);
                // As in the star handler, the state comes from the icon: a match with the
                // empty-star drawable sends "star" false.
                if(holder.ivFavorited.getDrawable().getConstantState().equals(ContextCompat.getDrawable(mContext, R.drawable.ic_action_star_border_dark).getConstantState())){
                    intent.putExtra("star", false);
                } else {
                    intent.putExtra("star", true);
                }
                mContext.startActivity(intent);
            }
        });

        holder.ivFavorited.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(holder.ivFavorited.getDrawable().getConstantState().equals(ContextCompat.getDrawable(mContext, R.drawable.ic_action_star_border_dark).getConstantState())){
                    holder.ivFavorited.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_action_star));
                    AppUtil.favoritedDrugs.add(drugDetails[0]);
                } else {
                    holder.ivFavorited.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_action_star_border_dark));
                    // Unstarring changes only the icon and the saved list; the row stays in this
                    // list until the adapter is built again.
                    AppUtil.favoritedDrugs.remove(drugDetails[0]);
                }
                // AppUtil.favoritedDrugs must be non-null by this point, because both branches use
                // it without a check.
                AppUtil.setList(AppUtil.favoritedDrugs, mContext);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }


}
