/*
 * Builds the ad request body as a tree of nested beans, filled top-down through setters and then
 * turned into JSON by Gson. The tree has media (type, app with package name and version), device,
 * network, adslot (id and size) and client (type and version), plus the deepLinkEnable flag. Each
 * nested class becomes one JSON object under its field's name. With Gson's default settings, a
 * field never set to a value is null and its key is left out, while int, double and boolean fields
 * are always written, as 0, 0.0 or false when unset. No class here checks values.
 */
package com.u3d.pathpursuit.unityAndroid.bean;

import java.util.List;

/**
 * Ad request body, turned into JSON by Gson: every field name is the JSON key the ad server receives.
 */
public class SdkBean {
    /**
     * Stays null until setMedia is called, and with Gson's defaults the "media" key is then
     * missing from the body; the same holds for device, network, adslot and client.
     */
    private MediaBean media;
    private DeviceBean device;
    private NetworkBean network;
    private AdslotBean adslot;
    private ClientBean client;
    /**
     * Always written as a boolean under the camel-case key "deepLinkEnable", unlike the snake_case
     * keys of the nested beans, and false unless setDeepLinkEnable(true) is called.
     */
    private boolean deepLinkEnable;

    public void setMedia(MediaBean media) {
        this.media = media;
    }

    public void setDevice(DeviceBean device) {
        this.device = device;
    }

    public void setNetwork(NetworkBean network) {
        this.network = network;
    }

    public void setAdslot(AdslotBean adslot) {
        this.adslot = adslot;
    }

    public void setClient(ClientBean client) {
        this.client = client;
    }

    public void setDeepLinkEnable(boolean deepLinkEnable) {
        this.deepLinkEnable = deepLinkEnable;
    }

    public static class MediaBean {
        private int type;
        private AppBean app;

        public void setType(int type) {
            this.type = type;
        }

        public void setApp(AppBean app) {
            this.app = app;
        }

        public static class AppBean {
            /**
             * An empty string is still written as "", because only null values are left out.
             */
            private String package_name;
            private AppVersionBean app_version;

            public void setPackage_name(String package_name) {
                this.package_name = package_name;
            }

            public void setApp_version(AppVersionBean app_version) {
                this.app_version = app_version;
            }

            /**
             * Holds a three-part version as separate ints: setMajor(2), setMinor(5) and
             * setMicro(1) give {"major":2,"minor":5,"micro":1}.
             */
            public static class AppVersionBean {
                private int major;
                private int minor;
                private int micro;

                public void setMajor(int major) {
                    this.major = major;
                }

                public void setMinor(int minor) {
                    this.minor = minor;
                }

                public void setMicro(int micro) {
                    this.micro = micro;
                }
            }
        }
    }

    public static class DeviceBean {
        private int type;
        private int os_type;
        private OsVersionBean os_version;
        private String brand;
        private String model;
        private ScreenSizeBean screen_size;
        /**
         * Held as a double, so a float density such as 3.0f is widened to 3.0 before it is
         * written.
         */
        private double screen_density;
        /**
         * Written as a JSON array of {"id","type"} objects in list order. An empty list gives [],
         * and a null list leaves the key out.
         */
        private List<IdsBean> ids;
        /**
         * An empty imsi or operator string is still sent as "", whereas null drops the key.
         */
        private String imsi;
        private String cellular_operator;
        private String user_agent;

        public void setType(int type) {
            this.type = type;
        }

        public void setOs_type(int os_type) {
            this.os_type = os_type;
        }

        public void setOs_version(OsVersionBean os_version) {
            this.os_version = os_version;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public void setScreen_size(ScreenSizeBean screen_size) {
            this.screen_size = screen_size;
        }

        public void setScreen_density(double screen_density) {
            this.screen_density = screen_density;
        }

        public void setIds(List<IdsBean> ids) {
            this.ids = ids;
        }

        public void setImsi(String imsi) {
            this.imsi = imsi;
        }

        public void setCellular_operator(String cellular_operator) {
            this.cellular_operator = cellular_operator;
        }

        public void setUser_agent(String user_agent) {
            this.user_agent = user_agent;
        }

        public static class OsVersionBean {
            /**
             * Zero parts are still sent: setMajor(10) with minor never set gives
             * {"major":10,"minor":0}.
             */
            private int major;
            private int minor;

            public void setMajor(int major) {
                this.major = major;
            }

            public void setMinor(int minor) {
                this.minor = minor;
            }
        }

        public static class ScreenSizeBean {
            private int width;
            private int height;

            public void setWidth(int width) {
                this.width = width;
            }

            public void setHeight(int height) {
                this.height = height;
            }
        }

        /**
         * Each entry pairs one identifier string with an int type, so several identifiers of a
         * device can be sent in one ids list.
         */
        public static class IdsBean {
            private String id;
            private int type;

            public void setId(String id) {
                this.id = id;
            }

            public void setType(int type) {
                this.type = type;
            }
        }
    }

    public static class NetworkBean {
        /**
         * A null ip drops the key, while type is always sent and reads 0 when unset.
         */
        private String ip;
        private int type;

        public void setIp(String ip) {
            this.ip = ip;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    public static class AdslotBean {
        private String id;
        /**
         * Sent as {"width":w,"height":h}; an unset size drops the key, while an unset width or
         * height inside a set size is sent as 0.
         */
        private AdslotSizeBean adslot_size;

        public void setId(String id) {
            this.id = id;
        }

        public void setAdslot_size(AdslotSizeBean adslot_size) {
            this.adslot_size = adslot_size;
        }

        public static class AdslotSizeBean {
            private int width;
            private int height;

            public void setWidth(int width) {
                this.width = width;
            }

            public void setHeight(int height) {
                this.height = height;
            }
        }
    }

    public static class ClientBean {
        private int type;
        private ClientVersionBean client_version;

        public void setType(int type) {
            this.type = type;
        }

        public void setClient_version(ClientVersionBean client_version) {
            this.client_version = client_version;
        }

        /**
         * Follows the same three-int layout as AppVersionBean, and each unset part is sent as 0.
         */
        public static class ClientVersionBean {
            private int major;
            private int minor;
            private int micro;

            public void setMajor(int major) {
                this.major = major;
            }

            public void setMinor(int minor) {
                this.minor = minor;
            }

            public void setMicro(int micro) {
                this.micro = micro;
            }
        }
    }
}
