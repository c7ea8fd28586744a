// Stand-in for the Firebase Storage client: the bucket is the local folder "storage" inside the
// folder named by the system property "firebase.stub.dir".
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {
    private static FirebaseStorage sInstance;

    private FirebaseStorage() {
    }

    public static synchronized FirebaseStorage getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseStorage();
        }
        return sInstance;
    }

    /**
     * Returns a reference for a "gs://bucket/path" URL. The bucket name is only kept for
     * toString(): every bucket is the local storage folder.
     */
    public StorageReference getReferenceFromUrl(String gsUrl) {
        String rest = gsUrl.substring("gs://".length());
        int slash = rest.indexOf('/');
        String bucket = slash < 0 ? rest : rest.substring(0, slash);
        String path = slash < 0 ? "" : rest.substring(slash + 1);
        return new StorageReference(bucket, StorageReference.normalize(path));
    }

    /** The local bucket folder, looked up each time so that the property may change. */
    static File storageDir() {
        return new File(System.getProperty("firebase.stub.dir", "stubs/firebase"), "storage");
    }
}
