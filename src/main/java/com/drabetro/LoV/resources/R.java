package com.drabetro.LoV.resources;

public final class R {
    private R() {}

    public static final class style {
        public static final int UnityThemeSelector = 0x7f050001;

        private style() {}
    }

    public static final class drawable {
        public static final int app_banner = 0x7f010000;
        public static final int app_icon = 0x7f010001;

        private drawable() {}
    }
}
