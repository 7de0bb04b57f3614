/*
 * Wraps one examine detail response: the inherited BaseBean part plus a data field holding an
 * ExamineDetailData, which groups an ExamineApplyBean, a HeadBean and an ApplyBean.
 */
package com.rentevan.sendeducationhome.bean.examine;

import com.rentevan.sendeducationhome.bean.BaseBean;

public class ExamineDetailDataBean extends BaseBean{

    private ExamineDetailData data;

    public ExamineDetailData getData() {
        return data;
    }

    public void setData(ExamineDetailData data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so creating one directly needs an enclosing ExamineDetailDataBean
     * instance; each of its three fields stays null until its setter is called.
     */
    public class ExamineDetailData{

        private ExamineApplyBean examine;

        private HeadBean head;

        private ApplyBean apply;

        public ExamineApplyBean getExamine() {
            return examine;
        }

        public void setExamine(ExamineApplyBean examine) {
            this.examine = examine;
        }

        public HeadBean getHead() {
            return head;
        }

        public void setHead(HeadBean head) {
            this.head = head;
        }

        public ApplyBean getApply() {
            return apply;
        }

        public void setApply(ApplyBean apply) {
            this.apply = apply;
        }
    }

}
