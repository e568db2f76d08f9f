package edu.whty.net.article.event;

/**
 * Posted when the image picker closes with a choice (ImageListContent.SELECTED_IMAGES); comeFrom
 * names the screen that opened the picker.
 */
public class ImageSelectedEvent {
    public String comeFrom;
}
