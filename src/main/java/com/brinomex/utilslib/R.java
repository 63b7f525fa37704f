package com.brinomex.utilslib;

public final class R {
    public static final class attr {
        public static final int layout_heightPercent = 0x7f010008;
        public static final int layout_marginBottomPercent = 0x7f01000d;
        public static final int layout_marginEndPercent = 0x7f01000f;
        public static final int layout_marginLeftPercent = 0x7f01000a;
        public static final int layout_marginPercent = 0x7f010009;
        public static final int layout_marginRightPercent = 0x7f01000c;
        public static final int layout_marginStartPercent = 0x7f01000e;
        public static final int layout_marginTopPercent = 0x7f01000b;
        public static final int layout_maxHeightPercent = 0x7f010012;
        public static final int layout_maxWidthPercent = 0x7f010011;
        public static final int layout_minHeightPercent = 0x7f010014;
        public static final int layout_minWidthPercent = 0x7f010013;
        public static final int layout_paddingBottomPercent = 0x7f010017;
        public static final int layout_paddingLeftPercent = 0x7f010018;
        public static final int layout_paddingPercent = 0x7f010015;
        public static final int layout_paddingRightPercent = 0x7f010019;
        public static final int layout_paddingTopPercent = 0x7f010016;
        public static final int layout_textSizePercent = 0x7f010010;
        public static final int layout_widthPercent = 0x7f010007;
    }

    public static final class drawable {
        public static final int black = 0x7f020087;
    }

    public static final class layout {
        public static final int activity_main = 0x7f030002;
        public static final int fragment_rate = 0x7f030012;
        public static final int fragment_settings = 0x7f030013;
        public static final int fragment_sleep = 0x7f030014;
        public static final int fragment_sport = 0x7f030015;
    }

    public static final class string {
        public static final int app_name = 0x7f060000;
        public static final int hello_world = 0x7f060001;
    }

    public static final class style {
        public static final int AppBaseTheme = 0x7f070000;
        public static final int AppTheme = 0x7f070001;
    }

    public static final class styleable {
        public static final int[] PercentLayout_Layout = {
            0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a,
            0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e,
            0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012,
            0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016,
            0x7f010017, 0x7f010018, 0x7f010019
        };
        
