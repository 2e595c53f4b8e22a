/*
 * Stand-in for the Cloud Storage client: a path whose download address is the seed file stored
 * there; the task fails where nothing is stored.
 */
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.firebase.Seed;

public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String name) {
        return new StorageReference(path.isEmpty() ? name : path + "/" + name);
    }

    public Task<Uri> getDownloadUrl() {
        return Seed.later(() -> Seed.storageFile(path));
    }
}
