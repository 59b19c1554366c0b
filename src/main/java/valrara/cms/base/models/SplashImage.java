/*
 * Holds the spotlight image's numeric ID and its image reference, as WebService.getSplashImagesWS
 * parses them.
 */
package valrara.cms.base.models;

/**
 * The spotlight image of the main menu. A new SplashID opens it once.
 */
public class SplashImage {
    public int SplashID;
    public String Image;
}
