/*
 * Paged customer list screen. CustomerListPresenter supplies pages of Contact, and createAdapter
 * renders each one into an item_customer row with a 1-based index, a masked name, a masked mobile
 * number and a date. The list goes into the ViewStub returned by createViewStub. The status bar
 * takes the primary colour and sits below the title bar. The initView, initData and bindListeners
 * hooks are empty.
 */
package com.bramevan.businesscard.module.ui.more;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewStub;

import com.bramevan.businesscard.R;
import com.bramevan.businesscard.model.entity.Contact;
import com.zt.baseapp.module.base.BaseListActivity;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.TimeUtils;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(CustomerListPresenter.class)
public class CustomerListActivity extends BaseListActivity<Contact, CustomerListPresenter> {
    @Override
    protected void configureTitleBar(TitleBarBuilder builder) {
        builder.setTitleBar(SimpleTitleBar.class)
                .setBackgroundColor(R.color.basic_color_primary)
                .setTitle("客户列表");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer_list;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected ViewStub createViewStub() {
        return findView(R.id.activity_customer_list_vs_container);
    }

    @Override
    protected RecyclerView.Adapter createAdapter(final List<Contact> list) {
        return new CommonAdapter<Contact>(this, R.layout.item_customer, list) {
            @Override
            protected void convert(ViewHolder holder, Contact contact, int position) {
                // position is zero-based, so the first row shows 1.
                holder.setText(R.id.item_customer_tv_index, String.valueOf(position + 1));
                holder.setText(R.id.item_customer_tv_name, maskName(contact.mName));
                holder.setText(R.id.item_customer_tv_mobile, maskPhone(contact.mLoginName));
                // An empty or null date shows as blank; otherwise the string is parsed and
                // reformatted as yyyy/MM/dd.
                holder.setText(R.id.item_customer_tv_datetime,
                        TextUtils.isEmpty(contact.mAppendDatetime) ?
                                "" : TimeUtils.format(TimeUtils.parse(contact.mAppendDatetime), "yyyy/MM/dd"));
            }

            // Keeps only the first character, so Alice becomes A**. A null or empty name throws
            // inside the try, and the method returns an empty string.
            private String maskName(String name) {
                try {
                    return name.substring(0, 1) + "**";
                } catch (Exception e) {

                }

                return "";
            }

            // Keeps characters 0-2 and 7-10 of an 11-character number, so 13812345678 becomes
            // 138****5678. A shorter number or null throws and falls back to eleven asterisks;
            // characters past index 10 are dropped.
            private String maskPhone(String phone) {
                try {
                    String s = phone.substring(0, 3) + "****" + phone.substring(7, 11);
                    return s;
                } catch (Exception e) {

                }

                return "***********";
            }
        };
    }

    @Override
    public StatusBarValue getStatusBarValue() {
        return new StatusBarValue()
                .setColorRes(R.color.basic_color_primary)
                .setLayoutMode(StatusBarValue.LayoutMode.BELOW_TITLE_BAR);
    }

}
