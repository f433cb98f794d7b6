/*
 * Read-only banner group for one position code, filled by reflection since it has no setters or
 * value-taking constructors.
 */
package com.ralvonia.domain;

import java.util.List;

/**
 * 首页广告位: the banners of one position (e.g. "homepagePop").
 */
public class HomeBannerBean {
    private String positionCode;
    private List<BannerListBean> bannerList;

    public String getPositionCode() {
        return positionCode;
    }

    public List<BannerListBean> getBannerList() {
        return bannerList;
    }

    public static class BannerListBean {
        private boolean isShow;
        private String title;
        private String url;
        private String imgUrl;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        /**
         * Named getIsShow rather than isShow; a banner whose source left the flag out reads false.
         */
        public boolean getIsShow() {
            return isShow;
        }
    }
}
