package com.bytedance.ttgame.wrapper_utility;

public final class R {
    private R() {}

    public static final class string {
        public static final int hours_ago;
        public static final int just_now;
        public static final int minutes_ago;
        public static final int app_name = 2131755054;

        static {
            hours_ago = 2131755367;
            just_now = 2131755372;
            minutes_ago = 2131755392;
        }

        private string() {}
    }

    public static final class dimen {
        public static final int mohist_utility_large_pad_min_height;
        public static final int mohist_utility_large_pad_min_width;

        static {
            mohist_utility_large_pad_min_height = 2131165490;
            mohist_utility_large_pad_min_width = 2131165491;
        }

        private dimen() {}
    }
}
