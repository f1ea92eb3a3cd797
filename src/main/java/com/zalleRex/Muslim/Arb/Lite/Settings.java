/*
 * Android screen for five reader settings: text size, text color, text background, notification
 * bar and book title. onCreate copies the current values from static fields of SVEBookReader into
 * instance fields, which the list rows display and the dialogs edit. Pressing OK in a dialog,
 * tapping a toggle row, or confirming Restore writes the values back to those statics. Each of
 * these also sets the change flags on ChapData and SVEBookReader and rebuilds str_isSettingChange.
 * Toggles and Restore then start this activity's own intent again, while dialog edits only rebuild
 * the list adapter.
 */
package com.zalleRex.Muslim.Arb.Lite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

public class Settings extends Activity{
	
	public String settingsRootPath;
	public static String rootPathName = "Ist Storage Card";
	public  String listValue;
	
	/**
	 * Working copies of the SVEBookReader values. Dialog clicks change only these, so Cancel can
	 * revert them and OK commits them.
	 */
	public int settingdataTextSize;
	public int settingdataTextColor;
	public int settingdataTextBackground;
	public int settingchapTextSize;
	public int settingchapTextColor;
	public int hideBar;
	public int booknameVisibility;
	
	/**
	 * Restore uses this to pick the default text size: 24 when it equals 231, otherwise 16.
	 */
	public static int bookLang;
	/**
	 * Holds the five current values joined by commas, in the order size, text color, background,
	 * bar flag, title visibility. It is rebuilt after every committed change. For example, Restore
	 * with bookLang not 231 gives "16,-16777216,-1,1024,0": BLACK is -16777216, WHITE is -1,
	 * FLAG_FULLSCREEN is 1024 and VISIBLE is 0.
	 */
	public static String str_isSettingChange;
	
	/**
	 * Sizes are kept as strings so the array can feed the single-choice dialog directly, and are
	 * parsed with Integer.parseInt wherever a number is needed.
	 */
	private String[] txtSize = {"12","14","16","18","20","22","24","26","30","40","50"}; 
	/**
	 * Names run parallel to the rows of colorValues, 16 of each, so one index picks both a label
	 * and an RGB triple.
	 */
	private String[] colors = {"White", "Yellow","Fuchsia","Red","Silver","Gray","Olive","Purple","Maroon","Aqua","Lime","Teal","Green","Blue","Navy","Black"};
	/**
	 * Each row is a red, green, blue triple. Color.argb adds alpha 255 when a row is turned into a
	 * color int, and GetColorIndex matches against that same form.
	 */
	private int[][] colorValues = {{255,255,255},{255,255,0},{255,0,255},{255,0,0},{192,192,192},{128,128,128},
			{128,128,0},{128,0,128},{128,0,0},{0,255,255},{0,255,0},{0,128,128},{0,128,0},{0,0,255},{0,0,128},{0,0,0}};
	
	private ListView listSettings;
	public  String[] settingItems = {"Text Size","Text Color","Text Background" ,"Show Notification Bar", "Show Book Title"};
	CheckedTextView chkbox;
	
	int screenWidth, screenHeight;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		Window win = getWindow();
		// hidebarValue is passed as both the flags and the mask, so only that one window bit is
		// set and others are left alone.
		win.setFlags(SVEBookReader.hidebarValue,SVEBookReader.hidebarValue);
		
		// Seed the working copies from the shared statics each time the activity is created,
		// including after the self-restart below.
		settingdataTextSize		    =   SVEBookReader.dataTextSize ;
		settingdataTextColor 	    =   SVEBookReader.dataTextColor;
		settingdataTextBackground	=   SVEBookReader.dataTextBackground;
		hideBar						=   SVEBookReader.hidebarValue;
		booknameVisibility 			= 	SVEBookReader.int_bookNameVisibilityValue;
		
		listSettings = (ListView) findViewById(R.id.listMenu);
		
