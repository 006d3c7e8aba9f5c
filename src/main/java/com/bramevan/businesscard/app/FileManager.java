/*
 * Uploads a file and downloads an image as RxJava Observables over the injected ApiService. The
 * constructor asks AppManager to fill apiService, so AppManager's injector must be set before the
 * first getInstance call, which builds the single instance through the holder class.
 */
package com.bramevan.businesscard.app;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bramevan.businesscard.model.ApiService;
import com.bramevan.businesscard.model.entity.FileEntity;
import com.zt.baseapp.model.ListData;
import com.zt.baseapp.network.ComposeData;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Uploads files and downloads images through the app's ApiService.
 */
public class FileManager {

    private static class FileManagerHolder {
        private static final FileManager instance = new FileManager();
    }

    public static FileManager getInstance() {
        return FileManagerHolder.instance;
    }

    public ApiService apiService;

    public FileManager() {
        AppManager.getInstance().inject(this);
    }

    /**
     * Sends the file as one multipart part; emits the first stored file of the answer.
     */
    public Observable<FileEntity> uploadFile(File file) {
        Map<String, RequestBody> params = new HashMap<>();
        params.put("file\"; filename=\"" + file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
        // If the answer has an empty list, the Observable ends with an IndexOutOfBoundsException
        // instead of emitting.
        return apiService.uploadFile(params)
                .compose(new ComposeData<ListData<FileEntity>>())
                .map(data -> data.mList.get(0));
    }

    public Observable<Bitmap> downloadBitmap(String url) {
        // The request runs on the io scheduler, and decodeStream gives null when the bytes are not
        // an image.
        return apiService.getUrl(url)
                .subscribeOn(Schedulers.io())
                .map(body -> BitmapFactory.decodeStream(body.byteStream()));
    }
}
