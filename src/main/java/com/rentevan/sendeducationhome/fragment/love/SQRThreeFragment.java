/*
 * Shows the seeker's score in a RatingBar and their remarks in a text view, both read from a
 * ProposerBean stored under "proposerBean" in the bundle passed to initData.
 */
package com.rentevan.sendeducationhome.fragment.love;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RatingBar;
import android.widget.TextView;

import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.adapter.BaseFragment;
import com.rentevan.sendeducationhome.bean.ProposerBean;

public class SQRThreeFragment extends BaseFragment {
    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_sqr_three;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // A missing bundle or bean throws here or at the first field read; the cast also requires
        // the stored value to be a ProposerBean.
        ProposerBean proposerBean = (ProposerBean) savedInstanceState.getSerializable("proposerBean");
        RatingBar rb_rating_sh = mRootView.findViewById(R.id.rb_rating_sh);
        TextView tv_py = mRootView.findViewById(R.id.tv_py);
        // seekerScore must be a number string, such as "4" or "4.5". If it is empty, the bar is
        // left unchanged.
        if(!TextUtils.isEmpty(proposerBean.seekerScore)){
            rb_rating_sh.setRating(Float.parseFloat(proposerBean.seekerScore));
        }
        tv_py.setText(proposerBean.seekerRemarks);
    }
}
