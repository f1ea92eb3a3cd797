/*
 * Shows a book's chapter list and, for books with sections, a section list, using book data loaded
 * into the shared static `book` from six asset parts or one sdcard file. Tapping a readable entry
 * fills `ChapData`'s static fields and starts `ChapData`. The static `nextData`, `prevData`,
 * `nextSecData` and `prevSecData` methods then move `chapPosition` and `secPosition` and refill
 * those fields. Almost all state is static, so it outlives a recreated activity. `isCalled` makes
 * the book and bookmark load only on the first start. Display settings are read from settings.txt
 * and the reading position is saved to bookmarksettings.txt.
 */
package com.zalleRex.Muslim.Arb.Lite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.AV.utils.ArabicUtilities;
import com.AV.utils.CommonDialogs;
import com.AV.utils.DeviceInfo;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class SVEBookReader extends Activity {


	/**
	 * Set to this in start and cleared on the back-key exit; nextSecData and prevSecData call
	 * chapSectionList through it, so they need a live instance.
	 */
	public static SVEBookReader bookreader = null;
	
	static TextView tv_bName;
	/**
	 * Filled once by openFile while isCalled is false; every screen, adapter and navigation method
	 * reads chapters and sections from it.
	 */
	public static ClsBookUniCode book = new ClsBookUniCode();
	static Typeface  font1   =   null;
	/**
	 * Index of the current chapter, set by a chapter tap and moved by the next/prev methods;
	 * SecListAdapter also tests it to grey out a whole section list.
	 */
	static int chapPosition;
	static int secPosition;
	/**
	 * Guards the one-time load in start; the back-key exit resets it so the next launch loads
	 * again.
	 */
	public static boolean isCalled = false;
	/**
	 * Tested only on the back-key exit: when true, the settings are written before closing.
	 */
	public static boolean  bool_isSettingChange = false;
	/**
	 * When true, start keeps the earlier hidebar/visibility snapshot, and onWindowFocusChanged
	 * consumes it to save and apply the new settings.
	 */
	public static boolean  isSettingChange = false;
	/**
	 * Chooses openFile's source: one sdcard file when true, the six asset parts when false.
	 */
	public static boolean is_SdCard = false;
	public static boolean  bMsgDisplayed = false;
	/**
	 * Rebuilt by loadChapManuArr and read by ChapListAdapter by row position.
	 */
	String[] chName; 
	byte[] bookdata;
	/**
	 * Static and rebuilt by chapSectionList; SecListAdapter reads it by row, so it must match the
	 * list last passed to the adapter.
	 */
	static String[] secName;
	public static int dataTextColor = Color.BLACK;
	/**
	 * Text size in sp, read from the first field of settings.txt; it defaults to 24 or 16
	 * depending on the book language.
	 */
	public static int dataTextSize;
	public static int dataTextBackground = Color.WHITE;
	/**
	 * 0 while the chapter list is shown and 1 while a section list is shown; start and
	 * onBackPressed pick the screen from it.
	 */
	static int mode = 0;
	public static boolean isArabicSupport;
	/**
	 * hidebarValue holds window flag bits passed to setFlags, and the other field holds a View
	 * visibility constant for the book name.
	 */
	public static int hidebarValue,int_bookNameVisibilityValue;
	/**
	 * Snapshot of the two values above; onWindowFocusChanged compares them to decide between a
	 * full restart and a plain rerun of start.
	 */
	public static int hidebarState,int_bookNameVisibilityState;

	/**
	 * Saved chapter and section; the lists scroll to them and draw them bold, and
	 * writeBookMarkSettings stores them.
	 */
	static int chapPositionBookMark;
	static int secPositionBookMark;
	static boolean isOnData = false;
	/**
	 * The two flags record whether the last chapter or section tap fell in the readable range;
	 * writeBookMarkSettings copies the current position into the bookmark only when they are set.
	 */
	static boolean isOnChapClicked = false;
	static boolean isOnSecClick = false;
	/**
	 * Chapter whose section was last opened from its list (or read from the bookmark), and the
	 * section that was current when the section list was last rebuilt. writeBookMarkSettings
	 * compares them with the current ones to decide whether the saved section still belongs to the
	 * saved chapter.
	 */
	static int preChapPosition; //Used for Sections
	static int preSecPosition;  //Used for Sections


	/**
	 * All setup lives in start so that onWindowFocusChanged can rerun it without recreating the
	 * activity.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		start();

	}
	/**
	 * Loads the book and bookmark on the first call only, reads the settings, applies the window
	 * flags, then rebuilds whichever screen `mode` names.
	 */
	void start()
	{
		DeviceInfo di = new DeviceInfo();
		isArabicSupport = di.isArabicSupportEnabled();
		// The snapshot is taken before readSettings, so on a rerun it still holds the values that
		// were in force before the settings file was reread.
		hidebarState = hidebarValue;
		int_bookNameVisibilityState = int_bookNameVisibilityValue;
		setContentView(R.layout.book_menu);

		AdView adView = (AdView)this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest();
		adView.loadAd(adRequest);

		bookreader = this;

		// Later starts reuse the static book and bookmark; readSettings must come after openFile
		// because its defaults read book.bookInfo.
		if(isCalled == false) 
		{
			isCalled = true;
			openFile();
			readBookMarkSettings();
		}
		
		readSettings();// read the colors,size, hidebar 
		// With no change pending the snapshot takes the values just read, which on the first start
		// replace the unset fields.
		if(!isSettingChange){
			hidebarState = hidebarValue;
			int_bookNameVisibilityState = int_bookNameVisibilityValue;
		}

		
		Window win =getWindow(); 
		// Sets the bits in hidebarValue, using the same value as the mask, so only those bits are
		// touched; FLAG_FULLSCREEN, the default, turns the status bar off.
		win.setFlags(hidebarValue, hidebarValue);

		// A rerun while a section list was open rebuilds that list for the same chapter instead of
		// returning to the chapter list.
		if(mode==1){
			performclickMenu(chapPosition);
			preChapPosition = chapPosition;
			preSecPosition = secPosition;
		}
		else{
			loadInitialInfo();
			loadChapManuArr();
		}


	}

	public void onBackPressed() 
	{
		// From a section list, back rebuilds the chapter screen in place, with its ad, flags,
		// header and list, instead of leaving.
		if(mode==1){
			mode=0;
			setContentView(R.layout.book_menu);
			
			AdView adView = (AdView)this.findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest();
			adView.loadAd(adRequest);
			
			Window win =getWindow(); 
			win.setFlags(hidebarValue, hidebarValue);

			loadInitialInfo();
			loadChapManuArr();
		}
		else{
			// Leaving saves the settings if flagged and always saves the bookmark, then clears the
			// shared statics so the next launch reloads from scratch.
			if(bool_isSettingChange)
				writeSettings();
			writeBookMarkSettings();
			bookreader = null;
			book = null;
			isCalled = false;
			mode=0;
			super.finish();
			finish();
			System.exit(0);
			System.gc();
		}
	}
	/**
	 * Parses the first line of settings.txt as five comma-separated ints: size, text color,
	 * background, window flags and name visibility. For example "16,-16777216,-1,1024,0" gives
	 * size 16, black on white, fullscreen and a visible name.
	 */
	void readSettings()
	{
		try{
			FileInputStream fis = openFileInput("settings.txt");
			InputStreamReader isr = new InputStreamReader(fis) ;
			BufferedReader buffreader = new BufferedReader(isr);


			String readString = buffreader.readLine();
			String[] arr_Read_text = readString.split(",");

			if(isr!=null)
			{
				dataTextSize = Integer.parseInt(arr_Read_text[0]);
				dataTextColor = Integer.parseInt(arr_Read_text[1]);
				dataTextBackground = Integer.parseInt( arr_Read_text[2]);
				hidebarValue = Integer.parseInt( arr_Read_text[3]);
				int_bookNameVisibilityValue = Integer.parseInt( arr_Read_text[4]);
				System.gc();

				buffreader.close();
				isr.close();
				fis.close();
			}


		}catch(IOException e)
		{
			// Missing or unreadable file: the defaults need the book's language, so the book must
			// already be loaded.
			if(book.bookInfo.BookLang==231)
				dataTextSize = 24;
			else
				dataTextSize = 16;

			dataTextColor = Color.BLACK;
			dataTextBackground = Color.WHITE;
			hidebarValue = WindowManager.LayoutParams.FLAG_FULLSCREEN;
			int_bookNameVisibilityValue = View.VISIBLE;
		}
	}
	/**
	 * Updates the saved chapter and section only when the matching tap was in range. It resets the
	 * section when the current chapter differs from the chapter the section was opened in. For
	 * example, after section 5 of chapter 3 and then a tap on chapter 4, chapPosition 4 differs
	 * from preChapPosition 3, so "4,0" is written.
	 */
	void writeBookMarkSettings()
	{
		try{
			FileOutputStream fos  =   openFileOutput("bookmarksettings.txt", Context.MODE_PRIVATE);
			OutputStreamWriter osw   =   new   OutputStreamWriter(fos);   
			if(isOnChapClicked){
				chapPositionBookMark = chapPosition;
			}
			if(isOnSecClick){
				secPositionBookMark = secPosition;
			}
			if(preChapPosition!=chapPosition){
				secPositionBookMark = 0;
			}
			// Written as "chapter,section", for example "3,5", the layout readBookMarkSettings
			// parses back.
			osw.write(String.valueOf(chapPositionBookMark)+","+String.valueOf(secPositionBookMark));
			osw.flush();
			osw.close();
			fos.close();

		}catch(IOException e){
			e.printStackTrace();
		}
	}
	/**
	 * Restores the saved chapter and section. preChapPosition takes the saved chapter so that the
	 * saved section is scrolled to and bolded when that chapter's section list opens. A missing
	 * file gives 0,0.
	 */
	void readBookMarkSettings()
	{
		try{
			FileInputStream fis = openFileInput("bookmarksettings.txt");
			InputStreamReader isr = new InputStreamReader(fis) ;
			BufferedReader buffreader = new BufferedReader(isr);


			String readString = buffreader.readLine();
			String[] arr_Read_text = readString.split(",");

			if(isr!=null)
			{
				chapPositionBookMark = Integer.parseInt(arr_Read_text[0]);
				secPositionBookMark = Integer.parseInt( arr_Read_text[1]);
				preChapPosition = chapPositionBookMark;
				System.gc();

				buffreader.close();
				isr.close();
				fis.close();
			}
		}catch(IOException e)
		{
			chapPositionBookMark = 0;
			secPositionBookMark = 0;
		}
	}
	/**
	 * Writes Settings.str_isSettingChange as it stands; readSettings later expects it in the
	 * five-field comma layout.
	 */
	void writeSettings()
	{
		try{
			FileOutputStream fos  =   openFileOutput("settings.txt", Context.MODE_PRIVATE);
			OutputStreamWriter osw   =   new   OutputStreamWriter(fos);   
			osw.write(Settings.str_isSettingChange);
			osw.flush();
			osw.close();
			fos.close();

		}catch(IOException e){
			e.printStackTrace();
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.layout.menubook,menu);	   
		return true;
	}
	/**
	 * Each item is handled in place and the method always returns true.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		switch(item.getItemId()) {
		case R.id.buynow:
		{
			Intent intent_buyNow = new Intent(getApplicationContext(),BuyFullVersion.class);
			// CLEAR_TOP removes activities above an existing BuyFullVersion in the task before it
			// is shown.
			intent_buyNow.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent_buyNow);
			break;
		} 
		case R.id.settings:
		{
			Intent intent_settings = new Intent(getApplicationContext(),Settings.class);
			intent_settings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent_settings);
			break;
		} 
		case R.id.about:
		{
			AlertDialog dialog = CommonDialogs.getAboutDialog(this, R.string.app_name, "VMF.en");
			dialog.show();
			break;
		} 
		
		// Exit saves only the bookmark, not the settings, before ending the process.
		case R.id.exit:
		{
			writeBookMarkSettings();
			super.finish();
			finish();
			System.exit(0);
			break;
		} 
		}
		return true;
	}
	/**
	 * Collects the input streams in read order, either the single sdcard file or the asset parts
	 * .001 through .006, and passes the list to load_bookfromFiles. Any exception shows a dialog
	 * whose button ends the process.
	 */
	void openFile()
	{
		InputStream chnl= null;

		try
		{
			ArrayList<InputStream> AL_is = new ArrayList<InputStream>();
			
			if (is_SdCard){
				chnl =  new FileInputStream("/sdcard/abc.jbk");
				AL_is.add(chnl);
			}
			else
			{
				chnl = getAssets().open("sma.jbk.001");
				AL_is.add(chnl);
			
				chnl = getAssets().open("sma.jbk.002");
				AL_is.add(chnl);
			
				chnl = getAssets().open("sma.jbk.003");
				AL_is.add(chnl);
				
				chnl = getAssets().open("sma.jbk.004");
				AL_is.add(chnl);
				
				chnl = getAssets().open("sma.jbk.005");
				AL_is.add(chnl);
				
				chnl = getAssets().open("sma.jbk.006");
				AL_is.add(chnl);
			}
			
			book.load_bookfromFiles(AL_is);
		}catch(Exception e)
		{
			// check whether file exist or not

			AlertDialog dialog =  new AlertDialog.Builder(this).create();
			dialog.setTitle("File Not Found");	  
			dialog.setMessage("The File \"abc.jbk\" dose not exist in sdcard");
			dialog.setButton("Ok",new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) 
				{
					finish();
					System.gc();
					System.exit(0);
				}
			});
			dialog.show(); 
		
		}

	}

	/**
	 * Fills the chapter screen's header and copies the book's type and language into ChapData and
	 * Settings for their own use.
	 */
	void loadInitialInfo()
	{
		LinearLayout ll = (LinearLayout)findViewById(R.id.mainlayout);
		ll.setBackgroundColor(dataTextBackground);
		LinearLayout llsec = (LinearLayout)findViewById(R.id.mainsecond);
		llsec.setBackgroundColor(dataTextBackground);
		tv_bName = (TextView)findViewById(R.id.book_name);
		tv_bName.setVisibility(int_bookNameVisibilityValue);
		
		
		// font1 is static, so the section screen and both adapters reuse the typeface loaded here.
		font1   =   Typeface.createFromAsset(getAssets(), "PDMS_IslamicFont.ttf");
		ChapData.bookType = book.bookInfo.BookType;
		ChapData.bookLang = book.bookInfo.BookLang;
		Settings.bookLang = book.bookInfo.BookLang;
		
		if(book.bookInfo.BookLang==231)
		{
			tv_bName.setTextSize(dataTextSize);
			tv_bName.setTextAppearance(getApplicationContext(),R.style.Bold);
			tv_bName.setTypeface(font1);

			if(!isArabicSupport) {
				SpannableString text = new SpannableString("\u061B"+ArabicUtilities.reshape(book.getFormatedString(book.bookInfo.Name)).trim()+"\u061B");
				text.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv_bName.setText(text,TextView.BufferType.SPANNABLE);
			}
			else{
				tv_bName.setText(book.bookInfo.Name.replace("\u0672","").replace("\r","").trim());
				tv_bName.setTextAppearance(getApplicationContext(),R.style.Bold);
				tv_bName.setTypeface(null, Typeface.BOLD);
			}
		}
		else
		{
			tv_bName.setTextSize(dataTextSize);
			tv_bName.setText(book.bookInfo.Name);
		}
	}
	/**
	 * i and chCounter advance together, so each Chapter[i].Name lands at the same index in chName.
	 */
	void loadChapManuArr()
	{
		// fill the array of chapter names
		int i=0;
		chName = new String[book.bookInfo.TotalChapters] ;
		for(int chCounter=0;chCounter < book.bookInfo.TotalChapters;chCounter++)
		{
			chName[i] = book.bookInfo.Chapter[i].Name;
			i++;
		}
		dispalyChapManu();
	}
	void dispalyChapManu()
	{
		// Forces chapter-list mode so that a rerun of start or the back key treats this screen as
		// the top level.
		mode=0;
		ListView bookChap_listView = (ListView)findViewById(R.id.chap_manu);
		bookChap_listView.setBackgroundColor(dataTextBackground);
		bookChap_listView.setAdapter(new ChapListAdapter(this,R.layout.book_menu,chName));
		// Only bookmarks in 0 to 19, the readable range, are scrolled to.
		if(chapPositionBookMark>=0 && chapPositionBookMark<=19)
		{
			bookChap_listView.setSelection(chapPositionBookMark);
		}

		bookChap_listView.setOnItemClickListener(new OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
			{
				chapPosition = position;
				// BookType 0 opens chapter text directly, and any other type goes through a
				// section list.
				if(book.bookInfo.BookType==0) 
				{
					mode=0;  //with out sections
					// Here indexes 0 to 20 open the chapter; any other index shows the purchase
					// dialog.
					if(position>=0 && position<=20)
					{
						chapPositionBookMark = chapPosition;
						ChapData.bookName = book.bookInfo.Name;
						ChapData.chapterName = book.bookInfo.Chapter[position].Name;
						// The text is handed to ChapData through its static fields, which must be
						// filled before the activity starts.
						ChapData.chapterData = book.getChapterData(position);

						// Load the Data by using one more activity

						Intent intent_data = new Intent(getApplicationContext(),ChapData.class);
						intent_data.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent_data);
					}
					else
					{
						FreeBookDialog();
					}
				}
				else
				{
					mode=1; //with sections
					// call The sec menu functionality
					if(position>=0 && position<=19){
						isOnChapClicked = true;
						chapPositionBookMark = chapPosition;
					}
					else{
						isOnChapClicked = false;
					}
					performclickMenu(position);
				}
			}
		});
	}
	
	/**
	 * OK only closes the dialog, and Buy Now opens BuyFullVersion with the same CLEAR_TOP flag as
	 * the menu item.
	 */
	void FreeBookDialog()
	{
		AlertDialog dialog =  new AlertDialog.Builder(this).create();
		dialog.setTitle("Message ");	  
		dialog.setMessage("For complete book, please buy the Full version");
		dialog.setButton("OK",new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) 
			{
			} 
		});

		dialog.setButton2("Buy Now",new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) 
			{
				Intent intent_buyNow = new Intent(getApplicationContext(),BuyFullVersion.class);
				intent_buyNow.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent_buyNow);
 
			}
		});

		dialog.show(); 
	}
	
	/**
	 * Swaps the content to the section layout and reapplies the ad, window flags, colors and
	 * titles. It then lists the sections that chapSectionList loads for this chapter; position is
	 * final so the click listener can use it.
	 */
	void performclickMenu(final int position)
	{
		setContentView(R.layout.sec_manu);

		AdView adView = (AdView)this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest();
		adView.loadAd(adRequest);
		
		Window win =getWindow(); 
		win.setFlags(hidebarValue, hidebarValue);

		LinearLayout sec_ll = (LinearLayout)findViewById(R.id.seclayout);
		sec_ll.setBackgroundColor(dataTextBackground);
		LinearLayout sec_llsec = (LinearLayout)findViewById(R.id.secsecond);
		sec_llsec.setBackgroundColor(dataTextBackground);

		tv_bName = (TextView)findViewById(R.id.sec_book_name);
		tv_bName.setVisibility(int_bookNameVisibilityValue);
		TextView tv_chName = (TextView)findViewById(R.id.sec_chap_name);

		if(book.bookInfo.BookLang==231)
		{
			tv_bName.setTextSize(dataTextSize);
			tv_bName.setTypeface(font1);
			if(!isArabicSupport) {
				SpannableString text = new SpannableString("\u061B"+ArabicUtilities.reshape(book.getFormatedString(book.bookInfo.Name)).trim()+"\u061B");
				text.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv_bName.setText(text,TextView.BufferType.SPANNABLE);
			}
			else{
				tv_bName.setText(book.bookInfo.Name.replace("\u0672","").replace("\r","").trim());
				tv_bName.setTextAppearance(getApplicationContext(),R.style.Bold);
				tv_bName.setTypeface(null, Typeface.BOLD);
			} 

			tv_chName.setTextSize(dataTextSize);
			tv_chName.setTextColor(dataTextColor);
			tv_chName.setBackgroundColor(dataTextBackground);
			tv_chName.setTypeface(font1);
			if(!isArabicSupport) {
				SpannableString text = new SpannableString("\u061B"+ArabicUtilities.reshape(book.getFormatedString(book.bookInfo.Chapter[position].Name)).trim()+"\u061B");
				// The span covers index 1 up to length-1, bolding the name but not the wrapping
				// characters; for a 2-character name the text has length 4 and the span covers
				// indexes 1 to 3.
				text.setSpan(new StyleSpan(Typeface.BOLD), 1, text.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv_chName.setText(text,TextView.BufferType.SPANNABLE);
			}
			else{
				tv_chName.setText(book.bookInfo.Chapter[position].Name.replace("\u0672","").replace("\r","").trim());
				tv_chName.setTextAppearance(getApplicationContext(),R.style.Bold);
				tv_chName.setTypeface(null, Typeface.BOLD);
			} 
		}
		else
		{
			tv_bName.setTextSize(dataTextSize);
			tv_bName.setText(book.bookInfo.Name);

			tv_chName.setTextSize(dataTextSize);
			tv_chName.setTextColor(dataTextColor);
			tv_chName.setBackgroundColor(dataTextBackground);

			tv_chName.setText(book.bookInfo.Chapter[position].Name);
		}

		// call the method for list of sections
		ListView chapSec_listView = (ListView)findViewById(R.id.sec_manu_list);
		chapSec_listView.setBackgroundColor(dataTextBackground);
		chapSec_listView.setAdapter(new SecListAdapter(this,R.layout.book_menu,chapSectionList(position)));
		
		// Scrolls to the saved section when this chapter is the one it was opened in, or when
		// secPosition has moved since start recorded preSecPosition.
		if(preChapPosition==position)
			chapSec_listView.setSelection(secPositionBookMark);
		if(preSecPosition!=secPosition)
			chapSec_listView.setSelection(secPositionBookMark);

		chapSec_listView.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int pos_secData, long arg3) {
				secPosition = pos_secData;
				// The chapter index, not the section index, decides readability: every section of
				// chapters 0 to 19 opens, and every section of other chapters shows the purchase
				// dialog.
				if(position>=0 && position<=19)
				{
					isOnSecClick = true;
					secPositionBookMark = secPosition;
					// Ties the saved section to this chapter so that writeBookMarkSettings keeps
					// it rather than resetting it to 0.
					preChapPosition = position;
					ChapData.bookName = book.bookInfo.Name;
					ChapData.chapterName = book.bookInfo.Chapter[position].Name;
					ChapData.secName = book.bookInfo.Chapter[position].Section[pos_secData].Name;
					ChapData.secData = book.getSectionData(position, pos_secData);
	
					Intent intent_data = new Intent(getApplicationContext(),ChapData.class);
					intent_data.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent_data);
				}
				else
				{
					isOnSecClick = false;
					FreeBookDialog();
				}
			}
		});

	}
	/**
	 * Sets section mode. For BookType 1 it loads the chapter's sections into the book and rebuilds
	 * secName from them; for other types it returns secName as it was.
	 */
	public String[] chapSectionList(int position)
	{
		// create array contains Section Names
		mode=1;
		if(book.bookInfo.BookType == 1)
		{
			book.load_ChapterSection(position);
			secName = new String[book.bookInfo.Chapter[position].TotalSections];
			for(int sec=0;sec<book.bookInfo.Chapter[position].TotalSections;sec++)
				secName[sec] = book.bookInfo.Chapter[position].Section[sec].Name;
		}
		return secName;
	}

	/**
	 * Advances one chapter and wraps from the last back to 0; with 25 chapters, index 24 becomes
	 * 0.
	 */
	static void nextData()
	{
		if(chapPosition < book.bookInfo.TotalChapters-1)
		{
			chapPosition = chapPosition + 1;
			ChapData.chapterData = book.getChapterData(chapPosition);
		}
		else
		{
			chapPosition = 0;
			ChapData.chapterData = book.getChapterData(chapPosition);
		}
		ChapData.chapterName = book.bookInfo.Chapter[chapPosition].Name;
	}
	/**
	 * Steps back one chapter and wraps from 0 to TotalChapters-1.
	 */
	static void prevData()
	{
		if(chapPosition > 0)
		{
			chapPosition = chapPosition -1;
			ChapData.chapterData = book.getChapterData(chapPosition);
		}
		else
		{
			chapPosition = book.bookInfo.TotalChapters-1;
			ChapData.chapterData = book.getChapterData(chapPosition);
		}
		ChapData.chapterName = book.bookInfo.Chapter[chapPosition].Name;
	}
	/**
	 * Advances within the chapter. From the last section it moves to the next chapter's first
	 * section, and from the last section of the last chapter it wraps to chapter 0, section 0. For
	 * example, in a chapter with 4 sections, section 3 moves on to section 0 of the next chapter.
	 */
	static void nextSecData()
	{
		if(secPosition<book.bookInfo.Chapter[chapPosition].TotalSections-1)
		{
			secPosition = secPosition + 1;
			ChapData.secData = book.getSectionData(chapPosition,secPosition);
		}
		else if(chapPosition < book.bookInfo.TotalChapters-1)
		{
			chapPosition = chapPosition + 1;
			// The chapter's sections must be loaded through bookreader before its Section array is
			// read below.
			bookreader.chapSectionList(chapPosition);
			secPosition = 0;
			ChapData.bookName = book.bookInfo.Name;
			ChapData.chapterName = book.bookInfo.Chapter[chapPosition].Name;
			Log.v("Exception  = ",String.valueOf(book.bookInfo.Chapter[chapPosition].Section.length));
			ChapData.secName = book.bookInfo.Chapter[chapPosition].Section[secPosition].Name;
			ChapData.secData = book.getSectionData(chapPosition,secPosition);
		}
		else
		{
			chapPosition = 0;
			bookreader.chapSectionList(chapPosition);
			secPosition = 0;
			ChapData.bookName = book.bookInfo.Name;
			ChapData.chapterName = book.bookInfo.Chapter[chapPosition].Name;
			Log.v("Exception  = ",String.valueOf(book.bookInfo.Chapter[chapPosition].Section.length));
			ChapData.secName = book.bookInfo.Chapter[chapPosition].Section[secPosition].Name;
			ChapData.secData = book.getSectionData(chapPosition,secPosition);
			
		}
		// Runs after every branch, so the section name always matches the final position.
		ChapData.secName = book.bookInfo.Chapter[chapPosition].Section[secPosition].Name;
	}
	/**
	 * Steps back within the chapter. From section 0 it moves to the previous chapter's last
	 * section, and from chapter 0 it wraps to the last chapter.
	 */
	static void prevSecData()
	{
		if(secPosition>0)
		{
			secPosition = secPosition -1;
			ChapData.secData = book.getSectionData(chapPosition,secPosition);
		}
		else if(chapPosition > 0)
		{
			chapPosition = chapPosition -1;
			bookreader.chapSectionList(chapPosition);
			ChapData.bookName = book.bookInfo.Name;
			ChapData.chapterName = book.bookInfo.Chapter[chapPosition].Name;
			// secPosition still holds 0 here; the name is set again after the method ends on the
			// final section.
			ChapData.secName = book.bookInfo.Chapter[chapPosition].Section[secPosition].Name;
			secPosition = book.bookInfo.Chapter[chapPosition].TotalSections-1;
			ChapData.secData = book.getSectionData(chapPosition,secPosition);
		}
		else
		{
			chapPosition = book.bookInfo.TotalChapters-1;
			bookreader.chapSectionList(chapPosition);
			ChapData.bookName = book.bookInfo.Name;
			ChapData.chapterName = book.bookInfo.Chapter[chapPosition].Name;
			ChapData.secName = book.bookInfo.Chapter[chapPosition].Section[secPosition].Name;
			secPosition = book.bookInfo.Chapter[chapPosition].TotalSections-1;
			ChapData.secData = book.getSectionData(chapPosition,secPosition);
		}
		ChapData.secName = book.bookInfo.Chapter[chapPosition].Section[secPosition].Name;
	}
	/**
	 * Inflates a fresh row for every call. Rows 0 to 19 use the chosen color and the bookmarked
	 * chapter is drawn bold, while every other row is drawn grey.
	 */
	public class ChapListAdapter extends ArrayAdapter<String>
	{
		public ChapListAdapter(Context context,int textViewResourceId, String[] dataList) 
		{
			super(context, textViewResourceId, dataList);
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			View row  =  getLayoutInflater().inflate(R.layout.list_content, parent, false);	
			TextView txtinList  =  (TextView) row.findViewById(R.id.text);
			
			String mystr = chName[position];
			if(book.bookInfo.BookLang==231)
			{	

				if(position>=0 && position<=19)
				{
					txtinList.setTypeface(font1); 
					txtinList.setGravity(Gravity.RIGHT); // set the text Alignment
					if(!isArabicSupport) {
						mystr = ArabicUtilities.reshape(book.getFormatedString(mystr)).trim();
						txtinList.setText("\u061B"+mystr+"\u061B");
					}
					else{
						txtinList.setText(mystr.replace("\u0672","").replace("\r","").trim());
						txtinList.setTypeface(null);
					}
					txtinList.setTextSize(dataTextSize); //get the font size
					txtinList.setTextColor(dataTextColor);

					if(chapPositionBookMark==position)
					{
						if(!isArabicSupport) {
							SpannableString text = new SpannableString("\u061B"+mystr+"\u061B");
							text.setSpan(new StyleSpan(Typeface.BOLD), 1, text.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							txtinList.setText(text,TextView.BufferType.SPANNABLE);
						}
						else{
							txtinList.setTextAppearance(getApplicationContext(),R.style.Bold);
						}
						
					}
	
				}
				else
				{
					txtinList.setTypeface(font1); 
					txtinList.setGravity(Gravity.RIGHT); // set the text Alignment
					if(!isArabicSupport) {
						mystr = ArabicUtilities.reshape(book.getFormatedString(mystr)).trim();
						txtinList.setText("\u061B"+mystr+"\u061B");
					}
					else{
						txtinList.setText(mystr.replace("\u0672","").replace("\r","").trim());
						txtinList.setTypeface(null);
					}
					txtinList.setTextColor(Color.GRAY);
					txtinList.setTextSize(dataTextSize); // get the font size
				}
			}
			else
			{
				if(position>=0 && position<=19)
				{
					txtinList.setText(mystr);
					txtinList.setTextSize(dataTextSize); //get the font size
					txtinList.setTextColor(dataTextColor);
					if(chapPositionBookMark==position)
					txtinList.setTypeface(Typeface.DEFAULT_BOLD);
				}
				else
				{
					txtinList.setText(mystr);
					txtinList.setTextColor(Color.GRAY);
					txtinList.setTextSize(dataTextSize); // get the font size
				}
			}
			
			return row;
		}		
	}
	/**
	 * Styles section rows like the chapter list, but greys or colors the whole list by
	 * chapPosition. Bold marks the saved section only while preChapPosition equals the saved
	 * chapter.
	 */
	public class SecListAdapter extends ArrayAdapter<String>
	{

		public SecListAdapter(Context context,int textViewResourceId, String[] dataList) 
		{
			super(context, textViewResourceId, dataList);
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			View row  =  getLayoutInflater().inflate(R.layout.list_content, parent, false);	
			TextView txtinList = (TextView) row.findViewById(R.id.text);
			
			String mystr = secName[position];

			if(book.bookInfo.BookLang==231)  
			{	
				if(chapPosition>=0 && chapPosition<=19)
				{
					txtinList.setTypeface(font1); 
					txtinList.setGravity(Gravity.RIGHT); // set the text Alignment
					if(!isArabicSupport) {
						mystr = ArabicUtilities.reshape(book.getFormatedString(mystr)).trim();
						txtinList.setText("\u061B"+mystr+"\u061B");
					}
					else {
						txtinList.setText(mystr.replace("\u0672","").replace("\r","").trim());
						txtinList.setTypeface(null);
					}
					txtinList.setTextSize(dataTextSize); //get the font size
					txtinList.setTextColor(dataTextColor);

					if(preChapPosition==chapPositionBookMark && position == secPositionBookMark){
						if(!isArabicSupport) {
							SpannableString text = new SpannableString("\u061B"+mystr+"\u061B");
							text.setSpan(new StyleSpan(Typeface.BOLD), 1, text.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							txtinList.setText(text, TextView.BufferType.SPANNABLE);
						}
						else {
							txtinList.setTextAppearance(getApplicationContext(),R.style.Bold);
						}
					}
					// This one case rebuilds the row text without the wrapping characters and
					// bolds from the second to the second-to-last character; a trimmed name of
					// length 10 gets a span from 1 to 9.
					if(chapPosition==19 && chapPositionBookMark==19 && secPositionBookMark==2 && secPositionBookMark==position){
						SpannableString text = new SpannableString(mystr.trim());
						text.setSpan(new StyleSpan(Typeface.BOLD), 1, text.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						txtinList.setText(text, TextView.BufferType.SPANNABLE);
					}

				}
				else
				{
					txtinList.setTypeface(font1); 
					txtinList.setGravity(Gravity.RIGHT); // set the text Alignment
					if(!isArabicSupport) {
						mystr = ArabicUtilities.reshape(book.getFormatedString(mystr)).trim();
						txtinList.setText("\u061B"+mystr+"\u061B");
					}
					else{
						txtinList.setText(mystr.replace("\u0672","").replace("\r","").trim());
						txtinList.setTypeface(null);
					}
					txtinList.setTextColor(Color.GRAY);
					txtinList.setTextSize(dataTextSize); // get the font size
				}
			}
			else
			{
				if(chapPosition>=0 && chapPosition<=19)
				{
					txtinList.setText(mystr);
					txtinList.setTextSize(dataTextSize); //get the font size
					txtinList.setTextColor(dataTextColor);

					if(preChapPosition==chapPositionBookMark && position == secPositionBookMark)
						txtinList.setTypeface(Typeface.DEFAULT_BOLD);
				}
				else
				{
					txtinList.setText(mystr);
					txtinList.setTextColor(Color.GRAY);
					txtinList.setTextSize(dataTextSize); // get the font size
				}
			}
			return row;
		}		
	}


	/**
	 * When focus returns with isSettingChange set, it clears the flag and saves the settings. A
	 * change to the window flags or name visibility since the snapshot restarts the activity
	 * through its own intent; any other change reruns start so the colors and sizes are read and
	 * applied again.
	 */
	public void onWindowFocusChanged (boolean hasFocus) 
	{
		try{
			if(hasFocus&&isSettingChange) {
				isSettingChange = false;

				writeSettings();

				if(hidebarState != hidebarValue || int_bookNameVisibilityState != int_bookNameVisibilityValue)
				{
					hidebarState = hidebarValue;
					int_bookNameVisibilityState = int_bookNameVisibilityValue;

					Intent intent = getIntent();
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
				else{
					start();
				}
			}
		}
		catch(Exception e){e.printStackTrace();}
	}
}
