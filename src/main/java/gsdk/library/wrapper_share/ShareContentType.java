/*
 * Content kinds; BaseShareChannel turns ALL or null into one of VIDEO, IMAGE, H5 or TEXT.
 */
package gsdk.library.wrapper_share;

/** What a share carries; ALL lets the channel share whichever of video, image, link or text is there. */
public enum ShareContentType {
    H5, TEXT, IMAGE, VIDEO, ALL, FILE, MINI_APP, TEXT_IMAGE
}
