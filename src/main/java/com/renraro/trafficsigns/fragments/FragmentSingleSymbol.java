/*
 * Shows one symbol at a time from a shared list; arrow taps step forward or back, and a button
 * reveals the name when practice mode hides it. getInstance writes the list, start index, mode
 * flag and WhenToShowAdd callback straight into fields, which onActivityCreated reads once
 * onCreateView has found the views. onActivityCreated loads the fade animations, registers a local
 * receiver that changes the mode, and shows the start symbol; onDestroyView unregisters that
 * receiver. Stepping past the last symbol keeps it on screen and calls fromSingleFragment instead.
 */
package com.renraro.trafficsigns.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.renraro.trafficsigns.AppConstants;
import com.renraro.trafficsigns.R;
import com.renraro.trafficsigns.Symbol;
import com.renraro.trafficsigns.interfaces.WhenToShowAdd;

import java.util.ArrayList;

public class FragmentSingleSymbol extends Fragment {

    ImageView ivSingleSymbol;
    TextView tvSingleSymbolName, tvNext, tvPrevious;
    ImageButton btnShow;

    Animation fadeIn, fadeOut;
    ArrayList<Symbol> data = null;
    /**
     * Set from data.size() in onActivityCreated, and until then it is 0; next() checks its bound
     * against this value.
     */
    int dataSize=0;
    /**
     * Current index. next() and previous() move it and undo the move when it would leave 0 to
     * dataSize-1.
     */
    int startPosition = 0;
    boolean isModeOn = false ;

    WhenToShowAdd show;

    /**
     * Fields are assigned directly, so this must run before the fragment is attached and its
     * lifecycle begins.
     */
    public static FragmentSingleSymbol getInstance(ArrayList<Symbol> data,
                                                   int startPosition,
                                                   boolean isModeOn,
                                                   WhenToShowAdd show) {
        FragmentSingleSymbol fragment = new FragmentSingleSymbol();
        fragment.data = data;
        fragment.startPosition = startPosition;
        fragment.isModeOn = isModeOn;
        fragment.show = show;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View singleSymbolLayout = inflater.inflate(R.layout.fragment_single_symbol, container, false);
        ivSingleSymbol = singleSymbolLayout.findViewById(R.id.ivSingleSymbol);
        tvSingleSymbolName = singleSymbolLayout.findViewById(R.id.tvSingleSymbolName);
        tvNext = singleSymbolLayout.findViewById(R.id.tvRightArrow);
        tvPrevious = singleSymbolLayout.findViewById(R.id.tvLeftArrow);
        btnShow = singleSymbolLayout.findViewById(R.id.btnShow);
        return singleSymbolLayout;
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mPracticeReceiver);
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A throw at any step skips the steps after it. For example, null data fails at
        // data.size() after the receiver is registered, leaving no start symbol and no click
        // listeners.
        try {
            fadeIn = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
            fadeOut = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(
                    mPracticeReceiver, new IntentFilter(AppConstants.BROADCAST_PRACTICE));
            dataSize = data.size();
            setSymbol(startPosition);

            tvNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    next();
                }
            });

            tvPrevious.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    previous();
                }
            });

            btnShow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showNames();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Starting fadeIn replaces the fadeOut just started, so only the fade-in is seen. The button
     * is hidden until setSymbol shows it again.
     */
    public void showNames() {
        tvSingleSymbolName.startAnimation(fadeOut);
        tvSingleSymbolName.startAnimation(fadeIn);
        tvSingleSymbolName.setVisibility(View.VISIBLE);
        btnShow.setVisibility(View.GONE);
    }

    public void next() {

        ivSingleSymbol.startAnimation(fadeOut);

        // With 5 symbols at index 4, the index becomes 5, which is not below 5, so it goes back to
        // 4 and fromSingleFragment runs while symbol 4 stays shown.
        startPosition = startPosition +1;
        if(startPosition < dataSize) {
            setSymbol(startPosition);
        }
        else {
            startPosition = startPosition -1 ;
            show.fromSingleFragment();
        }
        ivSingleSymbol.startAnimation(fadeIn);
    }

    public void previous() {

        ivSingleSymbol.startAnimation(fadeOut);
        // At index 0 this gives -1, which is put back to 0. There is no callback at this end.
        startPosition = startPosition -1;

        if(startPosition >= 0) {
            setSymbol(startPosition);
        }
        else {
            startPosition = startPosition + 1 ;
        }
        ivSingleSymbol.startAnimation(fadeIn);
    }

    private void setSymbol(int position) {
        Symbol symbol = data.get(position);
        ivSingleSymbol.setImageResource(symbol.imageId);
        tvSingleSymbolName.setText(symbol.symbolName);
        setVisibilityOfSymbolName();
    }

    private void setVisibilityOfSymbolName() {
        if(isModeOn) {
            btnShow.setVisibility(View.VISIBLE);
            tvSingleSymbolName.setVisibility(View.GONE);
            // This changes the shared fadeOut object, so the image fade-outs in next() and
            // previous() also run instantly afterwards; nothing in this class resets the duration.
            fadeOut.setDuration(0);
            tvSingleSymbolName.startAnimation(fadeOut);
        } else {
            tvSingleSymbolName.setVisibility(View.VISIBLE);
            btnShow.setVisibility(View.GONE);
            // Same fade-out then fade-in pair as showNames, where the second animation replaces
            // the first.
            tvSingleSymbolName.startAnimation(fadeOut);
            tvSingleSymbolName.startAnimation(fadeIn);
        }
    }

    /**
     * Reads the mode from an extra keyed by the same constant as the action, defaulting to false,
     * and reapplies name visibility to the current symbol without moving the index.
     */
    private BroadcastReceiver mPracticeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Extract data included in the Intent
            isModeOn = intent.getBooleanExtra(AppConstants.BROADCAST_PRACTICE, false);
            setVisibilityOfSymbolName();
        }
    };
}
