/*
 * Shows one student's profile as read-only text. initView binds the fifteen labels and initData
 * then writes to them, so initData depends on initView having run first. initData takes the bean
 * from the field when getInstance set it; otherwise it rebuilds the bean from the "student" JSON
 * argument. If neither source yields a bean, initData leaves every label as the layout defines it.
 */
package com.rentevan.sendeducationhome.fragment;

import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.adapter.BaseFragment;
import com.rentevan.sendeducationhome.bean.task.detail.StudentBean;
import com.rentevan.sendeducationhome.utils.StringUtils;

/**
 * Read-only page that fills fifteen labels from one StudentBean. The bean is set through
 * getInstance, which also keeps it in the arguments so a recreated fragment can restore it.
 */
public class StudentInformationFragment extends BaseFragment{
    private TextView tv_name;
    private TextView tv_birthday;
    private TextView tv_age;
    private TextView tv_sex;
    private TextView tv_address;
    private TextView tv_parent_name;
    private TextView tv_phone;
    private TextView tv_emergency_name;
    private TextView tv_emergency_phone;
    private TextView tv_disability_basic;
    private TextView tv_diseases_basic;
    private TextView tv_family_income;
    private TextView tv_education_attitude;
    private TextView tv_main_diseases;
    private TextView tv_secondary_disease;

    /**
     * Only getInstance sets this field, so it is null in an instance the system creates through
     * the no-argument constructor; initData then fills it from the arguments.
     */
    private StudentBean student;

    /**
     * Keeps the bean in a field and, as JSON, in the arguments, so initData can restore it when
     * the system recreates the fragment.
     */
    public static StudentInformationFragment getInstance(StudentBean student){
        StudentInformationFragment studentInformationFragment = new StudentInformationFragment();
        studentInformationFragment.student = student;
        Bundle args = new Bundle();
        args.putString("student", JSON.toJSONString(student));
        studentInformationFragment.setArguments(args);
        return studentInformationFragment;
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_student_xinxi;
    }



    @Override
    protected void initView() {
        super.initView();
        tv_name = findViewById(R.id.tv_name);
        tv_birthday = findViewById(R.id.tv_birthday);
        tv_age = findViewById(R.id.tv_age);
        tv_sex = findViewById(R.id.tv_sex);
        tv_address = findViewById(R.id.tv_address);
        tv_parent_name = findViewById(R.id.tv_parent_name);
        tv_phone = findViewById(R.id.tv_phone);
        tv_emergency_name = findViewById(R.id.tv_emergency_name);
        tv_emergency_phone = findViewById(R.id.tv_emergency_phone);
        tv_disability_basic = findViewById(R.id.tv_disability_basic);
        tv_diseases_basic = findViewById(R.id.tv_diseases_basic);
        tv_family_income = findViewById(R.id.tv_family_income);
        tv_education_attitude = findViewById(R.id.tv_education_attitude);
        tv_main_diseases = findViewById(R.id.tv_main_diseases);
        tv_secondary_disease = findViewById(R.id.tv_secondary_disease);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The JSON argument is parsed only when the field is empty, so a bean passed directly
        // through getInstance is used as given and not rebuilt.
        if (student == null && getArguments() != null) {
            student = JSON.parseObject(getArguments().getString("student"), StudentBean.class);
        }
        // Returning here leaves all labels untouched instead of failing on the getter calls below.
        if (student == null) {
            return;
        }

        // The text fields each go through StringUtils.checkNull before display, while age and sex
        // are turned into text right here.
        tv_name.setText(StringUtils.checkNull(student.getChildrenName()));
        tv_birthday.setText(StringUtils.checkNull(student.getBirthTime()));
        // String concatenation turns the age into text, for example 7 becomes "7", so this value
        // skips checkNull.
        tv_age.setText(student.getChildrenAge()+"");
        // Only code 0 shows 女; every other value, including unexpected codes, shows 男.
        tv_sex.setText(student.getChildrenSex()==0?"女":"男");
        tv_address.setText(StringUtils.checkNull(student.getAddress()));
        tv_parent_name.setText(StringUtils.checkNull(student.getParentName()));
        tv_phone.setText(StringUtils.checkNull(student.getPhone()));
        tv_emergency_name.setText(StringUtils.checkNull(student.getEmergencyContact()));
        tv_emergency_phone.setText(StringUtils.checkNull(student.getEmergencyPhone()));
        tv_disability_basic.setText(StringUtils.checkNull(student.getDisabilityBasic()));
        tv_diseases_basic.setText(StringUtils.checkNull(student.getDiseasesBasic()));
        tv_family_income.setText(StringUtils.checkNull(student.getFamilyIncome()));
        tv_education_attitude.setText(StringUtils.checkNull(student.getEducationAttitude()));
        tv_main_diseases.setText(StringUtils.checkNull(student.getMainDiseases()));
        tv_secondary_disease.setText(StringUtils.checkNull(student.getSecondaryDisease()));

    }
}
