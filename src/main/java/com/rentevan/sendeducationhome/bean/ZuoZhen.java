/*
 * Serializable holder for four media strings: img, video, audio and other.
 */
package com.rentevan.sendeducationhome.bean;

import java.io.Serializable;

public class ZuoZhen implements Serializable {
    public String img;
    public String video;
    public String audio;
    public String other;

    @Override
    public String toString() {
        // Each field is wrapped in single quotes; a null field prints as 'null'.
        return "ZuoZhen{" +
                "img='" + img + '\'' +
                ", video='" + video + '\'' +
                ", audio='" + audio + '\'' +
                ", other='" + other + '\'' +
                '}';
    }
}
