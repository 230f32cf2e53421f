/*
 * Holds an image resource, a message, button text, a route URL and an extra Bundle for one
 * display. Values are set on Builder, whose setters return the builder so calls can be chained.
 * build then copies them into a new instance, which exposes getters only.
 */
package com.jalnelix.android.wdb.goods.model;

import android.os.Bundle;

public class NoDataLoadingInfo {

    /*图*/
    private int imgRes;

    /*文*/
    private String contentMsg;

    /*按钮文*/
    private String buttonMsg;

    /*路由*/
    private String routeUrl;

    /*路由转化的集合*/
    private Bundle extraBundleInfo;

    public int getImgRes() {
        return imgRes;
    }

    public String getContentMsg() {
        return contentMsg;
    }

    public String getButtonMsg() {
        return buttonMsg;
    }

    public String getRouteUrl() {
        return routeUrl;
    }

    public Bundle getExtraBundleInfo() {
        return extraBundleInfo;
    }

    /**
     * The constructor is private, so instances come only from Builder.build. Fields never set on
     * the builder arrive as 0 or null, and the Bundle reference is shared with the builder, not
     * copied.
     */
    private NoDataLoadingInfo(Builder builder) {
        this.imgRes = builder.imgRes;
        this.contentMsg = builder.contentMsg;
        this.buttonMsg = builder.buttonMsg;
        this.routeUrl = builder.routeUrl;
        this.extraBundleInfo = builder.extraBundleInfo;
    }

    public static class Builder {

        private int imgRes;

        private String contentMsg;

        private String buttonMsg;

        private String routeUrl;

        private Bundle extraBundleInfo;

        public Builder setImgRes(int imgRes) {
            this.imgRes = imgRes;
            return this;
        }

        public Builder setContMsg(String contentMsg) {
            this.contentMsg = contentMsg;
            return this;
        }

        public Builder setButtonMsg(String buttonMsg) {
            this.buttonMsg = buttonMsg;
            return this;
        }

        public Builder setRouteUrl(String routeUrl) {
            this.routeUrl = routeUrl;
            return this;
        }

        public Builder setExtraBundleInfo(Bundle bundleInfo) {
            this.extraBundleInfo = bundleInfo;
            return this;
        }

        /**
         * Each call returns a new instance, so one builder can produce several with the same
         * values and the same Bundle.
         */
        public NoDataLoadingInfo build() {
            return new NoDataLoadingInfo(this);
        }

    }

}
