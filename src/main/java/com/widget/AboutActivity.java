/*
 * Hosts a four-page ViewPager: page 0 sets a system alarm, and pages 1 to 3 pick a skin, hand
 * style and digit style from lists whose unlocked length is read from the private preferences
 * file. A pick is stored as a 1-based index in a static field of ClockyWidgetProvider (curSkin,
 * curHands, curDigits), and then ClockyWidgetProvider.updateMyWidgets is called. Skin and digit
 * picks also rebuild the shared static mergedDialBitmap from the current skin and digit drawables.
 * onCreate runs first-launch or upgrade setup, asks for a widget if none is placed, and opens on
 * the tab stored under "currTab" before resetting that key to 0. onResume reloads the three picks
 * from default preferences and re-highlights any page whose view already exists.
 */
package com.widget;

import android.app.AlertDialog;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.AlarmClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AnalogClock;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Locale;

public class AboutActivity extends FragmentActivity implements View.OnClickListener, AdHelper.InterstitialInterface
	{
	AppWidgetManager mAppWidgetManager;
	AppWidgetHost mAppWidgetHost;
	/**
	 * Private preferences file named SHARED_PREFS_NAME, opened in onCreate and used for "PrviPut",
	 * "versionCode", "currTab" and "numOfUnlockedSkins".
	 */
	SharedPreferences prefs;
	/**
	 * Loaded from the "PrviPut" key, which defaults to true when absent; set to false once the
	 * setup block in onCreate has run.
	 */
	public boolean prviPut;

	/**
	 * File name shared by the activity and the three list fragments, so the unlock counts they
	 * read come from the same store that onCreate checks.
	 */
	public static String SHARED_PREFS_NAME="shared_prefs";
	public static final int TOTAL_NUM_OF_SKINS = 10;

	public static final int TOTAL_NUM_OF_HANDS = 10;
	public static final int TOTAL_NUM_OF_DIGITS = 10;
	/**
	 * Defaults used when an unlock-count key is absent; onCreate compares the skin count against
	 * TOTAL_NUM_OF_SKINS to decide whether the upgrade branch may run.
	 */
	public static final int START_UNLOCKED_SKINS = 5;
	public static final int START_UNLOCKED_HANDS = 5;
	public static final int START_UNLOCKED_DIGITS = 5;

	/**
	 * Screen size in pixels, filled in at the end of onCreate; as static ints they are 0 until
	 * then. The fragments read them in onCreateView to size their views.
	 */
	static int screenHeight;
	static int screenWidth;


	/**
	 * Returns true only when an active network exists and reports connected; a null active
	 * network, for example with every radio off, gives false.
	 */
	private boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	
	/**
	 * Gets the screen diagonal in inches by dividing each pixel dimension by densityDpi and
	 * applying Pythagoras. For example, 1080x1920 at 480 dpi gives 2.25 and 4.0 inches, and
	 * sqrt(5.0625 + 16) ≈ 4.59.
	 */
	double getScreenSizeInInch()
		{
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);
		double x = 0, y = 0;
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		int dens = dm.densityDpi;
		double wi = (double) width / (double) dens;
		double hi = (double) height / (double) dens;
		x = Math.pow(wi, 2);
		y = Math.pow(hi, 2);
		double screenInches = Math.sqrt(x + y);
		return screenInches;
		}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
		{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_fragments);
		
		AdHelper.getInstance(this).addBanner((RelativeLayout) findViewById(R.id.rlAdViewHolder));
		prefs=getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
		// The setup branch below treats any stored "versionCode" below this value (default 1 when
		// the key is absent) as an install that predates it.
		final int versionCode = 5;
		int numOfUnlockedSkins= prefs.getInt("numOfUnlockedSkins", START_UNLOCKED_SKINS);
		prviPut=prefs.getBoolean("PrviPut",true);
		// ako aplikacija prv pat se startuva
		if(prviPut || (!prviPut && prefs.getInt("versionCode", 1) < versionCode && numOfUnlockedSkins < TOTAL_NUM_OF_SKINS))
			{
			// Reached on first launch, or on a later launch when the stored versionCode is below 5
			// and fewer than TOTAL_NUM_OF_SKINS skins are unlocked. For example, stored 3 with 7
			// skins unlocked re-enters this branch and starts the alarm service again.
			AlarmService alarm=new AlarmService(this);
			alarm.startAlarm();
			prviPut=false;
			Editor editor2=prefs.edit();
			editor2.putBoolean("PrviPut", false);
			// Storing 1 makes this launch open on the skin page: the value is read back further
			// down and then reset to 0.
			editor2.putInt("currTab", 1);
			// Writing the current version code stops the upgrade condition from matching on later
			// launches.
			editor2.putInt("versionCode", versionCode);
			editor2.commit();
			editor2.apply();
			}

		// without any placed widget, ask the user to add one and close
		ComponentName name = new ComponentName(this, ClockyWidgetProvider.class);
		// Widget ids placed for ClockyWidgetProvider. When none exists, a dialog that cannot be
		// cancelled offers only a button that finishes the activity, so Back cannot dismiss it;
		// the pager setup below still runs behind the dialog.
		int[] appWidgetIds = AppWidgetManager.getInstance(this).getAppWidgetIds(name);
		if(appWidgetIds.length<1)
			{
			new AlertDialog.Builder(this).setTitle(getString(R.string.alert_title_notice))
				.setMessage(getString(R.string.alert_message_add_widget)).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
					{

					public void onClick(DialogInterface dialog, int whichButton)
						{
						finish();
						}
				}).setCancelable(false).setIcon(R.drawable.ic_launcher).show();
			}
		
		// Create the adapter that will return a fragment for each of the
		// primary sections of the activity.
		mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

		// Set up the ViewPager with the sections adapter.
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mSectionsPagerAdapter);
		 PagerTabStrip pagerTabStrip = (PagerTabStrip) findViewById(R.id.pager_title_strip);
		 pagerTabStrip.setTabIndicatorColor(getResources().getColor(R.color.tab_indicator_color));
		 // Tab titles are sized in points (8 pt) rather than sp or px.
		 pagerTabStrip.setTextSize(TypedValue.COMPLEX_UNIT_PT, 8.0f);
		
	    // Titles of pages that are not centred are drawn at half opacity.
	    pagerTabStrip.setNonPrimaryAlpha(0.5f);
	    // Defaults to 0, the alarm page, when the key is absent; after the setup branch it is 1.
	    int currTab=prefs.getInt("currTab", 0);
		mViewPager.setCurrentItem(currTab);
		
		Editor editor2=prefs.edit();
		// Resetting to 0 means only the launch that ran setup opens on the skin page; later
		// launches start on the alarm page.
		editor2.putInt("currTab", 0);
		editor2.commit();
		editor2.apply();
		findViewById(R.id.setAllBtn).setOnClickListener(this);
		
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(
				displaymetrics);
		// Saved here for the fragments' onCreateView, which builds each page's layout from these
		// pixel values.
		screenHeight = displaymetrics.heightPixels;
		screenWidth = displaymetrics.widthPixels;
		
		}
	
	@Override
	protected void onResume()
		{
		super.onResume();
		AdHelper.getInstance(this).onResume();
		// Registers this instance so that interstitialClose is delivered here and can finish the
		// activity after the set-all action.
		AdHelper.getInstance(this).setListener(this);
		
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		// The picks are read from the default shared preferences, not the SHARED_PREFS_NAME file,
		// and default to 1, the first item of each list.
		ClockyWidgetProvider.curSkin=sharedPref.getInt("currentSkin", 1);
		ClockyWidgetProvider.curHands=sharedPref.getInt("currentHands", 1);
		ClockyWidgetProvider.curDigits=sharedPref.getInt("currentDigits", 1);
		
		
		// FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>"; the fragments'
		// own ids are all the pager's. A page without a view is skipped; it highlights as it is built.
		SkinListSectionFragment sk=	((SkinListSectionFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":1"));
	if(sk!=null && sk.getView()!=null)
		sk.UpdateSelectedSkinList();
	
		HandsListSectionFragment hk=	((HandsListSectionFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":2"));
		if(hk!=null && hk.getView()!=null)
			hk.UpdateSelectedHandsList();
		
		DigitsListSectionFragment dk=	((DigitsListSectionFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":3"));
		if(dk!=null && dk.getView()!=null)
			dk.UpdateSelectedDigitsList();
		}

	@Override
	protected void onStop()
		{
		super.onStop();
		AdHelper.getInstance(this).onStop();
		}
	
	/**
	 * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
	 * one of the primary sections of the activity.
	 */
	public class SectionsPagerAdapter extends FragmentPagerAdapter
		{
		int skinListFragmentId, handsListFragmentId, digitsListFragmentId;
		public SectionsPagerAdapter(FragmentManager fm)
			{
			super(fm);
			
			}

		/**
		 * FragmentPagerAdapter calls this only when no fragment is stored under the page's tag.
		 * Positions 0 to 3 map to the alarm, skin, hands and digits fragments, and each gets a
		 * section number of position + 1. Any other position returns null, but getCount keeps
		 * positions within 0 to 3.
		 */
		@Override
		public Fragment getItem(int position)
			{
			// getItem is called to instantiate the fragment for the given page.
			Fragment fragment = null;
			Bundle args = new Bundle();
			if(position == 0)
				{
				fragment = new AlarmSectionFragment();
				args.putInt(AlarmSectionFragment.ARG_SECTION_NUMBER, position + 1);
				fragment.setArguments(args);
				}
			else if(position == 1)
				{
				fragment = new SkinListSectionFragment();
				args.putInt(SkinListSectionFragment.ARG_SECTION_NUMBER, position + 1);
				fragment.setArguments(args);
				skinListFragmentId=fragment.getId();
				}
			else if(position == 2)
				{
				fragment = new HandsListSectionFragment();
				args.putInt(HandsListSectionFragment.ARG_SECTION_NUMBER, position + 1);
				fragment.setArguments(args);
				handsListFragmentId=fragment.getId();
				}
			else if(position == 3)
				{
				fragment = new DigitsListSectionFragment();
				args.putInt(DigitsListSectionFragment.ARG_SECTION_NUMBER, position + 1);
				fragment.setArguments(args);
				digitsListFragmentId=fragment.getId();
				}
			return fragment;
			}

		@Override
		public int getCount()
			{
			// Four pages; the tag lookups in onResume and the arrow buttons rely on the skin,
			// hands and digits pages sitting at positions 1, 2 and 3.
			return 4;
			}

		@Override
		public CharSequence getPageTitle(int position)
			{
			// Titles are uppercased with the device's default locale, so casing rules follow the
			// user's language.
			Locale l = Locale.getDefault();
			switch(position)
				{
				case 0:
					return getString(R.string.title_section1).toUpperCase(l);
				case 1:
					return getString(R.string.title_section2).toUpperCase(l);
				case 2:
					return getString(R.string.title_section3).toUpperCase(l);
				case 3:
					return getString(R.string.title_section4).toUpperCase(l);
				}
			return null;
			}
		}

	/**
	 * Page 0: a 24-hour time picker and a message field that hand off to the system alarm clock,
	 * plus an arrow that moves to the skin page.
	 */
	public static class AlarmSectionFragment extends Fragment implements View.OnClickListener
		{

		String alarmMsg;
		TimePicker tp;
		/**
		 * The fragment argument representing the section number for a fragment.
		 */
		public static final String ARG_SECTION_NUMBER = "section_number";

		public AlarmSectionFragment()
			{
			}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
			{
			View rootView = inflater.inflate(R.layout.fragment_alarm, container, false);
			View strelicaDesna=rootView.findViewById(R.id.alarmRightBtn);
			strelicaDesna.measure(0,0);
			
			// The right arrow is sized to one sixth of the screen width and the full screen
			// height, and pinned to the right edge; for example, a 1080 px wide screen gives a 180
			// px arrow.
			RelativeLayout.LayoutParams lp3 =
	       		    new RelativeLayout.LayoutParams(
	       		    		screenWidth/6,
	           		        	screenHeight
	       		    );
	           	lp3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      
			strelicaDesna.setLayoutParams(lp3);
			tp=(TimePicker)rootView.findViewById(R.id.alarmTimePicker);
			tp.setIs24HourView(true);
			// Only the hour is preset, to the current hour of day; the minute keeps the picker's
			// own value.
			tp.setCurrentHour(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
			rootView.findViewById(R.id.alarmBtn).setOnClickListener(this);
			rootView.findViewById(R.id.alarmRightBtn).setOnClickListener(this);
			return rootView;
			}

		@Override
		public void onClick(View v)
			{
			switch(v.getId())
				{
				case R.id.alarmBtn:
					// The hour comes from a 24-hour picker, so it is passed on as 0 to 23.
					SetAlarm(tp.getCurrentHour(), tp.getCurrentMinute());
					// force widget update
					ClockyWidgetProvider.updateMyWidgets(getActivity());
					break;
				case R.id.alarmRightBtn:
					ViewPager mViewPager = ((ViewPager) AlarmSectionFragment.this.getActivity().findViewById(R.id.pager));
					// Smoothly scrolls to page 1, the skin list.
					mViewPager.setCurrentItem(1, true);
					break;
				default:
					break;
				}
			}
		
		/**
		 * Sends ACTION_SET_ALARM with the entered message, hour and minutes. Setting EXTRA_SKIP_UI
		 * to false lets the clock app show its own screen. Any exception, such as no app handling
		 * the intent, is caught and shown as a long toast.
		 */
		private void SetAlarm(int hour,int minutes)
			{
			try
				{
				alarmMsg=((EditText)getView().findViewById(R.id.alarmEditText)).getText().toString();
				Intent i = new Intent(AlarmClock.ACTION_SET_ALARM);				
				i.putExtra(AlarmClock.EXTRA_MESSAGE, alarmMsg);
				i.putExtra(AlarmClock.EXTRA_HOUR, hour);
				i.putExtra(AlarmClock.EXTRA_MINUTES, minutes);
				i.putExtra(AlarmClock.EXTRA_SKIP_UI, false);
				startActivity(i);
				}
			catch(Exception e)
				{
				Toast.makeText(getActivity(), getString(R.string.set_alarm_error_string), Toast.LENGTH_LONG).show();
				}
			}
		}


	public static class SkinListSectionFragment extends Fragment implements View.OnClickListener
		{
		public static AnalogClock currClock;
		public static final String ARG_SECTION_NUMBER = "section_number";
		View rootView;
		SharedPreferences prefs;
		/**
		 * Number of leading entries in SkinsListClass.skinsList that can be picked; it is clamped
		 * to the list length in onCreateView.
		 */
		int numOfUnlockedSkins;
		public SkinListSectionFragment()
			{
			}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
			{
			rootView = inflater.inflate(R.layout.fragment_skin_list, container, false);
			
			View tabView=rootView.findViewById(R.id.tab2);
			View strelicaLeva=rootView.findViewById(R.id.skinLeftBtn);
			strelicaLeva.measure(0,0);
			
			// On screens wider than 615 px, the tab content is limited to three fifths of the
			// width and centred; for example, 1080 px wide gives 648 px.
			if(screenWidth>615)
				{
	       		RelativeLayout.LayoutParams lp3 =
	       		    new RelativeLayout.LayoutParams(
	       		            screenWidth*3/5,
	           		        	screenHeight
	       		    );
	       		lp3.addRule(RelativeLayout.CENTER_IN_PARENT);
	           	
	           tabView.setLayoutParams(lp3);
				}

			prefs=getActivity().getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
			numOfUnlockedSkins=prefs.getInt("numOfUnlockedSkins", START_UNLOCKED_SKINS);

			// Clamping keeps the loops below within skinsList when the stored count exceeds the
			// number of list entries.
			if(numOfUnlockedSkins>SkinsListClass.skinsList.length) numOfUnlockedSkins=SkinsListClass.skinsList.length;
			
			// Entries below the unlocked count get this fragment as their click listener. Each
			// other entry is swapped for an inflated layout_katanac_view at the same child index,
			// which keeps the list order, and it gets no listener.
			for(int i=0;i<SkinsListClass.skinsList.length;i++)
				{
				if(i<numOfUnlockedSkins)
					{
					rootView.findViewById(SkinsListClass.skinsList[i]).setOnClickListener(this);
					}
				else
					{
					View view = rootView.findViewById(SkinsListClass.skinsList[i]);
					ViewGroup parent = (ViewGroup)view.getParent();
					int index = parent.indexOfChild(view);
					parent.removeView(view);
					view = inflater.inflate(R.layout.layout_katanac_view, parent, false);
					parent.addView(view, index);
					}
				}
			UpdateSelectedSkinList();
			rootView.findViewById(R.id.skinLeftBtn).setOnClickListener(this);
			rootView.findViewById(R.id.skinRightBtn).setOnClickListener(this);
			return rootView;
			}

		@Override
		public void onClick(View v)
			{
			// The arrows move to page 0 (alarm) or page 2 (hands); any other click is a skin item.
			if(v.getId() == R.id.skinLeftBtn)
				{
				ViewPager mViewPager = ((ViewPager) SkinListSectionFragment.this.getActivity().findViewById(R.id.pager));
				mViewPager.setCurrentItem(0, true);
				}
			else if(v.getId() == R.id.skinRightBtn)
				{
				ViewPager mViewPager = ((ViewPager) SkinListSectionFragment.this.getActivity().findViewById(R.id.pager));
				mViewPager.setCurrentItem(2, true);
				}
			else
				{
				// Only unlocked ids are compared, matching the items that have listeners. Index i
				// becomes curSkin = i + 1, so the third item gives 3.
				for(int i = 0; i < numOfUnlockedSkins; i++)
					{
					if(SkinsListClass.skinsList[i] == v.getId())
						{
						ClockyWidgetProvider.curSkin=i+1;
						Bitmap bmp1 = BitmapFactory.decodeResource(getResources(), SkinsListClass.skinsDrawablesList[i]);
						// The digit layer uses the current curDigits, converted to a 0-based
						// index, so the rebuilt dial keeps the chosen digits.
						Bitmap bmp2 = BitmapFactory.decodeResource(getResources(), SkinsListClass.digitsDrawablesList[ClockyWidgetProvider.curDigits-1]);

						// The combined bitmap replaces the static mergedDialBitmap; on releases
						// before Ice Cream Sandwich it is passed through scaleDownBitmap with the
						// argument 200.
						mergedDialBitmap = AlarmReceiver.overlay2(bmp1, bmp2);
						// scale the merged dial down on older devices
							  if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
							  mergedDialBitmap =	AlarmReceiver.scaleDownBitmap(mergedDialBitmap, 200, this.getActivity().getApplicationContext());
						}
					}

				// The widgets are refreshed after every item click, and the highlight is then
				// moved to the new pick.
				ClockyWidgetProvider.updateMyWidgets(this.getActivity());
			
				UpdateSelectedSkinList();
				}
			}
		
		/**
		 * Clears the background of every unlocked item, then highlights the item at curSkin - 1;
		 * for example, curSkin 3 highlights index 2. It expects curSkin to be at least 1 and its
		 * entry to be present in rootView.
		 */
		public void UpdateSelectedSkinList()
			{
			for(int i=0;i<numOfUnlockedSkins;i++)
				{
				rootView.findViewById(SkinsListClass.skinsList[i]).setBackgroundResource(R.color.transparent_color);
				}
			rootView.findViewById(SkinsListClass.skinsList[ClockyWidgetProvider.curSkin-1]).setBackgroundResource(R.color.selected_skin_color);
			}
		}

	/**
	 * Page 2: the same unlock and highlight scheme as the skin page, applied to handsList and
	 * curHands, with no bitmap rebuild.
	 */
	public static class HandsListSectionFragment extends Fragment implements View.OnClickListener
		{

		public static final String ARG_SECTION_NUMBER = "section_number";
		View rootView;
		SharedPreferences prefs;
		int numOfUnlockedHands;
		public HandsListSectionFragment()
			{
			}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
			{
			rootView = inflater.inflate(R.layout.fragment_hands_list, container, false);
			
			View tabView=rootView.findViewById(R.id.tab3);
			View strelicaLeva=rootView.findViewById(R.id.handsLeftBtn);
			strelicaLeva.measure(0,0);
			if(screenWidth>615)
				{
	       		RelativeLayout.LayoutParams lp3 =
	       		    new RelativeLayout.LayoutParams(
	       		        screenWidth*3/5,
	           		        	screenHeight
	       		    );
	       		lp3.addRule(RelativeLayout.CENTER_IN_PARENT);
	           	
	           	tabView.setLayoutParams(lp3);
				} 

			prefs=getActivity().getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
			// Stored count of unlocked hand styles, defaulting to START_UNLOCKED_HANDS and clamped
			// to the length of handsList on the next lines.
			numOfUnlockedHands=prefs.getInt("numOfUnlockedHands", START_UNLOCKED_HANDS);
			
			if(numOfUnlockedHands>SkinsListClass.handsList.length) numOfUnlockedHands=SkinsListClass.handsList.length;
			
			for(int i=0;i<SkinsListClass.handsList.length;i++)
				{
				if(i<numOfUnlockedHands)
					{
					rootView.findViewById(SkinsListClass.handsList[i]).setOnClickListener(this);
					}
				else
					{
					View view = rootView.findViewById(SkinsListClass.handsList[i]);
					ViewGroup parent = (ViewGroup)view.getParent();
					int index = parent.indexOfChild(view);
					parent.removeView(view);
					view = inflater.inflate(R.layout.layout_katanac_view, parent, false);
					parent.addView(view, index);
					}
				}
			UpdateSelectedHandsList();
			rootView.findViewById(R.id.handsLeftBtn).setOnClickListener(this);
			rootView.findViewById(R.id.handsRightBtn).setOnClickListener(this);
			return rootView;
			}

		@Override
		public void onClick(View v)
			{
			// The arrows move to page 1 (skins) or page 3 (digits); any other click is a hands
			// item.
			if(v.getId() == R.id.handsLeftBtn)
				{
				ViewPager mViewPager = ((ViewPager) HandsListSectionFragment.this.getActivity().findViewById(R.id.pager));
				mViewPager.setCurrentItem(1, true);
				}
			else if(v.getId() == R.id.handsRightBtn)
				{
				ViewPager mViewPager = ((ViewPager) HandsListSectionFragment.this.getActivity().findViewById(R.id.pager));
				mViewPager.setCurrentItem(3, true);
				}
			else
				{
				for(int i = 0; i < numOfUnlockedHands; i++)
					{
					if(SkinsListClass.handsList[i] == v.getId())
						{
						// Stored 1-based; for example, the first item sets curHands to 1.
						ClockyWidgetProvider.curHands=i+1;
						}
					}

				ClockyWidgetProvider.updateMyWidgets(this.getActivity());
				UpdateSelectedHandsList();
				}
			}
		
		/**
		 * Resets every unlocked hands item to transparent, then highlights the item at curHands -
		 * 1.
		 */
		public void UpdateSelectedHandsList()
			{
			for(int i=0;i<numOfUnlockedHands;i++)
				{
				rootView.findViewById(SkinsListClass.handsList[i]).setBackgroundResource(R.color.transparent_color);
				}
			rootView.findViewById(SkinsListClass.handsList[ClockyWidgetProvider.curHands-1]).setBackgroundResource(R.color.selected_skin_color);
			}

		}

	/**
	 * Page 3, the last page: the same unlock scheme for digitsList and curDigits, with only a left
	 * arrow back to page 2.
	 */
	public static class DigitsListSectionFragment extends Fragment implements View.OnClickListener
		{
		public static AnalogClock currClock;
		public static final String ARG_SECTION_NUMBER = "section_number";
		View rootView;
		SharedPreferences prefs;
		int numOfUnlockedDigits;
		public DigitsListSectionFragment()
			{
			}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
			{
			rootView = inflater.inflate(R.layout.fragment_digits_list, container, false);
			View tabView=rootView.findViewById(R.id.tab4);
			View strelicaLeva=rootView.findViewById(R.id.digitsLeftBtn);
			strelicaLeva.measure(0,0);
			if(screenWidth>615)
				{
	       		RelativeLayout.LayoutParams lp3 =
	       		    new RelativeLayout.LayoutParams(
	       		    		screenWidth*3/5,
	           		        	screenHeight
	       		    );
	       		lp3.addRule(RelativeLayout.CENTER_IN_PARENT);
	           	
	           	tabView.setLayoutParams(lp3);
				}
			prefs=getActivity().getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
			numOfUnlockedDigits=prefs.getInt("numOfUnlockedDigits", START_UNLOCKED_DIGITS);
			
			// Clamping keeps the loops within digitsList when the stored count exceeds the number
			// of list entries.
			if(numOfUnlockedDigits>SkinsListClass.digitsList.length) numOfUnlockedDigits=SkinsListClass.digitsList.length;
			
			for(int i=0;i<SkinsListClass.digitsList.length;i++)
				{
				if(i<numOfUnlockedDigits)
					{
					rootView.findViewById(SkinsListClass.digitsList[i]).setOnClickListener(this);
					}
				else
					{
					View view = rootView.findViewById(SkinsListClass.digitsList[i]);
					ViewGroup parent = (ViewGroup)view.getParent();
					int index = parent.indexOfChild(view);
					parent.removeView(view);
					view = inflater.inflate(R.layout.layout_katanac_view, parent, false);
					parent.addView(view, index);
					}
				}
			UpdateSelectedDigitsList();
			rootView.findViewById(R.id.digitsLeftBtn).setOnClickListener(this);
			return rootView;
			}

		@Override
		public void onClick(View v)
			{
			if(v.getId() == R.id.digitsLeftBtn)
				{
				ViewPager mViewPager = ((ViewPager) DigitsListSectionFragment.this.getActivity().findViewById(R.id.pager));
				mViewPager.setCurrentItem(2, true);
				}
			else
				{
				// Index i becomes curDigits = i + 1, and the dial is rebuilt from the current skin
				// with the digit drawable at i, mirroring the skin page with the roles swapped.
				for(int i = 0; i < numOfUnlockedDigits; i++)
					{
					if(SkinsListClass.digitsList[i] == v.getId())
						{
						ClockyWidgetProvider.curDigits=i+1;
						Bitmap bmp1 = BitmapFactory.decodeResource(getResources(), SkinsListClass.skinsDrawablesList[ClockyWidgetProvider.curSkin-1]);
						Bitmap bmp2 = BitmapFactory.decodeResource(getResources(), SkinsListClass.digitsDrawablesList[i]);

						mergedDialBitmap = AlarmReceiver.overlay2(bmp1, bmp2);
					  if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
					  mergedDialBitmap =	AlarmReceiver.scaleDownBitmap(mergedDialBitmap, 200, this.getActivity().getApplicationContext());
						}
					}

				ClockyWidgetProvider.updateMyWidgets(this.getActivity());
			UpdateSelectedDigitsList();
				}
			}

		/**
		 * Resets every unlocked digits item to transparent, then highlights the item at curDigits
		 * - 1.
		 */
		public void UpdateSelectedDigitsList()
			{
			for(int i=0;i<numOfUnlockedDigits;i++)
				{
				rootView.findViewById(SkinsListClass.digitsList[i]).setBackgroundResource(R.color.transparent_color);
				}
			rootView.findViewById(SkinsListClass.digitsList[ClockyWidgetProvider.curDigits-1]).setBackgroundResource(R.color.selected_skin_color);
			}

		}

	@Override
	public void onClick(View v)
		{
		// For the set-all button, the activity finishes at once when AdHelper reports that no
		// interstitial was shown for "onSaveButtonClicked". Otherwise it finishes later, in
		// interstitialClose, when that ad closes.
		switch(v.getId())
			{
			case R.id.setAllBtn:
				if(!AdHelper.getInstance(this).showInterstitalForActionName("onSaveButtonClicked")) this.finish();
			default:
				break;
			}
		}

	/**
	 * A 415x415 ARGB_8888 bitmap created when the class loads and shared across the app through
	 * this static field; skin and digit picks replace it with the merged dial.
	 */
	public static Bitmap mergedDialBitmap=Bitmap.createBitmap(415, 415, Bitmap.Config.ARGB_8888);
	ViewPager mViewPager;
	SectionsPagerAdapter mSectionsPagerAdapter;
	/**
	 * No action is taken when an interstitial opens.
	 */
	@Override
	public void interstitialShow(String actionName)
		{
		
		}

	@Override
	public void interstitialClose(String actionName)
		{
		// The name is matched without regard to case against the action name used by the set-all
		// button, so closing that ad ends the activity.
		if( actionName.equalsIgnoreCase("onSaveButtonClicked")) this.finish();
		}
	}
