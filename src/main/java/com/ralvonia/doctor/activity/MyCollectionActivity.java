/*
 * Shows the user's favorites on five ViewPager pages, ask, news, disease, check and product, each
 * backed by its own Collection fragment and reached by swiping or by tapping its tab. onCreate
 * sets the layout and then builds the views before attaching listeners, since initListeners uses
 * the views found in initViews. Favorite counts from CommonData choose both the flag handed to
 * every fragment and the page opened first. A page-change listener recolours the tabs and asks the
 * newly selected fragment to load its data, except while initialTab is held at 5 during the jump
 * to the starting page.
 */
package com.ralvonia.doctor.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.util.CommonData;
import com.ralvonia.adapter.CollectionAdapter;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.base.BaseFragmentActivity;
import com.ralvonia.fragment.CollectionAsk;
import com.ralvonia.fragment.CollectionCheck;
import com.ralvonia.fragment.CollectionDisease;
import com.ralvonia.fragment.CollectionNews;
import com.ralvonia.fragment.CollectionProduct;
import com.ralvonia.manager.AppManager;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	
	private ImageView backButton;
	private TextView titleText;
	private LinearLayout askTab;
	private LinearLayout newsTab;
	private LinearLayout diseaseTab;
	private LinearLayout checkTab;
	private LinearLayout productTab;
	private TextView askTabText;
	private TextView newsTabText;
	private TextView diseaseTabText;
	private TextView checkTabText;
	private TextView productTabText;
	private TextView askTabIndicator;
	private TextView newsTabIndicator;
	private TextView diseaseTabIndicator;
	private TextView checkTabIndicator;
	private TextView productTabIndicator;
	private ViewPager viewPager;
	LinearLayout.LayoutParams layoutParams;
	private FragmentManager fragmentManager;
	private CollectionAdapter pagerAdapter; 
	private List<Fragment> fragments;
	private CollectionAsk askFragment;
	private CollectionNews newsFragment;
	private CollectionDisease diseaseFragment;
	private CollectionCheck checkFragment;
	private CollectionProduct productFragment;
	final String tag = this.getClass().getSimpleName();

	/** 初始页签位置；为 5 时切换页面不加载数据 */
	private int initialTab = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_collection);
		initViews();
		initListeners();
	}

	private void initViews() {
		layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		findViewById(R.id.commom_titlebar_textmiddle).setBackgroundColor(
				getResources().getColor(R.color.white));
		backButton = (ImageView) findViewById(R.id.btnBack);
		titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText("我的收藏");
		askTab = (LinearLayout) findViewById(R.id.llAsk);
		newsTab = (LinearLayout) findViewById(R.id.llNews);
		diseaseTab = (LinearLayout) findViewById(R.id.llDisease);
		checkTab = (LinearLayout) findViewById(R.id.llCheck);
		productTab = (LinearLayout) findViewById(R.id.llProduct);
		askTabText = (TextView) findViewById(R.id.tvAsk);
		newsTabText = (TextView) findViewById(R.id.tvNews);
		diseaseTabText = (TextView) findViewById(R.id.tvDisease);
		checkTabText = (TextView) findViewById(R.id.tvCheck);
		productTabText = (TextView) findViewById(R.id.tvProduct);
		askTabIndicator = (TextView) findViewById(R.id.ivAsk);
		newsTabIndicator = (TextView) findViewById(R.id.ivNews);
		diseaseTabIndicator = (TextView) findViewById(R.id.ivDisease);
		checkTabIndicator = (TextView) findViewById(R.id.ivCheck);
		productTabIndicator = (TextView) findViewById(R.id.ivProduct);

		// The first tab starts highlighted in the same blue that highlightTab uses, since no
		// page-change event has fired yet.
		askTabText.setTextColor(Color.rgb(34, 123, 201));
		askTabIndicator.setBackgroundColor(Color.rgb(34, 123, 201));
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		fragmentManager = getSupportFragmentManager(); // 初始化fragmentManager
		
		/**跳转位置*/
		
		if(CommonData.getFavorite_product_count()>0)
		{
			// This chain checks from product down to ask, so the flag becomes the index of the
			// last category with favorites; with ask and disease favorites it is 2, and with no
			// favorites at all it stays 0.
			initialTab = 4;
		}else if(CommonData.getFavorite_check_count()>0)
		{
			initialTab = 3;
		}else if(CommonData.getFavorite_disease_count()>0)
		{
			initialTab = 2;
		}else if(CommonData.getFavorite_article_count()>0)
		{
			initialTab = 1;
		}else if(CommonData.getFavorite_ask_count()>0)
		{
			initialTab = 0;
		}
		
		 System.out.println("jjjjjjjj 设置flag  " + initialTab) ;
		// All five fragments receive the same flag value.
		askFragment = CollectionAsk.newInstance(initialTab); // 初始化fragment
		newsFragment = CollectionNews.newInstance(initialTab);
		diseaseFragment = CollectionDisease.newInstance(initialTab);
		checkFragment = CollectionCheck.newInstance(initialTab);
		productFragment = CollectionProduct.newInstance(initialTab);

		fragments = new ArrayList<Fragment>();
		fragments.add(askFragment);
		fragments.add(newsFragment);
		fragments.add(diseaseFragment);
		fragments.add(checkFragment);
		fragments.add(productFragment);
		
		// The list order fixes the page indexes 0 to 4 that onClick, highlightTab and
		// onPageSelected all rely on.
		pagerAdapter = new CollectionAdapter(fragmentManager, fragments);
		viewPager.setAdapter(pagerAdapter);
		// 预加载四个fragment
		viewPager.setOffscreenPageLimit(4);
		// With an offscreen limit of 4, all five pages are kept alive, so the getData calls below
		// reach fragments that already exist.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				System.out.println("jjjjjjjj 选择flag  " + initialTab);
				// 让滑动view ， 是一切 选择tab的起始点
				highlightTab(position);
				// The value 5 marks a jump made by this class itself, during which tabs are
				// recoloured but no data is requested.
				if(initialTab!=5){
					switch (position) {
					case 0:
						askFragment.getData();
						break;
					case 1:
						newsFragment.getData();
						break;
					case 2:
						diseaseFragment.getData();
						break;
					case 3:
						checkFragment.getData();
						break;
					case 4:
						productFragment.getData();
						break;
					default:
						break;
					}
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		
		
		// This chain checks from ask upward, so the starting page is the first category with
		// favorites; with ask and disease favorites it opens page 0. Holding initialTab at 5
		// around setCurrentItem keeps any page-selected event fired by the jump from loading data.
		// With no favorites, no jump happens and initialTab keeps the value from the first chain.
		if(CommonData.getFavorite_ask_count()>0)
		{
			initialTab = 5;
			viewPager.setCurrentItem(0);
			// Any value other than 5 re-enables loading on later page changes; the fragments have
			// already received their flag, so this assignment does not reach them.
			initialTab = 3;
		}else if(CommonData.getFavorite_article_count()>0)
		{
			initialTab = 5;
			viewPager.setCurrentItem(1);
			initialTab = 3;
		}else if(CommonData.getFavorite_disease_count()>0)
		{
			initialTab = 5;
			viewPager.setCurrentItem(2);
			initialTab = 3;
		}else if(CommonData.getFavorite_check_count()>0)
		{
			initialTab = 5;
			viewPager.setCurrentItem(3);
			initialTab = 3;
		}else if(CommonData.getFavorite_product_count()>0)
		{
			initialTab = 5;
			viewPager.setCurrentItem(4);
			initialTab = 3;
		}
	}

	private void initListeners() {
		backButton.setOnClickListener(this);
		askTab.setOnClickListener(this);
		newsTab.setOnClickListener(this);
		diseaseTab.setOnClickListener(this);
		checkTab.setOnClickListener(this);
		productTab.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Tab taps only move the pager; highlighting and loading follow from onPageSelected.
		switch (v.getId()) {
		case R.id.btnBack:
			AppManager.getInstance().finishActivity();
			break;
		case R.id.llAsk:
			viewPager.setCurrentItem(0);
			break;
		case R.id.llNews:
			viewPager.setCurrentItem(1);
			break;
		case R.id.llDisease:
			viewPager.setCurrentItem(2);
			break;
		case R.id.llCheck:
			viewPager.setCurrentItem(3);
			break;
		case R.id.llProduct:
			viewPager.setCurrentItem(4);
			break;
		}
	}

	/**
	 * Highlights the tab of the given page: 0 ask, 1 news, 2 disease, 3 check, 4 product.
	 * @param index page index
	 */
	private void highlightTab(int index) {
		// All five tabs are reset to grey text and a white indicator before the selected one is
		// turned blue, so exactly one tab is highlighted for indexes 0 to 4 and none for any other
		// index.
		askTabText.setTextColor(Color.rgb(68, 68, 68));
		askTabIndicator.setBackgroundColor(Color.rgb(255, 255, 255));
		newsTabText.setTextColor(Color.rgb(68, 68, 68));
		newsTabIndicator.setBackgroundColor(Color.rgb(255, 255, 255));
		diseaseTabText.setTextColor(Color.rgb(68, 68, 68));
		diseaseTabIndicator.setBackgroundColor(Color.rgb(255, 255, 255));
		checkTabText.setTextColor(Color.rgb(68, 68, 68));
		checkTabIndicator.setBackgroundColor(Color.rgb(255, 255, 255));
		productTabText.setTextColor(Color.rgb(68, 68, 68));
		productTabIndicator.setBackgroundColor(Color.rgb(255, 255, 255));

		switch (index) {
		case 0:
			askTabText.setTextColor(Color.rgb(34, 123, 201));
			askTabIndicator.setBackgroundColor(Color.rgb(34, 123, 201));
			break;
		case 1:
			newsTabText.setTextColor(Color.rgb(34, 123, 201));
			newsTabIndicator.setBackgroundColor(Color.rgb(34, 123, 201));
			break;
		case 2:
			diseaseTabText.setTextColor(Color.rgb(34, 123, 201));
			diseaseTabIndicator.setBackgroundColor(Color.rgb(34, 123, 201));
			break;
		case 3:
			checkTabText.setTextColor(Color.rgb(34, 123, 201));
			checkTabIndicator.setBackgroundColor(Color.rgb(34, 123, 201));
			break;
		case 4:
			productTabText.setTextColor(Color.rgb(34, 123, 201));
			productTabIndicator.setBackgroundColor(Color.rgb(34, 123, 201));
			break;
		}
	}
}
