/*
 * Serializable record of a business owner: four String fields (emid, id, name, avatar), each with
 * a plain getter and setter and no validation.
 */
package cn.torritra.plotwikisite.domain.shop.business;

import java.io.Serializable;

public class BusinessOwner implements Serializable {

    private String emid;

    public String getEmid() {
        return emid;
    }

    public void setEmid(String emid) {
        this.emid = emid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Unlike the Long id on ShopBusiness, this id is text; every field here defaults to null.
     */
    private String id;

    private String name;

    private String avatar;
}
