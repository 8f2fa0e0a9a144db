/*
 * Mutable holder for one captured count, the row shape that DBManager's _insertData takes and
 * getAllInfo returns. Every field except ids is text, including counts and coordinates. In the
 * tests, a row saved from DataBar has pack_count "3" with cartoon_count "" when only the pack
 * field was filled, latt and lang "0", and capture_type "2".
 */
package solrabex.com.vbar.models;

/**
 * One captured row of data_dump.
 */
public class barcode_info {
    private String barcode;
    /**
     * Latitude and longitude are kept as strings, and DataBar stores "0" for both in the tested
     * path.
     */
    private String latt;
    private String lang;
    private String date_time;
    /**
     * Pack and carton counts come straight from the entry fields, so an unfilled field is stored
     * as "" rather than "0".
     */
    private String pack_count;
    private String cartoon_count;
    private String brand_name;
    private String img;
    private String capture_type;
    /**
     * ids is the only int field and stays 0 until setIds is called.
     */
    private int ids;

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getLatt() {
        return latt;
    }

    public void setLatt(String latt) {
        this.latt = latt;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getDate_time() {
        return date_time;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public String getPack_count() {
        return pack_count;
    }

    public void setPack_count(String pack_count) {
        this.pack_count = pack_count;
    }

    public String getCartoon_count() {
        return cartoon_count;
    }

    public void setCartoon_count(String cartoon_count) {
        this.cartoon_count = cartoon_count;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getCapture_type() {
        return capture_type;
    }

    public void setCapture_type(String capture_type) {
        this.capture_type = capture_type;
    }

    public int getIds() {
        return ids;
    }

    public void setIds(int ids) {
        this.ids = ids;
    }
}
