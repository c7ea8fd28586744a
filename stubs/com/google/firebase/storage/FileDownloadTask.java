// Stand-in for the Firebase Storage FileDownloadTask: copies a file of the local storage folder
// to a destination file later on the main thread, then calls the success or failure listeners.
package com.google.firebase.storage;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class FileDownloadTask {

    /** The outcome of a finished download. */
    public class TaskSnapshot {
        private final long mBytesTransferred;

        TaskSnapshot(long bytesTransferred) {
            mBytesTransferred = bytesTransferred;
        }

        @Override
        public String toString() {
            return "TaskSnapshot{path=" + mPath + ", bytesTransferred=" + mBytesTransferred
                    + ", file=" + mDestination + "}";
        }
    }

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final String mPath;
    private final File mDestination;

    private final List<OnSuccessListener<? super TaskSnapshot>> mSuccessListeners =
            new ArrayList<OnSuccessListener<? super TaskSnapshot>>();
    private final List<OnFailureListener> mFailureListeners = new ArrayList<OnFailureListener>();
    private boolean mComplete = false;
    private TaskSnapshot mSnapshot;
    private Exception mFailure;

    FileDownloadTask(String path, File destination) {
        mPath = path;
        mDestination = destination;
    }

    void start() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                TaskSnapshot snapshot = null;
                Exception failure = null;
                try {
                    snapshot = new TaskSnapshot(copy());
                } catch (IOException e) {
                    failure = e;
                }
                List<OnSuccessListener<? super TaskSnapshot>> successListeners;
                List<OnFailureListener> failureListeners;
                synchronized (FileDownloadTask.this) {
                    mComplete = true;
                    mSnapshot = snapshot;
                    mFailure = failure;
                    successListeners = new ArrayList<OnSuccessListener<? super TaskSnapshot>>(mSuccessListeners);
                    failureListeners = new ArrayList<OnFailureListener>(mFailureListeners);
                    mSuccessListeners.clear();
                    mFailureListeners.clear();
                }
                if (snapshot != null) {
                    for (OnSuccessListener<? super TaskSnapshot> listener : successListeners) {
                        listener.onSuccess(snapshot);
                    }
                } else {
                    for (OnFailureListener listener : failureListeners) {
                        listener.onFailure(failure);
                    }
                }
            }
        });
    }

    /** Called later on the main thread if the download succeeds (also if it already has). */
    public FileDownloadTask addOnSuccessListener(final OnSuccessListener<? super TaskSnapshot> listener) {
        final TaskSnapshot snapshot;
        synchronized (this) {
            if (!mComplete) {
                mSuccessListeners.add(listener);
                return this;
            }
            snapshot = mSnapshot;
        }
        if (snapshot != null) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(snapshot);
                }
            });
        }
        return this;
    }

    /** Called later on the main thread if the download fails (also if it already has). */
    public FileDownloadTask addOnFailureListener(final OnFailureListener listener) {
        final Exception failure;
        synchronized (this) {
            if (!mComplete) {
                mFailureListeners.add(listener);
                return this;
            }
            failure = mFailure;
        }
        if (failure != null) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailure(failure);
                }
            });
        }
        return this;
    }

    /** Copies the storage file to the destination and returns the number of bytes copied. */
    private long copy() throws IOException {
        File storageDir = FirebaseStorage.storageDir();
        File source = new File(storageDir, mPath);
        if (!source.isFile()) {
            throw new FileNotFoundException("No file at storage path \"" + mPath + "\" (looked for "
                    + source.getAbsolutePath() + ")");
        }
        long total = 0;
        try {
            InputStream in = new FileInputStream(source);
            try {
                OutputStream out = new FileOutputStream(mDestination);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        total += n;
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            mDestination.delete();
            throw new IOException("Cannot download storage path \"" + mPath + "\" to "
                    + mDestination + ": " + e.getMessage(), e);
        }
        return total;
    }
}
