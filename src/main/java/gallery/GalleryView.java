/*
 * Screen contract for the gallery; showItems receives media entities to display.
 */
package gallery;

import app.mvp.BaseView;

import au.com.dortelio.entity.MediaEntity;

import java.util.List;

public abstract interface GalleryView extends BaseView
{
    public abstract void showItems(List<MediaEntity> media);
}
