package com.evlaren.widget;

public final class R {
    private R() {}

    public static final class attr {
        public static final int ci_borderColor = 2130968777;
        public static final int ci_borderWidth = 2130968778;
        public static final int ci_checked = 2130968779;
        public static final int ci_checkedStateBackgroundColor = 2130968780;
        public static final int ci_placeholderBackgroundColor = 2130968781;
        public static final int ci_placeholderText = 2130968782;
        public static final int ci_placeholderTextColor = 2130968783;
        public static final int ci_placeholderTextSize = 2130968784;
        public static final int ci_shadowColor = 2130968785;
        public static final int ci_shadowRadius = 2130968786;

        private attr() {}
    }

    public static final class styleable {
        public static final int[] CircularImageView = new int[]{2130968777, 2130968778, 2130968779, 2130968780, 2130968781, 2130968782, 2130968783, 2130968784, 2130968785, 2130968786};
        public static final int CircularImageView_ci_borderColor = 0;
        public static final int CircularImageView_ci_borderWidth = 1;
        public static final int CircularImageView_ci_checked = 2;
        public static final int CircularImageView_ci_checkedStateBackgroundColor = 3;
        public static final int CircularImageView_ci_placeholderBackgroundColor = 4;
        public static final int CircularImageView_ci_placeholderText = 5;
        public static final int CircularImageView_ci_placeholderTextColor = 6;
        public static final int CircularImageView_ci_placeholderTextSize = 7;
        public static final int CircularImageView_ci_shadowColor = 8;
        public static final int CircularImageView_ci_shadowRadius = 9;

        private styleable() {}
    }
}
