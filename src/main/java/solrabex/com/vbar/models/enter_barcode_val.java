package solrabex.com.vbar.models;

/**
 * One row of RecyclerEnter: a brand and the drawable id of its image.
 */
public class enter_barcode_val {
    private String brand_name;
    private int img_location;

    public enter_barcode_val(String brand_name, int img_location) {
        this.brand_name = brand_name;
        this.img_location = img_location;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public int getImg_location() {
        return img_location;
    }
}
