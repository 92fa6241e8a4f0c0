/*
 * Builds the category list screen: it inflates the layout, binds a RecyclerView to an adapter that
 * reports taps to the host activity, and passes every edit of the search field to that adapter's
 * filter. onAttach has to run before onCreateView, which the fragment lifecycle ensures, because
 * the adapter is built with the listener stored there.
 */
package com.selnovo.islam.dua.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.selnovo.islam.dua.Adapters.DuaCategoryRecycleViewAdapter;
import com.selnovo.islam.dua.R;

/**
 * List of all dua categories with a search field that filters it
 */

public class DuaCategoryFragment extends Fragment {

    private OnDuaItemSelectedListener duaItemSelectedListener;
    /**
     * Kept in a field so the text watcher can reach the adapter.
     */
    private DuaCategoryRecycleViewAdapter categoryAdapter;

    /**
     * Implemented by the host; position is the tapped category's id.
     */
    public interface OnDuaItemSelectedListener {
        void onDuaItemSelected(int position);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnDuaItemSelectedListener.
        duaItemSelectedListener = (OnDuaItemSelectedListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.category_fragment_layout, container, false);

        categoryAdapter = new DuaCategoryRecycleViewAdapter(getContext(), duaItemSelectedListener);
        RecyclerView recyclerView = view.findViewById(R.id.category_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(categoryAdapter);

        EditText et_search = view.findViewById(R.id.et_search);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on each change, including clearing the field, which brings back every
                // category. Filter.filter works off the UI thread and publishes its results later,
                // so the list updates asynchronously.
                categoryAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        return view;
    }
}
