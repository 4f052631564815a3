package com.google.firebase.storage;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Firebase Storage's StorageMetadata (not served by the registry): the custom
 * metadata sent along with an upload, as request headers "x-meta-{key}", and its cache-control
 * property, as the request header "Cache-Control".
 */
public class StorageMetadata {
    private final Map<String, String> customMetadata;
    private final String cacheControl;

    StorageMetadata(Map<String, String> customMetadata, String cacheControl) {
        this.customMetadata = Collections.unmodifiableMap(new HashMap<>(customMetadata));
        this.cacheControl = cacheControl;
    }

    public String getCacheControl() {
        return cacheControl;
    }

    public String getCustomMetadata(String key) {
        return customMetadata.get(key);
    }

    public Set<String> getCustomMetadataKeys() {
        return customMetadata.keySet();
    }

    public static class Builder {
        private final Map<String, String> customMetadata = new HashMap<>();
        private String cacheControl;

        public Builder setCacheControl(String value) {
            cacheControl = value;
            return this;
        }

        public Builder setCustomMetadata(String key, String value) {
            customMetadata.put(key, value);
            return this;
        }

        public StorageMetadata build() {
            return new StorageMetadata(customMetadata, cacheControl);
        }
    }
}
