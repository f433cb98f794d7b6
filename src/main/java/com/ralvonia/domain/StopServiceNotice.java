package com.ralvonia.domain;

import java.util.List;

/**
 * 停服公告: the banner position "notice"; its first banner carries the title and the page to show.
 */
public class StopServiceNotice {
    private String positionCode;
    private List<BannerListBean> bannerList;

    public String getPositionCode() {
        return positionCode;
    }

    public List<BannerListBean> getBannerList() {
        return bannerList;
    }

    public static class BannerListBean {
        private String title;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