        /**
          <p>This symbol is the offset where the {@link com.brinomex.utilslib.R.attr#layout_heightPercent}
          attribute's value can be found in the {@link #PercentLayout_Layout} array.
          @see #PercentLayout_Layout
         */
        public static final int PercentLayout_Layout_layout_heightPercent = 1;
        /**
          <p>This symbol is the offset where the {@link com.brinomex.utilslib.R.attr#layout_marginBottomPercent}
          attribute's value can be found in the {@link #PercentLayout_Layout} array.
          @see #PercentLayout_Layout
         */
        public static final int PercentLayout_Layout_layout_marginBottomPercent = 6;
        /**
          <p>This symbol is the offset where the {@link com.brinomex.utilslib.R.attr#layout_marginEndPercent}
          attribute's value can be found in the {@link #PercentLayout_Layout} array.
          @see #PercentLayout_Layout
         */
        public static final int PercentLayout_Layout_layout_marginEndPercent = 8;
        /**
          <p>This symbol is the offset where the {@link com.brinomex.utilslib.R.attr#layout_marginLeftPercent}
          attribute's value can be found in the {@link #PercentLayout_Layout} array.
          @see #PercentLayout_Layout
         */
        public static final int PercentLayout_Layout_layout_marginLeftPercent = 3;
        /**
          <p>This symbol is the offset where the {@link com.brinomex.utilslib.R.attr#layout_marginPercent}
          attribute's value can be found in the {@link #PercentLayout_Layout} array.
          @see #PercentLayout_Layout
         */
        public static final int PercentLayout_Layout_layout_marginPercent = 2;
        /**
          <p>This symbol is the offset where the {@link com.brinomex.utilslib.R.attr#layout_marginRightPercent}
          attribute's value can be found in the {@link #PercentLayout_Layout} array.
          @see #PercentLayout_Layout
         */
        public static final int PercentLayout_Layout_layout_marginRightPercent = 5;
        /**
          <p>This symbol is the offset where the {@link com.brinomex.utilslib.R.attr#layout_marginStartPercent}
          attribute's value can be found in the {@link #PercentLayout_Layout} array.
          @see #PercentLayout_Layout
         */
        public static final int PercentLayout_Layout_layout_marginStartPercent = 7;
        /**
          <p>This symbol is the offset where the {@link com.brinomex.utilslib.R.attr#layout_marginTopPercent}
          attribute's value can be found in the {@link #PercentLayout_Layout} array.
          @see #PercentLayout_Layout
         */
        public static final int PercentLayout_Layout_layout_marginTopPercent = 4;
        /**
          <p>This symbol is the offset where the {@link com.brinomex.utilslib.R.attr#layout_maxHeightPercent}
          attribute's value can be found in the {@link #PercentLayout_Layout} array.
          @see #PercentLayout_Layout
         */
        public static final int PercentLayout_Layout_layout_maxHeightPercent = 11;
        /**
          <p>This symbol is the offset where the {@link com.brinomex.utilslib.R.attr#layout_maxWidthPercent}
          attribute's value can be found in the {@link #PercentLayout_Layout} array.
          @see #PercentLayout_Layout
         */
        public static final int PercentLayout_Layout_layout_maxWidthPercent = 10;
        /**
          <p>This symbol is the offset where the {@link com.brinomex.utilslib.R.attr#layout_minHeightPercent}
          attribute's value can be found in the {@link #PercentLayout_Layout} array.
          @see #PercentLayout_Layout
         */
        public static final int PercentLayout_Layout_layout_minHeightPercent = 13;
        /**
          <p>This symbol is the offset where the {@link com.brinomex.utilslib.R.attr#layout_minWidthPercent}
          attribute's value can be found in the {@link #PercentLayout_Layout} array.
          @see #PercentLayout_Layout
         */
        public static final int PercentLayout_Layout_layout_minWidthPercent = 12;
        /**
          <p>This symbol is the offset where the {@link com.brinomex.utilslib.R.attr#layout_paddingBottomPercent}
          attribute's value can be found in the {@link #PercentLayout_Layout} array.
          @see #PercentLayout_Layout
         */
        public static final int PercentLayout_Layout_layout_paddingBottomPercent = 16;
        /**
          <p>This symbol is the offset where the {@link com.brinomex.utilslib.R.attr#layout_paddingLeftPercent}
          attribute's value can be found in the {@link #PercentLayout_Layout} array.
          @see #PercentLayout_Layout
         */
        public static final int PercentLayout_Layout_layout_paddingLeftPercent = 17;
        /**
          <p>This symbol is the offset where the {@link com.brinomex.utilslib.R.attr#layout_paddingPercent}
          attribute's value can be found in the {@link #PercentLayout_Layout} array.
          @see #PercentLayout_Layout
         */
        public static final int PercentLayout_Layout_layout_paddingPercent = 14;
        /**
          <p>This symbol is the offset where the {@link com.brinomex.utilslib.R.attr#layout_paddingRightPercent}
          attribute's value can be found in the {@link #PercentLayout_Layout} array.
          @see #PercentLayout_Layout
         */
        public static final int PercentLayout_Layout_layout_paddingRightPercent = 18;
        /**
          <p>This symbol is the offset where the {@link com.brinomex.utilslib.R.attr#layout_paddingTopPercent}
          attribute's value can be found in the {@link #PercentLayout_Layout} array.
          @see #PercentLayout_Layout
         */
        public static final int PercentLayout_Layout_layout_paddingTopPercent = 15;
        /**
          <p>This symbol is the offset where the {@link com.brinomex.utilslib.R.attr#layout_textSizePercent}
          attribute's value can be found in the {@link #PercentLayout_Layout} array.
          @see #PercentLayout_Layout
         */
        public static final int PercentLayout_Layout_layout_textSizePercent = 9;
        /**
          <p>This symbol is the offset where the {@link com.brinomex.utilslib.R.attr#layout_widthPercent}
          attribute's value can be found in the {@link #PercentLayout_Layout} array.
          @see #PercentLayout_Layout
         */
        public static final int PercentLayout_Layout_layout_widthPercent = 0;
    }
}
