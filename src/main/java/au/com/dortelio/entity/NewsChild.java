/*
 * Carries one news item's featured-image text and rendered content as Gson reads them, alongside
 * an imageUrl field that has no key annotation.
 */
package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewsChild extends BaseEntity {
    @SerializedName("featuredimage")
    private String featuredImage;
    @SerializedName("rendered")
    private String rendered;
    // The address read out of featuredImage's JSON (data.url) when the news list arrives.
    private String imageUrl;

    public NewsChild() {
        super(false, 1, null);
    }

    public final String getFeaturedImage() {
        return this.featuredImage;
    }

    public final void setFeaturedImage(String featuredImage) {
        this.featuredImage = featuredImage;
    }

    /**
     * There is no setter, so outside this class the value is set only by Gson's reflective field
     * writes.
     */
    public final String getRendered() {
        return this.rendered;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
