/*
 * Province node for a picker: it holds its cities, each City holds its counties, and
 * getPickerViewText supplies the label shown in the picker.
 */
package com.rentevan.sendeducationhome.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;

public class Province implements IPickerViewData {

    public Integer cityId;
    public ArrayList<City> cityList;
    public String name;

    @Override
    public String getPickerViewText() {
        // The label is the name field as is, so a null name gives a null label.
        return this.name;
    }
}
