/*
 * Shows one category on a page: a header with the category's titles and a vertical list drawn by
 * DuaDetailRecyclerViewAdapter. getInstance stores the selection in the fragment's arguments, and
 * onViewCreated reads it back, loads the category through DuaOpenHelper and builds the adapter for
 * it. onAttach must run first, because it captures the host as the permission listener that
 * onViewCreated hands to the adapter. Touches on the list go to the host's touch detector when the
 * host is a DuaDetailsActivity.
 */
package com.selnovo.islam.dua.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnovo.islam.dua.Adapters.DuaDetailRecyclerViewAdapter;
import com.selnovo.islam.dua.Databases.DuaOpenHelper;
import com.selnovo.islam.dua.DuaDetailsActivity;
import com.selnovo.islam.dua.DuaModels.DuaCategoryModel;
import com.selnovo.islam.dua.R;

/**
 * Detail fragment to show one category at a time
 */

public class ViewPagerFragment extends Fragment implements View.OnTouchListener{
    /**
     * This page's adapter, built in onViewCreated; getDetailRecyclerViewAdapter returns it.
     */
    private DuaDetailRecyclerViewAdapter detailRecyclerViewAdapter;

    private static final String SELECTED_ITEM_ID = "selected_item_id";
    private TextView tv_header_luga_title;
    private TextView tv_header_eng_title;
    private RecyclerView recyclerView;

    private DuaDetailRecyclerViewAdapter.OnRequestPermissionListener requestPermissionListener;
    private Context context;

    /**
     * The framework keeps a fragment's arguments when it recreates the fragment, but it does not
     * keep constructor parameters, so the selection is passed through a Bundle.
     */
    public static ViewPagerFragment getInstance(int curSelection){
        ViewPagerFragment fragment = new ViewPagerFragment();

        Bundle arg = new Bundle();
        arg.putInt(SELECTED_ITEM_ID, curSelection);
        fragment.setArguments(arg);
        return fragment;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        // Requires arguments set by getInstance; a fragment created any other way has no Bundle
        // here.
        int selected_id = getArguments().getInt(SELECTED_ITEM_ID);
        DuaOpenHelper duaOpenHelper = DuaOpenHelper.getInstance(getContext());

        DuaCategoryModel duaCategory = duaOpenHelper.getDuaCategory(selected_id);

        recyclerView = view.findViewById(R.id.details_recyclerview);

        tv_header_luga_title = view.findViewById(R.id.tv_header_luga_title);
        tv_header_eng_title = view.findViewById(R.id.tv_header_eng_title);

        tv_header_eng_title.setText(duaCategory.getEngTitle());
        // For a category with id "3", the header reads "3. " followed by its luga title.
        tv_header_luga_title.setText(duaCategory.getId() + ". " + duaCategory.getLugaTitle());

        detailRecyclerViewAdapter = DuaDetailRecyclerViewAdapter.getInstance(getContext(), selected_id);
        // requestPermissionListener was set in onAttach, which the framework calls before the view
        // is created.
        detailRecyclerViewAdapter.addOnRequestPermissionListener(requestPermissionListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(detailRecyclerViewAdapter);
        recyclerView.setOnTouchListener(this);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The host must implement OnRequestPermissionListener; otherwise this cast throws
        // ClassCastException when the fragment attaches.
        requestPermissionListener = (DuaDetailRecyclerViewAdapter.OnRequestPermissionListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.detail_fragment_layout, container, false);
    }
    public DuaDetailRecyclerViewAdapter getDetailRecyclerViewAdapter(){
        return detailRecyclerViewAdapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Stays false for other hosts, so the RecyclerView then handles the touch itself; a true
        // result from the detector consumes the event.
        boolean onTouch = false;
        if(context instanceof DuaDetailsActivity){

            DuaDetailsActivity activity = (DuaDetailsActivity) context;
            onTouch = activity.getTouchDetector().onTouchEvent(event);
        }
        return  onTouch;
    }
}
