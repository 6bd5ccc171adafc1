package com.dranonix.widget;

public final class R {
    public static final class attr {
        public static final int alphaEnable = 2130772409;
        public static final int lineColor = 2130772402;
        public static final int lineMaxHeight = 2130772405;
        public static final int lineMidHeight = 2130772406;
        public static final int lineMinHeight = 2130772407;
        public static final int lineSpaceWidth = 2130772403;
        public static final int lineWidth = 2130772404;
        public static final int maxValue = 2130772411;
        public static final int minValue = 2130772410;
        public static final int perValue = 2130772413;
        public static final int selectorValue = 2130772412;
        public static final int textColor = 2130772400;
        public static final int textMarginTop = 2130772408;
        public static final int textSize = 2130772401;
    }
    public static final class string {
        public static final int app_name = 2131230774;
    }
    public static final class styleable {
        public static final int[] RulerView = {
                2130772400, 2130772401, 2130772402, 2130772403,
                2130772404, 2130772405, 2130772406, 2130772407,
                2130772408, 2130772409, 2130772410, 2130772411,
                2130772412, 2130772413
        };
        public static final int RulerView_alphaEnable = 9;
        public static final int RulerView_lineColor = 2;
        public static final int RulerView_lineMaxHeight = 5;
        public static final int RulerView_lineMidHeight = 6;
        public static final int RulerView_lineMinHeight = 7;
        public static final int RulerView_lineSpaceWidth = 3;
        public static final int RulerView_lineWidth = 4;
        public static final int RulerView_maxValue = 11;
        public static final int RulerView_minValue = 10;
        public static final int RulerView_perValue = 13;
        public static final int RulerView_selectorValue = 12;
        public static final int RulerView_textColor = 0;
        public static final int RulerView_textMarginTop = 8;
        public static final int RulerView_textSize = 1;
    }
}
