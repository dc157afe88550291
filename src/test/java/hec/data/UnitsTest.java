/*
 * Checks unit conversion by unit name regardless of case, by parameter and unit system, and of a
 * ParamDouble, plus the display units put into a radio button label; converting between unrelated
 * units must throw UnitsConversionException.
 */
package hec.data;

import static org.junit.Assert.*;

import org.junit.Test;

import rma.awt.RmaJRadioButton;

public class UnitsTest
{
	@Test
	public void convertsBetweenUnitsOfOneKind() throws Exception
	{
		double[] v = {1.0, -901.0, 212.0};
		// Converts in place from "in" to "MM": 1.0 becomes 25.4 and 212.0 becomes 5384.8, while
		// -901.0 comes through unchanged.
		Units.convertUnits(v, "in", "MM");
		assertArrayEquals(new double[] {25.4, -901.0, 5384.8}, v, 1e-9);
		assertEquals(100.0, Units.convertUnits(212.0, "DEG F", "degc"), 1e-9);
		assertEquals(1609.344, Units.convertUnits(1.0, Parameter.PARAMID_DISTANCE, Units.ENGLISH_ID, Units.SI_ID), 1e-9);
		try
		{
			Units.convertUnits(v, "FT", "CFS");
			fail();
		}
		catch (UnitsConversionException e)
		{
		}
		assertEquals("CMS", Units.getUnitsForSystem("cfs", Units.SI_ID));
	}

	@Test
	public void parameterFromPathnamePartNamesUnitsOfLabel() throws Exception
	{
		assertEquals(Parameter.PARAMID_PRECIP, new Parameter("precip-inc").getParameterId());
		try
		{
			new Parameter("NOSUCH");
			fail();
		}
		catch (DataSetIllegalArgumentException e)
		{
		}
		RmaJRadioButton b = new RmaJRadioButton("Precipitation (%L)");
		b.setParameterId(Parameter.PARAMID_PRECIP);
		b.setDisplayUnitsSystem(Units.SI_ID);
		assertEquals("Precipitation (MM)", b.getText());
		// 2.54 MM is 0.1 IN, so the result switches to the English system and prints with two
		// decimals.
		ParamDouble pd = Units.convertUnits(new ParamDouble(2.54, Parameter.PARAMID_PRECIP, Units.SI_ID, 2), "MM", "IN");
		assertEquals(Units.ENGLISH_ID, pd.getUnitSystem());
		assertEquals("0.10", pd.toString());
	}
}
