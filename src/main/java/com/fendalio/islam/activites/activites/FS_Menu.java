/*
 * Builds the navigation drawer list: each entry has a numeric id, a label and an icon, and id 0
 * marks a blank spacer row. A tap switches on the entry's id. It either asks the hosting
 * Activity_home to show another fragment and set its title, or runs an Attache helper or a
 * purchase flow, and then always closes the drawer. The view and list are created once in onCreate
 * and returned by onCreateView, and the click handler requires the host to be Activity_home.
 */
package com.fendalio.islam.activites.activites;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.core.view.GravityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fendalio.islam.R;
import com.fendalio.islam.activites.setup.FS_Location;
import com.fendalio.islam.activites.setup.Fs_settings;
import com.fendalio.islam.lib.Attache;
import com.fendalio.islam.lib.Buy;

import java.util.ArrayList;

public class FS_Menu extends Fragment implements AdapterView.OnItemClickListener {
    private static String TAG=FS_Menu.class.getSimpleName();
    private Typeface mTypeface;
    private View mView;
    private ListView mListView;
    AdapterMy mAdapterMy;
    ArrayList<ObjMain> mObjName;
    private Buy mBuy;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated in onCreate with no parent so onCreateView can hand back the same view.
        mView = getActivity().getLayoutInflater().inflate(
                R.layout.fs_menu, null);
        mTypeface=Attache.getTypeface(getActivity());
        // Created before mObjName is filled; this works because the adapter reads the list only in
        // getCount and getView.
        mAdapterMy=new AdapterMy();
        mObjName = new ArrayList<>();

        // The first argument is the id onItemClick switches on; non-spacer ids are unique and no
        // entry uses 6.
        mObjName.add(new ObjMain(1,getString(R.string.prayer_timings), R.drawable.fashion));
        mObjName.add(new ObjMain(2,getString(R.string.qiblah), R.drawable.islam));
        mObjName.add(new ObjMain(3,getString(R.string.date_hijr), R.drawable.hijre));
        // Spacer rows have id 0 and icon 0; onItemClick has no case for 0, so tapping one only
        // closes the drawer.
        mObjName.add(new ObjMain(0,"",0));

        mObjName.add(new ObjMain(4,getString(R.string.change_city), R.drawable.ic_settings_black_24dp));
        mObjName.add(new ObjMain(5,getString(R.string.settings), R.drawable.ic_settings_black_24dp));
        mObjName.add(new ObjMain(0,"",0));
        mObjName.add(new ObjMain(7,getString(R.string.share), R.drawable.ic_share_black_24dp));
        mObjName.add(new ObjMain(8,getString(R.string.vote), R.drawable.ic_stars_black_24dp));
        mObjName.add(new ObjMain(9,getString(R.string.remove_ads), R.drawable.noads1));
        mObjName.add(new ObjMain(10,getString(R.string.other_programs), R.drawable.ic_android_black_24dp));
        mObjName.add(new ObjMain(11,getString(R.string.contact_us), R.drawable.ic_mail_black_24dp));

        mListView = (ListView) mView.findViewById(R.id.ListView1);
        mListView.setOnItemClickListener(this);
        mListView.setAdapter(mAdapterMy);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {



        // Returns the view built in onCreate instead of inflating against container.
        return mView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // The cast assumes the host is Activity_home; any other host throws ClassCastException.
        Activity_home activityHome=(Activity_home)getActivity();
        ObjMain obimain=mObjName.get(position);
        // Ids 1 to 5 replace the content and set the title to the entry's label; ids 7 to 11 run
        // actions without changing the screen.
        switch (obimain.mId) {
            case 1:
                activityHome.displayView(new FS_PrayerTimings());
                activityHome.setTitle(obimain.mName);
                break;

            case 2:
                activityHome.displayView(new FS_Qibla());
                activityHome.setTitle(obimain.mName);
                break;
            case 3:
                activityHome.displayView(new FS_Hijr());
                activityHome.setTitle(obimain.mName);
                break;

            case 4:
                activityHome.displayView(new FS_Location());
                activityHome.setTitle(obimain.mName);
                break;

            case 5:
                activityHome.displayView(new Fs_settings());
                activityHome.setTitle(obimain.mName);
                break;

            case 7:
                Attache.sharePraytTimer1(getActivity());
                break;

            case 8:
                Attache.valuable(getActivity());
                break;


            case 9:
                // Kept here and in the host, which is where a purchase screen's result arrives.
                mBuy = new Buy(getActivity());
                activityHome.buy = mBuy;
                mBuy.upStartBuy("buyapp");
                break;

            case 10:
                Attache.soft(getActivity());
                break;


            case 11:
                Attache.contact(getActivity());
                break;
        }

        // Runs for every tap, including spacers and ids with no case.
        activityHome.mDrawerLayout.closeDrawer(GravityCompat.START);


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Billing gets the first look at the result when a purchase was started from this menu.
        if (mBuy != null)
            if (!mBuy.bp.handleActivityResult(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            }
        super.onActivityResult(requestCode, resultCode, data);

    }
    /**
     * Backed directly by mObjName; getItem returns null and every id is 0, so onItemClick reads
     * mObjName by position instead.
     */
    class AdapterMy extends BaseAdapter{

        @Override
        public int getCount() {
            return mObjName.size();

        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v;
            // entries with id 0 are blank separators
            if(mObjName.get(position).mId==0){
                // Spacers are bare TextViews holding two spaces, a short gap with no icon or
                // typeface.
                v=new TextView(getActivity());
                ((TextView) v).setText("  ");
            }else{
                // Inflated with no parent on every call; convertView is not reused.
                v=getActivity().getLayoutInflater().inflate(
                        R.layout.row_menu, null);
                ((TextView) v.findViewById(R.id.text1)).setText(
                        mObjName.get(position).mName);
                ((TextView) v.findViewById(R.id.text1)).setTypeface(mTypeface);
                // Icon 0 means no image, leaving the layout's default in icon1.
                if(mObjName.get(position).mImg!=0)
                    ((ImageView) v.findViewById(R.id.icon1)).setImageResource(
                            mObjName.get(position).mImg);
            }

            return v;
        }
    }

    /**
     * Menu entry record; mId drives onItemClick and the spacer check in getView, and mImg is a
     * drawable resource id or 0.
     */
    class ObjMain {
        public String mName = "";
        public int mImg = 0;

        public int mId;
        public ObjMain(int id,String mName, int mImg) {
            this.mId=id;
            this.mName = mName;
            this.mImg = mImg;
        }
    }
}