		try
		{  
			ListAdapter mListAdapter = new ListAdapter(this, R.layout.menu,settingItems);
			listSettings.setAdapter(mListAdapter);
			Button buttonRestore = (Button) findViewById(R.id.buttonRestore);
			
			buttonRestore.setOnClickListener( new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					// Restore asks for confirmation first; the No button just lets the dialog
					// close with nothing changed.
					AlertDialog alert = new AlertDialog.Builder(Settings.this).create();
					alert.setTitle("Restore Settings");
					alert.setMessage("Do you want to set default settings?");
					
					alert.setButton("Yes", new DialogInterface.OnClickListener() 
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							if(bookLang == 231)
								SVEBookReader.dataTextSize = 24;
							else
								SVEBookReader.dataTextSize = 16;
							
							SVEBookReader.dataTextColor = Color.BLACK;
							SVEBookReader.dataTextBackground = Color.WHITE;
							SVEBookReader.hidebarValue = WindowManager.LayoutParams.FLAG_FULLSCREEN;
							SVEBookReader.int_bookNameVisibilityValue = View.VISIBLE;
							ChapData.isSettingsChanged = true;
							SVEBookReader.isSettingChange = true;
							SVEBookReader.bool_isSettingChange = true;
							
							// Rebuild the summary string after all five defaults are in place, so
							// it reflects the restored values.
							str_isSettingChange = SVEBookReader.dataTextSize + "," + 
												SVEBookReader.dataTextColor +","+
												SVEBookReader.dataTextBackground +","+
												SVEBookReader.hidebarValue+","+
												SVEBookReader.int_bookNameVisibilityValue;
							
							// Resync the working copies so they match the restored statics.
							settingdataTextSize		    =   SVEBookReader.dataTextSize ;
							settingdataTextColor 	    =   SVEBookReader.dataTextColor;
							settingdataTextBackground	=   SVEBookReader.dataTextBackground;
							hideBar						=   SVEBookReader.hidebarValue;
							booknameVisibility          =   SVEBookReader.int_bookNameVisibilityValue;
							
							// Starting the activity's own intent with FLAG_ACTIVITY_CLEAR_TOP
							// shows the screen again, where onCreate reads the new values and
							// reapplies the window flag.
							Intent intent=Settings.this.getIntent();
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
						}
					});
					
