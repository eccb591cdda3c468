package com.rentevo.baseball2011;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int banner=0x7f020000;
        public static final int icon=0x7f020001;
        public static final int icon170=0x7f020002;
        public static final int icon_free=0x7f020003;
        public static final int logo=0x7f020004;
        public static final int news=0x7f020005;
        public static final int title=0x7f020006;
        public static final int ui_get_more_gpoints=0x7f020007;
    }
    public static final class id {
        public static final int AdLinearLayout=0x7f07000f;
        public static final int FeaturedAppProgressBar=0x7f070013;
        public static final int FeaturedAppWebView=0x7f070012;
        public static final int FrameNews=0x7f07000b;
        public static final int LinearLayout01=0x7f070010;
        public static final int OfferProgressBar=0x7f070015;
        public static final int OffersButton=0x7f07000a;
        public static final int RelativeLayout01=0x7f070011;
        public static final int SurfaceView01=0x7f070001;
        public static final int UIView01=0x7f070002;
        public static final int button_cancle=0x7f07000e;
        public static final int button_go=0x7f07000d;
        public static final int button_news=0x7f07000c;
        public static final int debug_text=0x7f070009;
        public static final int flayout=0x7f070000;
        public static final int logoImg=0x7f070007;
        public static final int number_edit=0x7f070005;
        public static final int offersWebView=0x7f070014;
        public static final int progress_small=0x01010000;
        public static final int text_edit=0x7f070004;
        public static final int text_view=0x7f070003;
        public static final int titleImg=0x7f070006;
        public static final int uiAboutWebView=0x01010003;
        public static final int uiHelpWebView=0x01010002;
        public static final int uiWebView=0x01010001;
        public static final int versionTxt=0x7f070008;
    }
    public static final class layout {
        public static final int main=0x7f030000;
        public static final int tapjoy_featured_app_web_view=0x7f030001;
        public static final int tapjoy_offers_web_view=0x7f030002;
    }
    public static final class raw {
        public static final int s000=0x7f050000;
        public static final int s001=0x7f050001;
        public static final int s002=0x7f050002;
        public static final int s003=0x7f050003;
        public static final int s004=0x7f050004;
        public static final int s005=0x7f050005;
        public static final int s006=0x7f050006;
        public static final int s007=0x7f050007;
        public static final int s008=0x7f050008;
        public static final int s009=0x7f050009;
        public static final int s010=0x7f05000a;
        public static final int s011=0x7f05000b;
        public static final int s012=0x7f05000c;
        public static final int s013=0x7f05000d;
        public static final int s014=0x7f05000e;
        public static final int s015=0x7f05000f;
        public static final int s016=0x7f050010;
        public static final int s017=0x7f050011;
        public static final int s018=0x7f050012;
        public static final int s020=0x7f050013;
        public static final int s021=0x7f050014;
        public static final int s022=0x7f050015;
        public static final int s023=0x7f050016;
        public static final int s024=0x7f050017;
        public static final int s025=0x7f050018;
        public static final int s026=0x7f050019;
        public static final int s027=0x7f05001a;
        public static final int s028=0x7f05001b;
        public static final int s029=0x7f05001c;
        public static final int s030=0x7f05001d;
        public static final int s031=0x7f05001e;
        public static final int s032=0x7f05001f;
        public static final int s033=0x7f050020;
        public static final int s034=0x7f050021;
        public static final int s035=0x7f050022;
        public static final int s036=0x7f050023;
        public static final int s037=0x7f050024;
        public static final int s038=0x7f050025;
        public static final int s039=0x7f050026;
        public static final int s040=0x7f050027;
        public static final int s042=0x7f050028;
        public static final int s044=0x7f050029;
        public static final int s046=0x7f05002a;
        public static final int s048=0x7f05002b;
        public static final int s050=0x7f05002c;
        public static final int s051=0x7f05002d;
        public static final int s052=0x7f05002e;
        public static final int s053=0x7f05002f;
        public static final int s059=0x7f050030;
        public static final int s060=0x7f050031;
        public static final int s061=0x7f050032;
        public static final int s062=0x7f050033;
        public static final int s063=0x7f050034;
        public static final int s064=0x7f050035;
        public static final int s065=0x7f050036;
        public static final int s066=0x7f050037;
        public static final int s067=0x7f050038;
        public static final int s068=0x7f050039;
        public static final int s069=0x7f05003a;
        public static final int s070=0x7f05003b;
        public static final int s071=0x7f05003c;
        public static final int s072=0x7f05003d;
        public static final int s073=0x7f05003e;
        public static final int s074=0x7f05003f;
        public static final int s075=0x7f050040;
        public static final int s076=0x7f050041;
        public static final int s077=0x7f050042;
        public static final int s078=0x7f050043;
        public static final int s079=0x7f050044;
        public static final int s080=0x7f050045;
        public static final int s200=0x7f050046;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int billing_not_supported_message=0x7f060003;
        public static final int billing_not_supported_title=0x7f060002;
        public static final int buy=0x7f060009;
        public static final int cannot_connect_message=0x7f060005;
        public static final int cannot_connect_title=0x7f060004;
        public static final int help_url=0x7f060008;
        public static final int learn_more=0x7f060007;
        public static final int perchase_complete=0x7f06000b;
        public static final int perchase_complete_title=0x7f06000a;
        public static final int perchase_failed=0x7f06000c;
        public static final int restoring_transactions=0x7f060006;
        public static final int xperiaplayoptimized_content=0x7f060001;
    }
    public static final class xml {
        public static final int update_state=0x7f040000;
    }
}
