/*
 * Builds a bottom dialog that lists string choices above a cancel button and reports the tapped
 * index through a PublishSubject. The factories set the choices and show the dialog;
 * initContentView binds them to a RecyclerView. Tapping a row emits its position and dismisses,
 * while cancel dismisses without emitting anything.
 */
package com.bramevan.businesscard.module.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.bramevan.businesscard.R;
import com.zt.baseapp.module.dialog.BaseAnimDialog;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;

import java.util.ArrayList;
import java.util.Arrays;

import rx.subjects.PublishSubject;

/**
 * 用于生成一个弹出在底部的选择框的弹窗
 */
public class BottomChoiceDialog extends BaseAnimDialog {

    private ArrayList<String> choices;
    /**
     * A PublishSubject delivers only to current subscribers, so callers subscribe on the returned
     * dialog before the user taps a row.
     */
    PublishSubject<Integer> selectionSubject = PublishSubject.create();

    protected BottomChoiceDialog(Context context) {
        super(context);
    }

    public static BottomChoiceDialog createWithArray(Context context, String... choices) {
        // The varargs are copied into an ArrayList so both factories share one path.
        return createWithList(context, new ArrayList<>(Arrays.asList(choices)));
    }

    public static BottomChoiceDialog createWithList(Context context, ArrayList<String> choices) {
        BottomChoiceDialog dialog = new BottomChoiceDialog(context);
        // initContentView reads choices to build the adapter, so the list is assigned ahead of
        // show().
        dialog.choices = choices;
        dialog.show();
        return dialog;
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_bottom_choice, null);
    }

    final void onCloseClick(final View view) {
        dismiss();
    }

    @Override
    protected void initContentView(View root) {
        root.findViewById(R.id.cancel_button).setOnClickListener(v -> onCloseClick(v));

        RecyclerView recyclerView = root.findViewById(R.id.selections_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(new CommonAdapter<String>(mContext, R.layout.item_bottom_choice, choices) {
            @Override
            protected void convert(ViewHolder holder, String s, int position) {
                // the last item has no divider below it
                holder.setVisible(R.id.divider_line, items.size() - 1 != position);

                holder.setText(R.id.text, s);
                // Emits the row's position, for example 1 for the second of three choices, then
                // closes the dialog.
                holder.setOnClickListener(R.id.text, v -> onItemSelected(position, v));
            }

            private void onItemSelected(int position, View v) {
                selectionSubject.onNext(position);
                dismiss();
            }
        });
    }

    public PublishSubject<Integer> getSelectionSubject() {
        return selectionSubject;
    }
}
