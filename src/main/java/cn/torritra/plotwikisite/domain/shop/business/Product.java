/*
 * Serializable product entry with an int id, a boxed price, an image reference, a name and one int
 * flag, show_cart.
 */
package cn.torritra.plotwikisite.domain.shop.business;

import java.io.Serializable;

public class Product implements Serializable {

    private int product_id;

    /**
     * Boxed, so price can be null; unboxing it to a double would then throw NullPointerException.
     */
    private Double price;

    private String logo;

    private String product_name;

    private int show_cart;

    /**
     * Id accessors map to product_id, an int rather than the long used for ids in GroupBuyItem.
     */
    public int getId() {
        return product_id;
    }

    public void setId(int id) {
        this.product_id = id;
    }

    public int getShow_cart() {
        return show_cart;
    }

    public void setShow_cart(int show_cart) {
        this.show_cart = show_cart;
    }

    /**
     * Image accessors read and write the logo field.
     */
    public String getImage() {
        return logo;
    }

    public void setImage(String image) {
        this.logo = image;
    }

    /**
     * The getter is named getProducat_name and the setter setProduct_name; both use product_name.
     */
    public String getProducat_name() {
        return product_name;
    }

    public void setProduct_name(String pname) {
        this.product_name = pname;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }
}
