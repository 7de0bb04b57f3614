package com.rentevan.sendeducationhome.bean.task.detail;

/**
 * 任务详情中的学生信息（data.student）。
 */
public class StudentBean {
    private String childrenName;
    private String birthTime;
    private int childrenAge;
    //0 女，1 男
    private int childrenSex;
    private String address;
    private String parentName;
    private String phone;
    private String emergencyContact;
    private String emergencyPhone;
    private String disabilityBasic;
    private String diseasesBasic;
    private String familyIncome;
    private String educationAttitude;
    private String mainDiseases;
    private String secondaryDisease;

    public String getChildrenName() {
        return childrenName;
    }

    public void setChildrenName(String childrenName) {
        this.childrenName = childrenName;
    }

    public String getBirthTime() {
        return birthTime;
    }

    public void setBirthTime(String birthTime) {
        this.birthTime = birthTime;
    }

    public int getChildrenAge() {
        return childrenAge;
    }

    public void setChildrenAge(int childrenAge) {
        this.childrenAge = childrenAge;
    }

    public int getChildrenSex() {
        return childrenSex;
    }

    public void setChildrenSex(int childrenSex) {
        this.childrenSex = childrenSex;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmergencyContact() {
        return emergencyContact;
    }

    public void setEmergencyContact(String emergencyContact) {
        this.emergencyContact = emergencyContact;
    }

    public String getEmergencyPhone() {
        return emergencyPhone;
    }

    public void setEmergencyPhone(String emergencyPhone) {
        this.emergencyPhone = emergencyPhone;
    }

    public String getDisabilityBasic() {
        return disabilityBasic;
    }

    public void setDisabilityBasic(String disabilityBasic) {
        this.disabilityBasic = disabilityBasic;
    }

    public String getDiseasesBasic() {
        return diseasesBasic;
    }

    public void setDiseasesBasic(String diseasesBasic) {
        this.diseasesBasic = diseasesBasic;
    }

    public String getFamilyIncome() {
        return familyIncome;
    }

    public void setFamilyIncome(String familyIncome) {
        this.familyIncome = familyIncome;
    }

    public String getEducationAttitude() {
        return educationAttitude;
    }

    public void setEducationAttitude(String educationAttitude) {
        this.educationAttitude = educationAttitude;
    }

    public String getMainDiseases() {
        return mainDiseases;
    }

    public void setMainDiseases(String mainDiseases) {
        this.mainDiseases = mainDiseases;
    }

    public String getSecondaryDisease() {
        return secondaryDisease;
    }

    public void setSecondaryDisease(String secondaryDisease) {
        this.secondaryDisease = secondaryDisease;
    }
}
