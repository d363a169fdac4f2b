package com.sollevia.common;

public final class R {
    public static final class attr {
        public static final int capitalize = 0x7f010038;
        public static final int customEllipsize = 0x7f010039;
        public static final int customEllipsizeLink = 0x7f01003b;
        public static final int customEllipsizeText = 0x7f01003a;
        public static final int defaultDimensionUnit = 0x7f01003c;
        public static final int font = 0x7f010036;
        public static final int height_ratio = 0x7f010025;
        public static final int horizontalSpacing = 0x7f010034;
        public static final int uppercase = 0x7f010037;
        public static final int verticalSpacing = 0x7f010035;
        public static final int width_ratio = 0x7f010024;
    }
    public static final class string {
        public static final int app_name = 0x7f060077;
        public static final int connectivity_cancel_button = 0x7f060079;
        public static final int connectivity_message_dialog = 0x7f06007a;
        public static final int connectivity_message_dialog_no_retry = 0x7f06007b;
        public static final int connectivity_no_retry_ok_button = 0x7f06007c;
        public static final int connectivity_ok_button = 0x7f06007d;
        public static final int connectivity_title_dialog = 0x7f06007e;
    }
    public static final class id {
        public static final int unit_dp = 0x7f0d0014;
        public static final int unit_px = 0x7f0d0015;
        public static final int unit_sp = 0x7f0d0016;
    }
    public static final class styleable {
        public static final int[] AspectRatioFrameLayout = {
            0x7f010024, 0x7f010025
        };
        public static final int AspectRatioFrameLayout_width_ratio = 0;
        public static final int AspectRatioFrameLayout_height_ratio = 1;
        public static final int[] FlowLayout = {
            0x7f010034, 0x7f010035
        };
        public static final int FlowLayout_horizontalSpacing = 0;
        public static final int FlowLayout_verticalSpacing = 1;
        public static final int[] FontTextView = {
            0x7f010036, 0x7f010037, 0x7f010038, 0x7f010039, 0x7f01003a,
            0x7f01003b, 0x7f01003c
        };
        public static final int FontTextView_font = 0;
        public static final int FontTextView_uppercase = 1;
        public static final int FontTextView_capitalize = 2;
        public static final int FontTextView_customEllipsize = 3;
        public static final int FontTextView_customEllipsizeText = 4;
        public static final int FontTextView_customEllipsizeLink = 5;
        public static final int FontTextView_defaultDimensionUnit = 6;
    }
}
