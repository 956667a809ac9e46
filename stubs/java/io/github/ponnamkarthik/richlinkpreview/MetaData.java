/*
 * Stand-in for richlinkpreview's MetaData (io.github.ponnamkarthik.richlinkpreview, not served
 * here): what a RichLinkView read from a page's head.
 */
package io.github.ponnamkarthik.richlinkpreview;

public class MetaData {

    private final String url;
    private final String title;
    private final String description;
    private final String imageUrl;

    MetaData(String url, String title, String description, String imageUrl) {
        this.url = url;
        this.title = title;
        this.description = description;
        this.imageUrl = imageUrl;
    }

    /** The page's og:url, or the link it was read from. */
    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
