package com.ralvonia.jkpay;

public final class R {

    public static final class color {
        public static final int colorAccent = 2131099833;
        public static final int colorPrimary = 2131099834;
        public static final int colorPrimaryDark = 2131099835;
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131623982;
        public static final int ic_launcher_round = 2131623983;
        public static final int pay_ali_logo = 2131624239;
        public static final int pay_wx_logo = 2131624241;
    }

    public static final class string {
        public static final int app_name = 2131755134;
    }
}
