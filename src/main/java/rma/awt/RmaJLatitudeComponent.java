/*
 * Location spin boxes fixed to latitude: undefined at first, degrees kept between -90 and 90,
 * named "LATITUDE".
 */
package rma.awt;

/**
 * Spin boxes holding a latitude, "{sign}DDdMMmSS.SSs", or undefined; degrees -90 through 90.
 */
public class RmaJLatitudeComponent extends RmaJLocationComponent
{
	public RmaJLatitudeComponent()
	{
		super(UNDEFINED, -90, 90);
		setComponentName("LATITUDE");
	}
}
