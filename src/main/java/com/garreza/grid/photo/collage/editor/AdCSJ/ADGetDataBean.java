/*
 * Holds a parsed server reply as nested plain objects: a top-level status, message and server
 * time, a DataBean with app details, and inside it a list of AdBean entries, each field reached
 * through a getter and setter pair.
 */
package com.garreza.grid.photo.collage.editor.AdCSJ;

import java.util.List;

/**
 * When Gson fills this class, as HttpClient does for a callback's type, each JSON key is matched
 * to a field of identical spelling, underscores included; a key absent from the reply leaves its
 * field null or 0.
 */
public class ADGetDataBean {

    /**
     * Null when the reply carries no data object.
     */
    private DataBean data;
    private String msg;
    /**
     * Held as int: a JSON number outside int range makes Gson throw JsonSyntaxException, which
     * HttpClient reports through onError.
     */
    private int server_time;
    private int status;

    public DataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public int getServer_time() {
        return server_time;
    }

    public int getStatus() {
        return status;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setServer_time(int server_time) {
        this.server_time = server_time;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public static class DataBean {

        private String app_name;
        private String package_name;
        /**
         * Kept as the raw string from the reply; nothing here parses it.
         */
        private String create_time;
        private List<AdBean> ad;

        public String getApp_name() {
            return app_name;
        }

        public String getPackage_name() {
            return package_name;
        }

        public String getCreate_time() {
            return create_time;
        }

        /**
         * Returns the stored list itself, so changes made through it show up in this bean.
         */
        public List<AdBean> getAd() {
            return ad;
        }

        public void setApp_name(String app_name) {
            this.app_name = app_name;
        }

        public void setPackage_name(String package_name) {
            this.package_name = package_name;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setAd(List<AdBean> ad) {
            this.ad = ad;
        }

        public static class AdBean {

            /**
             * Stored as given; nothing here filters or orders entries by is_show or sort.
             */
            private int is_show;
            private String ad_identification;
            private String ad_name;
            private int sort;

            public int getIs_show() {
                return is_show;
            }

            public String getAd_identification() {
                return ad_identification;
            }

            public String getAd_name() {
                return ad_name;
            }

            public int getSort() {
                return sort;
            }

            public void setIs_show(int is_show) {
                this.is_show = is_show;
            }

            public void setAd_identification(String ad_identification) {
                this.ad_identification = ad_identification;
            }

            public void setAd_name(String ad_name) {
                this.ad_name = ad_name;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }
        }
    }
}
