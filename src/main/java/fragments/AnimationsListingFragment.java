/*
 * Fragment that shows a two-column grid of charging animations for one category and marks the one
 * saved as selected. onCreateView builds the item list from catType and hands it, with the stored
 * selection ID, to AnimationsListingAdapter. It then loads or hides the banner depending on the
 * in-app purchase flag. onResume refreshes the selection from preferences and re-applies the
 * banner visibility, so changes made while the fragment was paused show when it returns.
 */
package fragments;

import adapters.AnimationsListingAdapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.AppDGConfig;
import app.AppDGController;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.za.batterypercentage.charginganimation.R;

import java.util.ArrayList;

import models.AnimationModel;

public class AnimationsListingFragment extends ParentDGFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Category key: only "love" fills the list in onCreateView, and any other value gives an empty
     * grid.
     */
    String catType = "love";
    ArrayList<AnimationModel> animationModelArrayList;
    RecyclerView rvAnimations;
    AdView mAdView;
    AnimationsListingAdapter animationsListingAdapter;

    /**
     * The system recreates fragments through the no-argument constructor, which leaves catType at
     * its default "love".
     */
    public AnimationsListingFragment(String catTypeStr) {
        catType = catTypeStr;
    }

    public AnimationsListingFragment() {
    }



    private String mParam1;
    private String mParam2;

    /**
     * Stores two strings as arguments that onCreate reads back; it uses the no-argument
     * constructor, so catType stays "love".
     */
    public static AnimationsListingFragment newInstance(String param1, String param2) {
        AnimationsListingFragment fragment = new AnimationsListingFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        returnViewDG =  inflater.inflate(R.layout.fragment_animations_listing, container, false);

        mAdView = returnViewDG.findViewById(R.id.adView);

        rvAnimations = returnViewDG.findViewById(R.id.rvAnimations);
        rvAnimations.setLayoutManager(new GridLayoutManager(context, 2));
        rvAnimations.setItemAnimator(new DefaultItemAnimator());
        // The grid's size does not depend on the adapter's contents, which lets RecyclerView skip
        // re-measuring when items change.
        rvAnimations.setHasFixedSize(true);

        animationModelArrayList = new ArrayList<>();

        // A String switch compares with equals, so a null catType throws NullPointerException
        // here.
        switch (catType){

            case "love":

                animationModelArrayList.add(new AnimationModel("charging1", R.drawable.charging1, false, false));
                animationModelArrayList.add(new AnimationModel("charging2", R.drawable.charging2, false, false));
                animationModelArrayList.add(new AnimationModel("charging3", R.drawable.charging3, false, false));
                animationModelArrayList.add(new AnimationModel("charging4", R.drawable.charging4, false, false));
                animationModelArrayList.add(new AnimationModel("charging5", R.drawable.charging5, false, false));
                animationModelArrayList.add(new AnimationModel("charging6", R.drawable.charging6, false, false));
                animationModelArrayList.add(new AnimationModel("charging7", R.drawable.charging7, false, false));
                animationModelArrayList.add(new AnimationModel("charging8", R.drawable.charging8, false, false));
                animationModelArrayList.add(new AnimationModel("charging9", R.drawable.charging9, false, false));
                animationModelArrayList.add(new AnimationModel("charging10", R.drawable.charging10, false, false));
                animationModelArrayList.add(new AnimationModel("charging11", R.drawable.charging11, false, false));
                animationModelArrayList.add(new AnimationModel("charging12", R.drawable.charging12, false, false));
                animationModelArrayList.add(new AnimationModel("charging13", R.drawable.charging13, false, false));
                animationModelArrayList.add(new AnimationModel("charging14", R.drawable.charging14, false, false));
                break;
        }


        // The adapter receives the saved selection once here; onResume later overwrites it
        // directly through its public field.
        animationsListingAdapter = new AnimationsListingAdapter(context, animationModelArrayList, dataDGSavingPrefs.getStringPrefValue(context, AppDGConfig.SELECTED_ANIMATION));
        rvAnimations.setAdapter(animationsListingAdapter);


        if (!AppDGController.isIsInAppPurchased()) {

            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

        } else {
            mAdView.setVisibility(View.GONE);
        }


        return returnViewDG;
    }


    /**
     * Public and null-checked because it can run before onCreateView has assigned mAdView. It only
     * toggles visibility, because ads are loaded in onCreateView.
     */
    public void setAdsDGVisibility() {

        if (AppDGController.isIsInAppPurchased()) {

            if (mAdView != null) {
                mAdView.setVisibility(View.GONE);
            }

        } else {

            if (mAdView != null) {
                mAdView.setVisibility(View.VISIBLE);
            }

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // onCreateView always runs before onResume, so the adapter exists here;
        // notifyDataSetChanged rebinds every cell because any item's selected state may have
        // changed.
        animationsListingAdapter.selectedIDStr = dataDGSavingPrefs.getStringPrefValue(context ,AppDGConfig.SELECTED_ANIMATION);
        animationsListingAdapter.notifyDataSetChanged();

        setAdsDGVisibility();
    }
}
