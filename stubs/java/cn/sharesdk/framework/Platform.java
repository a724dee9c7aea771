// Stands in for cn.sharesdk.framework.Platform, one target of the share service. Its client always
// counts as installed, and share() only keeps the params it was handed (getLastShareParams()).
package cn.sharesdk.framework;

/**
 * A share target that sends nothing: its ShareParams keeps only text, title, URL and image fields,
 * for callers to read back after share().
 */
public class Platform {

    private final String name;
    private ShareParams lastShareParams;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isClientValid() {
        return true;
    }

    public void share(ShareParams params) {
        lastShareParams = params;
    }

    /** What the last share() was handed, or null. */
    public ShareParams getLastShareParams() {
        return lastShareParams;
    }

    public static class ShareParams {

        private String text;
        private String title;
        private String url;
        private String imagePath;
        private String imageUrl;

        public void setText(String text) {
            this.text = text;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        /**
         * Title URL, site, site URL and share type are dropped in this stub, unlike ShareSDK's
         * ShareParams, which keeps them.
         */
        public void setTitleUrl(String titleUrl) {
        }

        public void setSite(String site) {
        }

        public void setSiteUrl(String siteUrl) {
        }

        public void setShareType(int shareType) {
        }

        public String getText() {
            return text;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getImagePath() {
            return imagePath;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
