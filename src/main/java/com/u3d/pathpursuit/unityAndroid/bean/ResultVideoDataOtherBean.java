package com.u3d.pathpursuit.unityAndroid.bean;

/**
 * The parts of a video ad answer that the end-card screens keep ("video_material" with "end_ext" and "mid_ext"):
 * the same fields as in ResultVedioDataBean, under the names the end cards use.
 */
public class ResultVideoDataOtherBean {
    public static class AdDataBean {
        public static class VideoMaterialBean extends ResultVedioDataBean.AdDataBean.VideoMaterialBean {
            public static class EndExtBean extends ResultVedioDataBean.AdDataBean.VideoMaterialBean.EndExtBean {
            }

            public static class MidExtBean extends ResultVedioDataBean.AdDataBean.VideoMaterialBean.MidExtBean {
            }

            public static class VideoTracerMonitorsBean extends ResultVedioDataBean.AdDataBean.VideoMaterialBean.VideoTracerMonitorsBean {
            }
        }
    }
}
