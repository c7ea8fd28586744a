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
                try {
                    mSnapshot = new TaskSnapshot(copy());
                } catch (IOException e) {
                    mFailure = e;
                }
                mComplete = true;
                deliver();
            }
        });
    }

    /** Called later on the main thread if the download succeeds (also if it already has). */
    public FileDownloadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        mSuccessListeners.add(listener);
        deliverIfComplete();
        return this;
    }

    /** Called later on the main thread if the download fails (also if it already has). */
    public FileDownloadTask addOnFailureListener(OnFailureListener listener) {
        mFailureListeners.add(listener);
        deliverIfComplete();
        return this;
    }

    private void deliverIfComplete() {
        if (mComplete) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver();
                }
            });
        }
    }

    /** Calls the waiting listeners of the outcome once each. */
    private void deliver() {
        if (mSnapshot != null) {
            for (OnSuccessListener<? super TaskSnapshot> listener : mSuccessListeners) {
                listener.onSuccess(mSnapshot);
            }
        } else {
            for (OnFailureListener listener : mFailureListeners) {
                listener.onFailure(mFailure);
            }
        }
        mSuccessListeners.clear();
        mFailureListeners.clear();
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
