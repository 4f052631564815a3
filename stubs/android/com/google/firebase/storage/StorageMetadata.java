package com.google.firebase.storage;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Firebase Storage's StorageMetadata (not served by the registry): the custom
 * metadata sent along with an upload, as request headers "x-meta-{key}".
 */
public class StorageMetadata {
    private final Map<String, String> customMetadata;

    StorageMetadata(Map<String, String> customMetadata) {
        this.customMetadata = Collections.unmodifiableMap(new HashMap<>(customMetadata));
    }

    public String getCustomMetadata(String key) {
        return customMetadata.get(key);
    }

    public Set<String> getCustomMetadataKeys() {
        return customMetadata.keySet();
    }

    public static class Builder {
        private final Map<String, String> customMetadata = new HashMap<>();

        public Builder setCustomMetadata(String key, String value) {
            customMetadata.put(key, value);
            return this;
        }

        public StorageMetadata build() {
            return new StorageMetadata(customMetadata);
        }
    }
}
