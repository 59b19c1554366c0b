/*
 * Plain holder of one banner. image and Description start as empty strings, while splashImage,
 * RedirectUrl and OrderNum start null.
 */
package valrara.cms.base.models;

/**
 * A main-menu banner as the banner services send it. image and splashImage are URLs or paths
 * relative to the media host; Description is HTML.
 */
public class Banner {
    public String image = "";
    public String splashImage;
    public String RedirectUrl;
    public String Description = "";
    public String OrderNum;
}
