package com.garlator;

/**
 * A labelled id for a spinner: a row of the sms table from getAllLabels.
 */
public class SpinnerObject {
	private int id;
	private String value;

	public SpinnerObject(int id, String value) {
		this.id = id;
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
