/*
 * Describes the video ad answer. The class inherits success, seid and the other top-level fields
 * from ResultData and adds no fields of its own. Its AdDataBean extends ResultData.AdDataBean, so
 * a video entry has the same adslot, material type and source setters as an image entry.
 * VideoMaterialBean carries the playable video and its click target. EndExtBean (the end card) and
 * MidExtBean (the card shown during playback) are nested inside it as types only, and no field of
 * VideoMaterialBean refers to them, so each is created and kept separately.
 * ResultVideoDataOtherBean subclasses these nested types without adding members.
 */
package com.u3d.pathpursuit.unityAndroid.bean;

/**
 * Ad server answer for a video ad ("success", "err_code", "seid", "time_cost", "ad_data").
 * Filled field by field from the JSON answer; the names are the JSON keys.
 */
public class ResultVedioDataBean extends ResultData {

    /**
     * One element of "ad_data".
     */
    public static class AdDataBean extends ResultData.AdDataBean {

        /**
         * "video_material" of an ad.
         */
        public static class VideoMaterialBean {
            /**
             * The video's source address and the only material field besides the target fields
             * that is read back through a getter; null until setVideo_src is called.
             */
            private String video_src;
            private String video_title;
            private String video_desc;
            private String icon_url;
            /**
             * The video's width and height are kept as given; for a 1280 x 720 answer the getters
             * return 1280 and 720. Either reads 0 if never set, so a caller dividing by the height
             * must allow for 0.
             */
            private int video_width;
            private int video_height;
            /**
             * Stored as given, with no unit applied here, and it has no getter.
             */
            private int duration;
            private String pkg;
            private int action_type;
            /**
             * Read together with video_target_url and video_deeplink, which say where a click
             * leads; an unset type reads 0 and unset strings read null.
             */
            private int video_target_type;
            private String video_target_url;
            private String video_deeplink;
            /**
             * Lp_html is returned unchanged by getLp_html; nothing here checks or escapes the
             * markup.
             */
            private String lp_html;

            public String getVideo_src() {
                return video_src;
            }

            public void setVideo_src(String video_src) {
                this.video_src = video_src;
            }

            public void setVideo_title(String video_title) {
                this.video_title = video_title;
            }

            public void setVideo_desc(String video_desc) {
                this.video_desc = video_desc;
            }

            public void setIcon_url(String icon_url) {
                this.icon_url = icon_url;
            }

            public int getVideo_width() {
                return video_width;
            }

            public void setVideo_width(int video_width) {
                this.video_width = video_width;
            }

            public int getVideo_height() {
                return video_height;
            }

            public void setVideo_height(int video_height) {
                this.video_height = video_height;
            }

            public void setDuration(int duration) {
                this.duration = duration;
            }

            public void setPkg(String pkg) {
                this.pkg = pkg;
            }

            public void setAction_type(int action_type) {
                this.action_type = action_type;
            }

            public int getVideo_target_type() {
                return video_target_type;
            }

            public void setVideo_target_type(int video_target_type) {
                this.video_target_type = video_target_type;
            }

            public String getVideo_target_url() {
                return video_target_url;
            }

            public void setVideo_target_url(String video_target_url) {
                this.video_target_url = video_target_url;
            }

            public String getVideo_deeplink() {
                return video_deeplink;
            }

            public void setVideo_deeplink(String video_deeplink) {
                this.video_deeplink = video_deeplink;
            }

            public String getLp_html() {
                return lp_html;
            }

            public void setLp_html(String lp_html) {
                this.lp_html = lp_html;
            }

            /**
             * "end_ext": the end card shown after the video.
             */
            public static class EndExtBean {
                /**
                 * End_html through end_cover_url have getters. End_action_text, end_click_url and
                 * the three int values can only be set, and the ints read 0 until they are.
                 */
                private String end_html;
                private String end_title;
                private String end_desc;
                private String end_icon_url;
                private String end_cover_url;
                private String end_action_text;
                private String end_click_url;
                private int end_rating;
                private int end_rating_count;
                private int end_click_type;

                /**
                 * Returns the end card's markup exactly as stored, or null if the answer had none.
                 */
                public String getEnd_html() {
                    return end_html;
                }

                public void setEnd_html(String end_html) {
                    this.end_html = end_html;
                }

                public String getEnd_title() {
                    return end_title;
                }

                public void setEnd_title(String end_title) {
                    this.end_title = end_title;
                }

                public String getEnd_desc() {
                    return end_desc;
                }

                public void setEnd_desc(String end_desc) {
                    this.end_desc = end_desc;
                }

                public String getEnd_icon_url() {
                    return end_icon_url;
                }

                public void setEnd_icon_url(String end_icon_url) {
                    this.end_icon_url = end_icon_url;
                }

                public String getEnd_cover_url() {
                    return end_cover_url;
                }

                public void setEnd_cover_url(String end_cover_url) {
                    this.end_cover_url = end_cover_url;
                }

                public void setEnd_action_text(String end_action_text) {
                    this.end_action_text = end_action_text;
                }

                public void setEnd_click_url(String end_click_url) {
                    this.end_click_url = end_click_url;
                }

                public void setEnd_rating(int end_rating) {
                    this.end_rating = end_rating;
                }

                public void setEnd_rating_count(int end_rating_count) {
                    this.end_rating_count = end_rating_count;
                }

                public void setEnd_click_type(int end_click_type) {
                    this.end_click_type = end_click_type;
                }
            }

            /**
             * "mid_ext": the card shown while the video plays.
             */
            public static class MidExtBean {
                /**
                 * Mid_title, mid_desc and mid_logo can be read back, while mid_action_text can
                 * only be set.
                 */
                private String mid_title;
                private String mid_desc;
                private String mid_action_text;
                private String mid_logo;

                public String getMid_title() {
                    return mid_title;
                }

                public void setMid_title(String mid_title) {
                    this.mid_title = mid_title;
                }

                public String getMid_desc() {
                    return mid_desc;
                }

                public void setMid_desc(String mid_desc) {
                    this.mid_desc = mid_desc;
                }

                public void setMid_action_text(String mid_action_text) {
                    this.mid_action_text = mid_action_text;
                }

                public String getMid_logo() {
                    return mid_logo;
                }

                public void setMid_logo(String mid_logo) {
                    this.mid_logo = mid_logo;
                }
            }

            /**
             * Declares no members, so an instance carries no data; ResultVideoDataOtherBean's
             * VideoTracerMonitorsBean extends it.
             */
            public static class VideoTracerMonitorsBean {
            }
        }
    }
}
