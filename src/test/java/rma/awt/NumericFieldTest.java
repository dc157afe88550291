/*
 * Exercises the rma.awt input fields by typing through replaceSelection and then reading back the
 * text, the value and the modified flag. It covers the integer and decimal range checks made by
 * their verifiers, decimal unit conversion, text length and case limits, the latitude
 * degree-minute-second spin boxes and the military time field's check on typed input.
 */
package rma.awt;

import static org.junit.Assert.*;

import hec.data.ParamDouble;
import hec.data.Parameter;
import hec.data.Units;

import org.junit.Test;

import rma.awt.text.RmaDecimalVerifier;
import rma.awt.text.RmaIntegerVerifier;

public class NumericFieldTest
{
	@Test
	public void integerFieldRefusesValueOutOfRange()
	{
		RMAIntegerField field = new RMAIntegerField();
		field.setMinValue(1);
		field.setMaxValue(45);
		// The letter is dropped as it is typed, leaving 46. The text is kept even though 46 is
		// above the maximum of 45; only the verifier refuses it, and it accepts 45 once set.
		field.replaceSelection("4a6");
		assertEquals("46", field.getText());
		assertTrue(field.isModified());
		assertFalse(RmaIntegerVerifier.getVerifier().verify(field, false));
		field.setValue(45);
		assertTrue(RmaIntegerVerifier.getVerifier().verify(field, false));
	}

	@Test
	public void decimalFieldShowsDisplayUnitsAndRefusesValueOutOfRange()
	{
		final StringBuffer error = new StringBuffer();
		RMADecimalField field = new RMADecimalField()
		{
			public void errorMsg(String message)
			{
				error.append(message);
			}
		};
		field.setPrecision(2);
		// 10 metres shown in English units to two decimals reads 32.81, and getValue still gives
		// the stored 10.0.
		field.setValue(new ParamDouble(10.0, Parameter.PARAMID_ELEV, Units.SI_ID));
		field.setDisplayUnitsSystem(Units.ENGLISH_ID);
		assertEquals("32.81", field.getText());
		assertEquals("FT", field.getDisplayUnitsString(Units.ENGLISH_ID));
		assertEquals(10.0, field.getValue(), 1e-9);

		// typed in feet, read back in metres
		field.setText("");
		// 100 feet × 0.3048 gives the 30.48 that is read back.
		field.replaceSelection("100");
		assertEquals(30.48, field.getParamValue().getValue(), 1e-9);
		assertEquals(Units.SI_ID, field.getParamValue().getUnitSystem());

		// Lowering the maximum below the 30.48 now held makes the verifier fail and report through
		// errorMsg, which the subclass collects.
		field.setMaxValue(20.0);
		assertFalse(RmaDecimalVerifier.getVerifier().verify(field));
		assertTrue(error.toString().startsWith("Value must be less than 20.0"));
	}

	@Test
	public void textFieldLimitsLengthAndCase()
	{
		RmaJTextField field = new RmaJTextField();
		field.setMaxLength(4);
		field.setUppercaseOnly(true);
		// With a limit of 4, only ABCD of the six letters is kept, in upper case, and the later g
		// is refused. Lowering the limit to 2 leaves the existing text as it is but refuses
		// further input.
		field.replaceSelection("abcdef");
		field.replaceSelection("g");
		assertEquals("ABCD", field.getText());
		field.setMaxLength(2);
		field.replaceSelection("h");
		assertEquals("ABCD", field.getText());
		// clearPerformed empties the text without setting the modified flag.
		field.setModified(false);
		field.clearPerformed();
		assertEquals("", field.getText());
		assertFalse(field.isModified());
	}

	@Test
	public void latitudeSpinBoxesHoldDegreesMinutesSeconds()
	{
		RmaJLatitudeComponent lat = new RmaJLatitudeComponent();
		assertEquals(RmaJLocationComponent.UNDEFINED, lat.getRMAText());
		// 0.5125 degrees × 60 = 30.75 minutes, and 0.75 minutes × 60 = 45.0 seconds.
		lat.setValue(-45.5125);
		assertEquals("-45d30m45.0s", lat.getRMAText());
		assertEquals(-45.5125, lat.doubleValue(), 1e-9);
		// Pressing up on the minutes spin box adds one minute to the text and marks the field
		// modified.
		lat.jSpinBoxMin._jbUp.doClick();
		assertEquals("-45d31m45.0s", lat.getRMAText());
		assertTrue(lat.isModified());
		// below one degree the minutes keep the sign of the value
		lat.setValue(0.5);
		assertEquals(0.5, lat.doubleValue(), 1e-9);
		lat.setValue(-0.5);
		assertEquals(-0.5, lat.doubleValue(), 1e-9);
		// 91 lies outside the latitude range, so the text returns to UNDEFINED.
		lat.setValue(91.0);
		assertEquals(RmaJLocationComponent.UNDEFINED, lat.getRMAText());
	}

	@Test
	public void militaryTimeFieldShowsTheValueSetAndRefusesTypedHourAbove2()
	{
		// 830 is shown exactly as given, with no leading zero. Typing 9 into the empty field is
		// refused because no hour starts with a digit above 2.
		RMAMiltaryTimeField field = new RMAMiltaryTimeField(830, 4);
		assertEquals("830", field.getText());
		field.setValue(759);
		assertEquals("759", field.getText());
		field.setText("");
		field.replaceSelection("9");
		assertEquals("", field.getText());
	}
}
