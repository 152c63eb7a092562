/*
 * Stand-in for the date field of the NachoCalendar library, which no package registry serves.
 * Written from this program's calls only (constructor, setValue, getValue, use as a component):
 * a text field holding one date typed as dd/MM/yyyy, starting at today's date.
 */
package net.sf.nachocalendar.components;

import java.awt.BorderLayout;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.text.DateFormatter;

public class DateField extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JFormattedTextField field = new JFormattedTextField(
			new DateFormatter(new SimpleDateFormat("dd/MM/yyyy")));

	public DateField() {
		super(new BorderLayout());
		field.setName("dateText");
		field.setValue(new Date());
		add(field, BorderLayout.CENTER);
	}

	/** The date typed, or the last valid one when the text is not a date. */
	public Object getValue() {
		try {
			field.commitEdit();
		} catch (ParseException ex) {
			// keeps the last valid date
		}
		return field.getValue();
	}

	public void setValue(Object value) {
		field.setValue(value);
	}
}
