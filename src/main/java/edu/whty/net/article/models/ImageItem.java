package edu.whty.net.article.models;

/**
 * A picked image: its file path.
 */
public class ImageItem {
    public String path;
}
