/*
 * Shows one page of a book, either a chapter of a short book or a section of a long book, in an
 * Activity that reads its text from public static fields rather than from the Intent.
 * StartShowData picks a layout by bookLang, loads an ad, applies the colour, size and window
 * settings held in SVEBookReader statics, then fills the views with showsShortBookData or
 * showsLongBookData. The next and prev arrows call SVEBookReader's static step methods and then
 * rerun the same fill method, so paging redraws this Activity in place. Positions past a chapter
 * bound blank the body text and raise the buy dialog. Back press copies the current positions into
 * SVEBookReader's bookmark fields before returning there.
 */
package com.zalleRex.Muslim.Arb.Lite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.AV.utils.ArabicUtilities;
import com.AV.utils.CommonDialogs;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class ChapData extends Activity
{
   
    /**
     * Static, so the same reference is shared by every instance; each fill method looks it up
     * again from the current layout before using it.
     */
    static TextView tv_bName;
    TextView tv_cName;
    TextView tv_secName;
    TextView tv_secData, tv_chapSecData;

    /**
     * Page inputs read by the fill methods; bookName, chapterName and chapterData serve short
     * books (bookType other than 1), while secName and secData are also used for long books.
     */
    public static String bookName;
    public static String chapterName;
    public static String chapterData;
    public static String secName;
    public static String secData;
    /**
     * bookLang 231 selects the Arabic layout and formatting path; bookType 1 selects the long-book
     * (chapter plus section) display, and any other value selects the short-book display.
     */
    public static int bookLang, bookType;
    /**
     * Only cleared by this class, in onWindowFocusChanged; when it is true there, the screen
     * relaunches itself so new settings take effect.
     */
    public static boolean isSettingsChanged=false;
    ImageView next,prev;
    SVEBookReader obj_ebr=new SVEBookReader();

    /**
     * Loaded in StartShowData before either fill method runs; a fill method called earlier would
     * pass null, which gives the default typeface.
     */
    Typeface font1 = null;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
     
        // All setup is delegated to StartShowData, so the content view exists only after that call
        // returns.
        super.onCreate(savedInstanceState);
  
         
        StartShowData();
     
    }

    public void StartShowData()
    {
        // Raised before any layout is set; nothing in this class lowers it again.
        SVEBookReader.isOnData=true;
       // Both branches do the same setup and differ only in the layout resource, so any new view
       // setup must go into both.
       if (bookLang == 231) 
       {
            setContentView(R.layout.ch_sec_data_arabic);
            AdView adView = (com.google.ads.AdView) findViewById(R.id.adView);  
            adView.loadAd(new AdRequest());
            LinearLayout data_ll = (LinearLayout)findViewById(R.id.datalayout);
            data_ll.setBackgroundColor(SVEBookReader.dataTextBackground);
            
            final Window win = getWindow(); 
            // Passing the same value as flags and mask sets exactly those window bits and leaves
            // all other window flags unchanged.
            win.setFlags(SVEBookReader.hidebarValue, SVEBookReader.hidebarValue);
          
       } 
        else 
        {
            setContentView(R.layout.ch_sec_data);
            AdView adView = (com.google.ads.AdView) findViewById(R.id.adView);  
            adView.loadAd(new AdRequest());
            LinearLayout data_ll = (LinearLayout)findViewById(R.id.datalayout);
            data_ll.setBackgroundColor(SVEBookReader.dataTextBackground);

            final Window win = getWindow(); 
            win.setFlags(SVEBookReader.hidebarValue, SVEBookReader.hidebarValue);
        }
       
        // Must run after setContentView and before the fill methods, which hand font1 to the views
        // on the Arabic path.
        font1 = Typeface.createFromAsset(getAssets(), "PDMS_IslamicFont.ttf");

        // The same bookType test is repeated in every arrow listener, so the first page and later
        // pages always use the same fill method.
        if (bookType == 1) {
            showsLongBookData();
        } else{
            showsShortBookData();  
        }
      
        
        
        // Wired after the first fill; the listeners call the fill methods again, which look up the
        // views afresh on every click.
        showNextPrevImageData();
    }

   
    
    /**
     * Does not call the superclass, so back never finishes this Activity directly; it only records
     * bookmarks and starts SVEBookReader.
     */
    public void onBackPressed()
    {
	       
        // isOnChapClicked and isOnSecClick are set true by showsLongBookData for an allowed Arabic
        // page and false for a blocked one, so a blocked page is never saved as a bookmark.
        if ( SVEBookReader.isOnChapClicked)
        {
            SVEBookReader.chapPositionBookMark = SVEBookReader.chapPosition;  
        
        }
        
        if (SVEBookReader.isOnSecClick)
        {	
           
            SVEBookReader.secPositionBookMark = SVEBookReader.secPosition;
        
        }
        
       
        
        Intent i =  new Intent(getApplicationContext() , SVEBookReader.class);
        // With CLEAR_TOP, if SVEBookReader is already in this task, the activities above it, this
        // one included, are closed rather than a new copy being stacked.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    //This will display data of short book 
    private void showsShortBookData() {


        // The short layout shares ids with the long layout but has no separate chapter-name view,
        // so here the chapter name goes into the chap_sec_name view.
        tv_bName = (TextView) findViewById(R.id.book_name);
        // Visibility comes from a reader setting; the other views keep the visibility set by the
        // layout.
        tv_bName.setVisibility(SVEBookReader.int_bookNameVisibilityValue);
        tv_secName= (TextView) findViewById(R.id.chap_sec_name);
        tv_chapSecData = (TextView) findViewById(R.id.chap_sec_data);
       
        if (bookLang == 231)  //If book language is Arabic =>231
        {
                   tv_bName.setTextSize(SVEBookReader.dataTextSize);
                   tv_bName.setTextColor(SVEBookReader.dataTextColor);
                   tv_bName.setBackgroundColor(SVEBookReader.dataTextBackground);
                   tv_bName.setTypeface(font1);
                   if (!SVEBookReader.isArabicSupport)   // If arabic not supported in device
                   {
                       SpannableString text = new SpannableString("\u061b" + ArabicUtilities
                               .reshape(SVEBookReader.book.getFormatedString(bookName)).trim() + "\u061b");
                       // The bold span covers the whole reshaped name and its marks, offsets 0 to length.
                       text.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                       tv_bName.setText(text, BufferType.SPANNABLE);
                   }

                      else  // If arabic supported in device
                      {
                       tv_bName.setText(bookName.replace("\u0672" , "").replace("\r","").trim());
                       tv_bName.setTextAppearance(getApplicationContext(), R.style.Bold);
                       // Applied after setTextAppearance, so the bold typeface wins over any
                       // typeface set by that style; setting it to null also drops font1, which
                       // was applied just above.
                       tv_bName.setTypeface(null, Typeface.BOLD);
                   }

                 tv_secName.setTextSize(SVEBookReader.dataTextSize);
                 tv_secName.setTextColor(SVEBookReader.dataTextColor);
                 tv_secName.setBackgroundColor(SVEBookReader.dataTextBackground);
                 tv_secName.setTypeface(font1);
                   if (!SVEBookReader.isArabicSupport) 
                   {
                       SpannableString text = new SpannableString("\u061b" + ArabicUtilities
                               .reshape(SVEBookReader.book.getFormatedString(chapterName)).trim() + "\u061b");
                       // Offsets 1 to length-1 bold the whole name and leave the marks unbolded.
                       text.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 1, text.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                       // Example: with length 4, the span covers offsets 1 to 3, so only "AB" is
                       // bold.
                       tv_secName.setText(text, BufferType.SPANNABLE);
                   }

                    else 
                    {
                       tv_secName.setText(chapterName.replace("\u0672" , "").replace("\r","").trim());
                       tv_secName.setTextAppearance(getApplicationContext(), R.style.Bold);
                       tv_secName.setTypeface(null, Typeface.BOLD);
                   }

                   tv_chapSecData.setTextSize(SVEBookReader.dataTextSize);
                   tv_chapSecData.setTextColor(SVEBookReader.dataTextColor);
                   tv_chapSecData.setBackgroundColor(SVEBookReader.dataTextBackground);

                   // The body text gets the same marks and reshaping as the names, but no bold
                   // span, so plain setText is enough.
                   if (!SVEBookReader.isArabicSupport)
                   {
                        tv_chapSecData.setTypeface(font1);
                        tv_chapSecData.setText("\u061b"
                            + ArabicUtilities.reshape(
                                SVEBookReader.book.getFormatedString(chapterData).replace("\r", "")).trim()+ "\u061b");

                   }
                   else 
                   { 
                      // Carriage returns are removed before trim here. In the reshaped branch
                      // above they are removed before reshape.
                      tv_chapSecData.setText(chapterData.replace("\u0672", "").replace("\r","").trim());
                       // A null typeface resets the view to the default font, undoing any font1
                       // left by an earlier redraw on the other branch.
                       tv_chapSecData.setTypeface(null);
                   }

               } 
        //This piece of code is for languages other than Arabic
        else if ((SVEBookReader.chapPosition >= 0
                            && SVEBookReader.chapPosition <= 27
                            )
                    ) 
                {
                       // Non-Arabic short books show chapters 0 to 27 inclusive without reshaping
                       // or bold styling. Note that the Arabic branch above has no chapter bound
                       // at all.
                       tv_bName.setTextSize(SVEBookReader.dataTextSize);
                       tv_bName.setText(bookName);
                       tv_secName.setTextSize(SVEBookReader.dataTextSize);
                       tv_secName.setTextColor(SVEBookReader.dataTextColor);
                       tv_secName.setBackgroundColor(SVEBookReader.dataTextBackground);
                       tv_secName.setText(chapterName);
                       tv_chapSecData.setTextSize(SVEBookReader.dataTextSize);
                       tv_chapSecData.setTextColor(SVEBookReader.dataTextColor);
                       tv_chapSecData.setBackgroundColor(SVEBookReader.dataTextBackground);
                       tv_chapSecData.setText(chapterData.replace("\r", ""));              
         }

        else {

                    // A chapter outside 0 to 27 (for example 28 or -1) still shows its names, but
                    // the body is emptied and the buy dialog opens on every redraw.
                    tv_bName.setTextSize(SVEBookReader.dataTextSize);
                    tv_bName.setText(bookName);
                    tv_secName.setTextSize(SVEBookReader.dataTextSize);
                    tv_secName.setTextColor(SVEBookReader.dataTextColor);
                    tv_secName.setBackgroundColor(SVEBookReader.dataTextBackground);
                    tv_secName.setText(chapterName);
                    tv_chapSecData.setTextSize(SVEBookReader.dataTextSize);
                    tv_chapSecData.setTextColor(SVEBookReader.dataTextColor);
                    tv_chapSecData.setBackgroundColor(SVEBookReader.dataTextBackground);
                    tv_chapSecData.setText("");
                    FreeDialog();
                }
        

    }

    //Displays data of long book
   
    private void showsLongBookData(){

        // Unlike the short layout, this layout has a separate chapter-name view, which is made
        // visible every time in case the layout hides it.
        tv_bName = (TextView) findViewById(R.id.book_name);
        tv_bName.setVisibility(SVEBookReader.int_bookNameVisibilityValue);
        tv_cName = (TextView) findViewById(R.id.chap_name);
        tv_cName.setVisibility(View.VISIBLE);
        tv_secName = (TextView) findViewById(R.id.chap_sec_name);
        tv_chapSecData = (TextView) findViewById(R.id.chap_sec_data);

        if (bookLang == 231) 
        {

            // For Arabic long books, chapters 0 to 19 inclusive display in full; chapter 20 and
            // above fall to the blocked branch below.
            if ( (SVEBookReader.chapPosition >= 0
				                 && SVEBookReader.chapPosition <= 19
                               ) ) 
            {
				  tv_bName.setTextSize(SVEBookReader.dataTextSize);
				  tv_bName.setTypeface(font1);
				  
                  if (!SVEBookReader.isArabicSupport) 
                  {
                        SpannableString text = new SpannableString("\u061b"
                                + ArabicUtilities.reshape(SVEBookReader.book.getFormatedString(bookName)).trim()
                                + "\u061b");
                        // Offsets 0 to length bold the marks too, as in the short-book title.
                        // Chapter and section names use offsets 1 to length-1.
                        text.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tv_bName.setText(text, BufferType.SPANNABLE);					   
                   } 
                   else {
						    tv_bName.setText(bookName.replace("\u0672", "").replace("\r","").trim());
                            tv_bName.setTextAppearance(getApplicationContext(), R.style.Bold);
                            tv_bName.setTypeface(null, Typeface.BOLD);
                    }

				   tv_cName.setTextSize(SVEBookReader.dataTextSize);
                   tv_cName.setTextColor(SVEBookReader.dataTextColor);
                   tv_cName.setBackgroundColor(SVEBookReader.dataTextBackground);
                   tv_cName.setTypeface(font1);
                   if (!SVEBookReader.isArabicSupport)
                   {
                        SpannableString text = new SpannableString("\u061b"
                                + ArabicUtilities.reshape(SVEBookReader.book.getFormatedString(chapterName)).trim()
                                + "\u061b");
                        // Same 1 to length-1 span as in the short-book chapter name: for a
                        // reshaped "AB", offsets 1 to 3.
                        text.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 1, text.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tv_cName.setText(text, BufferType.SPANNABLE);
                    }
                   else 
                   {
				             tv_cName.setText(chapterName.replace("\u0672" , "").replace("\r","").trim());
                             tv_cName.setTextAppearance(getApplicationContext(), R.style.Bold);
                             tv_cName.setTypeface(null, Typeface.BOLD);
                    }

				   tv_secName.setTextSize(SVEBookReader.dataTextSize);
				   tv_secName.setTextColor(SVEBookReader.dataTextColor);
                   tv_secName.setBackgroundColor(SVEBookReader.dataTextBackground);
				   tv_secName.setTypeface(font1);
				   if (!SVEBookReader.isArabicSupport) 
				   {
                       SpannableString text = new SpannableString("\u061b"
                               + ArabicUtilities.reshape(SVEBookReader.book.getFormatedString(secName)).trim() + "\u061b");
                       text.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 1, text.length()-1,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                       tv_secName.setText(text, BufferType.SPANNABLE);
                   }

                   else 
                   {
                       tv_secName.setText(secName.replace("\u0672" , "").replace("\r","").trim());
                       tv_secName.setTextAppearance(getApplicationContext(), R.style.Bold);
                       tv_secName.setTypeface(null, Typeface.BOLD);
                   }

				   // Unlike the name views, the body view never receives a bold span or a bold
				   // typeface on either branch.
				   tv_chapSecData.setTextSize( SVEBookReader.dataTextSize);
                   tv_chapSecData.setTextColor( SVEBookReader.dataTextColor);
                   tv_chapSecData.setBackgroundColor(SVEBookReader.dataTextBackground);

                   if (!SVEBookReader.isArabicSupport) 
                   {
                        tv_chapSecData.setTypeface(font1);
                        tv_chapSecData.setText("\u061b"
                            + ArabicUtilities.reshape(
                                SVEBookReader.book.getFormatedString(secData).replace("\r", "")).trim()+ "\u061b");

                    } 
                   else 
                   { 
                       // Reads secData, not chapterData; long books keep their page text in the
                       // section fields.
                       tv_chapSecData.setText(secData.replace("\u0672" , "").replace("\r","").trim());
                       tv_chapSecData.setTypeface(null);
                   }

                   // These flags tell onBackPressed to copy the current positions into the
                   // bookmark fields.
                   SVEBookReader.isOnChapClicked = true;
                   SVEBookReader.isOnSecClick = true;
				   
                //If current chapter and section is the last free page
				   if (SVEBookReader.chapPosition == 19
				            && SVEBookReader.secPosition == 2) 
                   {

                       // Chapter 19, section 2 saves both bookmarks at once rather than waiting
                       // for back press; the comparison uses exact values, so other sections of
                       // chapter 19 do not save.
                       SVEBookReader.secPositionBookMark = SVEBookReader.secPosition;
                       SVEBookReader.chapPositionBookMark = SVEBookReader.chapPosition;
                   }
				   
				           } 
				  else 
                  {

                      // Blocked Arabic page: book, chapter and section names are still rendered,
                      // so the reader sees where they are, but the body is emptied.
                      tv_bName.setTextSize(SVEBookReader.dataTextSize);
					  tv_bName.setTypeface(font1);
                   
                          if (!SVEBookReader.isArabicSupport)
                          {        
                              SpannableString text = new SpannableString("\u061b"
                                  + ArabicUtilities.reshape(SVEBookReader.book.getFormatedString(bookName)).trim()
                                  + "\u061b");
                              text.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                              tv_bName.setText(text, BufferType.SPANNABLE);
                          } 
                          else {
                            tv_bName.setText(bookName.replace("\u0672", "").replace("\r","").trim());
                            tv_bName.setTextAppearance(getApplicationContext(), R.style.Bold);
                            tv_bName.setTypeface(null, Typeface.BOLD);
                                }

					      tv_cName.setTextSize(SVEBookReader.dataTextSize);
                          tv_cName.setTextColor(SVEBookReader.dataTextColor);
                          tv_cName.setBackgroundColor(SVEBookReader.dataTextBackground);
                          tv_cName.setTypeface(font1);
                          if (!SVEBookReader.isArabicSupport)
                          {
                          SpannableString text = new SpannableString("\u061b"
                                  + ArabicUtilities.reshape(SVEBookReader.book.getFormatedString(chapterName)).trim()
                                  + "\u061b");
                          text.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 1, text.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                          tv_cName.setText(text, BufferType.SPANNABLE);
                          }

                          else
                          {
					  		     tv_cName.setText(chapterName.replace("\u0672", "").replace("\r","").trim());
                                 tv_cName.setTextAppearance(getApplicationContext(), R.style.Bold);
                                 tv_cName.setTypeface(null, Typeface.BOLD);
                          }
					  

					      tv_secName.setTextSize(SVEBookReader.dataTextSize);
                          tv_secName.setTextColor(SVEBookReader.dataTextColor);
                          tv_secName.setBackgroundColor(SVEBookReader.dataTextBackground);
                          tv_secName.setTypeface(font1);

                          if (!SVEBookReader.isArabicSupport)
                          {
                            SpannableString text = new SpannableString("\u061b"
                                  + ArabicUtilities.reshape(SVEBookReader.book.getFormatedString(secName)).trim() + "\u061b");
                            text.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 1, text.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tv_secName.setText(text, BufferType.SPANNABLE);

			              } 
                          else {
                            tv_secName.setText(secName.replace("\u0672", "").replace("\r","").trim());
                            tv_secName.setTextAppearance(getApplicationContext(), R.style.Bold);
                            tv_secName.setTypeface(null, Typeface.BOLD);
                                  }
				  
					      // font1 is applied here even though the text is empty, so the view keeps
					      // the Arabic font for the next redraw.
					      tv_chapSecData.setTypeface(font1);
					      tv_chapSecData.setTextSize(SVEBookReader.dataTextSize);
                          tv_chapSecData.setTextColor(SVEBookReader.dataTextColor);
                          tv_chapSecData.setBackgroundColor(SVEBookReader.dataTextBackground);
					      tv_chapSecData.setText("");


                          // Clearing both flags stops onBackPressed from saving this blocked
                          // position as a bookmark.
                          SVEBookReader.isOnChapClicked = false;
                          SVEBookReader.isOnSecClick = false;
                          FreeDialog();
				      }		
				  }

        else if (SVEBookReader.chapPosition >= 0 && SVEBookReader.chapPosition <= 20 )  // If book language is not Arabic 
        {
                 // The non-Arabic long-book bound is 0 to 20 inclusive, one chapter more than the
                 // Arabic bound of 0 to 19. For example, chapter 20 displays here but is blocked
                 // in Arabic.
                 tv_bName.setTextSize(SVEBookReader.dataTextSize);
                 tv_bName.setText(bookName);
                 tv_cName.setTextSize(SVEBookReader.dataTextSize);
                 tv_cName.setTextColor(SVEBookReader.dataTextColor);
                 tv_cName.setBackgroundColor(SVEBookReader.dataTextBackground);
                 tv_cName.setText(chapterName);
                 tv_secName.setTextSize(SVEBookReader.dataTextSize);
                 tv_secName.setTextColor(SVEBookReader.dataTextColor);
                 tv_secName.setBackgroundColor(SVEBookReader.dataTextBackground);
                 // Non-Arabic names are set raw, with no stripping, trimming or bold; only the
                 // body loses its carriage returns.
                 tv_secName.setText(secName);
                 tv_chapSecData.setTextSize(SVEBookReader.dataTextSize);
                 tv_chapSecData.setTextColor(SVEBookReader.dataTextColor);
                 tv_chapSecData.setBackgroundColor(SVEBookReader.dataTextBackground);
                 tv_chapSecData.setText(secData.replace("\r", ""));
             }
 
        else {
                 // Unlike the blocked Arabic branch, this branch leaves isOnChapClicked and
                 // isOnSecClick unchanged, so back press may still bookmark this position.
                 tv_bName.setTextSize(SVEBookReader.dataTextSize);
                 tv_bName.setText(bookName);
                 tv_cName.setTextSize(SVEBookReader.dataTextSize);
                 tv_cName.setTextColor(SVEBookReader.dataTextColor);
                 tv_cName.setBackgroundColor(SVEBookReader.dataTextBackground);
                 tv_cName.setText(chapterName);
                 tv_secName.setTextSize(SVEBookReader.dataTextSize);
                 tv_secName.setTextColor(SVEBookReader.dataTextColor);
                 tv_secName.setBackgroundColor(SVEBookReader.dataTextBackground);
                 tv_secName.setText(secName);
                 tv_chapSecData.setTextSize(SVEBookReader.dataTextSize);
                 tv_chapSecData.setTextColor(SVEBookReader.dataTextColor);
                 tv_chapSecData.setBackgroundColor(SVEBookReader.dataTextBackground);
                 tv_chapSecData.setText("");
                 FreeDialog();
             }


       
    }

    //Alert dialog for free version, shown when the free part of the book is passed
	void FreeDialog()
	{
		AlertDialog dialog;

		// A new dialog is built on each call, so repeated redraws of a blocked page stack up
		// separate dialogs.
		dialog = new AlertDialog.Builder(this).create();
		dialog.setTitle("Message ");
		dialog.setMessage("For complete book, please buy the Full version");

		// The listener is empty; pressing the button dismisses the dialog without doing anything
		// else.
		dialog.setButton("OK", new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {



                }

        });

		// Starts the purchase screen with CLEAR_TOP, which closes any activities above an existing
		// BuyFullVersion in this task.
		dialog.setButton2("Buy Now", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                Intent i = new Intent(getApplicationContext() , BuyFullVersion.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);


            }

        });

        // show returns immediately; the fill method that called FreeDialog has already finished
        // setting the views.
        dialog.show();


    }



    private void showNextPrevImageData() {


        // Both arrow views exist in both layouts; which view steps forward depends on bookLang.
        next = (ImageView) findViewById(R.id.next);

        // For Arabic the arrows are swapped: the view "next" steps backward with
        // prevSecData/prevData, and "prev" steps forward; ch_sec_data_arabic labels them so.
        if(bookLang==231)
        {
            next.setOnClickListener(new View.OnClickListener() {

				
				@Override
				public void onClick(View v) {
					if (bookType == 1) {
						
						// bookType 1 pairs the section stepper with the long-book fill, matching
						// the choice in StartShowData; each click only updates statics and
						// redraws, so the Activity and its listeners stay in place.
						SVEBookReader.prevSecData();
						showsLongBookData();

					} else {
					    SVEBookReader.prevData();
						showsShortBookData();
					}
				}
			});
        }
    else
    {
        // Non-Arabic forward arrow: nextSecData or nextData moves the shared position, then the
        // fill method redraws from the updated statics.
        next.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                if (bookType == 1) {
                    SVEBookReader.nextSecData();
                    showsLongBookData();

                } else {
                    SVEBookReader.nextData();
                    showsShortBookData();
                }
            }
        });

    }

        // Mirror of the next wiring: for bookLang 231 this view steps forward, and otherwise it
        // steps backward.
        prev = (ImageView) findViewById(R.id.prev);
        if(bookLang==231)
        {
            prev.setOnClickListener(new View.OnClickListener() {

				
				@Override
				public void onClick(View v) {
					if (bookType == 1) {
						
						SVEBookReader.nextSecData();
						showsLongBookData();

					} else {
						SVEBookReader.nextData();
						showsShortBookData();
					}
				}
			});
        }
    else
    {
        prev.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (bookType == 1) {

                    SVEBookReader.prevSecData();
                    showsLongBookData();

                } else {
                    SVEBookReader.prevData();
                    showsShortBookData();
                }
            }
        });

    }
    }

    @Override 
    public boolean onCreateOptionsMenu(Menu menu)
      { 
	  	
        MenuInflater appMenu = getMenuInflater(); 
        // The menu resource supplies the buynow, settings and about items handled below.
        appMenu.inflate(R.layout.menudata, menu); 
        return true; 
      } 
    
    @Override 
    public boolean onOptionsItemSelected(MenuItem item)
    {
    	
    // Returns true for every item, including unmatched ids, so no selection falls through to the
    // superclass handler.
    switch(item.getItemId()) 
       { 
          case R.id.buynow:
        	  
              // Declared inside the switch, which is one scope, so the settings case must use a
              // different name, i4.
              Intent i = new Intent(getApplicationContext() , BuyFullVersion.class);
              i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	  
        	  startActivity(i);
        	  break;
        	  
          case R.id.settings:
        	   Intent i4 = new Intent(getApplicationContext() , Settings.class);
        	   // Settings opens with NEW_TASK. When it finishes, isSettingsChanged can trigger a
        	   // relaunch in onWindowFocusChanged.
        	   i4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        	   startActivity(i4);
       	  break;              
          case R.id.about:
        	  AlertDialog dialog = CommonDialogs.getAboutDialog(this, R.string.app_name, "VMF.en");
              dialog.show();
			  break;
          } 
      return true; 
    } 

    /**
     * Does not call the superclass; it is used only to reapply settings when focus returns to this
     * screen.
     */
    public void onWindowFocusChanged(boolean hasFocus)
	{	
	try {
	if(hasFocus && isSettingsChanged)
	{
	// Cleared before the restart, so the focus gained by the relaunched screen does not start it
	// again.
	isSettingsChanged=false;
	
	// Reuses the launch Intent; the page itself comes from the static fields, so the same page is
	// rebuilt with the new settings.
	Intent i = getIntent();
	i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	startActivity(i);
			
		} 
	} catch (Exception e)
				{
					// Any failure during the relaunch is only printed, and the current screen
					// stays as it was.
					e.printStackTrace();
				}
  	}
    
     
}
