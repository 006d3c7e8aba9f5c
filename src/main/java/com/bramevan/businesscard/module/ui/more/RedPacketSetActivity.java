/*
 * Lets the user view and change a red packet value. On open, the presenter loads the stored value
 * and calls showAmount, and the title bar's save text sends the edited text to submitRedPacket
 * after showing a loading indicator. The presenter stops loading and closes the screen on success.
 * Tapping the content view hides the soft keyboard.
 */
package com.bramevan.businesscard.module.ui.more;

import android.view.View;
import android.widget.EditText;

import com.bramevan.businesscard.R;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.KeyboardUtils;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(RedPacketSetPresenter.class)
public class RedPacketSetActivity extends BaseActivity<RedPacketSetPresenter> {
    private EditText amountEdit;

    @Override
    protected void configureTitleBar(TitleBarBuilder builder) {
        builder.setTitleBar(SimpleTitleBar.class)
                .setTitle("红包设置")
                .setBackgroundColor(R.color.color_primary)
                .setRightText("保存")
                .setRightClickListener(this::onSaveClick);
    }

    private void onSaveClick(View view) {
        showLoading();
        // The text is sent as typed with no check here, so empty or non-numeric input goes to the
        // presenter unchanged.
        getPresenter().submitRedPacket(amountEdit.getText().toString());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_red_packet_set;
    }

    @Override
    protected void initView() {
        amountEdit = findView(R.id.amount);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindListeners() {
        // Throttled clicks on the whole content view each hide the keyboard, so tapping outside
        // the field dismisses it.
        throttledClicks(getContentView())
                .subscribe(this::hideKeyboard);
    }

    public void showAmount(String amount) {
        amountEdit.setText(amount);
        // Puts the cursor after the loaded text so the user edits from its end.
        amountEdit.setSelection(amountEdit.getText().length());
    }

    private void hideKeyboard(Void aVoid) {
        KeyboardUtils.hideSoftInput(this);
    }

    @Override
    public StatusBarValue getStatusBarValue() {
        return new StatusBarValue()
                .setColorRes(R.color.color_primary)
                .setLayoutMode(StatusBarValue.LayoutMode.BELOW_TITLE_BAR);
    }

    @Override
    public void finish() {
        super.finish();

        // The keyboard is hidden after super.finish(), which also covers the close the presenter
        // triggers after a successful save.
        KeyboardUtils.hideSoftInput(this);
    }
}
