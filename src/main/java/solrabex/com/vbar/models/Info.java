/*
 * Mutable holder for one row of the reference data: twelve string fields, each with a getter and a
 * setter, and no logic. Vbar.loadBaseData fills every field from a JSON object keyed by the
 * DBManager column constants and passes it to _insertDataInfo. DBManagerTest sets only barcode,
 * brand and segment, so every other field stays null there.
 */
package solrabex.com.vbar.models;

/**
 * One reference row of base_database.
 */
public class Info {
    /**
     * Key for reference lookups. DBManagerTest looks brand names up by this value, and an unknown
     * barcode yields "Other".
     */
    private String barcode;
    private String manufacture;
    private String franchise;
    /**
     * Brand and segment are what getBrandName joins with one space: brand "X" with segment "KS"
     * gives "X KS". A null or empty part drops out with no stray space.
     */
    private String brand_name;
    private String rsft_types;
    private String variant;
    private String segment;
    /**
     * Prices are kept as the text that getString returned, so nothing here checks that they are
     * numbers.
     */
    private String mrp_20s;
    private String variant_type;
    private String illicit_brand;
    private String mrp_10s;
    private String mrp_16s;

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getManufacture() {
        return manufacture;
    }

    public void setManufacture(String manufacture) {
        this.manufacture = manufacture;
    }

    public String getFranchise() {
        return franchise;
    }

    public void setFranchise(String franchise) {
        this.franchise = franchise;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getRsft_types() {
        return rsft_types;
    }

    public void setRsft_types(String rsft_types) {
        this.rsft_types = rsft_types;
    }

    public String getVariant() {
        return variant;
    }

    public void setVariant(String variant) {
        this.variant = variant;
    }

    public String getSegment() {
        return segment;
    }

    public void setSegment(String segment) {
        this.segment = segment;
    }

    public String getMrp_20s() {
        return mrp_20s;
    }

    public void setMrp_20s(String mrp_20s) {
        this.mrp_20s = mrp_20s;
    }

    public String getVariant_type() {
        return variant_type;
    }

    public void setVariant_type(String variant_type) {
        this.variant_type = variant_type;
    }

    public String getIllicit_brand() {
        return illicit_brand;
    }

    public void setIllicit_brand(String illicit_brand) {
        this.illicit_brand = illicit_brand;
    }

    public String getMrp_10s() {
        return mrp_10s;
    }

    public void setMrp_10s(String mrp_10s) {
        this.mrp_10s = mrp_10s;
    }

    public String getMrp_16s() {
        return mrp_16s;
    }

    public void setMrp_16s(String mrp_16s) {
        this.mrp_16s = mrp_16s;
    }
}
