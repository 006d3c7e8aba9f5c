/*
 * Builds a four-column image grid and loads image paths from the MediaStore on an IO thread. It
 * fills the shared images list on the main thread. RxPickerManager decides the mode when the view
 * is created and can supply a thumbnail loader. A tap either finishes the activity at once with
 * one item or toggles the item in selected. That list drives the check marks and the confirm
 * button. Results leave only through returnImages, which sets RESULT_OK and finishes the host
 * activity.
 */
package com.zt.baseapp.rxpicture.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.zt.baseapp.R;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.rxpicture.bean.ImageItem;
import com.zt.baseapp.rxpicture.utils.RxPickerImageLoader;
import com.zt.baseapp.rxpicture.utils.RxPickerManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Grid of the device's images, newest first. In mode 1 a tap returns that image; in mode 2 taps
 * select and the confirm button returns the selection. The result goes back to the activity's
 * caller as the "MEDIA_RESULT" list.
 */
public class PickerFragment extends Fragment {

    /**
     * Number of grid columns; the screen width is also divided by it to get the square cell size.
     */
    private static final int SPAN_COUNT = 4;

    /**
     * Cleared and refilled in place rather than reassigned, because the adapter was given this
     * instance.
     */
    private final List<ImageItem> images = new ArrayList<>();
    /**
     * Holds the selection in tap order, with no duplicates; the confirm button passes this same
     * list to returnImages.
     */
    private final ArrayList<ImageItem> selected = new ArrayList<>();
    private RecyclerView recyclerView;
    private View emptyView;
    private Button confirmButton;
    /**
     * Kept so onDestroyView can stop the query from delivering into a destroyed view.
     */
    private Subscription subscription;

    public static PickerFragment newInstance() {
        return new PickerFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.rxpicker_fragment_picker, container, false);
        recyclerView = root.findViewById(R.id.rxpicker_recycler);
        emptyView = root.findViewById(R.id.rxpicker_empty);
        confirmButton = root.findViewById(R.id.rxpicker_confirm);

        // The mode is read once per view creation; a later change in RxPickerManager is not seen
        // until the view is rebuilt.
        boolean multiple = RxPickerManager.getInstance().getMode() == 2;
        confirmButton.setVisibility(multiple ? View.VISIBLE : View.GONE);
        // In single mode the button is gone, and returnImages ignores an empty selection anyway.
        confirmButton.setOnClickListener(v -> returnImages(selected));
        // Sets the disabled state and plain label before any tap.
        updateConfirm();

        // Cells are square: for example, a 1080 px wide screen gives 270 px, used for the cell
        // height and the loader's target size.
        int itemSize = getResources().getDisplayMetrics().widthPixels / SPAN_COUNT;
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), SPAN_COUNT));
        recyclerView.setAdapter(new CommonAdapter<ImageItem>(getContext(), R.layout.rxpicker_item_image, images) {
            @Override
            protected void convert(ViewHolder holder, ImageItem item, int position) {
                // Only the height is set; the grid span gives the width.
                holder.getConvertView().getLayoutParams().height = itemSize;
                ImageView imageView = holder.getView(R.id.rxpicker_image);
                RxPickerImageLoader loader = RxPickerManager.getInstance().getImageLoader();
                // Without a configured loader, the ImageView loads the file URI itself.
                if (loader != null) {
                    loader.display(imageView, item.getPath(), itemSize, itemSize);
                } else {
                    imageView.setImageURI(Uri.fromFile(new File(item.getPath())));
                }
                // The check mark follows membership in selected, so notifyItemChanged after a
                // toggle redraws it.
                holder.setVisible(R.id.rxpicker_check, selected.contains(item));
                // multiple is captured from onCreateView, so every cell uses the mode read there.
                holder.getConvertView().setOnClickListener(v -> onImageClick(item, multiple));
            }
        });

        // The application context is captured so the background query does not reference the
        // activity.
        Context appContext = getContext().getApplicationContext();
        // The query runs on an IO thread and the result is handled on the main thread; any error
        // shows the empty state instead.
        subscription = Observable.fromCallable(() -> queryImages(appContext))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showImages, e -> showImages(new ArrayList<>()));
        return root;
    }

    /**
     * Static and context-only so it can run off the main thread. It returns an empty list when the
     * resolver gives no cursor, and it skips rows whose path is null.
     */
    private static List<ImageItem> queryImages(Context context) {
        List<ImageItem> result = new ArrayList<>();
        // Only the path column is requested, newest DATE_ADDED first, so column 0 below is the
        // path.
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return result;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null) {
                    ImageItem item = new ImageItem();
                    item.setPath(path);
                    result.add(item);
                }
            }
        } finally {
            // Closing in finally releases the cursor even if reading a row throws.
            cursor.close();
        }
        return result;
    }

    /**
     * Runs on the main thread; the empty view shows when nothing was found or the query failed.
     */
    private void showImages(List<ImageItem> found) {
        images.clear();
        images.addAll(found);
        recyclerView.getAdapter().notifyDataSetChanged();
        emptyView.setVisibility(images.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Single mode returns at once; multiple mode toggles the item and refreshes only its cell.
     */
    private void onImageClick(ImageItem item, boolean multiple) {
        if (!multiple) {
            ArrayList<ImageItem> single = new ArrayList<>();
            single.add(item);
            returnImages(single);
            return;
        }
        // remove returns false when the item was not selected, so the same tap adds it instead;
        // this keeps the list free of duplicates.
        if (!selected.remove(item)) {
            selected.add(item);
        }
        updateConfirm();
        // The tapped item is an element of images, so indexOf finds its position by instance.
        recyclerView.getAdapter().notifyItemChanged(images.indexOf(item));
    }

    /**
     * For example, three selected items give an enabled button with the base label followed by
     * (3); none gives a disabled plain label.
     */
    private void updateConfirm() {
        confirmButton.setEnabled(!selected.isEmpty());
        confirmButton.setText(selected.isEmpty() ? "确定" : "确定(" + selected.size() + ")");
    }

    /**
     * Does nothing when the list is empty or the fragment is detached. Otherwise it hands the list
     * to the activity as its result and closes it.
     */
    private void returnImages(ArrayList<ImageItem> result) {
        Activity activity = getActivity();
        if (activity == null || result.isEmpty()) {
            return;
        }
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("MEDIA_RESULT", result));
        activity.finish();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribing drops a pending query result, which would otherwise update views of a
        // destroyed layout.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
