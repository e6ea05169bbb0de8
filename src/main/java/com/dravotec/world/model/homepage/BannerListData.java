package com.dravotec.world.model.homepage;

/**
 * 首页广告 (an entry of bannerList). bannerType: "1" external link (url), "2" no action,
 * "3" a course (courseInfo "courseId#teachStyle"), "4" an in-app web page (url).
 */
public class BannerListData {

    private String imageUrl;
    private String bannerType;
    private String url;
    private String courseInfo;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getBannerType() {
        return bannerType;
    }

    public String getUrl() {
        return url;
    }

    public String getCourseInfo() {
        return courseInfo;
    }
}
