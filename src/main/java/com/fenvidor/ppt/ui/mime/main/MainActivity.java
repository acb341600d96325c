/*
 * Home screen that shows three fragments in a ViewPager2 tied to a TabLayout. It keeps the first
 * and third fragments so that a deletion in one can reload the other's file list through reOne and
 * reTwo.
 */
package com.fenvidor.ppt.ui.mime.main;

import android.os.Bundle;
import android.view.View;

import com.cdjqg.ppt.R;
import com.google.android.material.tabs.TabLayoutMediator;
import com.viterbi.common.base.BaseActivity;
import com.viterbi.common.base.FragmentViewModel;
import com.viterbi.common.baseUi.baseAdapter.ViewPager2Adapter;
import com.fenvidor.ppt.databinding.ActivityMainBinding;
import com.fenvidor.ppt.ui.mime.main.fra.OneMainFragment;
import com.fenvidor.ppt.ui.mime.main.fra.ThreeMainFragment;
import com.fenvidor.ppt.ui.mime.main.fra.TwoMainFragment;

/**
 * Home screen: the home, tutorials and mine tabs at the bottom.
 */
public class MainActivity extends BaseActivity<ActivityMainBinding, FragmentViewModel> {
    /**
     * Kept as fields so reOne and reTwo reach the same instances the pager shows; both are set in
     * initView.
     */
    private OneMainFragment oneFragment;
    private ThreeMainFragment threeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_main);
    }

    @Override
    public void initView() {
        oneFragment = OneMainFragment.newInstance();
        threeFragment = ThreeMainFragment.newInstance();
        ViewPager2Adapter adapter = new ViewPager2Adapter(this);
        adapter.addFragment(oneFragment);
        adapter.addFragment(TwoMainFragment.newInstance());
        adapter.addFragment(threeFragment);
        // Swiping is turned off, so only tab taps change the page.
        binding.viewpager.setUserInputEnabled(false);
        // A limit of 2 with three pages keeps every page alive: from page 0, pages 1 and 2 are
        // both in range, so the fragments that reOne and reTwo reload stay attached.
        binding.viewpager.setOffscreenPageLimit(2);
        binding.viewpager.setAdapter(adapter);
        // Titles are read by position, so their order must match the addFragment order above.
        String[] titles = {"首页", "教程", "我的"};
        new TabLayoutMediator(binding.tabLayout, binding.viewpager,
                (tab, position) -> tab.setText(titles[position])).attach();
    }

    @Override
    public void bindEvent() {
    }

    @Override
    public void onClickCallback(View v) {
    }

    /**
     * Reloads the home tab's list, after the mine tab deleted a file.
     */
    public void reOne() {
        // Requires initView to have run, since oneFragment is set there.
        oneFragment.loadWpsFile();
    }

    /**
     * Reloads the mine tab's list, after the home tab deleted a file.
     */
    public void reTwo() {
        // Requires initView to have run, since threeFragment is set there.
        threeFragment.loadWpsFile();
    }
}