					alert.setButton2("No", new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog, int which) 
						{
							return;
						}
					});
					
					alert.show();
				}
			});
			
			listSettings.setOnItemClickListener(new AdapterView.OnItemClickListener() 
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
				{
					// Positions follow the order of settingItems: 0 size, 1 text color, 2
					// background, 3 bar, 4 title.
					if (position == 0)
					{
						AlertDialog.Builder builder = new AlertDialog.Builder(Settings.this);
						builder.setTitle("Text size settings");
						int selectedPos = 0;
						
						// Finds the entry equal to the current size. If none matches, for example
						// size 15, selectedPos stays 0 and "12" is preselected.
						for(int i=0;i < txtSize.length;i++){
							if(Integer.parseInt(txtSize[i]) == settingdataTextSize){
								selectedPos = i;
							}	
						}
						
						builder.setSingleChoiceItems(txtSize,selectedPos, new DialogInterface.OnClickListener() 
						{
							@Override
							public void onClick(DialogInterface dialog, int item)
							{
								// Only the working copy changes here; nothing is committed until
								// OK.
								settingdataTextSize = Integer.parseInt(txtSize[item]);												
							}
						});
						
						builder.setPositiveButton("OK", new DialogInterface.OnClickListener() 
						{
							@Override
							public void onClick(DialogInterface dialog, int which) 
							{
								// Commit the chosen size, raise every change flag, then rebuild
								// the list so row 0 shows the new value.
								SVEBookReader.dataTextSize = settingdataTextSize;
								str_isSettingChange = SVEBookReader.dataTextSize + 
								","+SVEBookReader.dataTextColor +","+SVEBookReader.dataTextBackground +","+SVEBookReader.hidebarValue+","+SVEBookReader.int_bookNameVisibilityValue;
								SVEBookReader.bool_isSettingChange = true;
								ChapData.isSettingsChanged = true;
								SVEBookReader.isSettingChange = true;
								
								// A fresh adapter forces every row to be redrawn from the updated
								// working copies.
								ListAdapter mListAdapter = new ListAdapter(Settings.this, R.layout.menu,settingItems);
								listSettings.setAdapter(mListAdapter);
							}
						});
						
						builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
						{
							public void onClick(DialogInterface dialog, int which)
							{
								// Cancel reverts the working copy to the committed value, so the
								// next dialog preselects what is actually in use.
								settingdataTextSize = SVEBookReader.dataTextSize;
							}
						});
						builder.show();
					}
					else if(position==1)
					{
						AlertDialog.Builder builder = new AlertDialog.Builder(Settings.this);
						builder.setTitle("Text Color Settings");
						// Preselects the palette entry of the current color. A color not in the
						// palette falls back to index 0, White.
						builder.setSingleChoiceItems(colors,GetColorIndex(settingdataTextColor),new DialogInterface.OnClickListener() 
						{
							@Override
							public void onClick(DialogInterface dialog, int item) 
							{
								// Converts the picked palette row to an opaque color int, e.g.
								// item 1 gives argb(255,255,255,0), which is yellow.
								settingdataTextColor = Color.argb(255,colorValues[item][0],colorValues[item][1],colorValues[item][2]);
							}
						});
						
						builder.setPositiveButton("OK", new DialogInterface.OnClickListener() 
						{
							@Override
							public void onClick(DialogInterface dialog, int which) 
							{
								SVEBookReader.dataTextColor = settingdataTextColor;
								str_isSettingChange = SVEBookReader.dataTextSize + 
								","+SVEBookReader.dataTextColor +","+SVEBookReader.dataTextBackground +","+SVEBookReader.hidebarValue+","+SVEBookReader.int_bookNameVisibilityValue;
								ChapData.isSettingsChanged = true;
								SVEBookReader.bool_isSettingChange = true;
								SVEBookReader.isSettingChange = true;
								
								ListAdapter mListAdapter = new ListAdapter(Settings.this, R.layout.menu,settingItems);
								listSettings.setAdapter(mListAdapter);
							}
						});

						builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
						{
							public void onClick(DialogInterface dialog, int which)
							{
								settingdataTextColor = SVEBookReader.dataTextColor;
							}
						});
						builder.show();
					}
					else if(position==2)
					{
						AlertDialog.Builder builder = new AlertDialog.Builder(Settings.this);
						builder.setTitle("Background Color Settings");
						// Same flow as text color, but it edits the background copy.
						builder.setSingleChoiceItems(colors, GetColorIndex(settingdataTextBackground),
							new DialogInterface.OnClickListener() 
							{
								@Override
								public void onClick(DialogInterface dialog, int item)
								{
									settingdataTextBackground = Color.argb(255,colorValues[item][0],colorValues[item][1],colorValues[item][2]);
								}
							});
						
						builder.setPositiveButton("OK", new DialogInterface.OnClickListener() 
						{
							@Override
							public void onClick(DialogInterface dialog, int which) 
							{
								SVEBookReader.dataTextBackground = settingdataTextBackground;
								str_isSettingChange = SVEBookReader.dataTextSize + 
								","+SVEBookReader.dataTextColor +","+SVEBookReader.dataTextBackground +","+SVEBookReader.hidebarValue+","+SVEBookReader.int_bookNameVisibilityValue;
								ChapData.isSettingsChanged = true;
								SVEBookReader.bool_isSettingChange = true;
								SVEBookReader.isSettingChange = true;
								ListAdapter mListAdapter = new ListAdapter(Settings.this, R.layout.menu,settingItems);
								listSettings.setAdapter(mListAdapter);
							}
						});
						
						builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
						{
							public void onClick(DialogInterface dialog, int which)
							{
								settingdataTextBackground = SVEBookReader.dataTextBackground;
							}
						});
						builder.show();
					}
					else if(position==3)
					{
						// FLAG_FULLSCREEN is the default set by restore. Any value other than
						// these two is left as is and still written back.
						if(hideBar == WindowManager.LayoutParams.FLAG_FULLSCREEN)
							hideBar = WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;
						else if(hideBar == WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
							hideBar = WindowManager.LayoutParams.FLAG_FULLSCREEN;
						
						SVEBookReader.hidebarValue = hideBar;
						
						str_isSettingChange = SVEBookReader.dataTextSize + 
						","+SVEBookReader.dataTextColor +","+SVEBookReader.dataTextBackground +","+SVEBookReader.hidebarValue+","+SVEBookReader.int_bookNameVisibilityValue;
						
						ChapData.isSettingsChanged = true;
						SVEBookReader.bool_isSettingChange = true;
						SVEBookReader.isSettingChange = true;
						// The restart makes onCreate call setFlags again with the new bar value.
						Intent intent=Settings.this.getIntent();
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
					else if(position==4)
					{
						// Flips between VISIBLE and GONE; any other value is kept unchanged and
						// still written back.
						if(booknameVisibility == View.VISIBLE)
							booknameVisibility = View.GONE;
						else if(booknameVisibility == View.GONE)
							booknameVisibility = View.VISIBLE;
						
						SVEBookReader.int_bookNameVisibilityValue = booknameVisibility;
						
						// When isOnData is true, the title view in ChapData gets the new
						// visibility immediately, not only through the change flags.
						if(SVEBookReader.isOnData){
							ChapData.tv_bName.setVisibility(SVEBookReader.int_bookNameVisibilityValue);
						}
						
						str_isSettingChange = SVEBookReader.dataTextSize + 
						","+SVEBookReader.dataTextColor +","+SVEBookReader.dataTextBackground +","+SVEBookReader.hidebarValue+","+SVEBookReader.int_bookNameVisibilityValue;
						
						ChapData.isSettingsChanged = true;
						SVEBookReader.bool_isSettingChange = true;
						SVEBookReader.isSettingChange = true;
						Intent intent=Settings.this.getIntent();
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				}
			});
		}
		catch(Exception  Ex){}
	}
	
	/**
	 * Returns the index of the first palette entry whose opaque color equals thisColor, or 0 when
	 * none does. For example, Color.BLACK matches row 15, "Black". Because of the fallback, an
	 * unlisted color is shown and preselected as White.
	 */
	public  int GetColorIndex(int thisColor)
	{
		int index=0;
		for(int i=0; i < colorValues.length; i++ )
		{
			if(thisColor == Color.argb(255,colorValues[i][0],colorValues[i][1],colorValues[i][2]))
			{
				index=i;
				break;
			}
		}
		return index;
	}
	
	public class ListAdapter extends ArrayAdapter<String> {

		public ListAdapter(Context context, int textViewResourceId,String[] dataList) {
			super(context, textViewResourceId, dataList);
		}
		
		/**
		 * Inflates a new row on each call rather than reusing convertView. Rows 0 to 2 show the
		 * setting name with its current value in brackets. Rows 3 and 4 show a checkbox, and their
		 * two text views are emptied and shrunk to size 1.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = getLayoutInflater().inflate(R.layout.settings_content,parent, false);
			
			TextView txtSettings = (TextView) row.findViewById(R.id.text);
			TextView txtSettingsDes = (TextView) row.findViewById(R.id.description);
			
			ImageView icon = (ImageView) row.findViewById(R.id.icon);
			
			
			if ( position>=0 && position<=2)
			{
				// Rows 0 to 2 have no checkbox, so the shared field is cleared before they are
				// built.
				chkbox=null;
				icon.setVisibility(View.VISIBLE);
				txtSettings.setTextSize(14);
				txtSettings.setText(settingItems[position]);
				txtSettings.setTextColor(Color.BLACK);
				txtSettingsDes.setTextSize(12);
				
				// Descriptions come from the working copies, e.g. a size of 16 shows "[16]" and a
				// text color of BLACK shows "[Black]".
				if(position == 0)
					txtSettingsDes.setText("["+settingdataTextSize +"]");
				else if(position == 1)
					txtSettingsDes.setText("["+colors[GetColorIndex(settingdataTextColor)]+ "]");
				else if(position == 2)
					txtSettingsDes.setText("["+colors[GetColorIndex(settingdataTextBackground)]+ "]");
			}
			
			if(position==3)
			{
				chkbox=(CheckedTextView)row.findViewById(R.id.chckdtext);
				chkbox.setVisibility(View.VISIBLE);
				chkbox.setText("Show Notification Bar");
				txtSettings.setTextSize(1);
				txtSettings.setText("");
				txtSettingsDes.setTextSize(1);
				txtSettingsDes.setText("");
				
				// The bar is shown, so the box is checked, only for FLAG_FORCE_NOT_FULLSCREEN. For
				// any value other than the two flags, the box keeps its layout default.
				if(hideBar==WindowManager.LayoutParams.FLAG_FULLSCREEN)
					chkbox.setChecked(false);
				else if(hideBar == WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
					chkbox.setChecked(true);
			}
			
			if(position==4)
			{
				chkbox=(CheckedTextView)row.findViewById(R.id.chckdtext);
				chkbox.setVisibility(View.VISIBLE);
				chkbox.setText("Show Book Name");
				txtSettings.setTextSize(1);
				txtSettings.setText("");
				txtSettingsDes.setTextSize(1);
				txtSettingsDes.setText("");
				
				// Checked means the title is shown. A value other than VISIBLE or GONE leaves the
				// checkbox at its layout default.
				if(booknameVisibility == View.VISIBLE )
					chkbox.setChecked(true);
				else if(booknameVisibility == View.GONE )
					chkbox.setChecked(false);
			}
			return row;
		}
	}
}
