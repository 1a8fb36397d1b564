/*
 * Gson target for the video list file: the top-level data array becomes DataBean entries, each
 * holding a video's name, image path, video path and play count as strings.
 */
package bean;

import java.util.List;

/**
 * The videos of one theme, as the data file lists them.
 */
public class ThemeVideos {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Gson fills these by field name, so each must match its JSON key exactly; a missing key
         * leaves the field null.
         */
        private String videoName;
        private String img_Url;
        private String video_Url;
        private String playTimes;

        public String getVideoName() {
            return videoName;
        }

        public String getImg_Url() {
            return img_Url;
        }

        public String getVideo_Url() {
            return video_Url;
        }

        public String getPlayTimes() {
            return playTimes;
        }
    }
}
