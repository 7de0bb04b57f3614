/*
 * Shows the rating and remarks left on a HelpRecord, read from the bundle under "helpRecord", in a
 * RatingBar and a text view.
 */
package com.rentevan.sendeducationhome.fragment.helprecord;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RatingBar;
import android.widget.TextView;

import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.adapter.BaseFragment;
import com.rentevan.sendeducationhome.bean.HelpRecord;

public class EvaluateXXFragment extends BaseFragment {


    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // A missing "helpRecord" entry gives null here, and the field reads below then throw.
        HelpRecord helpRecord = (HelpRecord) savedInstanceState.getSerializable("helpRecord");
        RatingBar rb_rating_sh = mRootView.findViewById(R.id.rb_rating_sh);
        TextView tv_py = mRootView.findViewById(R.id.tv_py);

        // seekerScore is set only when present, and then it must be a number such as "4" or
        // "4.5". Otherwise the bar keeps its layout default.
        if (!TextUtils.isEmpty(helpRecord.seekerScore)){
            rb_rating_sh.setRating(Float.parseFloat(helpRecord.seekerScore));
        }
        // seekerRemarks is set even when null or empty, which leaves the text view blank.
        tv_py.setText(helpRecord.seekerRemarks);
    }

    @Override
    protected int setLayoutResouceId() {
        // This layout must provide rb_rating_sh and tv_py.
        return R.layout.fragment_evaluatexx;
    }

}
