package edu.whty.net.article.models;

import java.util.ArrayList;
import java.util.List;

/**
 * The images chosen in the image picker, read by the screen that opened it.
 */
public class ImageListContent {
    public static final List<ImageItem> SELECTED_IMAGES = new ArrayList<>();
}
