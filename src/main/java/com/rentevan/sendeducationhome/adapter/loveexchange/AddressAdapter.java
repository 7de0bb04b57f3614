/*
 * Binds each address entry into a list row: receiver, phone and address each get a fixed label
 * prefix, and a checkbox mirrors the entry's checked flag. The delete and edit views are
 * registered as child-click targets, so the hosting screen handles those taps.
 */
package com.rentevan.sendeducationhome.adapter.loveexchange;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.CheckBox;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.bean.AddressBean;

import java.util.List;

public class AddressAdapter extends BaseQuickAdapter<AddressBean, BaseViewHolder> {
    public AddressAdapter(int layoutResId, @Nullable List<AddressBean> data, Context mContext) {
        super(layoutResId, data);

    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void convert(BaseViewHolder helper, AddressBean item) {
        // Child clicks on these two views go to the adapter's item-child click listener, which
        // tells them apart by view id.
        helper.addOnClickListener(R.id.tv_dz_delete);
        helper.addOnClickListener(R.id.iv_xiugai);

        helper.setText(R.id.tv_shr, "收货人：" + item.receiver);
        helper.setText(R.id.tv_lxdh_shdz, "联系电话：" + item.phone);
        helper.setText(R.id.tv_shdz, "收货地址：" + item.address);
        CheckBox cb = helper.getView(R.id.cb_mrdz);
        // The checkbox is set on every bind because row views are recycled and would otherwise
        // keep the previous entry's state.
        cb.setChecked(item.checked);

    }
}
