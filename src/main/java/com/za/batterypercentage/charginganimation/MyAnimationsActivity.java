/*
 * Lists animations for one category in a ViewPager2 whose tabs and pages both come from the titles
 * array. The category arrives as the "catType" extra and is passed to the
 * AnimationsListingFragment built for each page.
 */
package com.za.batterypercentage.charginganimation;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import fragments.AnimationsListingFragment;

public class MyAnimationsActivity extends ParentDGActivity {

    String catType;
    ViewPager2 vpMain;
    TabLayout tlMain;
    /**
     * One title means one page and one tab. getItemCount and the tab mediator both read this
     * array, so adding a title adds a matching page.
     */
    String[] titles = { "Stock" };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_animations);
        vpMain = findViewById(R.id.vpMain);
        tlMain = findViewById(R.id.tlMain);
        // The launching intent must carry extras; "love" is used when catType is absent from them.
        catType = getIntent().getExtras().getString("catType", "love");
        vpMain.setAdapter(new ViewPagerFragmentAdapter(this));
        new TabLayoutMediator(tlMain, vpMain,
                (tab, position) -> tab.setText(titles[position])
        ).attach();
    }


    public void goBack(View view) {
        onBackPressed();
    }

    /**
     * View Pager Fragment Adapter
     */
    private class ViewPagerFragmentAdapter extends FragmentStateAdapter {
        public ViewPagerFragmentAdapter(FragmentActivity fa) {
            super(fa);
        }

        @Override
        public Fragment createFragment(int position) {
            switch (position) {
                case 0:
                    return new AnimationsListingFragment(catType);
                case 1:
                    return new AnimationsListingFragment(catType);
            }
            return new AnimationsListingFragment();
        }

        @Override
        public int getItemCount() {
            return titles.length;
        }
    }
}
