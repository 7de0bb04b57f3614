/*
 * Wraps a task-detail response as a subclass of BaseBean carrying one data object. That object
 * groups the task, teaching and student parts with a list of lv entries. The getters and setters
 * only store and return references, so callers share the same objects and list.
 */
package com.rentevan.sendeducationhome.bean.task.detail;

import com.rentevan.sendeducationhome.bean.BaseBean;

import java.util.ArrayList;

public class TaskDetailDataBean extends BaseBean {
    private TaskDetailData data;

    public TaskDetailData getData() {
        return data;
    }

    public void setData(TaskDetailData data) {
        this.data = data;
    }

    /**
     * An inner, non-static class, so each instance is tied to an enclosing TaskDetailDataBean
     * instance.
     */
    public class TaskDetailData {
        private DetailTaskBean task;
        private TeachingBean teaching;
        private StudentBean student;
        /**
         * Null until setLv is called. An empty list and a missing list are therefore different
         * states for readers.
         */
        private ArrayList<LvBean> lv;

        public DetailTaskBean getTask() {
            return task;
        }

        public void setTask(DetailTaskBean task) {
            this.task = task;
        }

        public TeachingBean getTeaching() {
            return teaching;
        }

        public void setTeaching(TeachingBean teaching) {
            this.teaching = teaching;
        }

        public StudentBean getStudent() {
            return student;
        }

        public void setStudent(StudentBean student) {
            this.student = student;
        }

        public ArrayList<LvBean> getLv() {
            return lv;
        }

        public void setLv(ArrayList<LvBean> lv) {
            this.lv = lv;
        }
    }
}
