/*
 * Shows every dua category from DuaOpenHelper in a RecyclerView, with a text filter and a tap
 * callback. The constructor loads the full list once and keeps it as the unfiltered source.
 * categoryList holds whatever is currently displayed: the filter builds a new list from the
 * source, and publishResults swaps it in and redraws. Binding and clicks both index into the
 * displayed list, so a tapped row reports the id of the item the user actually sees, not its place
 * in the full list.
 */
package com.selnovo.islam.dua.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.selnovo.islam.dua.Databases.DuaOpenHelper;
import com.selnovo.islam.dua.DuaModels.DuaCategoryModel;
import com.selnovo.islam.dua.Fragments.DuaCategoryFragment;
import com.selnovo.islam.dua.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Dua Category Recycle view used to show List of Categories
 */

public class DuaCategoryRecycleViewAdapter extends RecyclerView.Adapter<DuaCategoryRecycleViewAdapter.ViewHolder> implements Filterable {

    Context context;
    private List<DuaCategoryModel> categoryList;
    /**
     * Unfiltered source that every filter pass starts from. It begins as the same list object as
     * categoryList and is never modified here, so a narrow query never loses items for the next
     * one.
     */
    private List<DuaCategoryModel> allCategoryList;
    private DuaCategoryFragment.OnDuaItemSelectedListener listener;

    public DuaCategoryRecycleViewAdapter(Context context, DuaCategoryFragment.OnDuaItemSelectedListener listener) {
        this.context = context;
        this.listener = listener;
        DuaOpenHelper duaOpenHelper = DuaOpenHelper.getInstance(context);
        categoryList = duaOpenHelper.getAllDuaCategories();
        allCategoryList = categoryList;
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DuaCategoryModel categoryModel = categoryList.get(position);
        holder.tv_eng_title.setText(categoryModel.getEngTitle());
        holder.tv_luga_title.setText(categoryModel.getLugaTitle());
        // The id string from the model is shown as is in the number field.
        holder.tv_category_number.setText(categoryModel.getId());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_listrow_layout, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString().toLowerCase();
                List<DuaCategoryModel> filteredList = new ArrayList<>();
                // An empty query restores the whole source list instead of giving an empty result.
                if (charString.isEmpty()) {
                    filteredList = allCategoryList;
                } else {
                    for (DuaCategoryModel categoryModel : allCategoryList) {
                        // A category matches when its lowercased English title, luga title or id
                        // contains the lowercased query. Example: the query "Morn" matches the
                        // English title "Morning", because "morning" contains "morn".
                        if (categoryModel.getEngTitle().toLowerCase().contains(charString) ||
                                categoryModel.getLugaTitle().toLowerCase().contains(charString) || categoryModel.getId().toLowerCase().contains(charString)) {
                            filteredList.add(categoryModel);
                        }
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.count = filteredList.size();
                filterResults.values = filteredList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the UI thread after performFiltering. Replacing the displayed list and
                // redrawing everything keeps getItemCount, binding and clicks in step with the
                // filtered result.
                categoryList = (List<DuaCategoryModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tv_eng_title;
        private TextView tv_luga_title;
        private TextView tv_category_number;


        ViewHolder(View view) {
            super(view);
            tv_eng_title = view.findViewById(R.id.tv_eng_title);
            tv_luga_title = view.findViewById(R.id.tv_luga_title);
            tv_category_number = view.findViewById(R.id.tv_cagegory_no);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Takes the id at the row's current adapter position in the displayed list and parses
            // it as an int, so ids must be numeric strings or parseInt throws
            // NumberFormatException.
            listener.onDuaItemSelected(Integer.parseInt(categoryList.get(getAdapterPosition()).getId()));
        }
    }
}
