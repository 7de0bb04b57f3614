/*
 * Shows the review outcome of an application. getInstance turns head's status code into a label
 * and stores it, together with the remarks of examineApplyBean, in the arguments. initData then
 * writes both into the views that initView bound.
 */
package com.rentevan.sendeducationhome.fragment.check;

import android.os.Bundle;
import android.widget.TextView;

import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.adapter.BaseFragment;
import com.rentevan.sendeducationhome.bean.examine.ExamineApplyBean;
import com.rentevan.sendeducationhome.bean.examine.HeadBean;
import com.rentevan.sendeducationhome.utils.StringUtils;

public class CheckResultFragment extends BaseFragment {


    /**
     * Set only by getInstance and never read afterwards; the views are filled from the arguments
     * instead.
     */
    private HeadBean head;
    private ExamineApplyBean examineApplyBean;
    private TextView tv_status, tv_remarks;

    /**
     * Both beans must be non-null here; the shown texts are kept in the arguments so they survive
     * recreation. The status comes from head and the remarks from examineApplyBean.
     */
    public static CheckResultFragment getInstance(ExamineApplyBean examineApplyBean, HeadBean head){
        CheckResultFragment checkResultFragment = new CheckResultFragment();
        checkResultFragment.examineApplyBean = examineApplyBean;
        checkResultFragment.head = head;
        Bundle args = new Bundle();
        args.putString("status", checkResultFragment.getStatus(head.getStatus()));
        args.putCharSequence("remarks", StringUtils.checkNull(examineApplyBean.getRemarks()));
        checkResultFragment.setArguments(args);
        return checkResultFragment;
    }

    @Override
    protected void initView() {
        super.initView();
        tv_status = findViewById(R.id.tv_status);
        tv_remarks = findViewById(R.id.tv_remarks);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // getArguments is non-null only when the fragment was built through getInstance.
        tv_status.setText(getArguments().getString("status"));
        tv_remarks.setText(getArguments().getCharSequence("remarks"));
    }

    /**
     * The codes "1", "2" and "3" map to three fixed labels. Any other value, null included, gives
     * the last label, because equals is called on the literal.
     */
    private String getStatus(String status) {
        if ("1".equals(status)) {
            return "待审核";
        } else if ("2".equals(status)) {
            return "已通过";
        } else if ("3".equals(status)) {
            return "已驳回";
        } else {
            return "未知";
        }
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_check_result;
    }
}
