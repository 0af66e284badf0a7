package com.valdavel.photoalbum;

import com.qiniu.android.storage.UploadManager;
import com.valdavel.photoalbum.http.callback.HttpCallback;
import com.valdavel.photoalbum.http.client.HttpObserver;
import com.valdavel.photoalbum.http.exception.NetException;

/**
 * The album's sync for callers outside its screens (another module adding photos): the upload
 * manager they built, the benefits of a level, and the sync, handed on to CloudApi.
 */
public final class AlbumSyncManager {
    /** Told once the sync is done. */
    public interface SyncListener {
        void onSynced();
    }

    /** The upload manager that the backups use (built by the caller with its recorder). */
    public static volatile UploadManager uploadManager;

    private AlbumSyncManager() {
    }

    public static void setSyncListener(final SyncListener listener) {
        CloudApi.addSyncListener(listener == null ? null : new CloudApi.SyncListener() {
            @Override
            public void onFinished() {
                listener.onSynced();
            }
        });
    }

    public static void queryMemberBenefit(String membershipNo, final HttpObserver<String> observer) {
        CloudApi.getMemberBenefits(membershipNo, new HttpCallback<String>() {
            @Override
            public void onSuccess(String response) {
                observer.onSuccess(response);
            }

            @Override
            public void onError(NetException e) {
                observer.onFailure(e);
            }
        });
    }

    /** The sync: the cloud space in use. */
    public static void startSync() {
        CloudApi.startSync();
    }
}
