/*
 * Checks or requests the camera permission, then creates a timestamped file in the app's pictures
 * folder. It starts the system camera with a content URI for that file. photoPath is kept in the
 * saved state so the result can be matched after the activity is recreated. On RESULT_OK, a
 * non-empty file is passed to the media scanner and returned; every other outcome calls cancel.
 */
package com.zt.baseapp.rxpicture.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.zt.baseapp.R;
import com.zt.baseapp.rxpicture.bean.ImageItem;
import com.zt.baseapp.rxpicture.utils.CameraHelper;
import com.zt.baseapp.rxpicture.utils.ProviderUtil;
import com.zt.baseapp.rxpicture.utils.T;

import java.io.File;
import java.util.ArrayList;

/**
 * Has the system camera write a photo into the app's picture folder (through the FileProvider) and
 * returns it as a one-item "MEDIA_RESULT" list. Without a camera app or permission it closes
 * cancelled.
 */
public class RxCameraActivity extends Activity {

    /**
     * Request code of the camera intent; onActivityResult ignores other codes.
     */
    private static final int REQUEST_CAPTURE = 1;
    private static final String KEY_PHOTO_PATH = "photoPath";

    /**
     * Absolute path of the file the camera is told to write; null until openCamera runs or the
     * state is restored.
     */
    private String photoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The camera is already open; its result comes back to this recreated screen.
            photoPath = savedInstanceState.getString(KEY_PHOTO_PATH);
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // The flow continues in onRequestPermissionsResult; nothing opens until the user
            // answers.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0);
        } else {
            openCamera();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults, as from an interrupted request, counts as denied and closes the
        // screen.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            T.show(this, getString(R.string.permissions_error));
            cancel();
        }
    }

    private void openCamera() {
        // The external pictures folder can be unavailable and come back null, so the internal
        // files folder is the fallback.
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = getFilesDir();
        }
        // The result is not checked; mkdirs also returns false when the folder already exists.
        dir.mkdirs();
        // The millisecond timestamp gives each shot its own file name.
        File photo = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        photoPath = photo.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, ProviderUtil.getUriForFile(this, photo));
        // Grants the camera app read and write access to this one URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_CAPTURE);
        } catch (ActivityNotFoundException e) {
            T.show(this, "没有可用的相机");
            cancel();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so a recreated instance knows which file the camera was writing.
        outState.putString(KEY_PHOTO_PATH, photoPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        File photo = photoPath == null ? null : new File(photoPath);
        // length() is 0 both for a missing file and for an empty one, so either case counts as
        // cancelled.
        if (resultCode == RESULT_OK && photo != null && photo.length() > 0) {
            // Scanning adds the photo to MediaStore, where the picker grid's query can find it.
            CameraHelper.scanFile(this, photo);
            ImageItem item = new ImageItem();
            item.setPath(photoPath);
            ArrayList<ImageItem> items = new ArrayList<>();
            items.add(item);
            setResult(RESULT_OK, new Intent().putExtra("MEDIA_RESULT", items));
            finish();
        } else {
            cancel();
        }
    }

    /**
     * Shared exit for a denied permission, no camera app, a cancelled shot or an empty file.
     */
    private void cancel() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
