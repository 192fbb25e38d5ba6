/*
 * Holds one city's contribution settings as plain strings: a title plus a personal and a unit
 * value for each of pension, treatment, unemployment, injury, fertility and provident fund. Every
 * field is public and also has a getter and setter, so callers may use either, and nothing checks
 * or parses the values. Because the class is Serializable with the default form, adding, renaming
 * or retyping a field changes what it serializes to.
 */
package com.rs.calculator.everyday.ui.convert.tax;

import java.io.Serializable;

public class CityBean implements Serializable {

    /**
     * Numeric key of the bean; nothing here requires it to be unique.
     */
    public int id;
    public String title;
    /**
     * Each rate is kept as text exactly as given, so null, empty or non-numeric strings are stored
     * without complaint and any number parsing happens wherever they are read.
     */
    public String personalPension;
    public String unitPension;
    public String personalTreatment;
    public String unitTreatment;
    public String personalUnemployment;
    public String unitUnemployment;
    public String personalInjury;
    public String unitInjury;
    public String personalFertility;
    public String unitFertility;
    public String personalProvidentFund;
    public String unitProvidentFund;

    /**
     * Takes the title and then twelve strings in personal/unit pairs, in the order pension,
     * treatment, unemployment, injury, fertility, provident fund. Since all of them are Strings, a
     * swapped pair or a shifted argument still compiles, so keep every call matched to this order.
     */
    public CityBean(int id, String title, String personalPension, String unitPension, String personalTreatment, String unitTreatment, String personalUnemployment, String unitUnemployment, String personalInjury, String unitInjury, String personalFertility, String unitFertility, String personalProvidentFund, String unitProvidentFund) {
        this.id = id;
        this.title = title;
        this.personalPension = personalPension;
        this.unitPension = unitPension;
        this.personalTreatment = personalTreatment;
        this.unitTreatment = unitTreatment;
        this.personalUnemployment = personalUnemployment;
        this.unitUnemployment = unitUnemployment;
        this.personalInjury = personalInjury;
        this.unitInjury = unitInjury;
        this.personalFertility = personalFertility;
        this.unitFertility = unitFertility;
        this.personalProvidentFund = personalProvidentFund;
        this.unitProvidentFund = unitProvidentFund;
    }

    /**
     * The getters and setters below are ordered alphabetically by property, not in constructor
     * order. Each one only returns or replaces its field.
     */
    public int getId() {
        return id;
    }

    public String getPersonalFertility() {
        return personalFertility;
    }

    public String getPersonalInjury() {
        return personalInjury;
    }

    public String getPersonalPension() {
        return personalPension;
    }

    public String getPersonalProvidentFund() {
        return personalProvidentFund;
    }

    public String getPersonalTreatment() {
        return personalTreatment;
    }

    public String getPersonalUnemployment() {
        return personalUnemployment;
    }

    public String getTitle() {
        return title;
    }

    public String getUnitFertility() {
        return unitFertility;
    }

    public String getUnitInjury() {
        return unitInjury;
    }

    public String getUnitPension() {
        return unitPension;
    }

    public String getUnitProvidentFund() {
        return unitProvidentFund;
    }

    public String getUnitTreatment() {
        return unitTreatment;
    }

    public String getUnitUnemployment() {
        return unitUnemployment;
    }


    /**
     * Setters change this instance in place, so every holder of the same bean sees the new value.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setPersonalFertility(String personalFertility) {
        this.personalFertility = personalFertility;
    }

    public void setPersonalInjury(String personalInjury) {
        this.personalInjury = personalInjury;
    }

    public void setPersonalPension(String personalPension) {
        this.personalPension = personalPension;
    }

    public void setPersonalProvidentFund(String personalProvidentFund) {
        this.personalProvidentFund = personalProvidentFund;
    }

    public void setPersonalTreatment(String personalTreatment) {
        this.personalTreatment = personalTreatment;
    }

    public void setPersonalUnemployment(String personalUnemployment) {
        this.personalUnemployment = personalUnemployment;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnitFertility(String unitFertility) {
        this.unitFertility = unitFertility;
    }

    public void setUnitInjury(String unitInjury) {
        this.unitInjury = unitInjury;
    }

    public void setUnitPension(String unitPension) {
        this.unitPension = unitPension;
    }

    public void setUnitProvidentFund(String unitProvidentFund) {
        this.unitProvidentFund = unitProvidentFund;
    }

    public void setUnitTreatment(String unitTreatment) {
        this.unitTreatment = unitTreatment;
    }

    public void setUnitUnemployment(String unitUnemployment) {
        this.unitUnemployment = unitUnemployment;
    }


}
