/*
 * Shows the symbol list as a grid whose column count comes from an integer resource, and passes
 * the hosting activity to the adapter as its click listener. A local broadcast on the practice
 * action updates the mode flag and rebuilds the adapter, because SymbolAdapter only takes the flag
 * at construction. The receiver is registered in onActivityCreated and unregistered in
 * onDestroyView, while getInstance stores the list and callback directly in fields.
 */
package com.renraro.trafficsigns.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renraro.trafficsigns.AppConstants;
import com.renraro.trafficsigns.R;
import com.renraro.trafficsigns.Symbol;
import com.renraro.trafficsigns.adapters.SymbolAdapter;
import com.renraro.trafficsigns.interfaces.SymbolClickListener;
import com.renraro.trafficsigns.interfaces.WhenToShowAdd;

import java.util.ArrayList;

public class FragmentViewAllSymbols extends Fragment {

    boolean isModeOn = false ;
    private ArrayList<Symbol> data = null ;
    private RecyclerView rvSymbols;

    /**
     * Replaced, not updated, on each setListOfSymbols call.
     */
    SymbolAdapter symbolAdapter = null;
    WhenToShowAdd show ;

    public static FragmentViewAllSymbols getInstance(ArrayList<Symbol> data, WhenToShowAdd show) {
        FragmentViewAllSymbols fragment = new FragmentViewAllSymbols() ;
        fragment.data = data;
        fragment.show = show;
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_view_all_symbols, null,false);
        rvSymbols = view.findViewById(R.id.rvSymbols);
        return view ;
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mPracticeReceiver);
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Registered before the list is built, so a failure in setListOfSymbols does not stop mode
        // updates from arriving.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(
                mPracticeReceiver, new IntentFilter(AppConstants.BROADCAST_PRACTICE));

        // Any exception here is logged and shown to the user as a long toast.
        try {
            setListOfSymbols();
        }
        catch (Exception e) {
            Log.e("traffic-symbol",e.getMessage());
            Toast.makeText(getActivity(),"Error: "+e.getMessage(),Toast.LENGTH_LONG).show();
        }
    }

    public void setListOfSymbols() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),
                getContext().getResources().getInteger(R.integer.items_per_row)) ;
        rvSymbols.setLayoutManager(gridLayoutManager);
        // The hosting activity must implement SymbolClickListener, or the cast throws; the try in
        // onActivityCreated catches that on first build.
        symbolAdapter = new SymbolAdapter(data,
        (SymbolClickListener) getActivity(), isModeOn);
        // Ids come from SymbolAdapter.getItemId. RecyclerView rejects this call once the adapter
        // has observers, so it must run before setAdapter.
        symbolAdapter.setHasStableIds(true);
        rvSymbols.setAdapter(symbolAdapter);
    }

    private BroadcastReceiver mPracticeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Extract data included in the Intent
            isModeOn = intent.getBooleanExtra(AppConstants.BROADCAST_PRACTICE, false);
            // Builds a fresh layout manager and adapter carrying the new flag, so every visible
            // row is bound again.
            setListOfSymbols();
        }
    };
}
