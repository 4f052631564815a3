/*
 * Wraps a single sku string, read from or written to the JSON sku key by Gson; the field stays
 * null when that key is absent.
 */
package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FeatureEntity extends BaseEntity {
    @SerializedName("sku")
    private String sku;

    public FeatureEntity() {
        super(false, 1, null);
    }

    public final String getSku() {
        return this.sku;
    }

    public final void setSku(String sku) {
        this.sku = sku;
    }
}
