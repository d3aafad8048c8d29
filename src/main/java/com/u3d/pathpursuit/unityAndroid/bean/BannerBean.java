package com.u3d.pathpursuit.unityAndroid.bean;

/**
 * Ad server answer for the banner ad ("success", "err_code", "ad_data").
 * Filled field by field from the JSON answer; the names are the JSON keys.
 */
public class BannerBean {
    private boolean success;
    private int err_code;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setErr_code(int err_code) {
        this.err_code = err_code;
    }

    /**
     * One element of "ad_data".
     */
    public static class AdDataBean {
        private String adslot;
        private int material_type;
        private int ad_src;
        private int download_action_type;
        private String html_snippet;

        public void setAdslot(String adslot) {
            this.adslot = adslot;
        }

        public void setMaterial_type(int material_type) {
            this.material_type = material_type;
        }

        public void setAd_src(int ad_src) {
            this.ad_src = ad_src;
        }

        public void setDownload_action_type(int download_action_type) {
            this.download_action_type = download_action_type;
        }

        public void setHtml_snippet(String html_snippet) {
            this.html_snippet = html_snippet;
        }

        /**
         * "native_material" of an ad.
         */
        public static class NativeMaterialBean {
            private String id;
            private int target_type;
            private int action_type;
            private int material_type;
            private String ad_logo;
            private String ad_logo_text;
            private String title;
            private String description;
            private String image_url;
            private String pkg;
            private String logo_url;
            private String target_url;
            private String deep_link;

            public void setId(String id) {
                this.id = id;
            }

            public int getTarget_type() {
                return target_type;
            }

            public void setTarget_type(int target_type) {
                this.target_type = target_type;
            }

            public void setAction_type(int action_type) {
                this.action_type = action_type;
            }

            public void setMaterial_type(int material_type) {
                this.material_type = material_type;
            }

            public void setAd_logo(String ad_logo) {
                this.ad_logo = ad_logo;
            }

            public void setAd_logo_text(String ad_logo_text) {
                this.ad_logo_text = ad_logo_text;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getImage_url() {
                return image_url;
            }

            public void setImage_url(String image_url) {
                this.image_url = image_url;
            }

            public void setPkg(String pkg) {
                this.pkg = pkg;
            }

            public void setLogo_url(String logo_url) {
                this.logo_url = logo_url;
            }

            public String getTarget_url() {
                return target_url;
            }

            public void setTarget_url(String target_url) {
                this.target_url = target_url;
            }

            public String getDeep_link() {
                return deep_link;
            }

            public void setDeep_link(String deep_link) {
                this.deep_link = deep_link;
            }
        }
    }
}
