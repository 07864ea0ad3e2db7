package com.example.suggestionapp;

public final class R {
    private R() {
    }

    public static final class drawable {

        public static int ic_launcher_background = 2131165310;

        public static int ic_launcher_foreground = 2131165311;

        public static int img = 2131165312;

        public static int logo = 2131165313;
        private drawable() {
        }
    }

    public static final class string {

        public static int app_name = 2131623967;
        private string() {
        }
    }

    public static final class xml {

        public static int backup_rules = 2131820544;

        public static int data_extraction_rules = 2131820545;
        private xml() {
        }
    }

    public static final class mipmap {

        public static int ic_launcher = 2131492864;

        public static int ic_launcher_foreground = 2131492865;

        public static int ic_launcher_round = 2131492866;
        private mipmap() {
        }
    }

    public static final class color {

        public static int black = 2131034144;

        public static int purple_200 = 2131034203;

        public static int purple_500 = 2131034204;

        public static int purple_700 = 2131034205;

        public static int teal_200 = 2131034218;

        public static int teal_700 = 2131034219;

        public static int white = 2131034224;
        private color() {
        }
    }

    public static final class style {

        public static int Theme_SuggestionApp = 2131689773;
        private style() {
        }
    }
}
