/*
 * Shows a list of detail strings, one row per entry, in a RecyclerView. Each non-null entry is
 * split at '!' into a code shown in one text view and a text shown in another, with each ';' in
 * the text turned into a line break; a null entry hides its row's container.
 */
package talletra.odb.com.odblucodes.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import talletra.odb.com.odblucodes.R;
import talletra.odb.com.odblucodes.holder.DrugDetailsHolder;

public class DrugDetailsAdapter extends RecyclerView.Adapter<DrugDetailsHolder> {

    Context mContext;
    ArrayList<String> drugDetailList;
    ArrayList<String> list;

    public DrugDetailsAdapter(Context mContext, ArrayList<String> drugDetailList) {
        this.mContext = mContext;
        this.drugDetailList = drugDetailList;
        this.list = drugDetailList;
    }

    @Override
    public DrugDetailsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_drug_details ,parent,false);
        DrugDetailsHolder holder = new DrugDetailsHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final DrugDetailsHolder holder, int position) {
        String drugDetail = list.get(position);
        if(drugDetail != null){
            // The regex escapes '!', so it matches the literal character: "A1!first;second" gives
            // the code "A1" and the text "first\nsecond". Any part after a second '!' is not
            // shown.
            String [] temp = drugDetail.split("\\!");
            holder.tvCodeDigit.setText(temp[0]);
            if(temp[1].contains(";")){
                String detail = temp[1].replace(";", "\n");
                holder.tvCode.setText(detail);
            } else {
                holder.tvCode.setText(temp[1]);
            }
            holder.ll.setVisibility(View.VISIBLE);
        } else {
            // A null entry still counts in getItemCount, so its row exists but takes no space.
            holder.ll.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list!=null ? list.size() : 0;
    }
}
