/*
 * Base for wheel adapters: item count and item text, with a label that subclasses add to the text.
 */
package com.example.jereh.wheelview.adapter;

/**
 * 滚轮的适配器：项数和每项的文字
 */
public abstract class AbstractWheelAdapter {

	protected String label = "";

	public void setLabel(String label) {
		this.label = label;
	}

	public abstract int getItemsCount();

	public abstract String getItemText(int index);
}
