/*
 * Hosts the picker fragment, but only once read access to external storage is granted. Setup
 * checks the permission and requests it if needed. If it is refused, the screen shows a message
 * and closes.
 */
package com.zt.baseapp.rxpicture.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.zt.baseapp.R;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.rxpicture.utils.T;

public class RxPickerActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.rxpicker_activity_picker;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        requestStoragePermission();
    }

    @Override
    protected void bindListeners() {

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void requestStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The answer arrives later in onRequestPermissionsResult, under the request code 0
            // used here.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
        } else {
            showPickerFragment();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 0 is handled, and any other code is ignored.
        switch (requestCode) {
            case 0: {
                // Only one permission was requested, so only index 0 is checked. An interrupted
                // request gives no results and counts as refused.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showPickerFragment();
                } else {
                    T.show(this, getString(R.string.permissions_error));
                    finish();
                }
                return;
            }
        }
    }

    private void showPickerFragment() {
        final String tag = PickerFragment.class.getSimpleName();
        // Reuses a fragment already registered under this tag, for example one restored after
        // recreation, instead of always making a new one.
        PickerFragment pickerFragment = (PickerFragment) getSupportFragmentManager().findFragmentByTag(tag);
        if (pickerFragment == null) {
            pickerFragment = PickerFragment.newInstance();
        }
        // commitAllowingStateLoss lets the switch happen even after the state has been saved, for
        // instance when the permission answer arrives late. The cost is that this change may not
        // survive a restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, pickerFragment, tag).commitAllowingStateLoss();
    }
}
