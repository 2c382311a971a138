/*
 * Backs a ViewPager with a fixed list of prebuilt views. instantiateItem adds the page's view to
 * the pager and returns that view as the page key, isViewFromObject matches keys by identity, and
 * destroyItem removes the view again. No paging state is saved or restored.
 */
package com.rk.android.weather.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class NullSafeViewPagerAdapter extends PagerAdapter {
	  List<View> views;
      public NullSafeViewPagerAdapter(List<View> views){
    	  this.views = views;
      }
	  @Override
	  public void destroyItem(View view, int position, Object arg2) {
	      // A null list or a position past the end is ignored instead of throwing.
	      if(views!=null && position < views.size()){
	          ((ViewPager)view).removeView(views.get(position));
	      }
	  }    
	 
	  @Override
	  public void finishUpdate(View arg0) {}    
	 
	  @Override
	  public int getCount() {           
	      return views.size();    
	  } 
	 
	  @Override
	  public Object instantiateItem(View view, int position) {  
	      ((ViewPager) view).addView(views.get(position), 0);     
	      // Returning the view itself as the key is what lets isViewFromObject compare with ==.
	      return views.get(position);    
	  } 
	 
	  @Override
	  public boolean isViewFromObject(View v, Object arg1) {
	      return v == arg1;   
	  }    
	 
	  @Override
	  public void restoreState(Parcelable arg0, ClassLoader arg1) {}    
	 
	  @Override
	  public Parcelable saveState() {       
	      return null;   
	  }    
	 
	  @Override
	  public void startUpdate(View arg0) {}

	}
