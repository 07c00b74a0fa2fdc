/*
 * String keys for location fields, each one prefixed with location_.
 */
package gsdk.impl.main.DEFAULT;

public class LocationKeys {
  public static final String COUNTRY = "location_country";
  public static final String PROVINCE = "location_province";
  public static final String CITY = "location_city";
  public static final String COUNTRY_CODE = "location_country_code";
  public static final String COUNTRY_ASIC = "location_country_asic";

  /**
   * Each _asic key repeats a place key with that suffix added, covering country, city, province
   * and district.
   */
  public static final String CITY_ASIC = "location_city_asic";
  public static final String PROVINCE_ASIC = "location_province_asic";
  public static final String DISTRICT = "location_district"; 
  public static final String DISTRICT_ASIC = "location_district_asic"; 
  public static final String IS_DISPUTED = "location_is_disputed";  
  public static final String LATITUDE = "location_latitude"; 
  public static final String LONGITUDE = "location_longitude"; 
  /**
   * Geoname id keys exist for district, country, city and administrative area.
   */
  public static final String DISTRICT_GEONAME_ID = "location_district_geonameid"; 
  public static final String COUNTRY_GEONAME_ID = "location_country_geonameid"; 
  public static final String CITY_GEONAME_ID = "location_city_geonameid"; 
  public static final String ADMINISTRATIVE_AREA_GEONAME_ID = "location_administrative_area_geonameid"; 
}
