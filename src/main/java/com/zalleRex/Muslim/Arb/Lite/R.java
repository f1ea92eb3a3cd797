package com.zalleRex.Muslim.Arb.Lite;

public final class R {
    public static final class attr {
        public static final int backgroundColor = 0x7f010000;
        public static final int primaryTextColor = 0x7f010001;
        public static final int secondaryTextColor = 0x7f010002;
        public static final int keywords = 0x7f010003;
        public static final int refreshInterval = 0x7f010004;
    }
    public static final class color {
        public static final int Grey=0x7f040004;
        public static final int Olive=0x7f040003;
        public static final int black=0x7f040002;
        public static final int titletextcolor=0x7f040001;
        public static final int white=0x7f040000;
        public static final int galleryFocused=0x7f040005;
    }
    public static final class drawable {
        public static final int buynow_icon=0x7f020000;
        public static final int drop_down=0x7f020001;
        public static final int icon=0x7f020002;
        public static final int icon_about=0x7f020003;
        public static final int icon_exit=0x7f020004;
        public static final int menu3title=0x7f020005;
        public static final int next=0x7f020006;
        public static final int prev=0x7f020007;
        public static final int setting=0x7f020008;
        public static final int splash=0x7f020009;
    }
    public static final class id {
        public static final int ImageView01=0x7f070015;
        public static final int LinearLayout01=0x7f070016;
        public static final int ScrollView01=0x7f070008;
        public static final int TableLayout01=0x7f070022;
        public static final int TableLayout02=0x7f070026;
        public static final int TableRow01=0x7f070023;
        public static final int TableRow02=0x7f070024;
        public static final int TableRow03=0x7f070027;
        public static final int TextView01=0x7f070009;
        public static final int about=0x7f07001a;
        public static final int adView=0x7f070004;
        public static final int back=0x7f070014;
        public static final int bookWeb=0x7f07000e;
        public static final int book_name=0x7f070001;
        public static final int buttonRestore=0x7f070021;
        public static final int buynow=0x7f070018;
        public static final int chap_manu=0x7f070003;
        public static final int chap_name=0x7f070006;
        public static final int chap_sec_data=0x7f07000a;
        public static final int chap_sec_name=0x7f070007;
        public static final int chckdtext=0x7f070029;
        public static final int datalayout=0x7f070005;
        public static final int description=0x7f070025;
        public static final int down=0x7f070013;
        public static final int exit=0x7f07001b;
        public static final int icon=0x7f070028;
        public static final int listMenu=0x7f070017;
        public static final int mainlayout=0x7f070000;
        public static final int mainsecond=0x7f070002;
        public static final int minus=0x7f070010;
        public static final int next=0x7f07000c;
        public static final int open=0x7f07000f;
        public static final int plus=0x7f070011;
        public static final int prev=0x7f07000b;
        public static final int sec_book_name=0x7f07001d;
        public static final int sec_chap_name=0x7f07001e;
        public static final int sec_manu_list=0x7f070020;
        public static final int seclayout=0x7f07001c;
        public static final int secsecond=0x7f07001f;
        public static final int settings=0x7f070019;
        public static final int text=0x7f07000d;
        public static final int uiBackground=0x7f07002a;
        public static final int up=0x7f070012;
        public static final int webview=0x7f07002b;
    }
    public static final class layout {
        public static final int book_menu=0x7f030000;
        public static final int ch_sec_data=0x7f030001;
        public static final int ch_sec_data_arabic=0x7f030002;
        public static final int list_content=0x7f030003;
        public static final int main=0x7f030004;
        public static final int menu=0x7f030005;
        public static final int menubook=0x7f030006;
        public static final int menudata=0x7f030007;
        public static final int sec_manu=0x7f030008;
        public static final int settings=0x7f030009;
        public static final int settings_content=0x7f03000a;
        public static final int splash=0x7f03000b;
        public static final int text=0x7f03000c;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int hello=0x7f050000;
    }
    public static final class style {
        public static final int Bold=0x7f060000;
        public static final int Italic=0x7f060002;
        public static final int Normal=0x7f060001;
    }
    public static final class styleable {
        public static final int com_admob_android_ads_AdView_backgroundColor = 0;
        public static final int com_admob_android_ads_AdView_primaryTextColor = 1;
        public static final int com_admob_android_ads_AdView_secondaryTextColor = 2;
        public static final int com_admob_android_ads_AdView_keywords = 3;
        public static final int com_admob_android_ads_AdView_refreshInterval = 4;
        public static final int[] com_admob_android_ads_AdView = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004
        };
    };
}
