/*
 * Holds the reply fields shared by every response; subclasses such as ClockInitDataBean add a
 * typed data field. Callers such as EvidenceGrid.SubmitAndFinish compare getCode() with 200.
 */
package com.rentevan.sendeducationhome.bean;

/**
 * 通用返回：code、message、count。data 由各子类按自己的类型声明。
 */
public class BaseBean {
    //200 为成功
    private int code;
    private String message;
    //分页列表的总条数
    private int count;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
