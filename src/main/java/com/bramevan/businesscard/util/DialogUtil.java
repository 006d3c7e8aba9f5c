/*
 * Builds the app's dialogs: confirm dialogs with optional cancel and confirm callbacks, a
 * dial-phone prompt, and a prompt that opens the app's system settings page. It also runs an image
 * flow that offers gallery or camera in a bottom choice dialog, sends the chosen file to a
 * cropper, and returns the cropped path through a subject. In the CB dialogs, button index 0 is
 * confirm and 1 is cancel.
 */
package com.bramevan.businesscard.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.zhl.cbdialog.CBDialogBuilder;
import com.bramevan.businesscard.R;
import com.bramevan.businesscard.module.dialog.BottomChoiceDialog;
import com.zt.baseapp.rxpicture.RxCamera;
import com.zt.baseapp.rxpicture.RxCrop;
import com.zt.baseapp.rxpicture.RxPicker;
import com.zt.baseapp.rxpicture.utils.ProviderUtil;
import com.zt.baseapp.rxpicture.widget.cropview.CropImageView;
import com.zt.baseapp.utils.FileUtils;
import com.zt.baseapp.utils.PhoneUtils;
import com.zt.baseapp.utils.ToastUtil;

import rx.subjects.PublishSubject;

/**
 * @file 弹窗工具类
 */
public class DialogUtil {
    /**
     * 显示消息栏
     */
    public static void showDialog(Context context, String title, String message, OnButtonClickListener listener){
        // Passes a null cancel listener, so cancel only closes the dialog.
        showDialog(context, title, message, null, listener);
    }

    /**
     * 显示消息栏
     */
    public static void showDialog(Context context, String title, String message, OnButtonClickListener cancelListener, OnButtonClickListener listener){
        // Fills in the fixed Chinese labels for the cancel and confirm buttons.
        showDialog(context, title, message, "取消", "确定", cancelListener, listener);
    }

    /**
     * 显示消息栏
     */
    public static void showDialog(Context context, String title, String message, String cancelText, String confirmText, OnButtonClickListener cancelListener, OnButtonClickListener listener){
        // Tapping outside can dismiss this dialog.
        new CBDialogBuilder(context)
                .setTouchOutSideCancelable(true)
                .showCancelButton(true)
                .setTitle(title)
                .setMessage(message)
                .setConfirmButtonText(confirmText)
                .setCancelButtonText(cancelText)
                .showIcon(false)
                .setDialogAnimation(CBDialogBuilder.DIALOG_ANIM_NORMAL)
                .setButtonClickListener(true, (dialogContext, dialog, which) -> {
                    // 0: 确定按钮, 1: 取消按钮
                    switch (which){
                        // Both listeners are null-checked, so either one may be omitted.
                        case 0:
                            if(listener != null){
                                listener.onButtonClick();
                            }
                            break;
                        case 1:
                            if(cancelListener != null){
                                cancelListener.onButtonClick();
                            }
                            break;
                    }
                })
                .create()
                .show();
    }

    /**
     * 选择并裁剪图片
     */
    public static PublishSubject<String> pickImage(RxAppCompatActivity activity) {
        // Uses a square crop by default.
        return pickImage(activity, CropImageView.CropMode.SQUARE);
    }

    /**
     * 选择并裁剪图片
     */
    public static PublishSubject<String> pickImage(RxAppCompatActivity activity, CropImageView.CropMode mode) {
        // The subject emits one cropped path and then completes. It is a PublishSubject and does
        // not replay, so the caller must subscribe to the returned value right away. If the pick
        // or crop fails, or the activity is destroyed first, it never emits.
        PublishSubject<String> subject = PublishSubject.create();
        BottomChoiceDialog.createWithArray(activity, "从相册选择图片", "拍照")
                .getSelectionSubject()
                .subscribe(integer -> {
                    // Index 0 is the first array entry, the gallery; any other index opens the
                    // camera.
                    if (integer == 0) {
                        // Picks in single-selection mode and keeps only the first item. Its file
                        // path becomes a content URI through ProviderUtil before it goes to the
                        // cropper. The chain is bound to the activity's DESTROY event.
                        RxPicker.create()
                                .setSelectionMode(true)
                                .pickFrom(activity)
                                .map(items -> items.get(0))
                                .map(imageItem -> ProviderUtil.getUriForFile(activity, FileUtils.getFile(imageItem.getPath())))
                                .flatMap(uri -> RxCrop.create()
                                        .setUri(uri)
                                        .setCropMode(mode)
                                        .startFrom(activity))
                                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                                .subscribe(imageItem -> {
                                    // Errors are shown as toasts and never reach the subject, so
                                    // after a failure the subject neither emits nor completes.
                                    subject.onNext(imageItem.getPath());
                                    subject.onCompleted();
                                }, throwable -> ToastUtil.show(throwable.toString()));
                    } else {
                        // Runs the same URI conversion and crop steps on the photo just taken.
                        RxCamera.create().openCamera(activity)
                                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                                .map(imageItem -> ProviderUtil.getUriForFile(activity, FileUtils.getFile(imageItem.getPath())))
                                .flatMap(uri -> RxCrop.create().setUri(uri).setCropMode(mode).startFrom(activity))
                                .subscribe(imageItem -> {
                                    subject.onNext(imageItem.getPath());
                                    subject.onCompleted();
                                }, throwable -> ToastUtil.show(throwable.toString()));
                    }
                });
        return subject;
    }

    /**
     * 呼叫电话
     */
    public static void showCallDialog(Activity activity, String num) {
        // Confirm (index 0) dials num. The cancel index has no case, so cancel only closes the
        // dialog.
        new CBDialogBuilder(activity)
                .setTouchOutSideCancelable(true)
                .setTitle("联系电话")
                .showCancelButton(true)
                .setMessage(num)
                .setConfirmButtonText("拨打")
                .setCancelButtonText("取消")
                .showIcon(false)
                .setDialogAnimation(CBDialogBuilder.DIALOG_ANIM_NORMAL)
                .setButtonClickListener(true, (context, dialog, which) -> {
                    switch (which){
                        case 0:
                            // A null or empty number shows a toast instead of dialing.
                            if(!TextUtils.isEmpty(num)){
                                PhoneUtils.callPhone(activity, num);
                            }else{
                                ToastUtil.show("电话号码为空");
                            }
                            break;
                    }
                })
                .create()
                .show();
    }

    /**
     * 显示设置界面
     */
    public static void showSettingsDialog(Context context, String message){
        // With a null cancel listener, the negative button just dismisses the dialog.
        showSettingsDialog(context, message, null);
    }

    /**
     * 显示设置界面
     */
    public static void showSettingsDialog(Context context, String message, DialogInterface.OnClickListener cancelListener){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Inserts message into the dialog_permission_message resource through String.format.
        builder.setMessage(String.format(context.getString(R.string.dialog_permission_message), message));
        builder.setPositiveButton("设置", (dialog, which) -> {//立即设置
            // Opens this app's details page in system settings. The URI is built from the
            // context's own package name.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
            intent.setData(uri);
            context.startActivity(intent);
        });
        builder.setNegativeButton("取消", cancelListener);
        builder.create().show();
    }

    /**
     * Callback with no arguments for a dialog button press.
     */
    public interface OnButtonClickListener{
        void onButtonClick();
    }
}
