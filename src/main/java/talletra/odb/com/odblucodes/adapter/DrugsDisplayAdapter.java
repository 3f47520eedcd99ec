/*
 * Lists drug rows from DrugsModel objects, each showing the name and dose columns and a star for
 * favorite state. Tapping a row opens DrugDetailActivity with the row's columns and whether its
 * star is filled. Tapping the star flips it, adds or removes the row's key column in the shared
 * AppUtil.favoritedDrugs list and saves that list. The filter narrows the shown rows by a
 * case-insensitive match on name or dose, and the fast scroller takes its bubble letter from the
 * shown row's name.
 */
package talletra.odb.com.odblucodes.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.futuremind.recyclerviewfastscroll.SectionTitleProvider;

import java.util.ArrayList;
import java.util.List;

import talletra.odb.com.odblucodes.R;
import talletra.odb.com.odblucodes.holder.DrugsDisplayHolder;
import talletra.odb.com.odblucodes.ui.DrugDetailActivity;
import talletra.odb.com.odblucodes.utils.AppUtil;
import talletra.odb.com.odblucodes.utils.DrugsModel;

public class DrugsDisplayAdapter extends RecyclerView.Adapter<DrugsDisplayHolder> implements Filterable, SectionTitleProvider {

    Context mContext;
    /**
     * Full, unfiltered rows; the filter always searches this list.
     */
    List<DrugsModel> drugList;
    /**
     * Rows currently shown. It starts as the same list object as drugList and is replaced by each
     * filter result, and every bind and count reads it.
     */
    List<DrugsModel> list;
    Boolean view;

    public DrugsDisplayAdapter(Context mContext, List<DrugsModel> drugList) {
        this.drugList = drugList;
        this.list = drugList;
        this.mContext = mContext;
        // Creates the shared favorites list if absent, so the star handlers below can add and
        // remove keys without a null check.
        if(AppUtil.favoritedDrugs == null ){
            AppUtil.favoritedDrugs = new ArrayList<>();
        }
        this.view = true;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so a holder is reused only for
        // the same position.
        return position;
    }

    @Override
    public DrugsDisplayHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_drugs ,parent,false);
        DrugsDisplayHolder holder = new DrugsDisplayHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final DrugsDisplayHolder holder, final int position) {
        // Columns used: 0 is the key saved as a favorite, 1 the name, 2 the dose.
        final String [] drugDetails = list.get(position).getDrugDetails();
        holder.tvDrugName.setText(drugDetails[1]);
        holder.tvDrugDose.setText(drugDetails[2]);
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DrugDetailActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("drugDetail", drugDetails);
                // The star state is read from the icon itself. Its drawable's constant state is
                // compared with the empty star's, and a match sends "star" false.
                if(holder.ivFavorited.getDrawable().getConstantState().equals(ContextCompat.getDrawable(mContext, R.drawable.ic_action_star_border_dark).getConstantState())){
                    intent.putExtra("star", false);
                } else {
                    intent.putExtra("star", true);
                }
                mContext.startActivity(intent);
            }
        });

        // Set from the model's flag on each bind, so the icon matches the stored state whenever
        // the row is rebound.
        if(list.get(position).getFavorited()){
            holder.ivFavorited.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_action_star));
        } else {
            holder.ivFavorited.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_action_star_border_dark));
        }
        holder.ivFavorited.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(holder.ivFavorited.getDrawable().getConstantState().equals(ContextCompat.getDrawable(mContext, R.drawable.ic_action_star_border_dark).getConstantState())){
                    holder.ivFavorited.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_action_star));
                    AppUtil.favoritedDrugs.add(drugDetails[0]);
                    // Keeps the model flag in step with the icon, so a later rebind shows the same
                    // state.
                    list.get(position).setFavorited(true);
                } else {
                    holder.ivFavorited.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_action_star_border_dark));
                    AppUtil.favoritedDrugs.remove(drugDetails[0]);
                    list.get(position).setFavorited(false);
                }
                // Saves the whole shared list after each toggle, in either direction.
                AppUtil.setList(AppUtil.favoritedDrugs, mContext);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list!=null ? list.size() : 0;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<DrugsModel> filteredResults;
                if (constraint.length() == 0) {
                    filteredResults = drugList;
                } else {
                    filteredResults = getFilteredResults(constraint.toString().toLowerCase());
                }

                FilterResults results = new FilterResults();
                results.values = filteredResults;

                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // performFiltering runs on a worker thread and publishResults on the main thread,
                // so the shown list is swapped only here, right before the redraw.
                list = (List<DrugsModel>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    private List<DrugsModel> getFilteredResults(String s) {
        List<DrugsModel> results = new ArrayList<>();
        for (DrugsModel item : drugList) {
            // Example: the query "Asp" is lowered to "asp" and matches a row named "Aspirin", or a
            // row whose dose column contains "asp".
            if (item.getDrugDetails()[1].toLowerCase().contains(s) || item.getDrugDetails()[2].toLowerCase().contains(s)) {
                results.add(item);
            }
        }
        return results;
    }

    @Override
    public String getSectionTitle(int position) {
        // The fast-scroll bubble shows the first character of the name column of the shown row. An
        // empty name makes substring throw.
        return getItem(position).substring(0, 1);
    }

    private String getItem(int position) {
        // Reads the name column of the shown, possibly filtered, row, so the section letter
        // follows the current filter.
        return String.valueOf(list.get(position).getDrugDetails()[1]);
    }
}
