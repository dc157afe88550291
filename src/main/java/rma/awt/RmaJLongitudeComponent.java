package rma.awt;

/**
 * JPanel containing spin boxes which hold a Longitude
 * in format: "{sign}DDdDDmDD.DDs" or undefined.
 *
 *
 * Constructors:
 * RmaJLongitudeComponent() - empty, undefined location
 * RmaJLongitudeComponent(String longitude) - location text
 */

public class RmaJLongitudeComponent
  extends RmaJLocationComponent {

  /**
   * Set text of component
   *
   * @param longitude String
   */
  public RmaJLongitudeComponent(String longitude) {
    // this() has already set the -180..180 range and the name; only the text is applied here.
    this();
    this.setRMAText(longitude);
  }

  /**
   * Initialize an undefined location.
   */
  public RmaJLongitudeComponent() {
    // Starts undefined, with degrees limited to -180 through 180.
    super("UNDEFINED", -180, 180);
    setComponentName("LONGITUDE");
  }

}
