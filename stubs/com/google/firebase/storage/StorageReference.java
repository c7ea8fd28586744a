// Stand-in for the Firebase Storage StorageReference: a path to a file in the local storage
// folder; getFile copies it later on the main thread, as the real download is asynchronous.
package com.google.firebase.storage;

import java.io.File;

public class StorageReference {
    private final String mBucket;
    /** Slash-separated, with no leading, trailing or repeated slashes; "" is the root. */
    private final String mPath;

    StorageReference(String bucket, String path) {
        mBucket = bucket;
        mPath = path;
    }

    /** Returns a reference to the given path below this one. */
    public StorageReference child(String path) {
        return new StorageReference(mBucket, normalize(mPath + "/" + path));
    }

    /** Copies this file of the local storage folder to the destination, later on the main thread. */
    public FileDownloadTask getFile(File destination) {
        FileDownloadTask task = new FileDownloadTask(mPath, destination);
        task.start();
        return task;
    }

    @Override
    public String toString() {
        return "gs://" + mBucket + "/" + mPath;
    }

    static String normalize(String path) {
        String collapsed = path.replaceAll("/+", "/");
        if (collapsed.startsWith("/")) {
            collapsed = collapsed.substring(1);
        }
        if (collapsed.endsWith("/")) {
            collapsed = collapsed.substring(0, collapsed.length() - 1);
        }
        return collapsed;
    }
}
