/*
 * Full-screen swipeable gallery of the images named in the "pics" extra. It starts at the "pos"
 * extra, or at the page saved in the instance state. Each page loads its image with Picasso, or,
 * when "isFromCache" is true, from the local image store with a fallback to the image cache. A
 * PhotoViewAttacher is attached to each image after a delay, and tapping an image closes the
 * gallery. The BaseActivity hooks are empty; onCreate sets the layout and views itself.
 */
package com.ralvonia.doctor.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.app.util.CacheFileUtils;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.base.BaseActivity;
import com.ralvonia.manager.AppManager;
import com.ralvonia.view.HackyViewPager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ImagePagerActivity extends BaseActivity {

  /**
   * Key under which the current page is kept across recreation, so a restored activity reopens on
   * the page being viewed rather than on the "pos" extra.
   */
  private static final String POSITION_KEY = "STATE_POSITION";
  private DisplayMetrics metrics;
  private HackyViewPager pager;
  private boolean fromCache;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_image_pager);
    metrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(metrics);
    Bundle bundle = getIntent().getExtras();
    // The Intent must carry extras with a "pics" list; getCount reads its size.
    ArrayList<String> pics = bundle.getStringArrayList("pics");
    int pagerPosition = bundle.getInt("pos", 0);
    this.fromCache = bundle.getBoolean("isFromCache", false);
    // A saved page overrides the requested start position.
    if (savedInstanceState != null) {
      pagerPosition = savedInstanceState.getInt(POSITION_KEY);
    }

    pager = (HackyViewPager) findViewById(R.id.pager);
    ImagePagerAdapter mAdapter = new ImagePagerAdapter(pics);
    pager.setAdapter(mAdapter);
    pager.setCurrentItem(pagerPosition);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    outState.putInt(POSITION_KEY, pager.getCurrentItem());
  }

  @Override
  protected void showNoNetwork() {

  }

  @Override
  protected void hideNoNetwork() {

  }

  @Override
  protected void initData() {

  }

  @Override
  protected void initContentView() {

  }

  @Override
  protected void initViews() {

  }

  @Override
  protected void initListeners() {

  }

  private class ImagePagerAdapter extends PagerAdapter {

    private ArrayList<String> pics;
    private LayoutInflater inflater;

    ImagePagerAdapter(ArrayList<String> pictures) {
      this.pics = pictures;
      inflater = getLayoutInflater();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getCount() {
      return pics.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
      View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
      final ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
      final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);

      // fromCache decides whether pics holds URLs for Picasso or keys for CacheFileUtils; a null
      // bitmap from both lookups leaves the page blank.
      if (!fromCache) {
        Picasso.with(ImagePagerActivity.this).load(pics.get(position)).into(imageView);
      } else {
        Bitmap bmp = CacheFileUtils.getLocalImg(ImagePagerActivity.this, pics.get(position), false);
        if (null == bmp) {
          bmp = CacheFileUtils.getLocalImgCache(ImagePagerActivity.this, pics.get(position),false);
        }
        imageView.setImageBitmap(bmp);
      }
      // The attacher is created 500 ms after the page is built, giving the image time to be set
      // before update() recomputes the zoom for the current drawable.
      imageView.postDelayed(new Runnable() {
        @Override
        public void run() {
          final PhotoViewAttacher attacher = new PhotoViewAttacher(imageView);
          attacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View arg0, float arg1, float arg2) {
              // cleanup releases the attacher before the whole gallery is finished.
              attacher.cleanup();
              AppManager.getInstance().finishActivity();
            }
          });
          attacher.update();
        }
      }, 500);
      ((ViewPager) view).addView(imageLayout, 0);
      // The inflated layout itself serves as the page key, which isViewFromObject matches by
      // equality and destroyItem removes.
      return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
      return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
      // No adapter state is saved; the current page survives through POSITION_KEY instead.
      return null;
    }

    @Override
    public void startUpdate(View container) {

    }

    @Override
    public void finishUpdate(View container) {

    }
  }
}
