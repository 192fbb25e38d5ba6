/*
 * Represents a city entry for an indexed list through the Indexable interface. getItemForIndex
 * supplies fullName as the grouping text, while getDisplayInfo returns nickName. Identity rests on
 * id alone, which equals and hashCode share.
 */
package com.rs.calculator.everyday.ui.convert.tax;

import java.io.Serializable;

import lib.widget.base.base.index.Indexable;

public class CityItem implements Indexable, Serializable {

    public String nickName;
    public String fullName;
    public int id;
    public String imageUrl;
    public String chinese;

    public CityItem(int id, String nickName,String fullName, String imageUrl, String chinese) {
        this.id = id;
        this.nickName = nickName;
        // The constructor goes through setFullName, so anything added to that setter also applies
        // when an item is built.
        setFullName(fullName);
        this.imageUrl = imageUrl;
        this.chinese = chinese;
    }

    /**
     * Two items with the same id are equal even if their names differ. For any object that is not
     * a CityItem, it falls back to Object identity, which the first check has already ruled out,
     * so the result is false.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o instanceof CityItem) {
            CityItem temp = (CityItem) o;
            return this.id == temp.id;
        } else
            return super.equals(o);
    }

    /**
     * Returns id directly, matching equals. Changing id while the item sits in a hash set or
     * serves as a map key leaves it in the wrong bucket.
     */
    @Override
    public int hashCode() {
        return id;
    }

    public String getChinese() {
        return chinese;
    }

    public String getDisplayInfo() {
        return nickName;
    }

    public String getFullName() {
        return fullName;
    }


    public int getId() {
        return id;
    }


    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * This is the text the indexed list groups by, so changing fullName changes where the
     * item is grouped.
     */
    @Override
    public String getItemForIndex() {
        return fullName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setChinese(String chinese) {
        this.chinese = chinese;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * Lists every field, including imageUrl and chinese, even though neither takes part in
     * equality.
     */
    @Override
    public String toString() {
        return "CityItem{" +
                "nickName='" + nickName + '\'' +
                ", fullName='" + fullName + '\'' +
                ", id=" + id +
                ", imageUrl='" + imageUrl + '\'' +
                ", chinese='" + chinese + '\'' +
                '}';
    }

}
