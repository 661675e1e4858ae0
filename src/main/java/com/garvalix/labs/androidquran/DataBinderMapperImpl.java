/*
 * Maps layout resources to their generated data binding classes. getDataBinder turns a layout
 * resource id into a small case number through layoutIds, then checks the root view's tag string
 * to pick the binding class. fragment_prayer_time has two variants, a right-to-left one and a
 * default one. getLayoutId maps the other way, from a tag to a resource id, and
 * convertBrIdToString names binding variable ids. collectDependencies adds the library's base
 * adapter mapper.
 */
package com.garvalix.labs.androidquran;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fendalio.islam.R;
import com.garvalix.labs.androidquran.databinding.ActivityTuneBinding;
import com.garvalix.labs.androidquran.databinding.CityLayoutBinding;
import com.garvalix.labs.androidquran.databinding.FragmentPrayerTimeBinding;
import com.garvalix.labs.androidquran.databinding.FragmentPrayerTimeLdrtlBinding;
import com.garvalix.labs.androidquran.databinding.ItemAthanBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps a resource id to case number 1 to 4; get returns 0 for an id not in it, which
   * getDataBinder treats as not handled.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(4);

  static {
    layoutIds.put(R.layout.activity_tune, 1);
    layoutIds.put(R.layout.city_layout, 2);
    layoutIds.put(R.layout.fragment_prayer_time, 3);
    layoutIds.put(R.layout.item_athan, 4);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view, int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The tag is the only way to pick the variant, so a missing tag throws rather than returning
      // null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/activity_tune_0".equals(tag)) {
            return new ActivityTuneBinding(dataBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_tune is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/city_layout_0".equals(tag)) {
            return new CityLayoutBinding(dataBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for city_layout is invalid. Received: " + tag);
        }
        case  3: {
          // The right-to-left tag is tried first; both tags belong to the same layout id but give
          // different binding classes.
          if ("layout-ldrtl/fragment_prayer_time_0".equals(tag)) {
            return new FragmentPrayerTimeLdrtlBinding(dataBindingComponent, view);
          }
          if ("layout/fragment_prayer_time_0".equals(tag)) {
            return new FragmentPrayerTimeBinding(dataBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_prayer_time is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/item_athan_0".equals(tag)) {
            return new ItemAthanBinding(dataBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_athan is invalid. Received: " + tag);
        }
      }
    }
    // Null means this mapper has no binding for the id.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    // Only the first view's tag is checked, and no case follows, so even a mapped layout with a
    // tagged first view ends in null.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Both fragment_prayer_time tags map to one resource id, so this lookup does not keep which
    // variant the tag named.
    Integer tmpVal = LayoutTags.layoutTags.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Id 0 gives "_all" and 1 gives "item"; any other id gives null.
    return InnerBrLookup.sKeys.get(localId);
  }

  private static class InnerBrLookup {
    static final android.util.SparseArray<String> sKeys = new android.util.SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "item");
    }
  }

  private static class LayoutTags {
    final static HashMap<String, Integer> layoutTags = new HashMap<String, Integer>(5);

    static {
      layoutTags.put("layout/activity_tune_0", R.layout.activity_tune);
      layoutTags.put("layout/city_layout_0", R.layout.city_layout);
      layoutTags.put("layout-ldrtl/fragment_prayer_time_0", R.layout.fragment_prayer_time);
      layoutTags.put("layout/fragment_prayer_time_0", R.layout.fragment_prayer_time);
      layoutTags.put("layout/item_athan_0", R.layout.item_athan);
    }
  }
}
