package net.cylalix.app.eyu.ui.article.moudle;

import java.io.Serializable;

/** A collected resource, as the collection screen hands it back. */
public class ResourceCollectBean implements Serializable {
}
